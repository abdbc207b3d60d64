/*
 * Uploads the products of one locally stored order to the remote productosPedido table in a single
 * transaction, then reports the outcome on the payment screen. The order number given to execute
 * selects the products read from local SQLite, and doInBackground inserts one row per product. Its
 * return value (0 success, 1 no connection, 2 SQL error, 3 other error) picks the branch in
 * onPostExecute. Exception messages are kept in fields so the UI thread can show them. Only on
 * success is the local order marked as sent and the activity sent back to its main layout.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.Dto.Productos;
import com.example.leticia.registrarpedidochaparritos.PagarPedidoActivity;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RegistrarProductosPedido extends AsyncTask<Integer,Void,Integer>
{
    //VARIABLES
    Connection conexion = null;
    /**
     * Supplies JDBC connections through conectar, which returns null when the server cannot be
     * reached.
     */
    Conexion conn = new Conexion();
    /**
     * Stays null when the product list is empty, which is why it is checked before being closed
     * after the commit.
     */
    PreparedStatement ps;
    /**
     * Set from the first execute argument in doInBackground and read again in onPostExecute, so
     * the same order is marked as sent.
     */
    private int nPedido = 0;
    /**
     * Message of the SQL failure, appended to the toast for result 2; written on the background
     * thread and read on the UI thread.
     */
    private String excepSQL = "";
    /**
     * Message of any non-SQL failure, appended to the toast for result 3.
     */
    private String excepDatos = "";
    private String excepFinally = "";

    /**
     * Replaced in doInBackground by the products that SQLite returns for the order.
     */
    List<Productos> listProdPed = new ArrayList<>();

    private PagarPedidoActivity activity;


//CLASE PARA ACCEDER AL LAYOUT PAGARPEDIDO
    public RegistrarProductosPedido(PagarPedidoActivity act) {
        // Serves as the SQLite context and the toast context, and receives the progress-bar and
        // navigation calls.
        activity = act;
    }

//GET Y SET LISTA PRODUCTOS
    public List<Productos> getListProdPed() {
        return listProdPed;
    }

    public void setListProdPed(List<Productos> listProdPed) {
        this.listProdPed = listProdPed;
    }

    @Override
    protected void onPreExecute() {
        Log.e("REGISTRANDO","PRODUCTOS PEDIDO");
    }


    @Override
    protected Integer doInBackground(Integer... params)
    {
        // Stays 0 only when every insert and the commit succeed.
        int resp = 0;
        String query = "";

        PedidosSQLite sql = new PedidosSQLite(activity);

        // execute must receive the order number; with no argument this index throws
        // ArrayIndexOutOfBoundsException.
        nPedido = params[0];
        setListProdPed(sql.getProductosPedidoServer(nPedido));


        // A null connection means the server did not answer, so the result is 1 and no transaction
        // is started.
        if ((conexion = conn.conectar()) != null)
        {
            try
            {
                // The probe connection is closed and a new one is opened. Turning autocommit off
                // makes all rows of the order commit or roll back together.
                conexion.close();
                conexion = conn.conectar();
                conexion.setAutoCommit(false);

                for (int i=0;i < getListProdPed().size();i++)
                {
                    // The six placeholders are bound by position to the table's columns, and the
                    // fifth is always the constant 1.
                    query = "insert into productosPedido values(?,?,?,?,?,?)";

                    ps = conexion.prepareStatement(query);
                    ps.setInt(1, getListProdPed().get(i).getnRegProd());
                    ps.setInt(2, getListProdPed().get(i).getnProducto());
                    ps.setInt(3, getListProdPed().get(i).getCantidad());
                    ps.setString(4, getListProdPed().get(i).getObservaciones());
                    ps.setInt(5,1);
                    ps.setInt(6, getListProdPed().get(i).getIdServidorPedido());

                    ps.execute();
                }

                // Commit runs only after every row is inserted, so a failure on any row skips it
                // and the catch rolls back the rows already inserted.
                conexion.commit();

                if (ps != null)
                {
                    ps.close();
                }

                conexion.setAutoCommit(true);
            }
            catch (SQLException e)
            {
                // Result 2 is set whether or not the rollback itself succeeds.
                if (conexion != null)
                {
                    try
                    {
                        excepSQL = e.getMessage();
                        Log.e("error","subir-productosPedido-1:"+e.getMessage());
                        conexion.rollback();
                        resp = 2;
                    }
                    catch (SQLException excep)
                    {
                        // Keeps the original insert error, not the rollback error, for the toast.
                        excepSQL = e.getMessage();
                        Log.e("error","subir-productosPedido-2:"+excep.getMessage());
                        excep.printStackTrace();
                        resp = 2;
                    }
                }
            }
            catch(Exception e)
            {
                // Any other exception also rolls back and gives 3, or 1 when there is no
                // connection to roll back.
                if (conexion != null)
                {
                    try
                    {
                        excepDatos = e.getMessage();
                        Log.e("error","productosPedido-3:"+e.getMessage());
                        conexion.rollback();
                        resp = 3;
                    }
                    catch (SQLException excep)
                    {
                        excepDatos = e.getMessage();
                        Log.e("error","productosPedido-4:"+excep.getMessage());
                        excep.printStackTrace();
                        resp = 3;
                    }
                }
                else
                {
                    resp = 1;
                }
            }
            finally
            {
                if(conexion != null)
                {
                    try
                    {
                        // Runs on every path that entered the try, including after a successful
                        // commit.
                        conexion.close();
                    }
                    catch(SQLException excep)
                    {
                        excepFinally = excep.getMessage();
                        excep.printStackTrace();
                    }
                }
            }
        }
        else
        {
            resp = 1;
            Log.e("Error de conexion","el servidor no responde");
        }

        return resp;
    }


    //SI RESULTADO ES CORRECTO NOS DIRIGIREMOS AL LAYOUT PRINCIPAL
    @Override
    protected void onPostExecute(Integer result)
    {
            // Every failure code hides the progress bar and shows a toast, and the user stays on
            // the payment screen so the order can be sent again.
            if (result == 1)
            {
                Toast.makeText(activity.getApplicationContext(), "ERROR EL SERVIDOR NO RESPONDE.", Toast.LENGTH_LONG).show();
                activity.ocultarProgressBar();
            }
            else if (result == 2)
            {
                activity.ocultarProgressBar();
                Toast.makeText(activity.getApplicationContext(), "ERROR AL ENVIAR LOS DATOS: "+excepSQL, Toast.LENGTH_LONG).show();
            }
            else if(result == 3)
            {
                activity.ocultarProgressBar();
                Toast.makeText(activity.getApplicationContext(), "ERROR SE ENCONTRO UN DATO VACIO"+excepDatos, Toast.LENGTH_LONG).show();
            }
            else
           {
                // Any other result, in practice 0, marks the order's products as sent locally and
                // leaves the screen.
                PedidosSQLite sql = new PedidosSQLite(activity);
                activity.ocultarProgressBar();
                sql.updateDatoEnviadoProdPed(nPedido);
                Toast.makeText(activity.getApplicationContext(), "SU PEDIDO A SIDO ENVIADO.", Toast.LENGTH_LONG).show();
                activity.enviarLayoutPrincipal();
            }
    }
}
