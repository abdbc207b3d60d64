/*
 * Uploads this device's equipment record, identifier and confirmation code, to the server's equipo
 * table in a single transaction, running as a background task. doInBackground reads the rows from
 * PedidosSQLite, probes the server, reopens a connection and inserts every row before one commit.
 * Result codes 1 to 4 each show their own toast in onPostExecute; 0 starts ConsultarIdEquipo for
 * the same confirm-code activity.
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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ReenviarCodigo extends AsyncTask<String, Void, Integer> {

    Connection conexion = null;
    Conexion conn = new Conexion();
    private MainActivity mainActivity;
    private Statement resultt;
    private Context context;
    PreparedStatement ps;
    private ResultSet consulta;
    private String excepSQL="";
    private String excepDatos="";
    private String excepFinally="";
    /**
     * Replaced in doInBackground by the rows read from local SQLite; one insert is made per entry.
     */
    List<Equipo> listDatos= new ArrayList<Equipo>();

    /**
     * Only context is set; onPostExecute casts it back to RegistrarCodigoConfirmActivity, so this
     * task must be built from that activity.
     */
    public ReenviarCodigo(RegistrarCodigoConfirmActivity activity) {
        this.context = activity;
    }

    public List<Equipo> getListDatos() {
        return listDatos;
    }

    public void setListDatos(List<Equipo> listDatos) {
        this.listDatos = listDatos;
    }

    @Override
    protected void onPreExecute() {
        Log.e("REENVIADO","CODIGO SERVER");
    }

    @Override
    protected Integer doInBackground(String... params) {
        // 0 means success; each failure path below sets its own code.
        int resultado=0;
        PedidosSQLite sql= new PedidosSQLite(context);
        //identificador y datos del equipo
        sql.getIdentificadorPhone();
        // These rows are the equipment data that the inserts below send to the server.
        setListDatos(sql.getDatosEquipoServer());
        //si la conexion es correcta
        if ((conexion = conn.conectar()) != null) {//verifico si el servidor esta disponibles
            //conexion a la base de datos
            try {
                //hago la conexion en el sitio principal
                conexion.close();
                // The probe connection is closed and a new one opened for the inserts.
                conexion = conn.conectar();
                if(conexion!=null){
                    // The rows are committed together, so a rollback in the catch blocks undoes
                    // every one.
                    conexion.setAutoCommit(false);
                    // The insert names no columns, so the five parameters must follow the equipo
                    // table's column order; the fifth is always written as 0.
                    for(int i=0;i<getListDatos().size();i++){
                        String query="insert into equipo" +
                                " values(?,?,?,?,?)";
                        ps=conexion.prepareStatement(query);
                        ps.setInt(1,getListDatos().get(i).getnEquipo());
                        ps.setString(2,getListDatos().get(i).getIdentificador());
                        ps.setString(3,getListDatos().get(i).getCodigo());
                        ps.setInt(4,getListDatos().get(i).getEdoCodigo());
                        ps.setInt(5,0);
                        ps.execute();
                    }
                    conexion.commit();
                    if (ps != null) {
                        ps.close();
                    }
                    // No explicit close on success; the finally block closes the connection.
                    conexion.setAutoCommit(true);
                }else{
                    //si no se pudo hacer el statement del servidor
                    resultado=4;
                    // Code 4: the second connection could not be opened.
                    Log.e("Error de consulta","statement:");
                }
            }catch(SQLException e) {
                // Code 2; the SQL message is kept in excepSQL and shown in the toast.
                if (conexion != null) {
                    try {
                        excepSQL=e.getMessage();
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
                // Code 3 for any other exception; its message goes into excepDatos.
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
            // Code 1: the server did not answer the first connection.
            Log.e("Error de conexion","el servidor no responde");
        }
        return resultado;
    }

    @Override
    protected void onPostExecute(Integer resultado) {
        Log.e("RESP","ENVIARcOD: "+resultado);
        if(resultado==1){
            Toast.makeText(context.getApplicationContext(),"ERROR EL SERVIDOR NO RESPONDE" , Toast.LENGTH_SHORT).show();
            Log.e("ErRor","ERROR EL SERVIDOR NO RESPONDE");
        }else if(resultado==2){
            Toast.makeText(context.getApplicationContext(),"ERROR AL ENVIAR LOS DATOS: " + excepSQL , Toast.LENGTH_SHORT).show();
            Log.e("ErRor","ERROR AL ENVIAR LOS DATOS: " +excepSQL);
        }else if(resultado==3){
            Toast.makeText(context.getApplicationContext(),"ERROR SE ENCONTRO UN DATO VACIO" + excepDatos, Toast.LENGTH_SHORT).show();
            Log.e("ErRor","ERROR SE ENCONTRO UN DATO VACIO"+ excepDatos);
        }else if(resultado==4){
            // Unlike EnviarContacto, code 4 has its own message here rather than sharing the
            // server-not-responding one.
            Toast.makeText(context.getApplicationContext(),"ERROR AL CREAR EL STATEMENT" , Toast.LENGTH_SHORT).show();
            Log.e("ErRor","AL CREAR EL STATEMENT");
        }else{
            Log.e("CODIGO","REENVIADO AL SERVIDOR");
            // Only after a successful upload is the next step started, a lookup of this equipment
            // on the server.
            new ConsultarIdEquipo((RegistrarCodigoConfirmActivity) context).execute();
        }
    }
}
