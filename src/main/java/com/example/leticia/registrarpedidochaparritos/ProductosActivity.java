/*
 * Lists the products of one menu section and adds the chosen quantities to the current order in
 * SQLite. onCreate reads the order number, section and branch from the extras, sets the title,
 * shows a progress dialog and starts VerificarConexionInternet with "productosMenu", the branch
 * and the section. showProductos binds the received list to the ListView. A tap stores the
 * product's id, name and price in fields and opens the quantity dialog. saveQuantityProduct then
 * merges the quantity into the order using those fields, so it only has a product to work on after
 * a tap.
 */
package com.example.leticia.registrarpedidochaparritos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.ConexionDB.VerificarConexionInternet;
import com.example.leticia.registrarpedidochaparritos.CustomAdapters.ProductosAdapter;
import com.example.leticia.registrarpedidochaparritos.CustomDialog.DialogFragmentCantidadPedido;
import com.example.leticia.registrarpedidochaparritos.Dto.Productos;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProductosActivity extends AppCompatActivity implements DialogFragmentCantidadPedido.OnFragmentInteractionListener,
        View.OnClickListener {

    FloatingActionButton fab;
    TextView nameSucursal;
    TextView nameSeccion;
    Button buttonMenu;
    ListView listViewProductos;
    DialogFragmentCantidadPedido cantidadPedidoFragment;
    Date date = new Date();
    DateFormat fechaFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
    String fecha = fechaFormat.format(date);
    String hora = hourFormat.format(date);
    private ProgressDialog progressBar;
    /**
     * nProd stays 0 until a product is tapped, and saveQuantityProduct refuses to register
     * anything while it is 0.
     */
    private int nPedido = 0, nProd = 0;
    private float precio = 0;
    private String  nombSeccion = null,
                    nameSucursalParam = null,
                    nombProd = null;
    PedidosSQLite sql = new PedidosSQLite( this );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productos);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            nPedido = bundle.getInt("nPedido");
            nombSeccion = bundle.getString("nombSeccion");
            nameSucursalParam = bundle.getString("nameSucursal");
        }
        if( nombSeccion != null ){
            // Only these two sections get the suffix, for example "PARRILLADA SOLO DOMINGOS"; the
            // single bar evaluates both comparisons, and the result is the same as with a logical
            // or.
            if( nombSeccion.equals("PARRILLADA") | nombSeccion.equals("HAMBURGUESAS")){
                setTitle( nombSeccion +" SOLO DOMINGOS" );
            }else
                setTitle( nombSeccion );
        }
        nameSucursal = (TextView) findViewById( R.id.textView_name_sucursal );
        nameSeccion = (TextView) findViewById( R.id.textView_name_section_menu );
        listViewProductos = (ListView) findViewById( R.id.listView_productos );
        buttonMenu = (Button) findViewById( R.id.button_menu );
        buttonMenu.setOnClickListener( this );
        nameSucursal.setText( nameSucursalParam );
        nameSeccion.setText( nombSeccion );
        // The dialog is shown before the task starts so it covers the query; ocultarProgressBar
        // accepts a null or already closed dialog.
        mostrarProgressBar();
        VerificarConexionInternet conection = new VerificarConexionInternet(this,"productosMenu", nameSucursalParam,
                nombSeccion);
        conection.execute();
    }
    public void mostrarProgressBar(){
        progressBar = ProgressDialog.show( this,
                "CONSULTANDO PRODUCTOS DE LA SECCIÓN "+nombSeccion+"...",
                "POR FAVOR ESPERE UNOS SEGUNDOS..."  );
    }
    public void ocultarProgressBar(){
        if( progressBar != null ) {
            if ( progressBar.isShowing() ) {
                progressBar.dismiss();
            }
        }
    }
    /**
     * listDatos is final so the click listener can index it, and the clicked row's position is
     * used directly as the list index.
     */
    public void showProductos( final List<Productos> listDatos ){
        final ProductosAdapter adapter = new ProductosAdapter( listDatos, this );
        listViewProductos.setAdapter( adapter );
        listViewProductos.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                // Id, name and price are kept in fields because the dialog callback only returns
                // the quantity, the observation and the name.
                nProd = listDatos.get( position ).getnProducto();
                nombProd = listDatos.get( position ).getNameProd();
                precio = listDatos.get( position ).getPrecio();
                showDialogWritePedido( nombProd );
            }
        } );
    }
    public void showDialogWritePedido( String nameProd ){
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("nombSeccion",nombSeccion);
        bundle.putString("nombProduct",nameProd);
        cantidadPedidoFragment = new DialogFragmentCantidadPedido();
        // The frameless style and the transparentDialog theme must be set before show so they
        // apply to the dialog.
        cantidadPedidoFragment.setStyle( DialogFragment.STYLE_NO_FRAME, R.style.transparentDialog );
        // Arguments, so the dialog keeps them when it is recreated.
        cantidadPedidoFragment.setArguments( bundle );
        cantidadPedidoFragment.show( fragmentManager, "DialogQuantityFragment" );
    }
    public void back_menu(){
        finish();
        Bundle bundle = new Bundle();
        bundle.putInt( "nPedido", nPedido );
        bundle.putString( "nameSucursal", nameSucursalParam );
        Intent intent = new Intent( this, SeccionesCartaActivity.class );
        intent.putExtras( bundle );
        startActivity( intent );
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            back_menu();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void saveQuantityProduct(int cantidad, String observ, String nombProdParam) {
            if( nProd != 0 ) {
                // The dialog is closed only when this instance still holds a reference to it.
                if( cantidadPedidoFragment != null ) {
                    cantidadPedidoFragment.dismiss();
                }
                // 0 means the product is not yet in this order, so a row is added with subproduct
                // 0 and a placeholder subproduct name; otherwise the quantities are added, for
                // example 2 already ordered plus 3 gives 5, and the observation is replaced by the
                // new one.
                int nRegPedido = sql.buscarProducto( nProd, nPedido );
                if( nRegPedido == 0 ) {
                     sql.addProductosPedidos( nProd, 0, cantidad, observ, nPedido,
                            precio, nombProdParam, "SIN NOMBRE DE SUBPRODUCTO" );
                }else{
                    int cantidadAnt = sql.getCantidadProducto( nRegPedido );
                    int cantidadAct = cantidadAnt + cantidad;
                    sql.updateProductosPedido( cantidadAct, observ, nRegPedido );
                }
                Toast.makeText(getApplicationContext(), "PRODUCTO REGISTRADO",
                        Toast.LENGTH_LONG).show();
            }else{
                // The two long toasts are queued and appear one after the other.
                Toast.makeText(getApplicationContext(), "EL PRODUCTO SELECCIONADO " +
                        "NO TIENE IDENTIFICADOR",Toast.LENGTH_LONG).show();
                Toast.makeText(getApplicationContext(), "FAVOR DE SELECCIONARLO DE NUEVO",
                        Toast.LENGTH_LONG).show();
            }
    }
    @Override
    public void onClick( View v ) {
        // Only the menu button is wired to this listener, and it leads back to the sections the
        // same way the back key does.
        if( v.getId() == R.id.button_menu ) {
            back_menu();
        }
    }
}
