/*
 * Checks on a background thread whether any network is connected. If one is, it starts the server
 * task for the calling screen; if not, it asks the user to check the connection. Each constructor
 * takes one of four activities and a tipoLayout key, storing only the arguments that screen's
 * follow-up task needs. onPostExecute maps tipoLayout to an index and dispatches to EnviarCodigo,
 * ConsultarDatosSucursales, ConsultarSecciones or ConsultarProductos. The key passed must match
 * the constructor used, because each branch calls that constructor's activity field.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.MainActivity;
import com.example.leticia.registrarpedidochaparritos.ProductosActivity;
import com.example.leticia.registrarpedidochaparritos.SeccionesCartaActivity;
import com.example.leticia.registrarpedidochaparritos.SucursalesActivity;

public class VerificarConexionInternet extends AsyncTask<Void,Void,Boolean>
{
    //VARIABLES
    private MainActivity mainActivity;
    /**
     * Of the four activity fields, only the one set by the constructor used is non-null.
     */
    private SucursalesActivity sucursalesActivity;
    private ProductosActivity productosActivity;
    private SeccionesCartaActivity seccionesActivity;
    /**
     * Set by every constructor, so the generic paths can use it whichever screen started the task.
     */
    private Context context;

    /**
     * Dispatch key compared in onPostExecute against the four known screen names.
     */
    String tipoLayout = null;
    String idPhone = null;
    String codigoConf = null;

    String nameSucursal = null;
    String nameSection = null;


//CONSTRUCTOR
    public VerificarConexionInternet(MainActivity act,String tipoLayout,String phoneNumber,String codConf) {
        mainActivity = act;
        context = act;
        this.tipoLayout = tipoLayout;
        idPhone = phoneNumber;
        codigoConf = codConf;
    }

//CONSTRUCTOR PRODUCTOS
    public VerificarConexionInternet(ProductosActivity act,String tipoLayout,String nombreSucursal,String mensaje) {
        productosActivity = act;
        context = act;
        nameSucursal = nombreSucursal;
        nameSection = mensaje;
        this.tipoLayout = tipoLayout;
    }


//CONTRUCTOR SECCIONES CARTA
    public VerificarConexionInternet(SeccionesCartaActivity act,String tipoLayout,String mensaje) {
        seccionesActivity = act;
        context = act;
        this.nameSucursal = mensaje;
        this.tipoLayout = tipoLayout;
    }

    //CONSTRUCTOR SUCURSALES
    public VerificarConexionInternet(SucursalesActivity act,String tipoLayout) {
        sucursalesActivity = act;
        context = act;
        this.tipoLayout = tipoLayout;
    }


    @Override
    protected void onPreExecute() {

    }



    @Override
    protected Boolean doInBackground(Void... params)
    {
        //VARIABLES
        boolean resul = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null)
        {
            // Scans every network the manager reports. The first one in CONNECTED state ends the
            // loop with true, and a missing manager or network array gives false.
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        resul = true;
                        break;
                    }
                }
            }
        }
        return  resul;
    }


//ON POST EXECUTE
    @Override
    protected void onPostExecute(Boolean result)
    {
        // Stays -1 when tipoLayout matches none of the four keys.
        int switchOn = -1;

        Log.e("status","internet: "+result);
        Log.e("status","tipoLayout: "+tipoLayout);

        if(result)
        {
            // Example: "productosMenu" maps to 3, which starts ConsultarProductos with nameSection
            // first and nameSucursal second.
            switch (tipoLayout)
            {
                case "mainActivityAdd": switchOn = 0;
                    break;
                case "sucursalPedido": switchOn = 1;
                    break;
                case "seccionesCarta": switchOn = 2;
                    break;
                case "productosMenu": switchOn = 3;
                    break;
            }

            // When the index is -1 and the device is online, no task starts and no progress bar is
            // hidden.
            switch (switchOn)
            {
                case 0:
                    EnviarCodigo codigoServer = new EnviarCodigo(mainActivity);
                    codigoServer.execute(idPhone,codigoConf);
                    break;

                case 1:
                    ConsultarDatosSucursales sucursales = new ConsultarDatosSucursales(sucursalesActivity);
                    sucursales.execute();
                    break;

                case 2:
                    ConsultarSecciones secciones = new ConsultarSecciones(seccionesActivity);
                    secciones.execute(nameSucursal);
                    break;

                case 3:
                    ConsultarProductos productos = new ConsultarProductos(productosActivity);
                    productos.execute(nameSection,nameSucursal);
                    break;
            }
        }
        else
        {
            // The same key-to-index mapping as the online branch, repeated for the offline case.
            switch (tipoLayout)
            {
                case "mainActivityAdd": switchOn = 0;
                    break;
                case "sucursalPedido": switchOn = 1;
                    break;
                case "seccionesCarta": switchOn = 2;
                    break;
                case "productosMenu": switchOn = 3;
                    break;
            }

            // Each known screen hides its own progress bar before its toast, so the user can
            // retry.
            switch (switchOn) {

                case 0:
                    mainActivity.ocultarProgressBar();
                    Toast.makeText(context.getApplicationContext(), "FAVOR DE CHECAR SU CONEXIÓN A INTERNET\n PARA SEGUIR CON SU PROCESO DE REGISTRO", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    sucursalesActivity.ocultarProgressBar();
                    Toast.makeText(context.getApplicationContext(), "FAVOR DE CHECAR SU CONEXIÓN A INTERNET\n PARA MOSTRAR LA LISTA DE SUCURSALES", Toast.LENGTH_SHORT).show();
                    break;

                case 2:
                    seccionesActivity.ocultarProgressBar();
                    Toast.makeText(context.getApplicationContext(), "FAVOR DE CHECAR SU CONEXIÓN A INTERNET\n PARA MOSTRARLE LA CARTA", Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    productosActivity.ocultarProgressBar();
                    Toast.makeText(context.getApplicationContext(), "FAVOR DE CHECAR SU CONEXIÓN A INTERNET\n PARA MOSTRARLE LOS PRODUCTOS DE LA CARTA", Toast.LENGTH_SHORT).show();
                    break;

                // An unknown key shows only a generic toast through the shared context.
                default:
                    Toast.makeText(context.getApplicationContext(), "FAVOR DE CHECAR SU CONEXIÓN A INTERNET\n SERVICIO NO DISPONIBLE", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }
}
