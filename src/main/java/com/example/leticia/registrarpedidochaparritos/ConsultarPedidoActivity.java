/*
 * Shows the lines of one order in a table and lets the observation on a line be edited. onCreate
 * reads the order number, branch name, calling screen name and payment form from the extras.
 * mostrarTabla then loads that order's products from SQLite into listPed and adds them under a
 * header row. An edit goes through a dialog whose result comes back to realizarActividad, which
 * writes the new observation and restarts the screen. Back returns to the sections or payment
 * screen with the same values.
 */
package com.example.leticia.registrarpedidochaparritos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.CustomDialog.DialogFragmentUpdateObservaciones;
import com.example.leticia.registrarpedidochaparritos.Dto.Productos;
import com.example.leticia.registrarpedidochaparritos.Dto.Tabla;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.util.ArrayList;
import java.util.List;

public class ConsultarPedidoActivity extends AppCompatActivity implements DialogFragmentUpdateObservaciones.OnFragmentInteractionListener {

    /**
     * The helper is created when the activity object is constructed, with this activity as its
     * context. mostrarTabla and realizarActividad both use it.
     */
    PedidosSQLite sql=new PedidosSQLite(this);

    TableLayout tabla;
    TextView datos_fila;

    /*VALORES POR PASAR A VARIOS ACTIVITYS*/
    private int nPedido = 0;
    private int formaPago = 0;
    private String nameSucursal=null;
    private String nameActivity=null;
    /*FIN - VALORES POR PASAR A VARIOS ACTIVITYS*/

    /*FRAGMENT ACTUALIZAR OBSERVACIONES*/
    private DialogFragmentUpdateObservaciones updateObservationFragment;
    /*END FRAGMENT*/

    private List<Productos> listPed=new ArrayList<>();

    public List<Productos> getListPed() {
        return listPed;
    }

    public void setListPed(List<Productos> listPed) {
        this.listPed = listPed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consultar_pedido);

        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // With no extras the fields keep their defaults: nPedido 0, formaPago 0 and both names
        // null. The table is then built for order 0, and back leads to SeccionesCartaActivity.
        if(bundle != null){
            nPedido =bundle.getInt("nPedido");
            nameSucursal =bundle.getString("nameSucursal");
            nameActivity=bundle.getString("nameActivity");
            formaPago =bundle.getInt("formaPago");
            Log.e("nPedido","ConsultarPedidoActivity "+ nPedido);
            Log.e("nameSucursal","ConsultarPedidoActivity "+ nameSucursal);
            Log.e("formaPago","ConsultarPedidoActivity "+ formaPago);
        }
        mostrarTabla();
    }
    public void mostrarTabla(){

        // The Tabla receives this activity and the layout's TableLayout. The header row comes from
        // the cabecera_tabla string array.
        Tabla tabla=new Tabla(this,(TableLayout)findViewById(R.id.tabla),this);
        tabla.agregarCabecera(R.array.cabecera_tabla);
        // listPed is replaced by the query result for nPedido before the rows are added, so the
        // rows shown and the list returned by getListPed are the same list.
        setListPed(sql.consultarPedido(nPedido));
        tabla.agregarFilaTabla(getListPed());
    }
    /**
     * Closes this screen and starts a fresh copy of it, so the table is rebuilt from the database.
     * The extras are carried over, so backLayout from there goes where it went from here.
     */
    public  void actualizarTabla(){
        finish();
        Bundle extras =new Bundle();
        extras.putInt("nPedido",nPedido);
        extras.putString("nameSucursal",nameSucursal);
        extras.putString("nameActivity",nameActivity);
        extras.putInt("formaPago",formaPago);
        Intent intent = new Intent(this, ConsultarPedidoActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }
    //MUESTRA EL DIALOGO PARA CAMBIAR LA OBSERVACION DE UN PRODUCTO
    public void dialogChangeObservation(int nRegPed,String nombProd,String oldObservation){
        // A new fragment is made on each call, and the field keeps only the latest one. The line
        // number, the current observation and the product name go in as arguments under the keys
        // nRegPed, observacion and nameProd.
        updateObservationFragment=new DialogFragmentUpdateObservaciones();
        Bundle bundleSelect = new Bundle();
        bundleSelect.putInt("nRegPed", nRegPed);
        bundleSelect.putString("observacion",oldObservation);
        bundleSelect.putString("nameProd",nombProd);
        updateObservationFragment.setArguments(bundleSelect);
        updateObservationFragment.show(getFragmentManager(), "tagDialogUpdateObservation");
    }
    /**
     * finish runs first, then nameActivity picks the target. Null or "seccionCarta" goes to
     * SeccionesCartaActivity with the order number and branch. Any other value goes to
     * PagarPedidoActivity, which also gets formaPago.
     */
    public void backLayout(){
        finish();
        Bundle bundle=new Bundle();
        bundle.putInt("nPedido", nPedido);
        bundle.putString("nameSucursal", nameSucursal);
        if(nameActivity == null){
            Intent intent=new Intent(this,SeccionesCartaActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(nameActivity.equals("seccionCarta")){
            Intent intent=new Intent(this,SeccionesCartaActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            bundle.putInt("formaPago",formaPago);
            Intent intent=new Intent(this,PagarPedidoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls backLayout, which opens the previous screen; the key event is then still
        // passed to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            backLayout();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the action "update_observation" is handled. It stores the observation for line
     * nRegPedid, then actualizarTabla restarts the screen to show it. Any other action shows a
     * toast and changes nothing.
     */
    @Override
    public void realizarActividad(String action, int nRegPedid, String observation) {
        Log.i("dialog_fragment","tipoActividad: "+action);
        switch (action){
            case "update_observation":
                sql.updateObservationPedido(nRegPedid,observation);
                actualizarTabla();
                break;
            default:
                Toast.makeText(this,"NO HAY ACTIVIDAD POR REALIZAR",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
