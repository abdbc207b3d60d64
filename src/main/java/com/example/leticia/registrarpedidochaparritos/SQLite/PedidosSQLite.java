package com.example.leticia.registrarpedidochaparritos.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.leticia.registrarpedidochaparritos.Dto.Contacto;
import com.example.leticia.registrarpedidochaparritos.Dto.Equipo;
import com.example.leticia.registrarpedidochaparritos.Dto.Pedido;
import com.example.leticia.registrarpedidochaparritos.Dto.Productos;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the device record (equipo), the customer contact, orders and their product lines. equipo
 * and contacto are handled as single-row tables: updates have no where clause and reads take only
 * the first row. Each method opens and closes its own connection.
 */
public class PedidosSQLite extends SQLiteOpenHelper {

    private static String nombreDB="pedidos";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops all four tables and their
     * data and creates them again.
     */
    private static final int DATABASE_VERSION = 1;


    public static final String tablaEquipo="equipo";
    public static final String tablaContacto="contacto";
    public static final String tablaProductosPedido="productosPedido";
    public static final String tablaPedidos="pedidos";


    private static final String CREATE_TABLE_EQUIPO = "create table "+tablaEquipo+"("+
            "nEquipo integer primary key,"+
            "numTelef text,"+"codigoConfirmacion text,"+
            "identificador text,"+"edoConfirm integer,"+
            "nServidor integer,"+"edoEquipo integer);";

    private static final String CREATE_TABLE_CONTACTO= "create table "+tablaContacto+"(" +
            "nContacto integer primary key autoincrement," +
            "nombre text,"+"calle text,"+
            "colonia text,"+"municipio text,"+
            "estado text,"+"codigoPostal text,"+
            "tipoLugar text,"+"nombLugar text,"+
            "tipoEntrega text,"+"telefono text," +
            "correo text," +
            "idServidor integer,"+
            "edo integer )";

    /**
     * nPedido holds a pedidos.nPedid value without a foreign key, so deleting an order does not
     * remove its lines.
     */
    private static final String CREATE_TABLE_PRODUCTOS_PEDIDO = "create table "+tablaProductosPedido+"("+
            "nRegPedid integer primary key autoincrement," +
            "nProd integer," + "nombProd text," +
            "nSubProd integer," + "nombSubprod text, " +
            "cantidad integer,"+"precio float,"+
            "observaciones text,"+"nPedido integer," +
            "enviarPedido integer)";

    private static final String CREATE_TABLE_PEDIDOS = "create table "+tablaPedidos+"("+
            "nPedid integer primary key autoincrement," +
            "fecha text,"+"hora text,"+
            "nSucursal integer," +"nombSucursal text,"+
            "totalPagar float,"+"montoPagar float,"+
            "formaPago integer,"+"lugarEntrega text,"+
            "idServidor integer)";


