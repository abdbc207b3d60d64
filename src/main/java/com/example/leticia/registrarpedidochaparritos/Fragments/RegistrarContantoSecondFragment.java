/*
 * A delivery form that collects the type and name of the place where an order is delivered, plus a
 * waiting option chosen with two radio buttons. onAttach binds the host activity as the listener,
 * and onCreateView finds the inputs and routes the accept button to onClick, which calls
 * validarCampos. When the two texts are non-empty and an option is checked,
 * registrarUsuarioSecondPart receives them along with a fixed Spanish phrase for the option. The
 * listener is null outside attachment, so a submission needs an attached fragment.
 */
package com.example.leticia.registrarpedidochaparritos.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.R;

public class RegistrarContantoSecondFragment extends Fragment implements View.OnClickListener{

    /**
     * Host cast in onAttach and cleared in onDetach; it is used only after every check passes.
     */
    private OnFragmentInteractionListenerContactoSecond mListener;

    private Activity activity;

    EditText editTextPlace;
    EditText editTextNamePlace;

    RadioButton radioButtonAfuera;
    RadioButton radioButtonPuerta;

    public static RegistrarContantoSecondFragment newInstance(String param1, String param2) {
        RegistrarContantoSecondFragment fragment = new RegistrarContantoSecondFragment();
        return fragment;
    }

    public RegistrarContantoSecondFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_registrar_contanto_second, container, false);
        activity = getActivity();

        editTextPlace = (EditText) view.findViewById(R.id.editText_type_place_user);
        editTextNamePlace = (EditText) view.findViewById(R.id.editText_name_lugar_user);
        // radio1 is the outside option and radio0 is the door option, and validarCampos relies on
        // this mapping for the text it sends.
        radioButtonAfuera = (RadioButton) view.findViewById(R.id.radio1);
        radioButtonPuerta = (RadioButton) view.findViewById(R.id.radio0);

        Button buttonAceptar = (Button) view.findViewById(R.id.button_aceptar);
        buttonAceptar.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the second-part callback, or attaching fails immediately with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListenerContactoSecond) {
            mListener = (OnFragmentInteractionListenerContactoSecond) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.button_aceptar){
            validarCampos();
        }else{
            Toast.makeText(activity.getApplicationContext(),"NO SE ENCONTRO ELEMENTO",Toast.LENGTH_SHORT).show();
        }
    }
    public void validarCampos(){
        // Stays null only when neither button is checked, a case the third check already rejects,
        // so the listener never receives null from this method.
        String tipoEspera = null;
        if(editTextPlace.length() ==0){
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR EL TIPO DE LUGAR \nDONDE SE ENTREGARA SU PEDIDO", Toast.LENGTH_SHORT).show();
        }
        else if(editTextNamePlace.length() ==0) {
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR EL NOMBRE DE LUGAR \nDONDE SE ENTREGARA SU PEDIDO", Toast.LENGTH_SHORT).show();
        }
        else if (!radioButtonPuerta.isChecked()&&!radioButtonAfuera.isChecked()) {
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE SELECCIONAR LA OPCIÓN DE ESPERA ", Toast.LENGTH_SHORT).show();
        }
        else{
            if (radioButtonPuerta.isChecked()) {
                tipoEspera = "Esperar en la puerta";
            }
            // Evaluated after the door check, so if both buttons report checked, the outside text
            // overwrites the door text.
            if (radioButtonAfuera.isChecked()) {
                tipoEspera = "Esperar a fuera";
            }
            // Passes the raw text of the place-type field as lugar and of the place-name field as
            // nombreLugar, in the interface's parameter order.
            mListener.registrarUsuarioSecondPart(editTextPlace.getText().toString(),
                    editTextNamePlace.getText().toString(),
                    tipoEspera);
        }

    }

    /**
     * Callback that the host activity implements to receive the delivery-place details, and
     * onAttach requires it.
     */
    public interface OnFragmentInteractionListenerContactoSecond {
        void registrarUsuarioSecondPart(String lugar,
                              String nombreLugar,
                              String tipoEspera);
    }
}
