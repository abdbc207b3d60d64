/*
 * Checks whether any network is connected before an order is sent. When one is, it starts
 * RegistrarPedido with the order number; otherwise it hides the payment screen's progress bar and
 * shows a toast.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.PagarPedidoActivity;

public class VerificarInternerPedido extends AsyncTask<Void,Void,Boolean>
{
    //VARIABLE
    private PagarPedidoActivity activity;
    /**
     * The order number is passed unchanged to RegistrarPedido.
     */
    int nPedido = 0;

    public VerificarInternerPedido(PagarPedidoActivity act,int nPedido) {
        activity = act;
        this.nPedido = nPedido;
    }

    @Override
    protected void onPreExecute() {

    }



    @Override
    protected Boolean doInBackground(Void... params)
    {
        //VARIABLES
        boolean resul = false;
        // Uses the payment activity as the context for looking up the connectivity service.
        ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null)
        {
            // The first network in CONNECTED state gives true; no manager or no networks gives
            // false.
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
        // RegistrarPedido runs as a separate task, so this task only decides whether it starts.
        if(result)
        {
            RegistrarPedido ped = new RegistrarPedido(activity);
            ped.execute(nPedido);
        }
       else
       {
           activity.ocultarProgressBar();
           Toast.makeText(activity.getApplicationContext(), "LA CONEXIÓNN A INTERNET ES NECESARIO PARA ENVIAR SU PEDIDO.", Toast.LENGTH_SHORT).show();
       }
    }
}