    public PedidosSQLite(Context context) {
        super(context, nombreDB, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_EQUIPO);
        db.execSQL(CREATE_TABLE_CONTACTO);
        db.execSQL(CREATE_TABLE_PEDIDOS);
        db.execSQL(CREATE_TABLE_PRODUCTOS_PEDIDO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Cuando se actualiza la version de la base de datos
        Log.w(PedidosSQLite.class.getName(), "Upgrading database from version " + oldVersion + " to "+ newVersion + ", which will destroy all old data");
        //Mensaje de inicio
        Log.i("Eliminando","tablas");
        //Se eliminan las tablas si existen
        db.execSQL("DROP TABLE IF EXISTS "+tablaEquipo);
        db.execSQL("DROP TABLE IF EXISTS "+tablaContacto);
        db.execSQL("DROP TABLE IF EXISTS "+tablaPedidos);
        db.execSQL("DROP TABLE IF EXISTS "+tablaProductosPedido);
        onCreate(db);
    }
    //Añadir nuevo registro a la tabla Equipo
    public void addEquipo(String numTelef,String identificador,String codigoConfi){
        //Abrir conexión con la BaseDatos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        // edoConfirm starts at 1, nServidor at 0 and edoEquipo at 0. updateEdoConfirmacion,
        // updatenServidorEquipo and updateEdoEquipo later change them.
        values.put("numTelef",numTelef);
        values.put("codigoConfirmacion",codigoConfi);
        values.put("identificador",identificador);
        values.put("edoConfirm",1);//el código aun no a sido verificado por el servidor
        values.put("nServidor",0);//el nEquipo se encuentra vacio
        values.put("edoEquipo",0);//inactivo
        //Insertar registro
        db.insert(tablaEquipo, null ,values);
        Log.e("equipo","registrada");
        db.close();
    }

    //Añadir nuevo registro a la tabla contacto
    public void addContacto(String nombre,String calle,String colonia,String ciudad,String estado,
                            String cp,String telefono,String email){
        //Abrir conexión con la BaseDatos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        values.put("nombre",nombre);
        values.put("calle",calle);
        values.put("colonia",colonia);
        values.put("municipio",ciudad);
        values.put("estado",estado);
        // The column is text, so a leading zero stays.
        values.put("codigoPostal",cp);
        //lugar de espera se inicializa con valor vacío hasta que se coloque un valor
        values.put("tipoLugar","SIN TIPO LUGAR");
        values.put("nombLugar","SIN NOMBRE LUGAR");
        values.put("tipoEntrega","SIN TIPO DE ENTREGA");
        values.put("telefono",telefono);
        values.put("correo",email);
        values.put("idServidor",0);//el contacto aun no ha sido registrado en el servidor
        values.put("edo",1);//estado inicial
        //Insertar registro
        db.insert(tablaContacto, null ,values);
        Log.e("contacto","registrado");
        db.close();
    }

    public void addPedidos(String fecha,String hora,int nSucursal,String nombSucursal,float totalPagar,
                           int formaPago,String lugarEspera,int idServidor ){
        //Abrir conexión con la BaseDatos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        values.put("fecha",fecha);
        values.put("hora",hora);
        values.put("nSucursal",nSucursal);
        values.put("nombSucursal",nombSucursal);
        values.put("totalPagar",totalPagar);
        values.put("formaPago",formaPago);
        //monto = 0 ,el valor es ingresado hasta que se confirma el pedido
        values.put("montoPagar",0);
        values.put("lugarEntrega",lugarEspera);
        values.put("idServidor",idServidor);
        //Insertar registro
        db.insert(tablaPedidos, null ,values);
        Log.e("pedido","registrada");
        db.close();
    }

    public void addProductosPedidos(int nProduct,int nSubProd,int cantidad,String observaciones,
                                    int nPedido ,float precio,String nombProd,String nombSubprod ){
        //Abrir conexión con la BaseDatos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        values.put("nProd",nProduct);
        values.put("nombProd",nombProd);
        values.put("nSubProd",nSubProd);
        // SQLite column names are case-insensitive, so the key "nombSubProd" writes the
        // nombSubprod column.
        values.put("nombSubProd",nombSubprod);
        values.put("cantidad",cantidad);
        values.put("precio",precio);
        // observaciones is uppercased only here; updateProductosPedido and updateObservationPedido
        // store the text as given. A null value throws here.
        values.put("observaciones",observaciones.toUpperCase());
        values.put("nPedido",nPedido);
        //Inicializar en 0 para enviar al servidor
        values.put("enviarPedido",0);
        //Insertar registro
        db.insert(tablaProductosPedido, null ,values);
        Log.e("producto-pedid","registrada");
        db.close();
    }


    /**
     * Returns 0 when there is no equipo row, 1 after addEquipo and 2 after updateEdoConfirmacion.
     */
    public int getStatusCodigoConfirmacion(){
        int edo = 0;
        //Se obtiene la base de datos en modo lectura
        SQLiteDatabase db = this.getReadableDatabase();
        //Consulta
        Cursor cursor = db.rawQuery("select edoConfirm from "+ tablaEquipo, null);
        if (cursor.moveToFirst()){
            edo = cursor.getInt(0);//0 es el indice del dato o valor
        }
        Log.e("status","EDO-CONFIRM: "+edo);
        cursor.close();
        db.close();
        return edo;
    }
    public int getStatusEquipo(){
        int status = 0;
        SQLiteDatabase db = getReadableDatabase();
        // count(*) returns the number of rows, so 0 means addEquipo has not run.
        Cursor cursor = db.rawQuery("select count(*) from "+ tablaEquipo, null);
        if (cursor.moveToFirst()){
            status = cursor.getInt(0);
        }
        Log.e("status","table-EQUIPO: "+status);
        cursor.close();
        db.close();
        return status;
    }

    public int getStatusContacto(){
        int status = 0;
        SQLiteDatabase db = getReadableDatabase();
        // count(*) returns the number of rows, so 0 means addContacto has not run.
        Cursor cursor = db.rawQuery("select count(*) from "+ tablaContacto, null);
        if (cursor.moveToFirst()){
            status = cursor.getInt(0);
        }
        Log.e("status","table-contacto: "+status);
        cursor.close();
        db.close();
        return status;
    }

    public String getPhoneNumber(){
        String numero = null;
        //Se obtiene la base de datos en modo lectura
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select numTelef from "+ tablaEquipo, null);
        if (cursor.moveToFirst()){
            numero = cursor.getString(0);//0 es el indice del dato o valor
        }
        cursor.close();
        db.close();

        return numero;
    }

    public String getCodigoConfirmacion(){
        String codigo = null;
        //Se obtiene la base de datos en modo lectura
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select codigoConfirmacion from "+ tablaEquipo, null);
        if (cursor.moveToFirst()){
            codigo = cursor.getString(0);//0 es el indice del dato o valor
        }
        cursor.close();
        db.close();
        return codigo;
    }

    public String getIdentificadorPhone(){
        String identificador = null;
        //Se obtiene la base de datos en modo lectura
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select identificador from "+ tablaEquipo, null);
        if (cursor.moveToFirst()){
            identificador = cursor.getString(0);//0 es el indice del dato o valor
        }
        cursor.close();
        db.close();
        return identificador;
    }


    public void updatePhoneNumber(String phoneNumber,String codigoConfirmacion){
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        //Modificar el campo phone
        values.put("numTelef",phoneNumber);
        values.put("codigoConfirmacion",codigoConfirmacion);
        //Modificar todos los registros
        db.update(tablaEquipo, values,null,null);
        //Cerrar conexión
        db.close();
        Log.e("numTele","equipo-Actualizado");
    }

    public void updatenServidorEquipo(int nServidor){
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        //Modificar el campo nServidor
        values.put("nServidor",nServidor);
        // Updates every row; the one equipo row is what getnEquipoServidor and getnEquipo read
        // back.
        db.update(tablaEquipo, values,null,null);
        db.close();
        Log.e("nServidor","equipo-Actualizado");
    }

    public void updateEdoConfirmacion(){
        //Abrir conexión con la BaseDatos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        // edoConfirm moves from 1, as set by addEquipo, to 2 on every equipo row.
        values.put("edoConfirm ",2);
        //Modificar todos los registros
        db.update(tablaEquipo, values,null,null);
        //Cerrar conexión
        db.close();
        Log.e("edoConfirm","Actualizado");
    }


    public void updateSucursalPedido(int nPedido,int nSucursal, String nombSucursal){
        Log.e("nPedido","Actualizado: "+nPedido);
        Log.e("nSucursal","Actualizado: "+nSucursal);
        //Obtener el id del pedido que se va a actualizar
        String [] args ={String.valueOf(nPedido)};
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        values.put("nSucursal",nSucursal);
        values.put("nombSucursal",nombSucursal);
        db.update(tablaPedidos, values,"nPedid=?",args);
        //Cerrar conexión
        db.close();
        Log.e("sucursal","de_pedido_Actualizado");
    }

    public void updateCantidadPedido(int cantidad,int nRegPedid){
        Log.e("cantidad","pedido: "+cantidad);
        Log.e("nRegPedid","id_pedido: "+nRegPedid);
        //Obtener el id del registro que se va a actualizar
        String [] args ={String.valueOf(nRegPedid)};
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        values.put("cantidad",cantidad);
        db.update(tablaProductosPedido, values,"nRegPedid=?",args);
        //Cerrar conexión
        db.close();
        Log.e("cantidad","pedido_Actualizado");
    }

    public List<Equipo> getDatosEquipoServer(){
        List<Equipo> listDatos = new ArrayList<>();
        //Se obtiene la base de datos en modo lectura
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select codigoConfirmacion ,identificador ," +
                "edoConfirm from "+ tablaEquipo, null);
        // Yields at most one Equipo, taken from the first row, or an empty list when there is no
        // equipo row.
        if (cursor.moveToFirst()){
            //crear objeto equipo para asignar valores consultados en la base de datos
            Equipo equipo = new Equipo();
            equipo.setCodigo(cursor.getString(0));
            equipo.setIdentificador(cursor.getString(1));
            equipo.setEdoCodigo(cursor.getInt(2));
            //agregar valores
            listDatos.add(equipo);
        }
        cursor.close();
        db.close();
        return listDatos;
    }

