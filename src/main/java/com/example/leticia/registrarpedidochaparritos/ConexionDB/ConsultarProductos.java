/*
 * Loads the active products of one menu section at one branch from the remote database on a
 * background thread and hands them to ProductosActivity. doInBackground takes the section as
 * params[0] and the branch as params[1]. It fills listProduc row by row and returns a status code.
 * onPostExecute runs on the UI thread, turns that code into a toast or a call to showProductos,
 * and calls closeWidget on every path. The section name is kept in a field because closeWidget
 * reads it after the query has finished.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.Dto.Productos;
import com.example.leticia.registrarpedidochaparritos.ProductosActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConsultarProductos extends AsyncTask<String,Void,Integer> {
    private Conexion conn = new Conexion();
    private Connection conexion;
    private ResultSet consulta;
    private PreparedStatement ps;
    private String nombSection = null;
    private String nameSucursal = null;
    private ProductosActivity productosActivity;
    private Context context;
    private String excepSQL = "";
    private String excepDatos = "";
    private String excepFinally = "";
    /**
     * Rows are only appended, never cleared, and onPostExecute reads the list through
     * getListProduc, so it holds the rows of this task's single run.
     */
    List<Productos> listProduc = new ArrayList<>();
    public ConsultarProductos(ProductosActivity act){
        this.productosActivity=act;
        context=act;
    }
    public List<Productos> getListProduc() {
        return listProduc;
    }

    public void setListProduc(List<Productos> listProduc) {
        this.listProduc = listProduc;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Status codes: 0 means the query ran, even with no rows; 1 means the first connect
        // returned null; 2 means the second connect returned null; 3 is a SQLException; 4 is any
        // other exception; 5 means the close in finally failed. Code 5 replaces any earlier code,
        // so a failed close after a SQLException reports 5, not 3.
        int resp =0;
        this.nombSection =  params[0];
        this.nameSucursal =params[1];
        // The first connection only shows that the server answers. It is closed at once and a
        // fresh one is opened for the query, so the query can still find no connection and report
        // 2.
        if ((conexion = conn.conectar()) != null) { //verifica conexion con sql
            try
            {
                conexion.close();
                conexion = conn.conectar();
                if(conexion!=null){
                    // Only rows with edo=1 are returned, and both filters are bound as strings, so
                    // the section and branch must match the stored text.
                    String query="SELECT nproducto,nombre,precio FROM productos where seccion=? and sucursal=? and edo=1";
                    Log.e("query","productos: "+query);
                    ps = conexion.prepareStatement(query);
                    ps.setString(1, nombSection);
                    ps.setString(2, nameSucursal);
                    consulta = ps.executeQuery();//analiza y consulta la sentencia
                    while(consulta.next())
                    {
                        Productos prod = new Productos();
                        prod.setnProducto(consulta.getInt(1));//obtengo el dato y le asigno a un objeto
                        // A null name is replaced so no product in the list has a null name; for
                        // example, row (7, null, 25.5) becomes product 7 named "SIN NOMBRE DE
                        // PRODUCTO" priced 25.5.
                        if(consulta.getString(2)==null) {
                            prod.setNameProd("SIN NOMBRE DE PRODUCTO");
                        }else {
                            prod.setNameProd(consulta.getString(2));//obtengo el dato y le asigno a un objeto
                        }
                        prod.setPrecio(consulta.getFloat(3));
                        listProduc.add(prod); //agrego producto a la lista
                    }
                    consulta.close();
                    conexion.close();
                }
                else{
                    resp = 2;
                    Log.e("Error de consulta","statement:");
                }
            }
            catch (SQLException eSQL)
            {
                excepSQL =eSQL.getMessage();
                resp =3;
                Log.e("Error de consulta","MsgSQL:"+eSQL.getMessage());
            }
            catch (Exception eDatos)
            {
                excepDatos = eDatos.getMessage();
                Log.e("Error de consulta","MsgExcepcion:"+eDatos.getMessage());
                resp =4;
            }
            finally
            {
                // Runs on every path once a connection was opened, including when an exception
                // skipped the close inside the try.
                if (conexion != null)
                    try {

                        conexion.close();
                    } catch (SQLException eF) {
                        excepFinally = eF.getMessage();
                        eF.printStackTrace();
                        resp =5;
                    }
            }
        }
        else{
            resp =1;
            Log.e("Error de conexion","a la DB.");
        }
    return resp;
    }

    protected void onPostExecute(Integer resp) {
        // Exactly one branch runs. Codes 1 to 5 each show their own error toast, and only code 0
        // reaches the list check, where an empty list gives a toast and a non-empty one is passed
        // to the activity.
        if(resp!=1) {
            if(resp!=2) {
                if(resp!=3) {
                    if (resp != 4) {
                        if (resp != 5) {
                            if (getListProduc().isEmpty()==true) {
                                closeWidget();
                                Toast.makeText(context.getApplicationContext(),"NO HAY PRODUCTOS DE ESTA SECCIÓN  POR MOSTRAR.",Toast.LENGTH_LONG).show();
                            } else {
                                closeWidget();
                                productosActivity.showProductos(getListProduc());
                            }
                        } else {
                            closeWidget();
                            Toast.makeText(context.getApplicationContext(), "ERROR AL CERRAR CONEXIÓN DB SERVER: " + excepFinally, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        closeWidget();
                        Toast.makeText(context.getApplicationContext(), "ERROR EXCEPTION LOS DATOS: " + excepDatos, Toast.LENGTH_LONG).show();
                    }
                }else {
                    closeWidget();
                    Toast.makeText(context.getApplicationContext(),"ERROR AL REALIZAR LA CONSULTA: "+excepSQL,Toast.LENGTH_LONG).show();
                }
            }else {
                closeWidget();
                Toast.makeText(context.getApplicationContext(), "ERROR AL REALIZAR STATEMENT DE CONSULTA", Toast.LENGTH_LONG).show();
            }
        }else {
            closeWidget();
            Toast.makeText(context.getApplicationContext(), "ERROR DE CONEXIÓN.EL SERVIDOR NO RESPONDE", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the progress bar for every section except "BEBIDAS CON ALCOHOL", where it stays
     * visible. nombSection is set only in doInBackground, so this must run after that method.
     */
    public void closeWidget(){
        if(!nombSection.equals("BEBIDAS CON ALCOHOL")){
            productosActivity.ocultarProgressBar();
        }
    }
}
