package com.example.leticia.registrarpedidochaparritos.CustomDialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.R;

/*En esta clase solo vamos a utilizar la interface de la interaccion con los
* demas activitys para mandar los datos que recibimos en este fragmento*/
public class DialogFragmentCantidadPedido extends DialogFragment implements View.OnClickListener{

    private OnFragmentInteractionListener mListener;
    TextView nombProduct;
    TextView titleObserv;
    TextView editTextCantidad;//showQuantity
    EditText editTextobserv;
    //botones para los nums
    Button numOne;
    Button numTwo;
    Button numThree;
    Button numFour;
    Button numFive;
    Button numSix;
    Button numSeven;
    Button numEight;
    Button numNine;
    Button numZero;
    Button save;

    Button observ;
    Button delete;
    /**
     * Both names come only from the arguments read in onCreate. If nameSection is null,
     * assignValuesNameProduct throws, because switching on a null String raises
     * NullPointerException.
     */
    String nameProd = null;
    String nameSection = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            nameProd = getArguments().getString("nombProduct");
            nameSection = getArguments().getString("nombSeccion");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        new AlertDialog.Builder(getActivity(), R.style.DialogWindowTitle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_cantidad_pedido, null, false);

        nombProduct = (TextView) view.findViewById(R.id.textView_name_product);
        titleObserv = (TextView) view.findViewById(R.id.textView_title_observations);
        editTextCantidad = (TextView) view.findViewById(R.id.textView_quantity);
        editTextobserv = (EditText) view.findViewById(R.id.editText_observations);
        save = (Button) view.findViewById(R.id.button_save_quantity);
        numOne = (Button) view.findViewById(R.id.button_one);
        numTwo = (Button) view.findViewById(R.id.button_two);
        numThree = (Button) view.findViewById(R.id.button_three);
        numFour = (Button) view.findViewById(R.id.button_four);
        numFive = (Button) view.findViewById(R.id.button_five);
        numSix = (Button) view.findViewById(R.id.button_six);
        numSeven = (Button) view.findViewById(R.id.button_seven);
        numEight = (Button) view.findViewById(R.id.button_eight);
        numNine = (Button) view.findViewById(R.id.button_nine);
        numZero = (Button) view.findViewById(R.id.button_zero);
        delete = (Button) view.findViewById(R.id.button_delete);
        observ = (Button) view.findViewById(R.id.button_observations);

        // Must run after nombProduct has been looked up above, since it writes into that view.
        assignValuesNameProduct();//para ve si es normal o no...

        //configuramos los botones usados:
        for (Button boton : new Button[]{save, numOne, numTwo, numThree, numFour, numFive, numSix,
                numSeven, numEight, numNine, numZero, delete, observ}) {
            boton.setOnClickListener(this);
        }

