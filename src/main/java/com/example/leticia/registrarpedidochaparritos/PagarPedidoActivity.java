/*
 * Shows the lines of one order in a table and drives its payment and upload. onCreate reads the
 * order number and branch name from the intent extras, loads the order's rows from SQLite through
 * sql.consultarPedido, and fills the table under a header row. An observation edit goes through
 * DialogFragmentUpdateObservaciones; its callback realizarActividad writes the new text to SQLite
 * and restarts this screen so the table is rebuilt. Payment runs as showDialogAvisoPago, then
 * mensajeFormaPago, then sometimes anotarMontoPagar, then sendPedidoServer. sendPedidoServer
 * updates the order locally, shows a progress dialog and starts VerificarInternerPedido for this
 * order.
 */
package com.example.leticia.registrarpedidochaparritos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.ConexionDB.VerificarInternerPedido;
import com.example.leticia.registrarpedidochaparritos.CustomDialog.DialogFragmentAnotarMonto;
import com.example.leticia.registrarpedidochaparritos.CustomDialog.DialogFragmentAvisoPagoFragment;
import com.example.leticia.registrarpedidochaparritos.CustomDialog.DialogFragmentUpdateObservaciones;
import com.example.leticia.registrarpedidochaparritos.Dto.Productos;
import com.example.leticia.registrarpedidochaparritos.Dto.Tabla;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PagarPedidoActivity extends AppCompatActivity implements DialogFragmentUpdateObservaciones.OnFragmentInteractionListener,
        DialogFragmentAvisoPagoFragment.OnFragmentInteractionListenerPago,
        DialogFragmentAnotarMonto.OnFragmentInteractionListenerAnotarMonto, View.OnClickListener{

    TableLayout tabla;
    TextView datos_fila;
    Button buttonMenu;
    private DialogFragmentUpdateObservaciones updateObservationFragment;
    private DialogFragmentAvisoPagoFragment dialogFragmentAvisoPagoFragment;
    private DialogFragmentAnotarMonto dialogFragmentAnotarMonto;
    /**
     * Stays 0 when the activity starts without extras, and every SQLite read and write on this
     * screen is keyed by it.
     */
    private int nPedido = 0;
    private String nameSucursal = null;
    private String nameActivity = null;
    Display display;
    /**
     * The date and time are taken once, when the activity instance is built; for example, a screen
     * built at 14:05:09 writes "14:05:09" in sendPedidoServer however late the payment happens.
     */
    Date date = new Date();
    DateFormat fechaFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
    String fecha = fechaFormat.format(date);
    String hora = hourFormat.format(date);
    private int width = 0, height = 0;
    /**
     * Built during field initialization with this activity as context, before onCreate runs.
     */
    PedidosSQLite sql = new PedidosSQLite( this );
    private ProgressDialog progressBar;
    /**
     * Holds the rows last read by mostrarTabla; listProd below is only reached through its getter
     * and setter here.
     */
    private List<Productos> listPed = new ArrayList<Productos>();
    public List<Productos> getListProd() {
        return listProd;
    }
    public void setListProd(List<Productos> listProd) {
        this.listProd = listProd;
    }
    List<Productos> listProd = new ArrayList<Productos>();
    public List<Productos> getListPed() {
        return listPed;
    }
    public void setListPed(List<Productos> listPed) {
        this.listPed = listPed;
    }

@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagar_pedido);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            nPedido = bundle.getInt( "nPedido" );
            nameSucursal = bundle.getString( "nameSucursal" );
        }
        buttonMenu = (Button) findViewById( R.id.button_menu );
        buttonMenu.setOnClickListener( this );
        display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        Log.e("ancho","screen_"+width);
        Log.e("alto","screen_"+height);
        mostrarTabla( height );
    }
    public void mostrarTabla( int height ){
        Tabla tabla = new Tabla(this,(TableLayout) findViewById(R.id.tabla),this);
        // The header goes in first so the order rows from consultarPedido are added below it.
        tabla.agregarCabecera(R.array.cabecera_tabla);
        setListPed( sql.consultarPedido( nPedido ) );
        tabla.agregarFilaTabla( getListPed() );
    }
    /**
     * Refreshes by finishing this instance and starting a new one with the same two extras, so the
     * new onCreate reloads the rows from SQLite; leaving out a key makes the new screen fall back
     * to order 0 or a null branch.
     */
    public void actualizarTabla(){
        finish();
        Bundle bundle = new Bundle();
        bundle.putInt("nPedido",nPedido);
        bundle.putString("nameSucursal",nameSucursal);
        Intent intent = new Intent( this, PagarPedidoActivity.class );
        intent.putExtras( bundle );
        startActivity( intent );
    }
    public void dialogChangeObservation( int nRegPed, String nombProd,  String oldObservation ){
        updateObservationFragment = new DialogFragmentUpdateObservaciones();
        Bundle bundleSelect = new Bundle();
        bundleSelect.putInt("nRegPed",nRegPed);
        bundleSelect.putString("observacion",oldObservation);
        bundleSelect.putString( "nameProd", nombProd );
        // Arguments, so the dialog keeps them when it is recreated.
        updateObservationFragment.setArguments( bundleSelect );
        updateObservationFragment.show( getFragmentManager(),"tagDialogUpdateObservation" );
    }
    public void showDialogAvisoPago( double totalPagar ){
        // Only a total of exactly 0 is turned away with a toast; any other value opens the payment
        // notice with that total in its arguments.
        if( totalPagar != 0 ) {
            dialogFragmentAvisoPagoFragment = new DialogFragmentAvisoPagoFragment();
            Bundle bundleSelect = new Bundle();
            bundleSelect.putDouble( "totalPagar", totalPagar );
            dialogFragmentAvisoPagoFragment.setArguments( bundleSelect );
            dialogFragmentAvisoPagoFragment.show( getFragmentManager(), "tagDialogAvisoPago" );
        }else{
            Toast.makeText(getApplicationContext(),
                    "EL IMPORTE A PAGAR DEBE SER MAYOR A CERO",Toast.LENGTH_SHORT).show();
        }
    }
    public void sendPedidoServer(double totalPagar) {
        if( totalPagar != 0 ) {
            // The local order row is updated with the creation-time hour, the total and the flag 1
            // before the upload starts.
            sql.updateDatosPedido( hora, totalPagar, 1, nPedido );
            // The dialog is shown before execute, so it is on screen while the task runs;
            // ocultarProgressBar accepts a null or already closed dialog.
            mostrarProgressBar();
            VerificarInternerPedido pedido = new VerificarInternerPedido(this, this.nPedido);
            pedido.execute();
        }else{
            Toast.makeText(getApplicationContext(),
                    "EL IMPORTE A PAGAR DEBE SER MAYOR A CERO",Toast.LENGTH_SHORT).show();
        }
    }
    public void mostrarProgressBar(){
        progressBar = ProgressDialog.show( this, "ENVIANDO PEDIDO...",
                "POR FAVOR ESPERE UNOS SEGUNDOS..." );
    }
    public void ocultarProgressBar(){
        if( progressBar != null ) {
            Log.e("FLAG", "ocultar-progressBar");
            if ( progressBar.isShowing() ) {
                Log.e("FLAG", "cerrar-dialog");
                progressBar.dismiss();
            }
        }
    }
    /**
     * Ends the payment flow by closing this screen and opening SucursalesActivity with no extras.
     */
    public void enviarLayoutPrincipal() {
        finish();
        Intent intent = new Intent( this, SucursalesActivity.class );
        startActivity( intent );
    }
    /**
     * Returns to the menu sections with the same order number and branch, so products can still be
     * added to this order.
     */
    public void back_menu(){
        finish();
        Bundle bundle = new Bundle();
        bundle.putInt("nPedido",nPedido);
        bundle.putString("nameSucursal",nameSucursal);
        Intent intent = new Intent( this, SeccionesCartaActivity.class );
        intent.putExtras( bundle );
        startActivity( intent );
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back_menu already finishes this screen and opens SeccionesCartaActivity; the key event
        // is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            back_menu();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void realizarActividad( String action, int nRegPedid, String observation ) {
        // "update_observation" is the only action handled, and observation must be non-null
        // because it is upper-cased before it is stored.
        if( action.equals( "update_observation" ) ){
            sql.updateObservationPedido( nRegPedid, observation.toUpperCase() );
            actualizarTabla();
        }else{
            Toast.makeText(this, "NO HAY ACTIVIDAD POR REALIZAR",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void mensajeFormaPago( String activity, double importePagar ){
        // The notice is closed only when the field still holds it and it is visible; after the
        // screen is recreated the field is null.
        if( dialogFragmentAvisoPagoFragment != null && dialogFragmentAvisoPagoFragment.isVisible() )
            dialogFragmentAvisoPagoFragment.dismiss();
        // "pago_exacto" stores the total itself as the amount paid; any other choice opens the
        // amount dialog with the same total.
        if( activity.equals( "pago_exacto" ) ){
            sql.updateMontoPagar(nPedido, importePagar);
            sendPedidoServer( importePagar );
        }else {
            dialogFragmentAnotarMonto = new DialogFragmentAnotarMonto();
            Bundle bundleSelect = new Bundle();
            bundleSelect.putDouble("totalPagar", importePagar);
            dialogFragmentAnotarMonto.setArguments(bundleSelect);
            dialogFragmentAnotarMonto.show(getFragmentManager(), "tagDialogAnotarPago");
        }
    }
    @Override
    public void anotarMontoPagar( double nuevoMontoPagar, double importePagar){
        // dialogFragmentAnotarMonto is null when the dialog was restored with a recreated screen.
        if( dialogFragmentAnotarMonto != null && dialogFragmentAnotarMonto.isVisible() ) {
            dialogFragmentAnotarMonto.dismiss();
        }
        // The typed amount is stored, while the total is what gets sent; for a total of 150 paid
        // with 200, the row stores 200 and sendPedidoServer receives 150.
        sql.updateMontoPagar(nPedido, nuevoMontoPagar ) ;
        sendPedidoServer( importePagar );
    }
    @Override
    public void onClick( View v ) {
        if( v.getId() == R.id.button_menu ) {
            back_menu();
        }
    }
}
