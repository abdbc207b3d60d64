/*
 * Polls connectivity on a Timer thread every three minutes and, while a network is connected,
 * checks this device's status in a remote database. The timer task posts message 1 to a Handler
 * built in onCreate, and its handleMessage starts a ValidacionEquipo AsyncTask. That task reads
 * the device number from PedidosSQLite and queries the equipo table in doInBackground. In
 * onPostExecute it stores an inactive state locally and sends a local broadcast with
 * mBroadcastStringAction. SucursalesActivity registers itself through setUpdateListener before
 * starting the service, and it stops the service from its own onDestroy, which cancels the timer.
 */
package com.example.leticia.registrarpedidochaparritos;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.example.leticia.registrarpedidochaparritos.ConexionDB.Conexion;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Timer;
import java.util.TimerTask;

public class ServicioInternet extends Service {
    private  Timer temporizador=new Timer();
    /**
     * 1000*60*3 = 180000 ms, so the check repeats every three minutes; schedule below uses a delay
     * of 0, so the first check runs at once.
     */
    private static final long INTERVALO_ACTUALIZACION = 1000*60*3;
    private final IBinder mBinder = new LocalBinder();
    public static SucursalesActivity UPDATE_LISTENER;
    private Handler handler;
    /**
     * Must match the action the activity's receiver filters on; onPostExecute sends it.
     */
    public static final String mBroadcastStringAction = "com.truiton.broadcast.string";

    Context context;
    public ServicioInternet() {
    }
    static int aviso=0;


