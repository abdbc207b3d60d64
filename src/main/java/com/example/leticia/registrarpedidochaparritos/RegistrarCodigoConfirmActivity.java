/*
 * Runs phone-number verification and contact registration, putting one of three fragments into a
 * shared container based on statuses kept in the local SQLite helper. The fragments call back
 * through the listener methods: the code fragment asks to verify, go back or resend, and the
 * contact fragments pass their fields to registrarUsuario and then registrarUsuarioSecondPart. The
 * inner EnviarSMS task sends the code off the main thread and registers a receiver for the send
 * result in the activity's mReceiver field. When the result code is 1, 0 or any other code it does
 * not report as an error, it starts ConsultarEquipo with the number and code. onDestroy and
 * EnviarSMS both lock on the activity around that receiver.
 */
package com.example.leticia.registrarpedidochaparritos;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.ConexionDB.ConsultarEquipo;
import com.example.leticia.registrarpedidochaparritos.ConexionDB.ConsultarIdEquipo;
import com.example.leticia.registrarpedidochaparritos.ConexionDB.EnviarContacto;
import com.example.leticia.registrarpedidochaparritos.ConexionDB.UpdateCampoCodigoEquipo;
import com.example.leticia.registrarpedidochaparritos.Fragments.CodigoConfirmacionFragment;
import com.example.leticia.registrarpedidochaparritos.Fragments.RegistrarContactoFragment;
import com.example.leticia.registrarpedidochaparritos.Fragments.RegistrarContantoSecondFragment;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

public class RegistrarCodigoConfirmActivity extends AppCompatActivity implements CodigoConfirmacionFragment.OnFragmentInteractionListener, RegistrarContactoFragment.OnFragmentInteractionListenerContacto,  RegistrarContantoSecondFragment.OnFragmentInteractionListenerContactoSecond {

    /**
     * Reassigned each time a fragment is swapped into R.id.frg_codigo_confirmacion.
     */
    FragmentManager fragmentManager;
    /**
     * One helper shared by every method here for statuses, phone number, code and contact rows.
     */
    PedidosSQLite sql = new PedidosSQLite(this);
    private ProgressDialog progressBar;
    private ProgressDialog progressBarAceptandoCodigo;
    /**
     * Holds the receiver for the "SMS_SENT" broadcast. EnviarSMS replaces it on each send, and
     * onDestroy unregisters it.
     */
    BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //inflando layout de la activity
        setContentView(R.layout.activity_registrar_codigo_confirm);

        //consultando si el equipo ya tiene identificacion
        if(sql.getnEquipoServidor() == 0){
            // Runs only when the stored server-side device number is still 0, so the lookup is
            // skipped once an id is saved.
            ConsultarIdEquipo idEquipo = new ConsultarIdEquipo(this);
            idEquipo.execute();
        }

