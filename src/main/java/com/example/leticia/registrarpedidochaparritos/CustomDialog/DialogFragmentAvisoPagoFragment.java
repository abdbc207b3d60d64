package com.example.leticia.registrarpedidochaparritos.CustomDialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.leticia.registrarpedidochaparritos.R;

/**
 * Asks how the customer will pay and reports the choice, with the total, through mensajeFormaPago.
 */
public class DialogFragmentAvisoPagoFragment extends DialogFragment implements View.OnClickListener {

    private Activity activity; // para potenciar el actitity de este fragmento.. 
    private OnFragmentInteractionListenerPago mListener;

    /**
     * The "totalPagar" argument set by the host. The value is forwarded unchanged whichever
     * button is pressed.
     */
    private double importePagar = 0;

    public DialogFragmentAvisoPagoFragment() {
    }
    

    public static DialogFragmentAvisoPagoFragment newInstance(String param1, String param2) {
        DialogFragmentAvisoPagoFragment fragment = new DialogFragmentAvisoPagoFragment();
        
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
    public View onCreateView(		LayoutInflater inflater, ViewGroup container,
                                                       Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dialog_fragment_aviso_pago, container, false);

        activity = getActivity();//para el actity de este fragmeto

        // Only these two buttons get this listener. That is why onClick treats any id other than
        // button_pago_exacto as the anotar-monto button.
        Button pagoExacto = (Button) view.findViewById(R.id.button_pago_exacto);//boton pago exacto
        Button anotarPago = (Button) view.findViewById(R.id.button_anotar_pago);//boton anotar monto.
        
        /*configurar para que despues escuche que fue cliqueado.*/
        pagoExacto.setOnClickListener(this);
        anotarPago.setOnClickListener(this);
        
        return view;
    }

    /*este metodo toma el context que apenas lo estas adjuntado y valida
    * si implementaste o no el metodo del fragment*/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListenerPago, or attaching throws.
        if (context instanceof OnFragmentInteractionListenerPago) {//si hizites bien tod, 
            //pasara a recibir la interface de la informacion
            mListener = (OnFragmentInteractionListenerPago) context;
        } else {//si no la implementaste, marcara un error en consola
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
        if (v.getId() == R.id.button_pago_exacto) { // button pago exacto...
            // Both calls pass the same importePagar, so the strings "pago_exacto" and
            // "anotar_monto_pagar" are the only way the host can tell the two choices apart.
            mListener.mensajeFormaPago("pago_exacto", importePagar);//llamar al metodo de la interface..
        } else { // button anotar monto...
            mListener.mensajeFormaPago("anotar_monto_pagar", importePagar);//llamar a otro metodo del la interface
        }
    }

    /*interface OnFragmentInteractionListener serve como un intermediario
    * entre este activity y/o fragments , con el activity o fragmento que necesitamos
    * intercambiar informacion,  es como un eslavon entre la clase
    * que los necesita*/
    public interface OnFragmentInteractionListenerPago {
        
        /**
         * forma is one of the two strings sent from onClick. importeFormaPago is the total
         * read in onCreate.
         */
        public void mensajeFormaPago(String forma, double importeFormaPago);

    }

}