    public static void setUpdateListener(SucursalesActivity act) {
        Log.i("iniico", "services");
        UPDATE_LISTENER = act;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(){
        // context is assigned before the timer starts because the TimerTask reads it on the timer
        // thread.
        context = ServicioInternet.this;
        super.onCreate();
        // The timer is scheduled before handler is assigned below, so a first run that beats the
        // assignment finds handler null and sends no message for that tick.
        iniciarActualizacion();
        // Created in onCreate, this Handler uses the main thread's looper, so handleMessage, and
        // the AsyncTask execute call inside it, run on the main thread rather than the timer
        // thread.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // Message 0 is sent after every scan and does nothing.
                    case 0:
                        break;
                    case 1:
                        ValidacionEquipo equipo=new ValidacionEquipo(context,UPDATE_LISTENER);
                        equipo.execute();
                        break;
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy(){
        aviso=0;
        detenerActualizaciones();
        super.onDestroy();
    }
    private void detenerActualizaciones(){
        Log.i("Deteniendo Verificacion", "InternetTemporizador");
        // Timer.cancel drops the scheduled task, and a cancelled Timer cannot schedule again; a
        // restarted service gets a new temporizador from its own field initializer.
        if(temporizador!=null){
            temporizador.cancel();
        }
    }
    private void iniciarActualizacion(){
        temporizador.schedule(new TimerTask() {
            @Override
            public void run() {
                ConnectivityManager manager = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
                if (manager != null){
                    NetworkInfo [] activeNetwork = manager.getAllNetworkInfo();
                    if (activeNetwork!= null){
                        // Message 1 is sent once for each network in the CONNECTED state, so two
                        // connected networks start two validations in the same tick, and none
                        // starts one.
                        for (int currentNetworkInfo =0 ; currentNetworkInfo < activeNetwork.length; currentNetworkInfo++){
                            if (activeNetwork[currentNetworkInfo].getState() == NetworkInfo.State.CONNECTED){
                                if(handler!=null){
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }

                }
                if(handler!=null){
                    handler.sendEmptyMessage(0);
                }
            }
        },0,INTERVALO_ACTUALIZACION);
    }




    public class LocalBinder extends Binder {
        ServicioInternet getService(){
            return ServicioInternet.this;
        }
    }



    /**
     * doInBackground returns 0 when the query finished, 1 when the second connection came back
     * null, 2 when the first one did, and 3 on any exception, including one on the final close;
     * edo and nombreEquipo carry the row read over to onPostExecute.
     */
    public class ValidacionEquipo extends AsyncTask<String, Void, Integer> {
        Conexion conn = new Conexion();
        Connection conexion;
        Statement result;
        ResultSet consulta;
        PreparedStatement ps;
        int edo = 0;
        int nEquipo = 0;
        int nCliente = 0;
        String nombreEquipo = null;
        Context context = null;

        public ValidacionEquipo(Context context, SucursalesActivity act) {
            super();
            this.context = context;
        }

        private SucursalesActivity sucursalesActivity = null;

    @Override
    protected void onPreExecute() {

        Log.i("iniciando validacion", "equipo...");

    }

        @Override
        protected Integer doInBackground(String... strings) {


            int resp = 0;
            PedidosSQLite sql = new PedidosSQLite(context);
            nEquipo = sql.getnEquipo();
            // This call's connection is only tested and closed; the connection actually used
            // comes from the second conectar call below.
            if ((conexion = conn.conectar()) != null) {

                try {
                    conexion.close();
                    conexion = conn.conectar();
                    if (conexion != null) {
                        result = conexion.createStatement();
                        String query = "select edo1,identificadorCel from equipo where nEquipo=" + nEquipo;
                        Log.e("query", "validar-equipo-services" + query);
                        consulta = result.executeQuery(query);

                        // If several rows match, the last one wins; if none match, nombreEquipo
                        // stays null and onPostExecute logs that the device was not found.
                        while (consulta.next()) {
                            edo = consulta.getInt("edo1");
                            nombreEquipo = consulta.getString("identificadorCel");

                        }
                        consulta.close();
                        conexion.close();

                    } else {
                        resp = 1;
                        Log.e("Error de consulta", "statement:");
                    }

                } catch (SQLException e) {
                    Log.e("Error de consulta", "MsgSQL:" + e.getMessage());
                    resp = 3;
                } catch (Exception e) {

                    Log.e("Error de consulta", "MsgExcepcion:" + e.getMessage());
                    resp = 3;
                } finally {
                    // Runs on every path, including after an exception; on the success path the
                    // connection was already closed above, and a failure here turns the result
                    // into 3.
                    if (conexion != null) {
                        try {
                            conexion.close();
                        } catch (SQLException e) {
                            resp = 3;
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Log.e("Error de conexion", "con el servidor");
                resp = 2;
            }
            return resp;
        }


        @Override
        protected void onPostExecute(Integer resp) {
            PedidosSQLite sql=new PedidosSQLite(context);
            // Only result 0 reaches the state check; for example, resp 2 logs the
            // server-not-responding message and touches neither SQLite nor the broadcast.
            if (resp != 1) {
                if (resp != 2) {
                    if (resp != 3) {
                        if (nombreEquipo != null) {
                            // An edo1 of 0 marks the device inactive: the 0 is stored through
                            // updateEdoEquipo and the broadcast makes SucursalesActivity show its
                            // blocking dialog; any other value is only logged.
                            if (edo == 0) {

                                Log.e("Aviso", "EQUIPO INACTIVO.FAVOR DE HABLAR CON SU ADMINISTRADOR.");
                                sql.updateEdoEquipo(edo);

                                // Method to call the activity
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction(mBroadcastStringAction);
                                broadcastIntent.putExtra("Data", "Broadcast Data");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);

                            } else {
                                Log.e("Aviso", "EQUIPO ACTIVADO");
                            }
                        } else {
                            Log.e("ERROR: ", "EQUIPO NO ENCONTRADO." );
                        }
                    } else {
                        Log.e("ERROR: ", "ERROR AL CONSULTAR LOS DATOS EN EL SERVIDOR." );
                    }
                } else {
                    Log.e("ERROR: ", "ERROR DE CONEXI\ufffdN.EL SERVIDOR NO RESPONDE" );
                }
            } else {
                Log.e("ERROR: ", "ERROR DE CONEXI\ufffdN.EL SERVIDOR NO RESPONDE." );
            }
        }
    }


}
