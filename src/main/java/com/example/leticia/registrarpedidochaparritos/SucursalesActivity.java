/*
 * Shows the branch list for an order, lets the user pick a branch, and reacts to the device-status
 * broadcast from ServicioInternet. onCreate reads nPedido and action from the extras and sends the
 * contact data when PedidosSQLite has no server id for it. It then starts ServicioInternet,
 * registers the local receiver, shows a progress dialog and runs VerificarConexionInternet.
 * mostrarDatos fills the list, and a tap creates or updates the order in SQLite and hands over to
 * SeccionesCartaActivity. onDestroy stops the service, closes both dialogs and unregisters the
 * receiver.
 */
package com.example.leticia.registrarpedidochaparritos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.leticia.registrarpedidochaparritos.ConexionDB.EnviarContacto;
import com.example.leticia.registrarpedidochaparritos.ConexionDB.VerificarConexionInternet;
import com.example.leticia.registrarpedidochaparritos.CustomAdapters.SucursalesAdapter;
import com.example.leticia.registrarpedidochaparritos.Dto.Sucursales;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SucursalesActivity extends AppCompatActivity {
    private ListView listViewSucursales;
    /**
     * date, fecha and hora are fixed when the activity is constructed, so a new order stores the
     * time the screen opened: one opened at 10:15:00 records hora "10:15:00" even if the tap comes
     * minutes later.
     */
    Date date=new Date();
    DateFormat fechaFormat=new SimpleDateFormat("yyyy-MM-dd");
    DateFormat hourFormat=new SimpleDateFormat("HH:mm:ss");
    /**
     * 0 means no order exists yet, so a tap inserts one; a nonzero value from the extras means the
     * tap changes that order's branch instead.
     */
    int nPedido=0;
    String action=null;
    String fecha=fechaFormat.format(date);
    String hora=hourFormat.format(date);
    PedidosSQLite sql=new PedidosSQLite(this);
    private Dialog alerta;
    private ProgressDialog progressBar;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action that ServicioInternet sends for an inactive device opens the dialog.
            if(intent.getAction().equals(mBroadcastStringAction) ){
                Log.e("boadCast", intent.getStringExtra("Data") + "\n\n");
                MensajeValidacionEquipo();
            }
        }
    };
    /**
     * Must equal ServicioInternet.mBroadcastStringAction, the action sent by the service's
     * onPostExecute.
     */
    public static final String mBroadcastStringAction = "com.truiton.broadcast.string";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sucursales);
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        if(bundle!=null){
            nPedido=bundle.getInt("nPedido");
            action=bundle.getString("action");
        }
        Log.e("valor","nPedido: " + nPedido);
        Log.e("valor","action: " + action);
        listViewSucursales=(ListView)findViewById(R.id.listView_sucursales);
        if (sql.getIdServidorContacto() == 0) {
            EnviarContacto contacto = new EnviarContacto(this, "sucursalesActivity");
            contacto.execute();
        }
        // The service starts only after setUpdateListener has stored this activity, so the
        // validations it creates receive it; the receiver is registered right after.
        iniciarServicioInternet();
        registerMyReceiver();
        mostrarProgressBar();
        VerificarConexionInternet internet=new VerificarConexionInternet(this,"sucursalPedido");
        internet.execute();
    }
    @Override
    public void onDestroy(){
        detenerServicioInternet();
        super.onDestroy();
        if(alerta!=null){
            alerta.dismiss();
        }
        ocultarProgressBar();
        Log.e("on","destroy");
        // Pairs with registerMyReceiver in onCreate; after this, the inactive-device broadcast no
        // longer reaches this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

    }
    public void iniciarServicioInternet(){
        ServicioInternet.setUpdateListener(this);
        Intent service = new Intent(SucursalesActivity.this, ServicioInternet.class);
        startService(service);
    }
    public void detenerServicioInternet(){
        Log.i("Detener", "servicoInternet");
        Intent service=new Intent(SucursalesActivity.this,ServicioInternet.class);
        stopService(service);
    }
    private void registerMyReceiver() {
        try {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(mBroadcastStringAction);
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The dialog cannot be closed with back or by touching outside it; ACEPTAR is the only way
     * out, and it stops the service and finishes the activity.
     */
    public void MensajeValidacionEquipo(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        dialog.setTitle("ALERTA EQUIPO DESACTIVADO!!");
        dialog.setMessage("POR CUESTIONES DE ADMINISTRACI\u00d3N ESTE EQUIPO YA NO PODRA USARSE.");
        dialog.setCancelable(false);
        dialog.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                detenerServicioInternet();
                eliminarLayout();

            }
        });

        // Each inactive-device broadcast shows a new dialog and dismisses the one before; alerta
        // keeps the latest one for onDestroy.
        if(alerta!=null){
            alerta.dismiss();
        }
        alerta = dialog.show();
    }

    public void mostrarProgressBar(){
        progressBar=ProgressDialog.show(this,"BUSCANDO DATOS DE SUCURSALES..","POR FAVOR ESPERE UNOS SEGUNDOS...");
    }
    public void ocultarProgressBar(){
        if(progressBar!=null&&progressBar.isShowing()){
            progressBar.dismiss();
        }
    }
    public void mostrarDatos(final List<Sucursales> listDatos){
        SucursalesAdapter adapter=new SucursalesAdapter(this,listDatos);
        listViewSucursales.setAdapter(adapter);
        listViewSucursales.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String nameSucursl=(listDatos.get(position).getNombre());
                // On the first tap the order is inserted with zeros and "SIN DATOS", then its id
                // is looked up by date, time and branch number and kept in nPedido; an order
                // passed in through the extras only gets its branch changed.
                if(nPedido==0){
                    sql.addPedidos(fecha,hora,listDatos.get(position).getnSucursal(),nameSucursl,0,0,"SIN DATOS",0);
                nPedido=sql.getIdPedido(fecha,hora,listDatos.get(position).getnSucursal());
                }else{
                    sql.updateSucursalPedido(nPedido,listDatos.get(position).getnSucursal(),nameSucursl);
                }
                enviarLayoutCarta(nPedido,nameSucursl);
            }
        });
    }
    /**
     * Finishes this screen before starting SeccionesCartaActivity with the order id and branch
     * name, so going back from the menu does not return to the branch list.
     */
    public void enviarLayoutCarta(int nPedido,String nameSucursal){
        finish();
        Bundle bundle=new Bundle();
        bundle.putInt("nPedido",nPedido);
        bundle.putString("nameSucursal",nameSucursal);
        Intent intent=new Intent(this,SeccionesCartaActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    public void eliminarLayout(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, whose onDestroy then stops the service and unregisters the
        // receiver.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
