/*
 * Registers this device on the remote server before a confirmation code is sent by SMS.
 * doInBackground reads the local device identifier and device rows from PedidosSQLite, then looks
 * the identifier up in the server's equipo table. If the identifier is absent, it inserts the
 * local rows in one transaction. If it is present with an accepted state pair, it stores the
 * server's device number locally; any other pair means access is denied. The phone number and code
 * from params are kept in fields so onPostExecute can pass them to MainActivity.enviarSMS, and the
 * outcome reaches onPostExecute as an integer status code.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.Dto.Equipo;
import com.example.leticia.registrarpedidochaparritos.MainActivity;
import com.example.leticia.registrarpedidochaparritos.RegistrarCodigoConfirmActivity;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EnviarCodigo extends AsyncTask<String, Void, Integer> {
    Connection conexion = null;
    Conexion conn = new Conexion();
    PreparedStatement ps;
    private MainActivity mainActivity;
    private ResultSet consulta;
    private Context context;
    private String excepSQL = "";
    private String excepDatos = "";
    private String excepFinally = "";
    /**
     * doInBackground replaces this list with the local device rows; these are the rows inserted on
     * the server when the device is unknown there.
     */
    List<Equipo> listDatos = new ArrayList<>();
    String phoneNumber = null;
    String codigo = null;

    public EnviarCodigo(MainActivity main){
        this.mainActivity = main;
        context = main;
    }
    /*
    * SIN METODOS: onPostExecute no llama a ninguna pantalla
    * */
    public EnviarCodigo(RegistrarCodigoConfirmActivity codigoConfirmActivity){
        // Only the context is set, so mainActivity stays null and onPostExecute returns right
        // after logging. The background work, including local updates and server inserts, still
        // runs.
        context = codigoConfirmActivity;
    }


    public List<Equipo> getListDatos() {
        return listDatos;
    }

    public void setListDatos(List<Equipo> listDatos) {
        this.listDatos = listDatos;
    }


    @Override
    protected void onPreExecute() {
        Log.e("ENVIADO","CODIGO SERVER");
    }
    @Override
    protected Integer doInBackground(String... params) {
        // Status codes: 0 means registered or accepted; 1 means the first connect returned null; 2
        // is a SQLException; 3 is another exception; 4 means the second connect returned null; 5
        // means the device was found with a state pair that is not accepted. A failed close in
        // finally leaves the code unchanged.
        int result = 0;
        // nEquipoServidor starts at 0, which the code treats as not on the server. edo and edo1
        // start at 3 and 2, a pair outside both accepted pairs.
        int nEquipoServidor=0,edo = 3,edo1=2;
        this.phoneNumber = params[0];
        this.codigo =params[1];
        //inicio sqlite
        PedidosSQLite sql = new PedidosSQLite(context);
        String id = sql.getIdentificadorPhone();
        setListDatos(sql.getDatosEquipoServer());
        //fin sqlite
        if ((conexion = conn.conectar()) != null) { //verifica conexion con sql
            try
            {
                conexion.close();
                conexion = conn.conectar();
                if(conexion!=null){
                    String querySelect="SELECT nEquipo,edo,edo1 FROM equipo where identificadorcel=?";
                    ps = conexion.prepareStatement(querySelect);
                    ps.setString(1, id);
                    consulta = ps.executeQuery();
                    // If several rows share the identifier, the values of the last row read win;
                    // with no rows the starting values stay.
                    while (consulta.next()){
                        nEquipoServidor = consulta.getInt(1);
                        edo = consulta.getInt(2);
                        edo1 = consulta.getInt(3);
                    }
                    consulta.close();
                    Log.e("valor","nEquipoServidor"+nEquipoServidor);
                    Log.e("valor","edo-server"+edo);
                    Log.e("valor","edo1-server"+edo1);
                    if(nEquipoServidor==0){ //sino existe lo sube a la nube
                        // With auto-commit off, all inserts of the loop are committed together. An
                        // exception midway reaches a catch that attempts a rollback rather than
                        // keeping part of the list. An empty local list commits nothing and still
                        // returns 0.
                        conexion.setAutoCommit(false); //desactiva el commit automaticamente
                        for(int i=0;i<getListDatos().size();i++) {
                            String query = "insert into equipo values(?,?,?,?,?)";
                            ps = conexion.prepareStatement(query);
                            ps.setInt(1, getListDatos().get(i).getnEquipo());
                            ps.setString(2, getListDatos().get(i).getIdentificador());
                            ps.setString(3, getListDatos().get(i).getCodigo());
                            ps.setInt(4, getListDatos().get(i).getEdoCodigo());
                            // The fifth column is written as 0 for every newly inserted device.
                            ps.setInt(5, 0);
                            ps.execute();
                        }
                        conexion.commit();//commit
                        if(ps !=null){
                            ps.close();
                        }
                        conexion.setAutoCommit(true); //activa el commit automaticamente
                    }else {
                        if(nEquipoServidor!=0){ //si existe en la nube guardo su id localmente
                            // The accepted pairs are (edo 1, edo1 0) and (edo 2, edo1 1). A server
                            // row with edo 2 and edo1 1 stores its nEquipo locally, while edo 1
                            // and edo1 1 gives code 5 and saves nothing.
                            if(edo==1 && edo1==0){
                                sql.updatenServidorEquipo(nEquipoServidor);
                            }else {
                                if(edo==2 && edo1==1){
                                    sql.updatenServidorEquipo(nEquipoServidor);
                                }else {
                                    result = 5;
                                    Log.e("acceso","denegado");
                                }
                            }
                        }
                    }
                }else {
                    result = 4;
                    Log.e("Error de consulta","statement:");
                }
            }
            catch (SQLException eSQL)
            {
                // A rollback is attempted whether or not auto-commit was turned off. If the
                // rollback itself fails, excepSQL still keeps the original SQL message and the
                // code is still 2.
                if (conexion != null)
                    try {
                        excepSQL = eSQL.getMessage();
                        Log.e("error","subir-Contacto-1:"+eSQL.getMessage());
                        conexion.rollback();
                        result = 2;
                    }
                    catch(SQLException eS) {
                        excepSQL = eSQL.getMessage();
                        Log.e("error","subir-contacto-2:"+eS.getMessage());
                        eS.printStackTrace();
                        result = 2;
                    }

            }
            catch (Exception eDatos)
            {
                // Non-SQL failures follow the same pattern: the message is kept and the code is 3
                // whether or not the rollback succeeds.
                if (conexion!= null)
                    try {
                        excepDatos =eDatos.getMessage();
                        Log.e("error","Contacto-3:"+eDatos.getMessage());
                        conexion.rollback();
                        result = 3;
                    }
                    catch(SQLException eS) {
                        excepDatos = eDatos.getMessage();
                        Log.e("error","Contacto-4:"+eS.getMessage());
                        eS.printStackTrace();
                        result = 3;
                    }
            }
            finally
            {
                // Runs on every path once a connection was opened; a close failure is only stored
                // in excepFinally and printed, without changing result.
                if (conexion != null)
                    try {
                        conexion.close();
                    } catch (SQLException eF) {
                        excepFinally = eF.getMessage();
                        eF.printStackTrace();
                    }
            }
        }else {
            result = 1;
            Log.e("Error de conexion","el servidor no responde");
        }
        return result;
    }
    @Override
    protected void onPostExecute(Integer result) {
        Log.e("RESP","ENVIARcOD: "+result);
        // A task built with the RegistrarCodigoConfirmActivity constructor has no screen to
        // update, so it stops here after the log line.
        if(mainActivity==null){
            return;
        }
        if(result!=1){
            if(result!=2){
                if(result!=3) {
                    if (result != 4) {
                        // Only code 0 reaches this branch: the progress bar is hidden and
                        // MainActivity sends the SMS with the number and code captured in
                        // doInBackground.
                        if (result != 5) {
                            Log.e("CODIGO","ENVIADO AL SERVIDOR");
                            mainActivity.ocultarProgressBar();
                            mainActivity.enviarSMS(phoneNumber,codigo);
                        } else {
                            mainActivity.ocultarProgressBar();
                            // For code 5, the denied state pair, the app is closed through
                            // cerrarApp and the denial toast is built with the application
                            // context.
                            mainActivity.cerrarApp();
                            Toast.makeText(mainActivity.getApplicationContext(), "ACCESO DENEGADO PARA ESTE USUARIO", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        mainActivity.ocultarProgressBar();
                        Toast.makeText(mainActivity.getApplicationContext(), "ERROR AL CREAR EL STATEMENT", Toast.LENGTH_SHORT).show();
                        Log.e("ErRor","AL CREAR EL STATEMENT");
                    }
                }else {
                    mainActivity.ocultarProgressBar();
                    Toast.makeText(mainActivity.getApplicationContext(),"ERROR SE ENCONTRO UN DATO VACIO"+excepDatos,Toast.LENGTH_SHORT).show();
                    Log.e("ErRor","ERROR SE ENCONTRO UN DATO VACIO"+excepDatos);
                }
            } else{
                mainActivity.ocultarProgressBar();
                Toast.makeText(mainActivity.getApplicationContext(),"ERROR AL ENVIAR LOS DATOS: "+excepSQL,Toast.LENGTH_SHORT).show();
                Log.e("ErRor","ERROR AL ENVIAR LOS DATOS: "+excepSQL);
            }
        }else {
            mainActivity.ocultarProgressBar();
            Toast.makeText(mainActivity.getApplicationContext(),"ERROR EL SERVIDOR NO RESPONDE",Toast.LENGTH_SHORT).show();
            Log.e("ErRor","ERROR EL SERVIDOR NO RESPONDE");
        }
    }
}
