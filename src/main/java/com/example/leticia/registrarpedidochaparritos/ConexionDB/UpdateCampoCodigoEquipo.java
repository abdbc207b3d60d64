/*
 * Marks this phone's row in the server's equipo table with edo=2, using the identifier stored in
 * local SQLite as the key. On success it records the confirmation locally and moves the
 * registration screen on to the user form. Background results are 0 for success, 2 when the server
 * is unreachable and 3 for an SQL error. onPostExecute maps each result to a toast and hides the
 * progress bar. The update runs in its own transaction, which is either committed or rolled back.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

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

public class UpdateCampoCodigoEquipo extends AsyncTask<String,Void,Integer>
{
    Connection conexion;
    Statement result;
    ResultSet consulta;
    PreparedStatement ps;
    /**
     * conectar returns null when the server does not answer, which produces result 2.
     */
    Conexion conn = new Conexion();
    String tipo = null;


    /**
     * Used as the SQLite context and receives the progress-bar and fragment calls from
     * onPostExecute.
     */
    private RegistrarCodigoConfirmActivity registrarCodigoConfirmActivity;

    public UpdateCampoCodigoEquipo(RegistrarCodigoConfirmActivity activity) {
        registrarCodigoConfirmActivity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        Log.e("update","campoServer");
    }


    @Override
    protected Integer doInBackground(String... strings) {

        int resp = 0;
        String query = "";

        PedidosSQLite sql = new PedidosSQLite(registrarCodigoConfirmActivity);
        // The local phone identifier is the value matched against identificadorCel on the server.
        String id = sql.getIdentificadorPhone();

        if ((conexion = conn.conectar()) != null)
        {
            try
            {
                // The probe connection is closed and a new one is opened for the transaction.
                conexion.close();
                conexion = conn.conectar();

                // Autocommit is off so a failed update can be rolled back.
                conexion.setAutoCommit(false);

                query = "update equipo set edo=2 where identificadorCel=?";

                ps = conexion.prepareStatement(query);
                ps.setString(1, id);
                // When no server row matches the identifier, nothing changes, no exception is
                // raised, and the result stays 0.
                ps.executeUpdate();

                conexion.commit();

                ps.close();

                conexion.setAutoCommit(true);

            }
            catch (SQLException e)
            {
                e.printStackTrace();

                // Result 3 is set whether or not the rollback succeeds.
                if (conexion != null)
                {
                    try
                    {
                        Log.e("Error", "subir-Servicios1:" + e.getMessage());
                        conexion.rollback();
                        resp = 3;

                    }
                    catch (SQLException excep)
                    {
                        Log.e("Error", "subir-Servicios2:" + excep.getMessage());
                        excep.printStackTrace();
                        resp = 3;
                    }

                }
            }

            finally
            {
                // Closes the connection after both commit and rollback.
                if (conexion != null)
                {
                    try
                    {
                        conexion.close();
                    } catch (SQLException excep) {
                        excep.printStackTrace();

                    }
                }
            }
        }
        else
        {
            Log.e("Error de conexion", "con el servidor");
            resp = 2;
        }


        return resp;

    }


    //CALL ONPOSTEXECUTE
    @Override
    protected void onPostExecute(Integer resp)
    {

        if(resp == 1)
        {

            registrarCodigoConfirmActivity.ocultarProgressBarCodigo();
            Toast.makeText(registrarCodigoConfirmActivity.getApplicationContext(), "FAVOR DE REGISTRAR LOS DATOS DEL SERVIDOR.", Toast.LENGTH_LONG).show();
        }
        else if (resp == 2)
        {
            // Server unreachable: the user stays on the code screen and is asked to try again.
            registrarCodigoConfirmActivity.ocultarProgressBarCodigo();
            Toast.makeText(registrarCodigoConfirmActivity.getApplicationContext(), "ERROR DE CONEXIÓN.EL SERVIDOR NO RESPONDE", Toast.LENGTH_LONG).show();
            Toast.makeText(registrarCodigoConfirmActivity.getApplicationContext(), "INTENTE DE NUEVO POR FAVOR", Toast.LENGTH_LONG).show();
        }
        else if (resp == 3)
        {
            // SQL failure on the server: same handling as an unreachable server, with a different
            // message.
            registrarCodigoConfirmActivity.ocultarProgressBarCodigo();
            Toast.makeText(registrarCodigoConfirmActivity.getApplicationContext(), "ERROR AL CONSULTAR LOS DATOS EN EL SERVIDOR.", Toast.LENGTH_LONG).show();
            Toast.makeText(registrarCodigoConfirmActivity.getApplicationContext(), "INTENTE DE NUEVO POR FAVOR", Toast.LENGTH_LONG).show();

        }
        else
        {
            // Result 0: the local confirmation state is updated before the user-registration
            // fragment is shown.
            PedidosSQLite sql = new PedidosSQLite(registrarCodigoConfirmActivity);
            sql.updateEdoConfirmacion();
            registrarCodigoConfirmActivity.ocultarProgressBarCodigo();
            registrarCodigoConfirmActivity.registrarUsuarioFragment();
        }
    }

}
