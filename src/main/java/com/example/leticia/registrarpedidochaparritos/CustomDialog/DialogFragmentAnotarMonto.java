package com.example.leticia.registrarpedidochaparritos.CustomDialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.R;

/**
 * Dialog that reads the cash the customer hands over and passes it, together with the total, to
 * the host through OnFragmentInteractionListenerAnotarMonto.
 */
public class DialogFragmentAnotarMonto extends DialogFragment implements View.OnClickListener {

    private TextView textViewTotalPagar;//variable text View de el Pago.
    private EditText editTextDineroEntregar;//variable para el editext del imoirte que entregara el cliente
    
    private Activity activity; // para potenciar el actitity de este fragmento.. 
    private OnFragmentInteractionListenerAnotarMonto mListener;

    /**
     * The "totalPagar" argument set by the host. While it is 0, any entered amount of 0 or more
     * passes validation.
     */
    private double importePagar = 0;//inporte final a pagar de la cuenta.


    public DialogFragmentAnotarMonto() {
    }
    
    public static DialogFragmentAnotarMonto newInstance(String param1, String param2) {
        DialogFragmentAnotarMonto fragment = new DialogFragmentAnotarMonto();        
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            importePagar = getArguments().getDouble("totalPagar");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dialog_fragment_anotar_monto, container, false);

        // validarCampo uses this Activity for its Toasts, so it depends on onCreateView having run
        // first.
        activity = getActivity();//para el actity de este fragmeto

        textViewTotalPagar = (TextView) view.findViewById(R.id.textView_total_pagar);//la variable de monto final o de pago
        editTextDineroEntregar = (EditText) view.findViewById(R.id.editText_dinero_entregar);//el editText de del imorte que etrega el cliente


        textViewTotalPagar.setText(String.valueOf(importePagar));//asignarle el total final.
        
        Button anotarPago = (Button) view.findViewById(R.id.button_anotar_monto);//boton de enviar monto
        anotarPago.setOnClickListener(this);//configurar para que despues escuche que fue cliqueado.
        
        return view;
    }
    
    /*este metodo toma el context que apenas lo estas adjuntado y valida
    * si implementaste o no el metodo del fragment*/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListenerAnotarMonto) {//si hizites bien tod, 
            //pasara a recibir la interface de la informacion
            mListener = (OnFragmentInteractionListenerAnotarMonto) context;
        } else {//si no la implementaste, marcara un error en consola
            // A host that does not implement the interface fails when the dialog attaches, not
            // later on the first click.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    
    /*si se cierra este fragmento le das en 
    * nulo al listener, para evitar problemas*/
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_anotar_monto) { // button anotar monto...
            validarCampo();
        }
    }

    public void validarCampo(){
        // An empty field is rejected here, before any parsing is attempted.
        if(editTextDineroEntregar.length() == 0){
            /*usaremos un mensaje tipo toast para mandar el error*/
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE INGRESAR SU MONTO A PAGAR", Toast.LENGTH_SHORT).show();
        }else{
            // Text such as "12a" makes Double.valueOf throw NumberFormatException. It lands in the
            // catch and shows the numbers-only message.
            try{
                /*si la persona escribe algo no numerico, la conversion lanza una excepcion
                * que atrapamos en el catch para avisarle*/
                double nuevoImporte = Double.valueOf(editTextDineroEntregar.getText().toString());
                // With a total of 150.0, entering 120 shows the error, and 150 or 200 is sent on
                // to the host. The text "NaN" parses but fails both comparisons, so it reaches the
                // last else.
                if(nuevoImporte < importePagar){//si es menor al importe
                    /*usaremos un mensaje tipo toast para mandar el error*/
                    Toast.makeText(activity.getApplicationContext(), "SU IMPORTE DEBE SER MAYOR AL TOTAL A PAGAR", Toast.LENGTH_SHORT).show();
                }else if(nuevoImporte >= importePagar){//si es igual o mayor al importe
                    Log.e("dinero", "entregar_" + nuevoImporte);
                    // The first argument is the amount typed, the second is the total. No change
                    // amount is computed here.
                    mListener.anotarMontoPagar(nuevoImporte, importePagar);//se lo enviamos junto con el importe nuevo.
                }else{
                    /*usaremos un mensaje tipo toast para mandar el error*/
                    Toast.makeText(activity.getApplicationContext(), "SU IMPORTE DEBE SER MAYOR O IGUAL AL TOTAL A PAGAR", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                //si entra al catch quiere decir que a habido error
               Log.e("anotarImporte", "Error: "+ e.getMessage());
               Toast.makeText(activity.getApplicationContext(), "EL VALOR INGRESADO NO ES EL CORRECTO. SOLO SE ACEPTAN NUMEROS", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The host receives the amount handed over and the total owed, in that order.
     */
    public interface OnFragmentInteractionListenerAnotarMonto {
        
        void anotarMontoPagar(double montoEntregado, double montoTotal);
    }
}
