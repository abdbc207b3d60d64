/*
 * Sets edo1=1 on this phone's row in the server's equipo table, keyed by the identifier from local
 * SQLite, then mirrors the change locally. It can be started from the confirmation-code screen or
 * from the branch list. Only the first keeps registrarCodigoConfirmActivity, so mostrarSucursales
 * forwards navigation only in that case. Results are 0 for success, 2 for an unreachable server
 * and 3 for an SQL error, and they select the toast. Every outcome calls mostrarSucursales.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.RegistrarCodigoConfirmActivity;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;
import com.example.leticia.registrarpedidochaparritos.SucursalesActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class UpdateEdoEQuipo extends AsyncTask<String,Void,Integer>
{

    Connection conexion;
    Statement result;
    ResultSet consulta;
    PreparedStatement ps;
    Conexion conn = new Conexion();

    String tipo = null;

    private RegistrarCodigoConfirmActivity registrarCodigoConfirmActivity;
    /**
     * Set by both constructors and used for SQLite and toasts, so it works whichever screen
     * started the task.
     */
    private Context context;



    /**
     * Keeps the activity both as the screen to navigate and as the context.
     */
    public UpdateEdoEQuipo(RegistrarCodigoConfirmActivity activity)
    {
        registrarCodigoConfirmActivity = activity;
        context = activity;
    }

    //desde la lista de sucursales el usuario se queda en ella
    public UpdateEdoEQuipo(SucursalesActivity activity)
    {
        // registrarCodigoConfirmActivity stays null here, so mostrarSucursales does nothing and
        // the user remains on the branch list.
        context = activity;
    }

    private void mostrarSucursales()
    {
        // The null check covers the SucursalesActivity constructor.
        if (registrarCodigoConfirmActivity != null)
        {
            registrarCodigoConfirmActivity.mostrarSucursales();
        }
    }



    @Override
    protected void onPreExecute()
    {
        Log.e("update","edo1_equipo");
    }


    @Override
    protected Integer doInBackground(String... strings)
    {
        int resp = 0;
        String query = "";

        PedidosSQLite sql = new PedidosSQLite(context);
        // The phone identifier read from local SQLite is the server key for the update.
        String id = sql.getIdentificadorPhone();

        // A null connection gives result 2 without touching the server.
        if ((conexion = conn.conectar()) != null)
        {
            try
            {
                // The probe connection is closed and a new one is opened with autocommit off, so
                // the single update can be rolled back.
                conexion.close();
                conexion = conn.conectar();

                conexion.setAutoCommit(false);

                query = "update equipo set edo1=1 where identificadorCel=?";

                ps = conexion.prepareStatement(query);
                ps.setString(1, id);
                // If no row matches, the update affects nothing and the task still reports
                // success.
                ps.executeUpdate();

                conexion.commit();

                ps.close();

                conexion.setAutoCommit(true);

            }
            catch (SQLException e)
            {
                e.printStackTrace();

                if (conexion != null)
                {
                    // Result 3 is set even if the rollback itself throws.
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
                // Closes the connection on both the commit and the rollback paths.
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

        // Each failure first forwards to the branch list, when there is one, and then shows its
        // toast.
        if(resp == 1)
        {

            mostrarSucursales();
            Toast.makeText(context.getApplicationContext(), "FAVOR DE REGISTRAR LOS DATOS DEL SERVIDOR.", Toast.LENGTH_LONG).show();
        }
        else if (resp == 2)
        {
            mostrarSucursales();
            Toast.makeText(context.getApplicationContext(), "ERROR DE CONEXIÓN.EL SERVIDOR NO RESPONDE", Toast.LENGTH_LONG).show();
        }
        else if (resp == 3)
        {
            mostrarSucursales();
            Toast.makeText(context.getApplicationContext(), "ERROR AL CONSULTAR LOS DATOS EN EL SERVIDOR.", Toast.LENGTH_LONG).show();
        }
        else
        {
            // Result 0 mirrors the server change in local SQLite through updateEdoEquipo and shows
            // no toast.
            PedidosSQLite sql = new PedidosSQLite(context);
            sql.updateEdoEquipo();
            mostrarSucursales();
        }
    }

}
