/*
 * Shows a confirmation-code field with three buttons and reports the user's choice to the host
 * activity as a string. onAttach requires the host to implement the listener and keeps it until
 * onDetach. onCreateView wires all three buttons to this fragment's onClick, which either
 * validates the code or forwards "reenviar" or "regresar" at once. Validation reads the expected
 * code from SQLite at the moment of the press, so it always compares against the currently stored
 * value.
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
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

/**
 * Code entry. Its buttons hand the host the actions "siguiente", "reenviar" and "regresar";
 * "siguiente" goes only when the typed code equals the stored one.
 */
public class CodigoConfirmacionFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    private Activity activity;

    EditText editTextCodigo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is placed by the fragment manager, so it is not attached to container
        // here.
        View view = inflater.inflate(R.layout.fragment_codigo_confirmacion, container, false);
        activity = getActivity();

        editTextCodigo = (EditText) view.findViewById(R.id.editText_codigo_confirmacion);

        view.findViewById(R.id.button_siguiente).setOnClickListener(this);
        view.findViewById(R.id.button_reenviar).setOnClickListener(this);
        view.findViewById(R.id.button_regresar).setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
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
        if (v.getId() == R.id.button_siguiente) {
            validarCodigo();
        } else if (v.getId() == R.id.button_reenviar) {
            mListener.onFragmentInteraction("reenviar");
        } else {
            // Only three buttons are wired to this listener, so this branch is button_regresar.
            mListener.onFragmentInteraction("regresar");
        }
    }

    public void validarCodigo(){
        String codigo = new PedidosSQLite(activity).getCodigoConfirmacion();
        // Empty input is caught first, so it gets its own message instead of the mismatch one.
        if (editTextCodigo.length() == 0) {
            Toast.makeText(activity.getApplicationContext(), "FAVOR DE ESCRIBIR EL CÓDIGO DE CONFIRMACIÓN", Toast.LENGTH_SHORT).show();
        } else if (!editTextCodigo.getText().toString().equals(codigo)) {
            Toast.makeText(activity.getApplicationContext(), "EL CÓDIGO DE CONFIRMACIÓN NO ES CORRECTO", Toast.LENGTH_SHORT).show();
        } else {
            mListener.onFragmentInteraction("siguiente");
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String tipoActividad);
    }
}
