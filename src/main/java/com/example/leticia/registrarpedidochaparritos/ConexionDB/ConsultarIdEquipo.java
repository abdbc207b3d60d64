/*
 * Fetches the server's nEquipo for this device's identifier from the equipo table and stores it in
 * local SQLite through updatenServidorEquipo. doInBackground returns 0 on success and 1 to 5 for
 * connection, statement, SQL, other and close failures. onPostExecute shows a toast for each
 * failure code and otherwise only logs.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.RegistrarCodigoConfirmActivity;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ConsultarIdEquipo extends AsyncTask<Void,Void,Integer> {

    private RegistrarCodigoConfirmActivity codigoConfirmActivity;
    private Context context;

    private Connection conexion;
    private Statement result;
    private PreparedStatement ps;
    private ResultSet consulta;
    private Conexion conn = new Conexion();
    String tipoLayout =  null;

    private String excepSQL = "";
    private String excepDatos = "";
    private String excepFinally = "";

    public ConsultarIdEquipo(RegistrarCodigoConfirmActivity activity) {
        this.codigoConfirmActivity = activity;
        this.context = activity;
    }
    @Override
    protected void onPreExecute() {
        Log.e("consultando","id_equipo servidor");
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int resp = 0;
        if ((conexion = conn.conectar()) != null) {
            try {
                PedidosSQLite sql = new PedidosSQLite(context);
                // The identifier is read from local SQLite before the server is queried, and sql
                // is reused inside the loop to write the result back.
                String id = sql.getIdentificadorPhone();
                // The first connection only checks that the server answers, and a fresh one is
                // used for the query; a null second connection gives code 2.
                conexion.close();
                conexion = conn.conectar();
                if (conexion != null) {
                    String query = "SELECT nEquipo FROM equipo where identificadorcel=?";
                    ps = conexion.prepareStatement(query);
                    ps.setString(1, id);
                    consulta = ps.executeQuery();
                    // Each matching row triggers its own local update, in row order. A non-SQL
                    // failure during an update gives code 4. When no row matches, local data is
                    // untouched while resp stays 0.
                    while (consulta.next()) {
                        int nEquipo = consulta.getInt(1);
                        //Agregar nServidorEquipo
                        sql.updatenServidorEquipo(nEquipo);
                    }
                    consulta.close();
                    conexion.close();
                } else {
                    resp = 2;
                    Log.e("Error de consulta","statement:");
                }
            } catch (SQLException e) {
                excepSQL = e.getMessage();
                Log.e("Error de consulta", "MsgSQL:" + e.getMessage());
                resp = 3;
            } catch (Exception e) {
                excepDatos = e.getMessage();
                Log.e("Error de consulta", "MsgExcepcion:" + e.getMessage());
                resp = 4;
            }finally {
                // A close failure sets 5 even after the local update succeeded, so the toast
                // reports an error although nServidorEquipo was written.
                if (conexion != null) {
                    try {
                        conexion.close();
                    } catch (SQLException excep) {
                        excepFinally = excep.getMessage();
                        excep.printStackTrace();
                        resp = 5;
                    }
                }
            }

        } else {
            resp = 1;
            Log.e("Error de conexion", "a la DB.");
        }
        return resp;
    }

    @Override
    protected void onPostExecute(Integer resp) {
        if (resp == 1){
            Toast t = Toast.makeText(context.getApplicationContext(), "ERROR DE CONEXI\u00d3N.EL SERVIDOR NO RESPONDE", Toast.LENGTH_LONG);
            t.show();
        }else if (resp == 2){
            Toast t = Toast.makeText(context.getApplicationContext(), "ERROR AL REALIZAR STATEMENT DE CONSULTA", Toast.LENGTH_LONG);
            t.show();
        }else if (resp == 3){
            Toast t = Toast.makeText(context.getApplicationContext(), "ERROR AL REALIZAR LA CONSULTA: " + excepSQL, Toast.LENGTH_LONG);
            t.show();
        }else if(resp == 4){
            Toast t = Toast.makeText(context.getApplicationContext(), "ERROR EXCEPTION LOS DATOS: " +excepDatos, Toast.LENGTH_LONG);
            t.show();
        }else if(resp == 5){
            Toast t = Toast.makeText(context.getApplicationContext(), "ERROR AL CERRAR CONEXI\u00d3N DB SERVER: " + excepFinally, Toast.LENGTH_LONG);
            t.show();
        }else {
            Log.e("nServidor","registrado");
        }

    }
}
