/*
 * Sends this device's locally stored contact data to the server's cliente table as a background
 * task, then hands off to UpdateEdoEQuipo on success. doInBackground reads the device's server id
 * and contacts from PedidosSQLite, probes the server, reopens a connection, and either inserts new
 * cliente rows or updates the existing ones depending on whether a row for this device exists.
 * Local confirmation state and the server client id are saved only after a commit. The int it
 * returns (0 success, 1 no server, 2 SQL error, 3 other error, 4 second connection null) drives
 * onPostExecute, which shows feedback only for the confirm-code screen.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.Dto.Contacto;
import com.example.leticia.registrarpedidochaparritos.RegistrarCodigoConfirmActivity;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;
import com.example.leticia.registrarpedidochaparritos.SucursalesActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class EnviarContacto extends AsyncTask<Void, Void, Integer> {

    Connection conexion = null;
    Conexion conn = new Conexion();
    private ResultSet consulta;
    private Statement resultt;
    private Context context;
    /**
     * Message of the last failure; onPostExecute appends it to the toast and log for both code 2
     * and code 3.
     */
    private String excepSQL="";
    private String excepDatos="";
    private String excepFinally="";
    /**
     * Replaced in doInBackground by the contacts read from local SQLite; each entry becomes one
     * insert or one update.
     */
    List<Contacto> ListContacto= new ArrayList<Contacto>();
    private RegistrarCodigoConfirmActivity codigoActivity;
    private SucursalesActivity sucursalesActivity;
    /**
     * Compared with "codigoConfirmActivity" in onPreExecute and onPostExecute, so it must not be
     * null; any other value suppresses all UI feedback.
     */
    private String tipoLayout=null;
    PreparedStatement ps;

    /**
     * Use with tipo "codigoConfirmActivity" so the progress bar, toasts and the follow-up
     * UpdateEdoEQuipo all have this activity to work with.
     */
    public EnviarContacto(RegistrarCodigoConfirmActivity activity, String tipo) {
        this.codigoActivity = activity;
        this.context = activity;
        this.tipoLayout=tipo;
    }

    /**
     * With this constructor codigoActivity stays null, so tipoLayout must not be
     * "codigoConfirmActivity". On success onPostExecute passes this activity to UpdateEdoEQuipo.
     */
    public EnviarContacto(SucursalesActivity activity, String tipo) {
        this.sucursalesActivity = activity;
        this.context = activity;
        this.tipoLayout=tipo;
    }

    public List<Contacto> getListContacto() {
        return ListContacto;
    }

    public void setListContacto(List<Contacto> listContacto) {
        ListContacto = listContacto;
    }

    @Override
    protected void onPreExecute() {
        Log.e("registrando","usuario");
        // The progress bar shown here is hidden again in onPostExecute on every outcome for the
        // same screen.
        if(tipoLayout.equals("codigoConfirmActivity")){
            codigoActivity.mostrarProgressBar();
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // resultado starts at 0, meaning success; only the failure paths overwrite it.
        int resultado=0, nContactoServidor=0;
        PedidosSQLite sql= new PedidosSQLite(context);
        // Local data is read before any network work, so the server queries below use the id
        // stored on the device.
        int nEquipoServidor=sql.getnEquipoServidor();
        setListContacto(sql.getDatosContacto());
        //si la conexion es correcta
        if ((conexion = conn.conectar()) != null) {//verifico si el servidor esta disponibles
            //conexion a la base de datos
            try {
                //hago la conexion en el sitio principal
                conexion.close();
                // The first connection only proved the server answers; a fresh one is opened for
                // the real work.
                conexion = conn.conectar();
                if(conexion!=null){
                    resultt = conexion.createStatement();
                    //busco si el equipo ya tiene un cliente registrado
                    String nCliente="SELECT nCliente FROM cliente where nEquipo="+nEquipoServidor;
                    // With nEquipoServidor 7 the query reads nCliente from cliente where
                    // nEquipo=7; no row leaves idCliente at 0 and picks the insert branch, several
                    // rows leave the last row's value.
                    int idCliente=0;
                    consulta = resultt.executeQuery(nCliente);
                    while (consulta.next()) {
                        idCliente= consulta.getInt(1);
                    }
                    consulta.close();
                    if(idCliente==0){

                        // The rows are committed together, so rollback in the catch blocks undoes
                        // every one.
                        conexion.setAutoCommit(false);
                        // The insert names no columns, so the 13 parameters must follow the
                        // cliente table's column order, with the device's server id in the last
                        // one.
                        for(int i=0;i<getListContacto().size();i++){
                            String query="insert into cliente" +
                                    " values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            ps=conexion.prepareStatement(query);
                            // The local contact id goes into the first column as given.
                            ps.setInt(1,getListContacto().get(i).getnContactoAux());
                            ps.setString(2,getListContacto().get(i).getNombre());
                            ps.setString(3,getListContacto().get(i).getCalle());
                            ps.setString(4,getListContacto().get(i).getColonia());
                            ps.setString(5,getListContacto().get(i).getMunicipio());
                            ps.setString(6,getListContacto().get(i).getEstado());
                            ps.setString(7,getListContacto().get(i).getCodigoPostal());
                            ps.setString(8,getListContacto().get(i).getTipoLugar());
                            ps.setString(9,getListContacto().get(i).getNombLugar());
                            ps.setString(10,getListContacto().get(i).getTipoEntrega());
                            ps.setString(11,getListContacto().get(i).getTelefono());
                            ps.setString(12,getListContacto().get(i).getCorreo());
                            ps.setInt(13,nEquipoServidor);
                            ps.execute();

                        }
                        conexion.commit();
                        if(ps!=null){
                            ps.close();
                        }
                        // Autocommit is restored before the read-back query so it runs outside the
                        // finished transaction.
                        conexion.setAutoCommit(true);
                        resultt = conexion.createStatement();
                        // Each pass runs the same query; nContactoServidor ends as nCliente of the
                        // last row returned, and stays 0 if nothing matches.
                        for(int i=0; i<getListContacto().size();i++){
                            String nContacto="SELECT nCliente FROM cliente where nEquipo="+nEquipoServidor;
                            consulta = resultt.executeQuery(nContacto);
                            while (consulta.next()) {
                                nContactoServidor= consulta.getInt(1);
                            }
                        }
                        consulta.close();
                        consulta=null;
                        // Local confirmation and the server client id are recorded only after the
                        // commit has succeeded.
                        sql.updateEdoConfirmacion();
                        sql.updateidServidorContacto(nContactoServidor);
                    }else{
                        // A client row already exists for this device, so its fields are
                        // overwritten instead of inserting duplicates.
                        conexion.setAutoCommit(false);
                        for(int i=0;i<getListContacto().size();i++){
                            String queryUpdate = "update cliente set"
                                    + " nombre=?,calle=?,colonia=?,ciudad=?,estado=?,codigoPostal=?,tipoLugar=?,nombLugar=?,tipoEntrega=?,telefono=?,correo=? "
                                    + " where nEquipo="+nEquipoServidor;
                            // The WHERE clause matches by nEquipo, so every pass rewrites all of
                            // this device's rows; with several local contacts the last one's
                            // values remain. Note that getMunicipio is stored in the ciudad
                            // column.
                            ps=conexion.prepareStatement(queryUpdate);
                            ps.setString(1,getListContacto().get(i).getNombre());
                            ps.setString(2,getListContacto().get(i).getCalle());
                            ps.setString(3,getListContacto().get(i).getColonia());
                            ps.setString(4,getListContacto().get(i).getMunicipio());
                            ps.setString(5,getListContacto().get(i).getEstado());
                            ps.setString(6,getListContacto().get(i).getCodigoPostal());
                            ps.setString(7,getListContacto().get(i).getTipoLugar());
                            ps.setString(8,getListContacto().get(i).getNombLugar());
                            ps.setString(9,getListContacto().get(i).getTipoEntrega());
                            ps.setString(10,getListContacto().get(i).getTelefono());
                            ps.setString(11,getListContacto().get(i).getCorreo());
                            ps.executeUpdate();
                        }
                        conexion.commit();
                        sql.updateEdoConfirmacion();
                        // The id found by the first lookup is stored locally, since the update
                        // creates no new id.
                        sql.updateidServidorContacto(idCliente);
                    }
                    // ps is still null when the contact list is empty, hence the check.
                    if(ps !=null){
                        ps.close();
                    }
                    if (conexion != null) {
                        conexion.setAutoCommit(true);
                    }
                    conexion.close();
                }else{
                    //si no se pudo hacer el statement del servidor
                    resultado=4;
                    // Code 4: the server answered the probe but the second connection could not be
                    // opened.
                    Log.e("Error de consulta","statement:");
                }
                }catch(SQLException e) {
                // Code 2; rollback discards any uncommitted rows, and a failing rollback still
                // reports 2.
                if (conexion != null) {
                    try {
                        excepSQL=e.getMessage();
                        excepDatos=e.getMessage();
                        Log.e("error","subir-Contacto-1:"+e.getMessage());
                        conexion.rollback();
                        resultado=2;
                    } catch (SQLException excep) {
                        excepSQL=e.getMessage();
                        Log.e("error","subir-contacto-2:"+ excep.getMessage());
                        excep.printStackTrace();
                        resultado=2;
                    }
                }
            }catch(Exception e){
                // Any non-SQL exception becomes code 3, with its message kept for the toast.
                if (conexion != null) {
                    try {
                        excepDatos = e.getMessage();
                        Log.e("error", "Contacto-3:" + e.getMessage());
                        conexion.rollback();
                        resultado=3;
                    } catch (SQLException excep) {
                        excepDatos = e.getMessage();
                        Log.e("error", "Contacto-4:" + excep.getMessage());
                        excep.printStackTrace();
                        resultado=3;
                    }
                }
            }finally {
                // Also runs after the close in the success path; closing an already closed JDBC
                // Connection has no effect.
                if(conexion!=null){
                    try {
                        conexion.close();
                    }catch (SQLException excep){
                        excepFinally=excep.getMessage();
                        excep.printStackTrace();
                    }
                }
            }
        }else{
            //si no responde el servidor
            resultado=1;
            // Code 1: the probe connection itself came back null.
            Log.e("Error de conexion","el servidor no responde");
        }
        // Returned to onPostExecute, which runs on the UI thread.
        return resultado;
    }

    @Override
    protected void onPostExecute(Integer resultado) {
       // Toasts and progress bar calls happen only on the confirm-code screen; other callers just
       // get a log line. Code 4, the second conectar() returning null, is reported as the server
       // not answering.
       if(resultado==1 || resultado==4){
           if(tipoLayout.equals("codigoConfirmActivity")){
               codigoActivity.ocultarProgressBar();
               Toast.makeText(codigoActivity.getApplicationContext(),"ERROR EL SERVIDOR NO RESPONDE" , Toast.LENGTH_LONG).show();
           }
           Log.e("Eror","ERROR EL SERVIDOR NO RESPONDE");
       }else if(resultado==2){
           if(tipoLayout.equals("codigoConfirmActivity")){
               codigoActivity.ocultarProgressBar();
               Toast.makeText(codigoActivity.getApplicationContext(),"ERROR AL ENVIAR LOS DATOS: " + excepDatos , Toast.LENGTH_LONG).show();
           }
           Log.e("Eror","ERROR AL ENVIAR LOS DATOS: " +excepDatos);
       }else if(resultado==3){
           if(tipoLayout.equals("codigoConfirmActivity")){
               codigoActivity.ocultarProgressBar();
               Toast.makeText(codigoActivity.getApplicationContext(),"ERROR SE ENCONTRO UN DATO VACIO" + excepDatos, Toast.LENGTH_LONG).show();
           }
           Log.e("Eror","ERROR SE ENCONTRO UN DATO VACIO"+ excepDatos);
       }else{
           // Code 0, or any value not handled above, counts as success.
           if(tipoLayout.equals("codigoConfirmActivity")){
               codigoActivity.ocultarProgressBar();
           }
           // The follow-up task receives whichever activity matches tipoLayout.
           UpdateEdoEQuipo edoEQuipo = tipoLayout.equals("codigoConfirmActivity")
                   ? new UpdateEdoEQuipo(codigoActivity) : new UpdateEdoEQuipo(sucursalesActivity);
           edoEQuipo.execute();
       }
    }
}