    public int getnEquipoServidor(){
        int nEquipo = 0;
        //Se obtiene la base de datos en modo lectura
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select nServidor from "+ tablaEquipo, null);
        if (cursor.moveToFirst()){
            nEquipo = cursor.getInt(0);//0 es el indice del dato o valor
        }

        Log.e("nEquipo","servidor: "+nEquipo);
        cursor.close();
        db.close();
        return nEquipo;
    }
    //este método consulta el primer contacto registrado
    public List<Contacto> getDatosContacto(){
        List<Contacto> listDatos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Yields at most one Contacto, taken from the first row, or an empty list when there is no
        // contact.
        Cursor cursor = db.rawQuery("select nContacto ,nombre ,calle,colonia,municipio,estado,codigoPostal," +
                "tipoLugar,nombLugar,tipoEntrega,telefono,correo from "+ tablaContacto, null);
        if (cursor.moveToFirst()){//verificar primer fila
            //crear objeto para asignar valores consultados en la base de datos
            Contacto contacto = new Contacto();
            contacto.setnContacto(cursor.getInt(0));
            contacto.setNombre(cursor.getString(1));
            contacto.setCalle(cursor.getString(2));
            contacto.setColonia(cursor.getString(3));
            contacto.setMunicipio(cursor.getString(4));
            contacto.setEstado(cursor.getString(5));
            contacto.setCodigoPostal(cursor.getString(6));
            contacto.setTipoLugar(cursor.getString(7));
            contacto.setNombLugar(cursor.getString(8));
            contacto.setTipoEntrega(cursor.getString(9));
            contacto.setTelefono(cursor.getString(10));
            contacto.setCorreo(cursor.getString(11));
            //agregar valores
            listDatos.add(contacto);
        }
        cursor.close();
        db.close();
        return listDatos;
    }

