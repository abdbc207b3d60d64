/*
 * Uploads the lines of one local order to the server's pedidos table in a single transaction,
 * linking each to the server client id stored on the device. The order number arrives as the first
 * execute argument and is kept so onPostExecute can pass it to BuscarIdPedidoServidor after a
 * success. Failures (1 no server, 2 SQL error, 3 other error) hide the activity's progress bar and
 * show a toast.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.Dto.Pedido;
import com.example.leticia.registrarpedidochaparritos.PagarPedidoActivity;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RegistrarPedido extends AsyncTask<Integer, Void, Integer> {

    Connection conexion = null;
    Conexion conn = new Conexion();
    private PagarPedidoActivity activity;
    private Context context;
    PreparedStatement ps;
    /**
     * Set from params[0] in doInBackground and reused by onPostExecute for the follow-up lookup.
     */
    private int nPedido=0;
    private String excepSQL="";
    private String excepDatos="";
    private String excepFinally="";
    List<Pedido> listPedido= new ArrayList<>();

    public RegistrarPedido(PagarPedidoActivity cont) {
        context = cont;
        this.activity=cont;
    }

    public List<Pedido> getListPedido() {
        return listPedido;
    }

    public void setListPedido(List<Pedido> listPedido) {
        this.listPedido = listPedido;
    }

    @Override
    protected void onPreExecute() {
        Log.e("REGISTRANDO","PEDIDO");
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        int resultado=0;
        //conexion a la base de datos local
        PedidosSQLite sql= new PedidosSQLite(context);
        // execute must be given the local order number; with no argument this line throws
        // ArrayIndexOutOfBoundsException on the background thread.
        nPedido=params[0];
        // Read once and written into every inserted row as the order's client.
        int idservidorContacto=sql.getIdServidorContacto();
        // Local rows of the given order; an empty list commits nothing and still reports success.
        setListPedido(sql.getPedidoServer(nPedido));

        if((conexion=conn.conectar())!=null){
            try{
                // Unlike the other tasks, the second conectar() is not null-checked. A null makes
                // setAutoCommit throw into the Exception branch, which reports the server as not
                // answering (1).
                conexion.close();
                conexion=conn.conectar();
                conexion.setAutoCommit(false);
                // Positional insert of nine columns: local order id, date, time, branch, total,
                // amount paid, payment form, a constant 0, then the server client id.
                for(int i=0;i<getListPedido().size();i++){
                    String query="insert into pedidos" +
                    " values(?,?,?,?,?,?,?,?,?)";
                    ps=conexion.prepareStatement(query);
                    ps.setInt(1,getListPedido().get(i).getnPedAux());
                    ps.setString(2,getListPedido().get(i).getFecha());
                    ps.setString(3,getListPedido().get(i).getHora());
                    ps.setInt(4,getListPedido().get(i).getnSucursal());
                    ps.setDouble(5,getListPedido().get(i).getTotalPagar());
                    ps.setDouble(6,getListPedido().get(i).getMontoPago());
                    ps.setInt(7,getListPedido().get(i).getFormaPago());
                    ps.setInt(8,0);
                    ps.setInt(9,idservidorContacto);
                    ps.execute();
                }
                // Committed once, so a failure rolls back every row of the order.
                conexion.commit();
                if (ps != null) {
                    ps.close();
                }
                conexion.setAutoCommit(true);
            }catch (SQLException e) {
                // Code 2; rollback drops any rows of this order that were already inserted.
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
                // Code 3, except when conexion is null, which is reported as code 1.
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
                }else{
                    resultado=1;
                }
            }finally {
                // Closes whichever connection is still open on every path, success included.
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
            // Code 1: the probe connection itself came back null.
            resultado=1;
            Log.e("Error de conexion","el servidor no responde");
        }
        return resultado;
    }

    @Override
    protected void onPostExecute(Integer resultado) {
       // The progress bar is hidden here only on failure; on success this code leaves it to the
       // follow-up task.
       if(resultado==1){
           Toast.makeText(activity.getApplicationContext(),"ERROR EL SERVIDOR NO RESPONDE." ,Toast.LENGTH_LONG).show();
           activity.ocultarProgressBar();
       }else if(resultado==2){
           activity.ocultarProgressBar();
           Toast.makeText(activity.getApplicationContext(),"ERROR AL ENVIAR LOS DATOS: " + excepSQL ,Toast.LENGTH_LONG).show();
       }else if(resultado==3){
           activity.ocultarProgressBar();
           Toast.makeText(activity.getApplicationContext(),"ERROR SE ENCONTRO UN DATO VACIO" + excepDatos, Toast.LENGTH_LONG).show();
       }else {
           // Receives the same local order number so it can look up the server copy of this order.
           BuscarIdPedidoServidor id=new BuscarIdPedidoServidor(activity);
           id.execute(nPedido);
       }
    }
}