        return view;
        
    }
    @Override
    public void onClick(View view) {

        // The digit keys, delete, observations and save are given this listener in onCreateView.
        switch (view.getId()){
            
            case R.id.button_save_quantity: //aqui manda la cantidad
                sendQuantity();
            break;

            case R.id.button_one: showQuantity("1"); break;
            case R.id.button_two: showQuantity("2"); break;
            case R.id.button_three: showQuantity("3"); break;
            case R.id.button_four: showQuantity("4"); break;
            case R.id.button_five: showQuantity("5"); break;
            case R.id.button_six: showQuantity("6"); break;
            case R.id.button_seven: showQuantity("7"); break;
            case R.id.button_eight: showQuantity("8"); break;
            case R.id.button_nine: showQuantity("9"); break;
            case R.id.button_zero: showQuantity("0"); break;
            case R.id.button_delete: deleteQuantity(); break;
            case R.id.button_observations: showTitleAndWriteObservations(); break;

            default: break;
        }
    }


    public void assignValuesNameProduct(){
        // The label built here is what sendQuantity sends as nombreProducto, so changing a case
        // changes the name the host receives. Section "TACOS" with product "X" falls to default
        // and gives "TACOS: X". "SINCRONIZADAS" with "NORMAL" gives "SINCRONIZADAS: NORMAL", and
        // other sincronizadas show the product name alone.
        switch (nameSection){
            case "SINCRONIZADAS":
                // nameProd must be non-null in this case and in EXTRAS, since equals is called on
                // it.
                if(nameProd.equals("NORMAL")){
                    nombProduct.setText(nameSection+": "+nameProd);
                }else{
                    nombProduct.setText(nameProd);
                }
            break;
            
            case "PARRILLDADA":
                nombProduct.setText(nameProd);
                break;
            
            case "HAMBURGUESAS":
                nombProduct.setText(nameProd);
            break;
            
            case "EXTRAS":
                if(nameProd.equals("TORTILLAS")){
                    nombProduct.setText(nameSection+": "+nameProd);
                }else{
                    nombProduct.setText(nameProd);
                }
                break;
                
            case "BEBIDAS SIN ALCOHOL":
                nombProduct.setText(nameProd);
            break;
            
            case "REFRESCOS":
                nombProduct.setText(nameProd);
            break;
            
            case "POSTRES":
                nombProduct.setText(nameProd);
            break;

            default:
                nombProduct.setText(nameSection+": "+nameProd);
            break;
        }
    }

    public void deleteQuantity(){
        // Clears the digits, so the next digit starts a fresh number and the leading-zero rule
        // applies again.
        editTextCantidad.setText("");
    }

    public void showQuantity(String number) {

        // A zero is ignored only as the first digit. Pressing 0, 0, 5 gives "5", and pressing 5, 0
        // gives "50".
        if (editTextCantidad.length() == 0) {//si no tiene nada
            if (!number.equals("0")) {
                //evita ceros a la izquierda
                editTextCantidad.setText(number);
            }
        } else {
            //vamos a recuperar lo que tiene ahorita y mostrar la info con el siguiente numero
            String addNum = editTextCantidad.getText().toString();
            addNum += number;
            editTextCantidad.setText(addNum);
        }
    }

    public void showTitleAndWriteObservations(){
        // Until this runs, the observation field stays hidden and sendQuantity ignores any text in
        // it.
        titleObserv.setVisibility(View.VISIBLE);
        editTextobserv.setVisibility(View.VISIBLE);
    }

    @SuppressLint("WrongConstant")
    public void sendQuantity(){
        //vamos a validar ek campo cantidad
                if (editTextCantidad.getText().length() == 0) {
            Toast.makeText(getActivity(), "ESCRIBIR LA CANTIDAD DE ESTE PRODUCTO", Toast.LENGTH_SHORT).show();
        } else {//debe de tener algo
            // The field only holds digits, but a value above 2147483647 makes Integer.valueOf
            // throw NumberFormatException out of this method.
            int cantidadAux = Integer.valueOf(editTextCantidad.getText().toString());//obtenerla
            // A quantity of 0 is rejected with a Toast. Negative values cannot come from digit
            // input.
            if (cantidadAux != 0) {
                // An observation is sent only when the field is visible and non-empty. If it is
                // hidden or empty, "SIN OBSERVACIONES" is sent instead.
                if (editTextobserv.getVisibility() == View.VISIBLE) { //que haya una observacion
                    if (editTextobserv.length() != 0) { //si la linea no esta vacia
                        //enviar cantidad y observacion
                        mListener.saveQuantityProduct(cantidadAux, editTextobserv.getText().toString(), nombProduct.getText().toString());
                    }else{
                        mListener.saveQuantityProduct(cantidadAux, "SIN OBSERVACIONES", nombProduct.getText().toString());
                    }

                }else{
                    mListener.saveQuantityProduct(cantidadAux, "SIN OBSERVACIONES", nombProduct.getText().toString());
                }
                
            } else {//no es mayor
                Toast.makeText(getActivity(), "LA CANTIDAD DEBE SER MAYOR A CERO", Toast.LENGTH_SHORT).show();
            }
        }


    }
    /*recuerda, con onatach adjuntamos la iterfaz con la que trabajara el fragmento
    * coneste, le puedes pasar cualquier actividad que tenga dicha interface
    * con esto conectarlo con los eventos distintos a este fragmento*/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, or attaching throws.
        if (context instanceof OnFragmentInteractionListener) {
            //si el context implementa la interface, la guardamos
            mListener = (OnFragmentInteractionListener) context;
        } else {//si no, significa que esa activity no tiene implementada esa interface
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListenerCantidadProducto");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /*interface OnFragmentInteractionListener serve como un intermediario
     * entre este activity y/o fragments , con el activity o fragmento que necesitamos
     * intercambiar informacion,  es como un eslavon entre la clase
     * que los necesita*/
    public interface OnFragmentInteractionListener {
        
        //metodo que manda la cantidad del producto que el cliente pidio
        void saveQuantityProduct(int cantidad, String observacion, String nombreProducto);
    }
}
