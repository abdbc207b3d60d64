package com.example.leticia.registrarpedidochaparritos.CustomDialog;

import android.annotation.SuppressLint;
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

/*en esta clase lo que trabajaremos serua con la interface, para mandar los datos
* a la activity que necesitemos, tambien
* implementaremos el metodo onClick()*/
/*(suppressLint inhibe las notificaciones, lo pasamos un parametro el error que queremos inhibir
* en este caso es el NewApi*/
@SuppressLint("NewApi")
public class DialogFragmentUpdateObservaciones extends DialogFragment implements View.OnClickListener{

    /*interface con la que mandamos la nueva observacion a la activity*/
    private OnFragmentInteractionListener mListener;

    private Activity activity; // para el activity de este fragmeto..

    TextView nameProd;//para mostrar el nombre del producto al guardar
    TextView oldObservation;//para mostrar la observacion actual
    EditText newObservation;//el editText para que escriba la nueva observacion
    Button saveObservation;//el boton para guardar la observacion

    /**
     * Without arguments, nControl stays 0 and both strings stay null.
     */
    private int nControl = 0;//numero de control del registro del pedido
    private String oldObservationParams = null;//observacion actual
    private String nameProdParams = null;//nombre del producto

    /*este metodo onCreate lo aprovecihamos para recuperar los datos que enviamos de las otras activis*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //validar
        if (getArguments() != null) {
            // These keys, "nRegPed", "observacion" and "nameProd", must match the ones the caller
            // put in the Bundle.
            nControl = getArguments().getInt("nRegPed");
            oldObservationParams = getArguments().getString("observacion");
            nameProdParams = getArguments().getString("nameProd");
        }
    }

    /*lo utilizaremos para inflar el layout que necesitamos
    * aqui es donde relacionos la clase, con el layout correspondiente y asignamos las variables
    * que creamos al principio con los elementos apropiados (los findviewById). luego
    * mostramos el nombre del producto y la observacion actual*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //como siempre, las primeras lineas al crear un fragment los utilizo para inicializar mis variables con su componente completo
        View view = inflater.inflate(R.layout.dialog_update_observaciones, container, false);
        //inicializadores ded las variables
        nameProd = (TextView) view.findViewById(R.id.textView_name_producto);
        oldObservation = (TextView) view.findViewById(R.id.textView_observacion_actual);
        newObservation = (EditText) view.findViewById(R.id.editText_new_observations);
        saveObservation = (Button) view.findViewById(R.id.button_save_observations);

        // saveNewObservation uses this Activity for its Toasts, so onCreateView must have run
        // before any click.
        activity = getActivity();//para potenciar el activity principal de este fragment

        //llenar los datos
        nameProd.setText(nameProdParams);//nombre del producto
        // Without arguments, both labels receive null and show empty.
        oldObservation.setText(oldObservationParams);//observacion vieja

        //sirve para diferenciar eventos cunado estamos usando varios elementos que hacen uso de la misma interfaz
        saveObservation.setOnClickListener(this);


        return view;
    }

    /*este metodo toma el context que apenas lo estas adjuntado y valida
    * si implementaste o no el metodo del fragment*/
    @Override

    public void onAttach(Context context) {
        super.onAttach(context);
        //con el method istanceof puedes validar si si implementste la interfaz
        if (context instanceof OnFragmentInteractionListener) {
            //si el context implementa la interface, la guardamos
            mListener = (OnFragmentInteractionListener) context;
        } else {//si no, significa que esa activity no tiene implementada esa interface
            // The host must implement OnFragmentInteractionListener, or attaching throws.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListenerDialogFragment");
        }
    }

    /*al separar el fragmento ponemos el listener en null*/
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    /*en el metodo onClick manejaremos las acciones de cada boton;
    * en el case default registramos el error si el id del elemento no esta contemplado*/
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.button_save_observations:
                saveNewObservation();
            break;

            default:
            // Only saveObservation is registered with this listener, so any other id just gets
            // logged.
            Log.e("ERROR", "DIALOG_OBSERVATION:ELEMENTO NO ENCONTRADO");
            break;
        }
    }

    public void saveNewObservation(){
        // An empty text gives the write-something message. One to three characters gives the
        // too-short message. Four or more, e.g. "abcd", is sent.
        if(newObservation.getText().length() == 0){
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR LA OBSERVACI\ufffdN DE ESTE PRODUCTO", Toast.LENGTH_SHORT).show();
        } else if (newObservation.getText().length() < 4) {
            Toast.makeText(activity.getApplicationContext(), "LA OBSERVACI\ufffdN DE ESTE PRODUCTO DEBE DE TENER M\ufffdS DE 4 LETRAS", Toast.LENGTH_SHORT).show();
        } else {
            // The host gets the action "update_observation", the record number nControl and the
            // new text. The old observation is not sent.
            mListener.realizarActividad("update_observation", nControl, newObservation.getText().toString());
        }
    }
    /*interface OnFragmentInteractionListener serve como un intermediario
    * entre este activity y/o fragments , con el activity o fragmento que necesitamos
    * intercambiar informacion*/
    public interface OnFragmentInteractionListener {
        
        /**
         * accion names the operation, nRegistro is the order record number, and observacion is the
         * new text.
         */
        void realizarActividad(String accion, int nRegistro, String observacion);
    }
}
