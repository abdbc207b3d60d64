/*
 * Collects a customer's name, address fields and email from a form, checks them when the accept
 * button is pressed, and passes the texts to the hosting activity. onAttach binds the host as the
 * listener, and onCreateView looks up the inputs and routes button clicks to onClick, which runs
 * validarCampos. Only when every check passes does the listener's registrarUsuario receive the
 * seven strings. The listener is cleared on detach, so a submission needs the fragment to be
 * attached and its view created.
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
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.R;

public class RegistrarContactoFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in onAttach; it is null before attach and after detach, and it is used
     * only when every field passes validation.
     */
    private OnFragmentInteractionListenerContacto mListener;

    /**
     * Set in onCreateView and used as the toast context, so clicks depend on the view having been
     * created first.
     */
    private Activity activity;

    EditText editTextNombre;
    EditText editTextCalle;
    EditText editTextColonia;
    EditText editTextCiudad;
    EditText editTextEstado;
    EditText editTextCP;
    EditText editTextEmail;

    /**
     * Returns a new fragment with no arguments bundle set, so getArguments() in onCreate is null
     * for instances made here.
     */
    public static RegistrarContactoFragment newInstance(String param1, String param2) {
        RegistrarContactoFragment fragment = new RegistrarContactoFragment();
        return fragment;
    }

    public RegistrarContactoFragment() {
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
        View view = inflater.inflate(R.layout.fragment_registrar_contacto, container, false);
        activity = getActivity();

        editTextNombre = (EditText) view.findViewById(R.id.editText_name_cliente);
        editTextCalle = (EditText) view.findViewById(R.id.editText_calle);
        editTextColonia = (EditText) view.findViewById(R.id.editText_colonia);
        editTextCiudad = (EditText) view.findViewById(R.id.editText_municipio);
        editTextEstado = (EditText) view.findViewById(R.id.editText_estado);
        editTextCP = (EditText) view.findViewById(R.id.editText_cp);
        editTextEmail = (EditText) view.findViewById(R.id.editText_email);

        Button buttonAceptar = (Button) view.findViewById(R.id.button_aceptar);
        // This fragment is the button's click handler, and onClick tells views apart by their id.
        buttonAceptar.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback fails at attach time with a
        // RuntimeException, not later when the form is submitted.
        if (context instanceof OnFragmentInteractionListenerContacto) {
            mListener = (OnFragmentInteractionListenerContacto) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so a detached fragment no longer holds the activity.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Only the accept button is registered with this listener in onCreateView, so the else
        // branch covers any other id.
        if(v.getId()== R.id.button_aceptar){
            validarCampos();
        }else{
            Toast.makeText(activity.getApplicationContext(),"NO SE ENCONTRO ELEMENTO",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it.
     * length() counts characters, so text made only of spaces counts as filled. If every check
     * passes, the untrimmed text of each field goes to the listener.
     */
    public void validarCampos(){

        if(editTextNombre.length()==0){
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR SU NOMBRE", Toast.LENGTH_SHORT).show();
        }
        else if(editTextNombre.length()<=2){
            // Reached for lengths 1 and 2. For example, "Al" stops here, while "Ana" (length 3)
            // moves on to the street check.
            Toast.makeText(activity.getApplicationContext(), "EL NOMBRE DEBE DE TENER MÁS DE 3 LETRAS", Toast.LENGTH_SHORT).show();
        }
        else if(editTextCalle.length()==0){
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR EL NOMBRE DE LA CALLE", Toast.LENGTH_SHORT).show();
        }
        else if(editTextColonia.length()==0){
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR EL NOMBRE DE SU COLONIA ", Toast.LENGTH_SHORT).show();
        }
        else if(editTextCiudad.length()==0){
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR EL NOMBRE DE LA CIUDAD O MUNICIPIO ", Toast.LENGTH_SHORT).show();
        }
        else if(editTextEstado.length()==0){
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR EL NOMBRE DEL ESTADO ", Toast.LENGTH_SHORT).show();
        }
        else if(editTextCP.length()==0){
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR SU C.P. ", Toast.LENGTH_SHORT).show();
        }
        else if(editTextCP.length()<5){
            // Only a minimum length is enforced here, with no upper limit or digit check. For
            // example, "1234" stops here, while "12345" and "123456" both pass.
            Toast.makeText(activity.getApplicationContext(), "EL CODIGO POSTAL DEBE SER MAYOR O IGUAL A 5 NUMEROS", Toast.LENGTH_SHORT).show();
        }
        else if(editTextEmail.length()==0){
            // The email is only checked for being non-empty, and its format is not validated in
            // this method.
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR SU EMAIL ", Toast.LENGTH_SHORT).show();
        }
        else {
            // The argument order must match the interface parameters: nombre, calle, colonia,
            // ciudad (read from the editText_municipio field), estado, cp, email.
            mListener.registrarUsuario(editTextNombre.getText().toString(),
                    editTextCalle.getText().toString(),editTextColonia.getText().toString(),
                    editTextCiudad.getText().toString(),editTextEstado.getText().toString(),
                    editTextCP.getText().toString(),editTextEmail.getText().toString());
        }

    }

    /**
     * Callback that the host activity implements to receive the checked contact fields, and
     * onAttach requires it.
     */
    public interface OnFragmentInteractionListenerContacto {
        void registrarUsuario(String nombre,
                              String calle,
                              String colonia,
                              String ciudad,
                              String estado,
                              String cp,
                              String email);
    }
}