        //si la confirmacion, no se ah completado aprobado se muestra el fragmet de confirmacion
        if(sql.getStatusCodigoConfirmacion() == 1) {
            //se manda llamar fragment para ingresar el codigo de confirmacion
            CodigoConfirmacionFragment confirmacionFragment = new CodigoConfirmacionFragment();
            // Status 1 shows the code-entry fragment. Status 2 shows the first contact form while
            // contact status is 0, or else the second form while no second-part data is stored.
            // Any other combination leaves the container empty.
            fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.frg_codigo_confirmacion, confirmacionFragment).commit();
        }else if(sql.getStatusCodigoConfirmacion() == 2 && sql.getStatusContacto() == 0) {
            //si se confirmo telefono pero se no capturo datos se muestra fragment para ingresar datos de contacto
            registrarUsuarioFragment();
        }else if(sql.getStatusCodigoConfirmacion() == 2 && sql.getDatosSecondtContacto().size() == 0){
            //si ya se capturo primera parte de datos registrales, se muestra fragment para segunda parte
            registrarUsuarioSecondPartFragment();
        }
    }

    @Override
    public void onDestroy() {
        //desregistrando el receptor de envio de sms
        synchronized (this) {
            // Setting the field to null after unregistering stops a later send from unregistering
            // the same receiver twice.
            if (mReceiver != null) {unregisterReceiver(mReceiver); mReceiver = null;}
        }
        super.onDestroy();
    }

    //metodo para activar y desactivar progress bar
    public void mostrarProgressBar(){
        //Progressbar
        progressBar = ProgressDialog.show(this, "REGISTRANDO DATOS DE USUARIO...","POR FAVOR ESPERE UNOS SEGUNDOS...");
    }

    /**
     * Dismisses only a dialog that is showing, so calling this twice, or before
     * mostrarProgressBar, does nothing.
     */
    public void ocultarProgressBar(){
        if(progressBar != null && progressBar.isShowing()){progressBar.dismiss();}
    }

    //metodo para activar y desactivar progress bar
    public void mostrarProgressBarCodigo() {
        //Progressbar
        progressBarAceptandoCodigo = ProgressDialog.show(this, "VERIFICANDO CODIGO DE CONFIRMACIÓN...", "POR FAVOR ESPERE UNOS SEGUNDOS...");
    }

    /**
     * Same guard as ocultarProgressBar, for the dialog created by mostrarProgressBarCodigo.
     */
    public void ocultarProgressBarCodigo() {
        if(progressBarAceptandoCodigo != null && progressBarAceptandoCodigo.isShowing()){progressBarAceptandoCodigo.dismiss();}
    }

    //tarea asincrona que envia el codigo de confirmacion por SMS
    public class EnviarSMS extends AsyncTask<String, Void, Integer> {
        /**
         * Result code returned to onPostExecute: 15 no telephony, 14 empty number, 7 null or empty
         * number, 6 exception while sending, and 1 to 5 written by the send receiver. It stays 0
         * if none of these has been set yet.
         */
        private int avisoSMSEnviado;
        private String errorSMS = null;
        /**
         * The activity is used for the package manager, the pending intents, the receiver and the
         * toasts.
         */
        private RegistrarCodigoConfirmActivity mainActivity;
        /**
         * Kept in fields so onPostExecute can pass the same number and code to ConsultarEquipo.
         */
        String codigo = null;
        String phoneNumber = null;

        public EnviarSMS (RegistrarCodigoConfirmActivity mainActivity){
            //valor pasado a traves del constructor, valor sera usado en onPostExecute
            this.mainActivity = mainActivity;
        }

        @Override
        protected void onPreExecute() {
            Log.e("enviado", "SMS");
        }

        @Override
        protected Integer doInBackground(String... parametros) {
            // Expects exactly two parameters, in the order phone number and then code, as
            // onFragmentInteraction passes them.
            phoneNumber = parametros[0];
            codigo = parametros[1];
            PackageManager pm = mainActivity.getPackageManager();
            // Reports code 15 and skips sending only when the device has neither GSM nor CDMA
            // telephony.
            if (!pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && !pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA)) {
                avisoSMSEnviado = 15;
            }else{

                        // Both pending intents use request code 0 and no flags, so repeated sends
                        // with the same action reuse a matching broadcast intent.
                        PendingIntent sentPI = PendingIntent.getBroadcast(mainActivity, 0, new Intent("SMS_SENT"), 0);
                        PendingIntent deliveredPI = PendingIntent.getBroadcast(mainActivity, 0, new Intent("SMS_DELIVERED"), 0);
                        //Metodo que identifica si el SMS se envio y verifica posible error de envio
                        synchronized (mainActivity) {
                            // Unregisters the previous send's receiver before replacing it, so
                            // only one "SMS_SENT" receiver is registered at a time.
                            if (mReceiver != null) {mainActivity.unregisterReceiver(mReceiver);}
                            mReceiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    // The result code comes from the system send report. The
                                    // anonymous receiver writes into this task's avisoSMSEnviado,
                                    // so the value can change after doInBackground has already
                                    // returned.
                                    switch (getResultCode()) {
                                        case Activity.RESULT_OK:
                                            avisoSMSEnviado = 1;
                                            break;
                                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                                            avisoSMSEnviado = 2;
                                            break;
                                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                                            avisoSMSEnviado = 3;
                                            break;
                                        case SmsManager.RESULT_ERROR_NULL_PDU:
                                            avisoSMSEnviado = 4;
                                            Log.i("Error","SMS:PDU (Protocol Data Unit) es NULL");
                                            break;
                                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                                            avisoSMSEnviado = 5;
                                            Log.i("Error","SMS:Failed because radio was explicitly turned off");
                                            break;
                                        // Result codes not listed leave avisoSMSEnviado unchanged.
                                        default:
                                            break;
                                    }
                                }
                            };
                            // Registered from the background thread, but onReceive still runs on the
                            // main thread. The lock keeps onDestroy from running in between, and a
                            // destroyed activity gets no receiver.
                            if (!mainActivity.isDestroyed()) {mainActivity.registerReceiver(mReceiver, new IntentFilter("SMS_SENT"));}
                        }

                    try {
                        SmsManager sms = SmsManager.getDefault();
                        // An empty number gives 14, so the empty-string half of the next test only
                        // applies when this one did not match.
                        if (phoneNumber.length() == 0){
                            avisoSMSEnviado = 14;
                        }else if (phoneNumber == null || phoneNumber.equals("")) {
                            avisoSMSEnviado = 7;
                        }else {
                            Log.e("valor", "telefono :" + phoneNumber);


                            // The code text itself is the message body. Sent and delivered reports
                            // go to the two pending intents above.
                            sms.sendTextMessage(phoneNumber, null, codigo, sentPI, deliveredPI);
                            //envio correcto
                        }
                    } catch (Exception e) {
                        Log.e("ERROR","AL MANDAR SMS:" + e.getMessage());
                        Log.e("error","SMS: " + e.getMessage());
                        errorSMS = e.getMessage();
                        // Code 6 keeps the exception message in errorSMS, which onPostExecute
                        // appends to the toast.
                        avisoSMSEnviado = 6;
                    }
            }
            // For a normal send this is usually still 0, because the sent report arrives through
            // the receiver on the main thread.
            return avisoSMSEnviado;
        }

        @Override
        protected void onPostExecute(Integer resp) {
            //ENVIAR CONSULTA PARA VALIDAR
            Log.i("valor","resp-SMS:" + resp);
            // Codes 15, 14, 7, 6, 3 and 2 only show a toast. Code 1 and the else branch also start
            // ConsultarEquipo.
            if (resp == 15) {
                Toast.makeText(mainActivity.getApplicationContext(), "LO SENTIMOS, SU DISPOSITIVO PROBABLEMENTE NO PUEDE ENVIAR SMS.", Toast.LENGTH_SHORT).show();
            } else if (resp == 14) {
                Toast.makeText(mainActivity.getApplicationContext(), "NO SE ENCONTRO NINGÚN NÚMERO DE TELEFONO.", Toast.LENGTH_SHORT).show();
            } else if ( resp == 7) {
                Toast.makeText(mainActivity.getApplicationContext(), "FALTO NÚMERO DE TELEFONO. ", Toast.LENGTH_SHORT).show();
            }else if ( resp == 6) {
                Toast.makeText(mainActivity.getApplicationContext(), "ERROR AL ENVIAR EL SMS_"+errorSMS, Toast.LENGTH_SHORT).show();
            }else if (resp == 3) {
                Toast.makeText(mainActivity.getApplicationContext(), "SERVICIO DE MENSAJERIA NO DISPONIBLE", Toast.LENGTH_SHORT).show();
            }else if ( resp == 2) {
                Toast.makeText(mainActivity.getApplicationContext(), "NO SE PUDO ENVIAR EL MENSAGE.", Toast.LENGTH_SHORT).show();
            }else if ( resp == 1) {
                ConsultarEquipo equipo = new ConsultarEquipo(mainActivity);
                equipo.execute(phoneNumber,codigo);

                Toast.makeText(mainActivity.getApplicationContext(), "EL MENSAJE ENVIADO.", Toast.LENGTH_SHORT).show();

            }else {
                // The else branch covers 0, 4, 5 and any other value. Only 0 shows a toast, but
                // all of them continue to ConsultarEquipo with the number and code.
                if (resp == 0) {
                    Toast.makeText(mainActivity.getApplicationContext(), "MENSAJE ENVIADO.", Toast.LENGTH_SHORT).show();
                }
                ConsultarEquipo equipo = new ConsultarEquipo(mainActivity);
                equipo.execute(phoneNumber,codigo);
            }
        }
    }

    @Override
    public void onFragmentInteraction(String tipoActividad) {
        // The string switch matches exactly. A null tipoActividad would throw, and an unknown
        // value shows a toast.
        switch (tipoActividad){
            case "siguiente":
                // The verification dialog is shown before the update task starts. Closing it is
                // left to ocultarProgressBarCodigo.
                mostrarProgressBarCodigo();
                UpdateCampoCodigoEquipo campoCodigoEquipo = new UpdateCampoCodigoEquipo(this);
                campoCodigoEquipo.execute();
                break;
            case "regresar":
                //regresa a pantalla principal cuando el usuario no confirma el numero de telefono
                finish();
                // Finishes first, then opens MainActivity with action "regresar", so this screen
                // is not left in the back stack.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("action", "regresar");
                startActivity(intent);
                break;
            case "reenviar":
                //reenviar codigo de confirmación
                String numTelf = sql.getPhoneNumber();
                String codigo = sql.getCodigoConfirmacion();
                Log.e("bottom","reenviar-"+numTelf);

                EnviarSMS enviarSMS = new EnviarSMS(this);
                enviarSMS.execute(numTelf,codigo);
                break;
                default:
                    Toast.makeText(getApplicationContext(), "ACTIVIDAD NO ENCONTRADA", Toast.LENGTH_SHORT).show();
                    break;
        }
    }

    //metodo para cargar fragment que registra datos personales del usuario
    public void registrarUsuarioFragment(){
        // Replaces whatever fragment is in the shared container, as
        // registrarUsuarioSecondPartFragment does.
        RegistrarContactoFragment contactoFragment = new RegistrarContactoFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frg_codigo_confirmacion,contactoFragment).commit();
    }

    //metodo para cargar fragment se segunda parte de registro
    public void registrarUsuarioSecondPartFragment(){
        RegistrarContantoSecondFragment contactoFragment = new RegistrarContantoSecondFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frg_codigo_confirmacion,contactoFragment).commit();
    }

    //Metodo que registra datos personales y acepta el usuario
    @Override
    public void registrarUsuario(String nombre, String calle, String colonia, String ciudad, String estado,
                                 String cp, String email) {
        // The phone number comes from storage, not from the form, and is saved alongside the
        // contact fields.
        String phoneNumber = sql.getPhoneNumber();

        // Contact status 0 means there is no contact row yet, so insert; otherwise update.
        if(sql.getStatusContacto() == 0) {
            sql.addContacto(nombre, calle, colonia, ciudad, estado, cp, phoneNumber, email);
        }else{sql.updateDatosContacto(nombre, calle, colonia, ciudad, estado, cp, phoneNumber,email);}

        // Always moves to the second form after saving, whether the contact row was inserted or
        // updated.
        registrarUsuarioSecondPartFragment();
    }

    @Override
    public void registrarUsuarioSecondPart(String lugar, String namePlace, String tipoEspera) {
        // The second-part fields are saved locally first, then EnviarContacto runs, tagged
        // "codigoConfirmActivity".
        sql.agregarDatosContacto(lugar,namePlace,tipoEspera);
        EnviarContacto enviarContacto = new EnviarContacto(this,"codigoConfirmActivity");
        enviarContacto.execute();

    }

    public void mostrarSucursales(){
        // Finishes this activity before opening SucursalesActivity, so back does not return here.
        finish();
        Intent intent = new Intent(this, SucursalesActivity.class);
        startActivity(intent);
    }
}
