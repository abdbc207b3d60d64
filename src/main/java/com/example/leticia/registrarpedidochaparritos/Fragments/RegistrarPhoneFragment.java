/*
 * Shows a phone number field and a single send button whose click passes the field's text to the
 * host activity. The host must implement OnFragmentInteractionListener, which onAttach checks,
 * throwing a RuntimeException otherwise. The reference is dropped in onDetach.
 */
package com.example.leticia.registrarpedidochaparritos.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.leticia.registrarpedidochaparritos.R;

/**
 * Asks for the phone number and hands the typed text to the host, which refuses an empty one.
 */
public class RegistrarPhoneFragment extends Fragment implements View.OnClickListener {

    private OnFragmentInteractionListener mListener;

    EditText editTextPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registrar_phone, container, false);

        editTextPhone = (EditText) view.findViewById(R.id.editText_phone_number);

        Button buttonEnviar = (Button) view.findViewById(R.id.button_enviar_phone);
        buttonEnviar.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach surfaces a wrong host immediately instead of at the first click.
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
        // The text is forwarded as typed, with no trimming or format check here: an empty field
        // arrives as "", and " 555 " keeps its spaces.
        mListener.onFragmentInteraction(editTextPhone.getText().toString());
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String phoneNumber);
    }
}
