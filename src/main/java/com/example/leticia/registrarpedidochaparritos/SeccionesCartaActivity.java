/*
 * Shows the menu sections for the current order and routes the user to products, payment or branch
 * selection. onCreate reads the order number and branch from the intent, registers a local
 * receiver, shows a progress dialog and starts an internet check tagged "seccionesCarta".
 * mostrarSecciones receives the section list, copies images onto sections whose names match the
 * built-in titles, and sets up the list. Back keys and menu items go through validadLayout, which
 * asks whether to cancel or move the order when one exists. A broadcast on mBroadcastStringAction
 * opens a blocking dialog that stops ServicioInternet and closes the screen.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.ConexionDB.VerificarConexionInternet;
import com.example.leticia.registrarpedidochaparritos.CustomAdapters.SeccionesAdapter;
import com.example.leticia.registrarpedidochaparritos.Dto.SeccionesCarta;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.util.ArrayList;
import java.util.List;

public class SeccionesCartaActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Stays 0 when the intent brings no extras or no "nPedido" key, and 0 is treated everywhere as
     * no order.
     */
    private int nPedido = 0;
    private ListView listSectionCarta;
    private Button  registrarPedido;
    private String nameSucursal = null;
    private Dialog alerta;
    PedidosSQLite sql = new PedidosSQLite(this);
    private ProgressDialog progressBar;
    /**
     * Filled by mostrarSecciones with one title and image pair per built-in section.
     */
    private List<SeccionesCarta> listCombFondo = new ArrayList<>();

    private IntentFilter mIntentFilter;
    /**
     * Any sender must use this exact action string to reach mReceiver through
     * LocalBroadcastManager.
     */
    public final static String mBroadcastStringAction = "com.truiton.broadcast.string";

    public List<SeccionesCarta> getListCombFondo() {
        return listCombFondo;
    }

    public void setListCombFondo(List<SeccionesCarta> listCombFondo) {
        this.listCombFondo = listCombFondo;
    }


    /**
     * Paired by index with listTitulos, so both arrays must keep the same length and order. The
     * last three titles share one image.
     */
    private int gallery[] = {R.mipmap.g7g, R.mipmap.g6g,
            R.mipmap.g14g, R.mipmap.g22g, R.mipmap.g4g,
            R.mipmap.g15g, R.mipmap.g21g, R.mipmap.g2g, R.mipmap.g17g,
            R.mipmap.g5g, R.mipmap.g5g, R.mipmap.g5g
    };

    private String listTitulos[] = {"TACOS", "ALAMBRES", "COSTRAS",
            "PARRILLADA", "TORTAS", "SINCRONIZADAS",
            "HAMBURGUESAS", "POSTRES", "EXTRAS",
            "BEBIDAS CON ALCOHOL", "BEBIDAS SIN ALCOHOL", "REFRESCOS"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secciones_carta);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();//recibiendo datos
        if(bundle != null){
            nPedido = bundle.getInt("nPedido");//numero de pedido
            nameSucursal = bundle.getString("nameSucursal");
        }

        listSectionCarta = (ListView)findViewById(R.id.listView_carta);
        registrarPedido = (Button)findViewById(R.id.accion_registrar_pedido_menu);
        registrarPedido.setOnClickListener(this);
        // Registered before the connection check starts, so a broadcast sent by that work is not
        // missed. Unregistered in onDestroy.
        registerMyReceiver();

        mostrarProgressBar();

        //verificar conexion
        VerificarConexionInternet internetConexion = new VerificarConexionInternet(this, "seccionesCarta",nameSucursal);
        // The branch name goes with the check. The progress dialog shown above is left for
        // ocultarProgressBar to close.
        internetConexion.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-open device alert so it does not outlive the activity.
        if(alerta != null){
            alerta.dismiss();
        }
        ocultarProgressBar();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Any menu item, not just one, runs the cancel-or-leave check before default handling.
        validadLayout();
        return super.onOptionsItemSelected(item);
    }

    //detener servicio de verificar conexion a internet
    public void detenerServicioInternet(){
        Log.i("Detener","servicoInternet");
        Intent service = new Intent(this, ServicioInternet.class);
        stopService(service);
    }

    private void registerMyReceiver() {
        try {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(mBroadcastStringAction);

            // mReceiver is created when the field is initialized, so it exists by the time
            // onCreate calls this.
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);
        }catch(Exception ex){ex.printStackTrace();}
    }

    //metodo para activar y desactivar progress bar
    public void mostrarProgressBar(){
        //Progressbar
        progressBar = ProgressDialog.show(this, "CONSULTANDO SECCIONES DE LA CARTA..", "POR FAVOR ESPERE UNOS SEGUNDOS...");
    }

    public void ocultarProgressBar(){
        if(progressBar != null && progressBar.isShowing()){progressBar.dismiss();}
    }

    public void mostrarSecciones(final List<SeccionesCarta> listDAtos){//llenar array population with images
        // Appends twelve entries on every call, in the order of listTitulos and gallery.
        for(int i=0; i < listTitulos.length;i++) {
            SeccionesCarta imagen = new SeccionesCarta();
            imagen.setNombre(listTitulos[i]);
            imagen.setImagen(gallery[i]);
            listCombFondo.add(imagen);
        }

        // Each incoming section whose name exactly matches a title gets that title's image. For
        // example, "TORTAS" matches index 4 and receives gallery[4]. Names with no match keep
        // their own image, and the match is case-sensitive.
        for(int i = 0; i < listCombFondo.size(); i++) {
            for (int j = 0; j < listDAtos.size(); j++) {
                if(listCombFondo.get(i).getNombre().equals(listDAtos.get(j).getNombre())){
                    listDAtos.get(j).setImagen(listCombFondo.get(i).getImagen());
                }
            }
        }

        SeccionesAdapter adapter = new SeccionesAdapter(this, listDAtos);
        listSectionCarta.setAdapter(adapter);
        listSectionCarta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listDAtos, the same list given to the adapter, so the name
                // matches the row that was clicked.
                String nombSeccion = listDAtos.get(position).getNombre();
                showProducts(nombSeccion);
            }
        });
    }

    public void showProducts(String nombSeccion){
        // Finishes before starting ProductosActivity and passes the order number, section name and
        // branch along.
        finish();
        Bundle bundle = new Bundle();
        bundle.putInt("nPedido", nPedido);//enviar datos de pedido
        bundle.putString("nombSeccion", nombSeccion);//enviar nombre de seccion
        bundle.putString("nameSucursal",nameSucursal);
        Intent intent = new Intent(this,ProductosActivity.class);
        intent.putExtras(bundle);//enviando bundle
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.accion_registrar_pedido_menu){
            // Opens payment only when the stored order has at least one row. Otherwise a toast is
            // shown and the user stays here.
            if(sql.consultarPedido(nPedido).size() != 0) {
                finish();
                Bundle bundle = new Bundle();
                bundle.putInt("nPedido", nPedido);//enviar numero de pedido
                bundle.putString("nameSucursal",nameSucursal);
                Intent intent = new Intent(this,PagarPedidoActivity.class);
                intent.putExtras(bundle);//enviando bundle
                startActivity(intent);
            }else{Toast.makeText(getApplicationContext(),"NO HAY PEDIDO POR ENVIAR", Toast.LENGTH_LONG).show();}
        }
    }

    public void showAlertCancelPedido(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        dialog.setTitle("ALERTA!!").setMessage("¿DESEA CANCELAR SU PEDIDO O CAMBIAR DE SUCURSAL EN LA CUAL SE REGISTRARA SU PEDIDO?");
        dialog.setCancelable(true);
        // The positive button deletes the order. The negative button keeps it and only asks for a
        // different branch.
        dialog.setPositiveButton("CANCELAR PEDIDO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelarPedido("cancelarPedido");
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("CAMBIAR DE SUCURSAL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelarPedido("updateSucursalPedido");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showLayoutNameSucursales(String action){
        finish();
        // SucursalesActivity receives the order number together with the action: "cancelarPedido",
        // "updateSucursalPedido" or "sinPedido".
        Bundle bundle = new Bundle();
        bundle.putInt("nPedido", nPedido);//enviar datos de pedido
        bundle.putString("action",action);
        Intent intent = new Intent(this,SucursalesActivity.class);
        intent.putExtras(bundle);//enviando bundle
        startActivity(intent);
    }

    public void cancelarPedido(String action){
        if (action.equals("cancelarPedido")){
            // The order is deleted and nPedido is reset to 0 before navigating, so
            // SucursalesActivity receives 0 for a cancelled order.
            sql.eliminarPedido(nPedido);
            nPedido = 0;
        }
        showLayoutNameSucursales(action);
    }

    public void validadLayout(){
        // With an order in progress the user must choose in the dialog. Without one, the screen
        // goes straight to branch selection with "sinPedido".
        if(nPedido!= 0){
            showAlertCancelPedido();
        }else{
            showLayoutNameSucursales("sinPedido");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Every key press, not only back, runs the check, and the key is then passed on to default
        // handling.
        validadLayout();
        return super.onKeyDown(keyCode, event);
    }


    public void MensajeValidacionEquipo(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        dialog.setTitle("ALERTA EQUIPO DESACTIVADO!!").setMessage("POR CUESTIONES DE ADMINISTRACIÓN ESTE EQUIPO YA NO PODRA USARSE.");
        // Not cancelable, so the only way out is the button, which stops ServicioInternet and
        // closes this activity.
        dialog.setCancelable(false);
        dialog.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                detenerServicioInternet();

                finish();
            }
        });

        if(dialog!=null) {
            // Stored so onDestroy, or the next alert, can dismiss it.
            if(alerta != null){
                alerta.dismiss();
            }
            alerta = dialog.show();
        }
    }

    //validacion para equipo desactivado
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on mBroadcastStringAction. The "Data" extra is only logged, and every
            // matching broadcast shows the device-disabled alert.
            if (intent.getAction().equals(mBroadcastStringAction)) {
                Log.e("boadCastsc",intent.getStringExtra("Data") + "\n\n");
                MensajeValidacionEquipo();
            }
        }
    };
}
