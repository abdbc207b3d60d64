/*
 * Looks up the server-side id of a locally stored order and, once found, records it locally and
 * starts uploading the order's products. doInBackground reads the pending order rows for the given
 * local number from PedidosSQLite. It matches each row against the server's pedidos table by date,
 * time, branch, total and payment method, and leaves the matched id in idPedidoServer. It returns
 * a code that onPostExecute turns into a toast (1 no server, 2 SQL error, 3 other failure) or, on
 * 0, into the local update and the RegistrarProductosPedido task. Both phases call the activity
 * passed to the constructor.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.Dto.Pedido;
import com.example.leticia.registrarpedidochaparritos.PagarPedidoActivity;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class BuscarIdPedidoServidor extends AsyncTask<Integer,Void,Integer>{
    Connection conexion = null;
    ResultSet consulta;
    PreparedStatement ps;
    Statement resultServ;
    Conexion conn = new Conexion();
    /**
     * Filled by doInBackground and read by onPostExecute. It stays 0 when no server row matches,
     * and that 0 is then what is written locally.
     */
    private int idPedidoServer = 0;
    /**
     * Local order number taken from the first execute argument; it keys both the local update and
     * the next task.
     */
    private int nPedido = 0;

    private String excepSQL = "";
    private String excepDatos = "";
    private String excepFinally = "";

    List<Pedido> listPedido = new ArrayList<>();
    private PagarPedidoActivity activity;

    public BuscarIdPedidoServidor(PagarPedidoActivity act) {
        this.activity = act;
    }

    public List<Pedido> getListPedido() {
        return listPedido;
    }

    public void setListPedido(List<Pedido> listPedido) {
        this.listPedido = listPedido;
    }

    @Override
    protected void onPreExecute() {
        Log.e("BUSCANDO","ID PEDIDO SERVIDOR");
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int result = 0;
        PedidosSQLite sql = new PedidosSQLite(activity);
        nPedido = params[0];
        // The first connection only proves the server answers; it is closed and a fresh one is
        // opened. If the second call returns null and there is a pending order, prepareStatement
        // throws NullPointerException, which the generic catch maps to 1 because conexion is null.
        if ((conexion = conn.conectar()) != null) {
            try {
                conexion.close();
                conexion = conn.conectar();

                setListPedido(sql.getPedidoServer(nPedido));
                for ( int i = 0; i < getListPedido().size(); i++){
                    String query = "SELECT nPedido FROM pedidos WHERE fecha=? " +
                            "and hora=? and nSucursal=? " +
                            "and totalPagar=? and formaPago=?";
                    ps = conexion.prepareStatement(query);
                    ps.setObject(1, getListPedido().get(i).getFecha());
                    ps.setObject(2, getListPedido().get(i).getHora());
                    ps.setObject(3, getListPedido().get(i).getnSucursal());
                    ps.setObject(4, getListPedido().get(i).getTotalPagar());
                    ps.setObject(5, getListPedido().get(i).getFormaPago());
                    consulta = ps.executeQuery();
                    // Every row overwrites the id, so with two matching rows 10 and 12 the result
                    // is 12. Across several pending orders, the last order with a match wins.
                    while (consulta.next()) {
                        idPedidoServer =  consulta.getInt(1);
                    }
                }
                // With no pending order the loop never runs and there is no result set to close.
                if (consulta != null) {
                    consulta.close();
                }
                consulta = null;

            } catch (SQLException e) {
                excepSQL = e.getMessage();
                Log.e("error", "subir-ID-PedidoServidor-1:" + e.getMessage());
                result = 2;
            } catch (Exception e) {
                if (conexion != null) {
                    try {
                        excepDatos = e.getMessage();
                        Log.e("error", "ID-PedidoServidor-3:" + e.getMessage());
                        conexion.rollback();
                        result = 3;
                    } catch (SQLException excep) {
                        // The toast keeps the original exception's message even when the rollback
                        // itself fails, and the code stays 3.
                        excepDatos = e.getMessage();
                        Log.e("error", "ID-PedidoServidor-4:" + excep.getMessage());
                        excep.printStackTrace();
                        result = 3;
                    }
                } else {
                    result = 1;
                }
            } finally {
                // Runs on every path, success included, so the connection is closed before
                // doInBackground returns.
                if (conexion != null) {
                    try {
                        conexion.close();
                    } catch (SQLException excep) {
                        excepFinally = excep.getMessage();
                        excep.printStackTrace();
                    }
                }
            }

        } else {
            result = 1;
            Log.e("Error de conexion", "el servidor no responde");
        }
        return result;
    }
    @Override
    protected void onPostExecute(Integer result) {
        // Codes 1 to 3 hide the progress bar and stop. Code 0 falls through to the else branch,
        // where the progress bar is left as it is and the chain continues.
        if (result == 1) {
            Toast t = Toast.makeText(activity.getApplicationContext(), "ERROR EL SERVIDOR NO RESPONDE.", Toast.LENGTH_LONG);
            t.show();
            activity.ocultarProgressBar();
        }else if(result == 2){
            activity.ocultarProgressBar();
            Toast t = Toast.makeText(activity.getApplicationContext(), "ERROR AL ENVIAR LOS DATOS: " + excepSQL, Toast.LENGTH_LONG);
            t.show();
        }else if(result == 3){
            activity.ocultarProgressBar();
            Toast t = Toast.makeText(activity.getApplicationContext(), "ERROR SE ENCONTRO UN DATO VACIO" + excepDatos, Toast.LENGTH_LONG);
            t.show();
        }else{
            PedidosSQLite sql = new PedidosSQLite(activity);
            // Stores the server id against the local order before RegistrarProductosPedido is
            // started with the same local number.
            sql.updateIdServerPedido(idPedidoServer, nPedido);

            RegistrarProductosPedido pp = new RegistrarProductosPedido(activity);
            pp.execute(nPedido);
        }
    }
}