    /**
     * The insert in addPedidos discards the new row id, so an order is found again by fecha, hora
     * and nSucursal. If several rows match, the first one returned wins. 0 means no match, since
     * autoincrement ids start at 1.
     */
    public int getIdPedido(String fecha, String hora, int nSucursal){
        int idPedido = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select nPedid from "+tablaPedidos+" where fecha=? and hora=? and nSucursal="+nSucursal;
        //consulta
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fecha), String.valueOf(hora)});
        if (cursor.moveToFirst()){
            idPedido = cursor.getInt(0);//0 es el indice del dato o valor
        }
        cursor.close();
        db.close();
        return idPedido;
    }
    //eliminar un pedido
    public void eliminarPedido(int nPedido){
        // getReadableDatabase normally returns the same writable connection that
        // getWritableDatabase gives, which lets the delete below write.
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            //Utilizar un array para remplazar el signo de interrogación
            Log.e("valorEliminar","nPedido: "+nPedido);
            String []args ={String.valueOf(nPedido)};

            // Only the pedidos row is removed. Its productosPedido lines stay until they are
            // deleted by nRegPedid or by eliminarProductosPedidosFechaAnterior.
            db.delete(tablaPedidos,"nPedid=?",args);

            if(db != null){
                db.close();
            }
        }catch (Exception e){
            Log.i("Error", "al eliminar registro: "+e.getMessage());
            if (db != null){
                db.close();
            }
        }
    }

    /**
     * Returns 0 when the product is not yet in the order, since autoincrement ids start at 1.
     * Otherwise returns the nRegPedid of the first matching line.
     */
    public int buscarProducto(int nProd, int nPedido){
        int idProducto = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select nRegPedid from "+tablaProductosPedido+" where nProd="+nProd+" and nPedido="+nPedido;
        //consulta
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){
            idProducto = cursor.getInt(0);//0 es el indice del dato o valor
        }
        cursor.close();
        db.close();
        return idProducto;
    }

    public void updateProductosPedido(int cantidad,String observaciones,int nRegPedido){
        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("cantidad","valor-update "+cantidad);
        Log.e("observ","valor-update "+observaciones);
        String [] args ={String.valueOf(nRegPedido)};
        ContentValues values = new ContentValues();
        //Modificar los campos cantidad y observaciones
        values.put("cantidad",cantidad);
        values.put("observaciones",observaciones);
        db.update(tablaProductosPedido, values,"nRegPedid=?",args);
        //Cerrar conexión
        db.close();
        Log.e("productosPedido","Actualizado");
    }

    public void eliminarProductoPedido(int nRegProd){

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            //Utilizar un array para remplazar el signo de interrogación
            Log.i("valorEliminar","nregProd: "+nRegProd);
            String []args ={String.valueOf(nRegProd)};

            db.delete(tablaProductosPedido,"nRegPedid=?",args);

            if(db != null){
                db.close();
            }
        }catch (Exception e){
            Log.i("Error", "al eliminar Productos Pedido: "+e.getMessage());
            if (db != null){
                db.close();
            }
        }
    }
    public List<Productos> consultarPedido(int nPedido){
        List<Productos> listDatos = new ArrayList<>();
        Productos prod;
        //Se obtiene la base de datos en modo lectura
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "select nRegPedid,nombProd,nombSubprod,observaciones,cantidad,precio " +
                "from productosPedido where nPedido="+nPedido;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){//verificar primera fila
            do{
                //crear objeto prod para asignar valores consultados en la base de datos
                prod = new Productos();
                prod.setnRegProd(cursor.getInt(0));//identificador para realizar actualizaciones
                //unir producto con subproducto,pero primero hay que verificar si tiene o no nombre de subproducto
                String nombProd = cursor.getString(1);
                String nombSubrod = cursor.getString(2);
                //verificar nombre de subproducto
                if (nombSubrod.equals("SIN NOMBRE DE SUBPRODUCTO")){
                    prod.setNameProd(nombProd);//recupero el nombre del producto
                }else{
                    //el producto tiene subproducto lo concateno con el nombre
                    String unirNombres = nombProd + " " + nombSubrod;
                    prod.setNameProd(unirNombres);
                }
                prod.setObservaciones(cursor.getString(3));
                prod.setCantidad(cursor.getInt(4));
                prod.setPrecio(cursor.getFloat(5));
                listDatos.add(prod);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return listDatos;
    }

    public int getCantidadProducto(int nRegPedid){
        int cantidad = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select cantidad from productosPedido where nRegPedid="+nRegPedid;

        //consulta
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){
            cantidad = cursor.getInt(0);//0 es el indice del dato o valor
        }
        cursor.close();
        db.close();
        return cantidad;
    }

    /**
     * Only computes the new quantity and writes nothing back; callers store it with
     * updateCantidadPedido. Example: a stored 3 gives 4 for "add" and 2 for any other action; a
     * missing row gives 0.
     */
    public int getModifCantidadProducto(int nRegPedid,String action){
        int cantidad = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select cantidad from productosPedido where nRegPedid="+nRegPedid;
        //consulta
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){
            cantidad = cursor.getInt(0);//0 es el indice del dato o valor
            //verificar si se trata de una modificación tipo añadir o disminuir
            if (action.equals("add")){
                //aumentar en 1
                cantidad = cantidad+1;
            }else{
                //disminuir en 1
                cantidad = cantidad-1;
            }
        }
        cursor.close();
        db.close();
        return cantidad;
    }

    public List<Pedido> listPedidosFechaAnterior(String fecha){
        List<Pedido> listDatos = new ArrayList<>();
        Pedido ped;
        //Se obtiene la base de datos en modo lectura
        SQLiteDatabase db = getReadableDatabase();
        // This uses the same text comparison as eliminarPedidosFechaAnterior, so for one fecha
        // value both select the same orders.
        String selectQuery = "select nPedid from pedidos where fecha<?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fecha)});
        if (cursor.moveToFirst()){//verificar primera fila
            do{
                //crear objeto ped para asignar valores consultados en la base de datos
                ped = new Pedido();
                ped.setnPedido(cursor.getInt(0));
                listDatos.add(ped);
            }while (cursor.moveToNext());
        }
        Log.e("status","pedidos-fechaAnterior: "+listDatos.size());
        cursor.close();
        db.close();
        return listDatos;
    }

    /**
     * Run this with the list from listPedidosFechaAnterior before eliminarPedidosFechaAnterior.
     * Once the pedidos rows are deleted, their nPedid values can no longer be looked up, so their
     * product lines would stay behind.
     */
    public void eliminarProductosPedidosFechaAnterior(List<Pedido> listDatos){

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            //Utilizar un array para remplazar el signo de interrogación
            int i=0;
            // One delete per listed order; an empty list deletes nothing.
            while (i < listDatos.size()){
                String []args ={String.valueOf(listDatos.get(i).getnPedido())};

                db.delete(tablaProductosPedido,"nPedido=?",args);
                i++;
            }

            if(db != null){
                db.close();
            }
        }catch (Exception e){
            Log.i("Error", "al eliminar Pedidos anteriores: "+e.getMessage());
            if (db != null){
                db.close();
            }
        }
    }

    public void eliminarPedidosFechaAnterior(String fecha){
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String []args ={String.valueOf(fecha)};
            // fecha is text, so "<" compares it character by character. Earlier dates are found
            // correctly only when the stored format sorts in date order, such as zero-padded
            // year-month-day.
            db.delete(tablaPedidos,"fecha<?",args);
            if(db != null){
                db.close();
            }
        }catch (Exception e){
            Log.i("Error", "al eliminar Pedidos anteriores: "+e.getMessage());
            if (db != null){
                db.close();
            }
        }
    }

    public void updateObservationPedido(int nRegPedid,String observation){
        String [] args ={String.valueOf(nRegPedid)};
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        values.put("observaciones",observation);
        db.update(tablaProductosPedido, values,"nRegPedid=?",args);
        //Cerrar conexión
        db.close();
        Log.e("observacion","pedido_Actualizado");
    }


    public void updateidServidorContacto(int idServidor){
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        //Modificar el campo id servidor
        values.put("idServidor",idServidor);

        // No where clause, so every contact row gets the same idServidor.
        db.update(tablaContacto, values,null,null);
        db.close();
        Log.e("idServidor","contacto-actualizado");
    }


    /**
     * nPedido picks the row; hora, totalPagar and formaPago are all replaced together.
     */
    public void updateDatosPedido(String hora,double totalPagar,int formaPago,int nPedido){
        SQLiteDatabase db = this.getWritableDatabase();
        String [] args ={String.valueOf(nPedido)};
        ContentValues values = new ContentValues();
        //Modificar los campos hora, totalPagar y formaPago
        values.put("hora",hora);
        values.put("totalPagar",totalPagar);
        values.put("formaPago",formaPago);
        db.update(tablaPedidos, values,"nPedid=?",args);
        //Cerrar conexión
        db.close();
        Log.e("datosPedido","Actualizado");
    }

    public int getIdServidorContacto(){
        int idServidor = 0;
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "select idServidor from "+tablaContacto;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // -1 means no contact row exists. 0 means the contact exists but still has the placeholder
        // id from addContacto, which updateidServidorContacto has not replaced.
        if (cursor.getCount()!=0){
            if (cursor.moveToFirst()){
                idServidor = cursor.getInt(0);
            }
        }else{
            idServidor = -1;
        }

        Log.e("idServidor","contacto: "+idServidor);
        cursor.close();
        db.close();
        return idServidor;
    }

    public List<Pedido> getPedidoServer(int nPedido){
        DecimalFormat df = new DecimalFormat("#.00");
        List<Pedido> listDatos = new ArrayList<>();
        Pedido prod;
        //Se obtiene la base de datos en modo lectura
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "select nPedid,fecha,hora,nSucursal,totalPagar,formaPago,montoPagar " +
                "from pedidos where nPedid="+nPedido;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // nPedid is the primary key, so the list holds at most one order.
        if (cursor.moveToFirst()){//verificar primera fila
            do{
                //crear objeto prod para asignar valores consultados en la base de datos
                prod = new Pedido();
                prod.setnPedido(cursor.getInt(0));//identificador para realizar actualizaciones
                prod.setFecha(cursor.getString(1));
                prod.setHora(cursor.getString(2));
                prod.setnSucursal(cursor.getInt(3));
                // DecimalFormat follows the device locale, so the decimal separator may be a
                // comma. It is swapped for a dot so Double.valueOf can parse the text. Example:
                // 12.5 formats as "12,50" or "12.50" and becomes 12.5; 0 formats as ".00", which
                // parses to 0.0.
                prod.setTotalPagar(Double.valueOf(df.format(cursor.getDouble(4)).replace(",",".")));
                prod.setFormaPago(cursor.getInt(5));
                // montoPagar gets the same two-decimal rounding as totalPagar. It stays 0 until
                // updateMontoPagar stores the confirmed amount.
                prod.setMontoPago(Double.valueOf(df.format(cursor.getDouble(6)).replace(",",".")));
                listDatos.add(prod);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listDatos;
    }


    public void updateIdServerPedido(int nPedidoServer,int nPedidoLocal){
        String [] args ={String.valueOf(nPedidoLocal)};
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        //Modificar el campo idServidor
        values.put("idServidor",nPedidoServer);
        db.update(tablaPedidos, values,"nPedid=?",args);
        db.close();
        Log.e("idPedido","server-Actualizado");
    }

    public List<Productos> getProductosPedidoServer(int nPedido){
        List<Productos> listDatos = new ArrayList<>();
        Productos prod;
        //Se obtiene la base de datos en modo lectura
        SQLiteDatabase db = getReadableDatabase();
        // Inner join, so only lines whose order row still exists are returned. Each line carries
        // that order's idServidor.
        String selectQuery = "select nProd,nSubprod,cantidad,observaciones,p.idServidor from productosPedido" +
                " as pp inner join pedidos as p on p.nPedid=pp.nPedido "+
                " where pp.nPedido="+nPedido;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){//verificar primera fila
            do{
                //crear objeto prod para asignar valores consultados en la base de datos
                prod = new Productos();
                prod.setnProducto(cursor.getInt(0));
                prod.setnSubprod(cursor.getInt(1));
                prod.setCantidad(cursor.getInt(2));
                prod.setObservaciones(cursor.getString(3));
                prod.setIdServidorPedido(cursor.getInt(4));
                //agregar valores
                listDatos.add(prod);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listDatos;
    }

    public void updateDatoEnviadoProdPed(int nPedido){
        String [] args ={String.valueOf(nPedido)};
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        //Modificar el campo enviarPedido a 1
        values.put("enviarPedido",1);
        // Marks every line of the order as sent by moving enviarPedido from 0 to 1; the pedidos
        // row itself is not changed.
        db.update(tablaProductosPedido, values,"nPedido=?",args);
        //Cerrar conexión
        db.close();
        Log.e("enviarPedido","prodped-Actualizado");
    }


    public void agregarDatosContacto(String lugar,String namePlace,String tipoEspera){
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        //Modificar el campo lugar espera
        values.put("tipoLugar",lugar);
        values.put("nombLugar",namePlace);
        values.put("tipoEntrega",tipoEspera);
        // No where clause, so the placeholders from addContacto are overwritten on every contact
        // row.
        db.update(tablaContacto, values,null,null);
        //Cerrar conexión
        db.close();
        Log.e("contacto","SecondPart_Actualizado");
    }


    public void updateDatosContacto(String nombre,String calle,String colonia,String ciudad,String estado,
                                    String cp,String phoneNumber,String email){
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        //Modificar los campos
        values.put("nombre",nombre);
        values.put("calle",calle);
        values.put("colonia",colonia);
        values.put("municipio",ciudad);
        values.put("estado",estado);
        // Text as in addContacto, so a leading zero stays.
        values.put("codigoPostal",cp);
        values.put("telefono",phoneNumber);
        values.put("correo",email);
        //Modificar todos los registros
        db.update(tablaContacto, values,null,null);
        //Cerrar conexión
        db.close();
        Log.e("contacto","1era.parte_Actualizado");
    }


    /**
     * Sets edoEquipo to 1 on every row; the int overload below writes any value it is given.
     */
    public void updateEdoEquipo(){
        //Abrir conexión con la BaseDatos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        values.put("edoEquipo ",1);//activo hasta que se desactive el registro
        //Modificar todos los registros
        db.update(tablaEquipo, values,null,null);
        //Cerrar conexión
        db.close();
        Log.e("edoEquipo","Actualizado");
    }


    /**
     * Same query as getnEquipoServidor. Returns 0 with no equipo row, or while nServidor still
     * holds the 0 from addEquipo.
     */
    public int getnEquipo(){
        int identificador = 0;
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "select nServidor from "+tablaEquipo;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){
            identificador = cursor.getInt(0);
        }
        Log.e("nServidor","equipo-local: "+identificador);
        cursor.close();
        db.close();
        return identificador;
    }


    public void updateEdoEquipo(int edo){
        //Abrir conexión con la BaseDatos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        values.put("edoEquipo",edo);
        //Modificar todos los registros
        db.update(tablaEquipo, values,null,null);
        //Cerrar conexión
        db.close();
        Log.e("edoEquipo","Actualizado");
    }

    public void updateMontoPagar(int nPedido, double montoPagar){
        Log.e("montoPagar","Params_"+montoPagar);
        String [] args ={String.valueOf(nPedido)};
        //Se obtiene la base de datos en modo escritura
        SQLiteDatabase db = this.getWritableDatabase();
        //Crear un objeto ContentValues que mapea nombres de columna con los valores
        ContentValues values = new ContentValues();
        //Modificar el campo montoPagar
        values.put("montoPagar",montoPagar);
        db.update(tablaPedidos, values,"nPedid=?",args);
        //Cerrar conexión
        db.close();
        Log.e("montoPagar","Actualizado");
    }

    public List<Contacto> getDatosFirstContacto(){
        List<Contacto> listDatos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Reads the same first row as getDatosContacto, but without nContacto, telefono and the
        // delivery fields.
        Cursor cursor = db.rawQuery("select nombre ,calle,colonia,municipio,estado,codigoPostal,correo from "+ tablaContacto, null);
        if (cursor.moveToFirst()){//verificar primer fila
            //crear objeto para asignar valores consultados en la base de datos
            Contacto contacto = new Contacto();
            contacto.setNombre(cursor.getString(0));
            contacto.setCalle(cursor.getString(1));
            contacto.setColonia(cursor.getString(2));
            contacto.setMunicipio(cursor.getString(3));
            contacto.setEstado(cursor.getString(4));
            contacto.setCodigoPostal(cursor.getString(5));
            contacto.setCorreo(cursor.getString(6));
            //agregar valores
            listDatos.add(contacto);
        }
        cursor.close();
        db.close();
        return listDatos;
    }

    public List<Contacto> getDatosSecondtContacto(){
        List<Contacto> listDatos = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The same Contacto object is added once for each field that differs from its placeholder.
        // The list size counts the updated fields (0 to 3), and every entry is that one object.
        // Example: if only tipoLugar was set, the size is 1.
        Cursor cursor = db.rawQuery("select tipoLugar,nombLugar,tipoEntrega from "+ tablaContacto, null);
        if (cursor.moveToFirst()){//verificar primer fila
            //crear objeto para asignar valores consultados en la base de datos
            Contacto contacto = new Contacto();
            //inicialmente el contacto contiene los valores de: "SIN TIPO LUGAR,SIN NOMBRE LUGAR,SIN TIPO DE ENTREGA"
            //verificar si se han actualizado los valores
            if (!cursor.getString(0).equals("SIN TIPO LUGAR")){
                contacto.setTipoLugar(cursor.getString(0));
                listDatos.add(contacto);
            }
            if (!cursor.getString(1).equals("SIN NOMBRE LUGAR")){
                contacto.setNombLugar(cursor.getString(1));
                listDatos.add(contacto);
            }
            if (!cursor.getString(2).equals("SIN TIPO DE ENTREGA")){
                contacto.setTipoEntrega(cursor.getString(2));
                listDatos.add(contacto);
            }
        }
        Log.e("second","contacto: "+listDatos.size());
        cursor.close();
        db.close();
        return listDatos;
    }


}
