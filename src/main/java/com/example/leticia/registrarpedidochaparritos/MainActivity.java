/*
 * Startup screen that requires SMS permission, deletes orders dated before today and routes the
 * device by its stored registration status. Once SEND_SMS is granted, validarUsuarioEquipo shows a
 * phone-number fragment or moves on to the confirmation-code screen or the branch list. When the
 * fragment submits a number, a random confirmation code is stored with it and an internet check is
 * started. enviarSMS sends a code by SMS in an AsyncTask, and the task's result code decides
 * between the confirmation screen and an error toast. The SMS-sent receiver is shared by that task
 * and onDestroy under the activity's lock.
 */
package com.example.leticia.registrarpedidochaparritos;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.ConexionDB.VerificarConexionInternet;
import com.example.leticia.registrarpedidochaparritos.Dto.Pedido;
import com.example.leticia.registrarpedidochaparritos.Fragments.RegistrarPhoneFragment;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements RegistrarPhoneFragment.OnFragmentInteractionListener {

    /**
     * Request code for READ_PHONE_STATE. SEND_SMS uses the literal 1000, so
     * onRequestPermissionsResult can tell the two answers apart.
     */
    private static final Integer REQUEST_READ_PHONE_STATE = 1001;
    /**
     * Receiver for the SMS_SENT broadcast. Each EnviarSMS run replaces it, and onDestroy
     * unregisters it, both inside blocks synchronized on the activity.
     */
    BroadcastReceiver mReceiver;

    /**
     * date and fecha are fixed when the activity object is created. fecha is that day as
     * year-month-day and is the cutoff for deleting older orders.
     */
    Date date=new Date();
    DateFormat fechaFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
    String fecha=fechaFormat.format(date);

    PedidosSQLite sql=new PedidosSQLite(this);
    FragmentManager fragmentManager;

    /**
     * Holds the orders older than fecha so their product lines can be deleted before the orders
     * themselves.
     */
    List<Pedido> listPedFechaAnterior=new ArrayList<>();

    public List<Pedido> getListPedFechaAnterior() {
        return listPedFechaAnterior;
    }

    public void setListPedFechaAnterior(List<Pedido> listPedFechaAnterior) {
        this.listPedFechaAnterior = listPedFechaAnterior;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        solitarPermisoSMS();
    }

    @Override
    public void onDestroy() {
        // Uses the same monitor that EnviarSMS holds while swapping the receiver. Setting the
        // field to null means it is unregistered at most once.
        synchronized (this) {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }
        super.onDestroy();
    }
    /**
     * Finishes this screen before opening the confirmation-code screen, so back does not return
     * here.
     */
    public void registrarCodigoConfirmacion(){
        finish();
        Intent intent=new Intent(this,RegistrarCodigoConfirmActivity.class);
        startActivity(intent);
    }
    /**
     * Request code 1000 must match the check in onRequestPermissionsResult. Once the permission is
     * granted, the orders before today and their lines are deleted and the device is routed.
     */
    public void solitarPermisoSMS(){
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.SEND_SMS}, 1000);
        }else{
            // The old orders are read first and their product lines deleted; only then are the
            // orders deleted by date, so the list is still available when the lines are deleted.
            setListPedFechaAnterior(sql.listPedidosFechaAnterior(fecha));
            sql.eliminarProductosPedidosFechaAnterior(getListPedFechaAnterior());
            sql.eliminarPedidosFechaAnterior(fecha);
            Log.e("permiso","SMS-Activado");
            validarUsuarioEquipo();
        }
    }
    /**
     * The checks run in order and the first match wins. A device status of 0, or a return from the
     * confirmation screen (action "regresar"), shows the phone-number fragment. Confirmation
     * status 1 goes to the confirmation screen. So does status
     * 2 when the contact status is 0 or there are no second-contact rows. Anything else opens
     * SucursalesActivity.
     */
    public void validarUsuarioEquipo(){
        if(sql.getStatusEquipo()==0 || "regresar".equals(getIntent().getStringExtra("action"))){
            RegistrarPhoneFragment phoneFragment = new RegistrarPhoneFragment();
            fragmentManager = getSupportFragmentManager();
            // The fragment goes into the frg_phone_number container. This activity stays open to
            // receive the number through onFragmentInteraction.
            fragmentManager.beginTransaction().replace(R.id.frg_phone_number,phoneFragment).commit();
        }
        else if(sql.getStatusCodigoConfirmacion()==1){
            registrarCodigoConfirmacion();
        }
        else if(sql.getStatusCodigoConfirmacion()==2 && sql.getStatusContacto()==0){
            registrarCodigoConfirmacion();
        }
        else if(sql.getStatusCodigoConfirmacion()==2 && sql.getDatosSecondtContacto().size()==0){
            registrarCodigoConfirmacion();
        }
        else{
            finish();
            Intent intent=new Intent(this,SucursalesActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Shown after a SEND_SMS denial. The positive button asks again through solitarPermisoSMS, and
     * the negative one finishes the activity through cerrarApp.
     */
    public void showSecondAlertPermisoSMS(){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("PERMISO DE SMS")
                .setMessage("Necesitamos que por favor autorize este permiso.\nPara poder hacer uso esta aplicación")
                .setPositiveButton("AUTORIZAR PERMISO", new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        solitarPermisoSMS();
                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        cerrarApp();
                    }
                });
        dialog.show();
    }
    public void cerrarApp(){
        finish();
    }
    private ProgressDialog progressBar;
    /**
     * The dialog is kept in progressBar so that ocultarProgressBar can close it later.
     */
    public void mostrarProgressBar() {
        progressBar = ProgressDialog.show(MainActivity.this, "ENVIANDO CODIGO DE CONFIRMACIÓN...",
                "POR FAVOR ESPERE UNOS SEGUNDOS...");
    }
    /**
     * Does nothing when no dialog has been shown or the dialog is already closed.
     */
    public void ocultarProgressBar(){
        if(progressBar != null && progressBar.isShowing()){
            progressBar.dismiss();
        }
    }
    /**
     * Asks for READ_PHONE_STATE only when it is not yet granted. The answer arrives in
     * onRequestPermissionsResult under REQUEST_READ_PHONE_STATE.
     */
    public void permisoExtraSMS(){
        int permissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_PHONE_STATE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        }
    }
    /**
     * For code 1000, a grant leads to the READ_PHONE_STATE request and goes on through
     * solitarPermisoSMS to the routing. A denial opens a dialog that either asks again or closes
     * the app. The READ_PHONE_STATE result is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After the grant, solitarPermisoSMS finds SEND_SMS granted and takes its else
                // branch. It runs the cleanup and routing without waiting for the READ_PHONE_STATE
                // answer.
                permisoExtraSMS();
                solitarPermisoSMS();
            }else {
                showSecondAlertPermisoSMS();
            }
        } else if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("permissionsa","READ_PHONE-OTORGADO");
            }
            else {
                Log.e("permissionsa","READ_PHONE-DENEGADO");
            }
        }
    }
    @Override
    public void onFragmentInteraction(String phoneNumber) {
        // ANDROID_ID is stored together with the number when the device row is first added.
        String id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A new code is generated on every submit, before the empty-number check, so each accepted
        // number is saved with a fresh code.
        String codigo=generarCodigo();
        Log.e("identificador","telefono");
        Log.e("codigo","telefono");
        Log.e("numTelefono","fragment"+phoneNumber);
        if (phoneNumber==null || phoneNumber.length()==0) {
            Toast.makeText(getApplicationContext(), "FAVOR DE INGRESAR SU NÚMERO DE TELÉFRONO", Toast.LENGTH_SHORT).show();
            return;
        }
        // Status 0 means there is no device row yet, so one is added with the number, id and code.
        // Otherwise only the number and code are updated.
        if(sql.getStatusEquipo()==0){
            sql.addEquipo(phoneNumber,id,codigo);
        } else {
            sql.updatePhoneNumber(phoneNumber,codigo);
        }
        mostrarProgressBar();
        // The tag mainActivityAdd, the number and the code are passed to the connection check,
        // which runs as an asynchronous task.
        VerificarConexionInternet conexionInternet=new VerificarConexionInternet(this,"mainActivityAdd",phoneNumber,codigo);
        conexionInternet.execute();
    }
    /**
     * Builds 16 lowercase hex characters from 8 random bytes, each byte giving its high nibble
     * then its low nibble. Byte 0x3A gives "3a". Byte -1 gives "ff" because the mask drops the
     * sign bits that the shift carries in.
     */
    private static String generarCodigo(){
        final char[] hex = "0123456789abcdef".toCharArray();
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(hex[(b >> 4) & 0x0f]).append(hex[b & 0x0f]);
        }
        return sb.toString();
    }
    /**
     * Starts an EnviarSMS task with the number and the code as its two string parameters, in that
     * order.
     */
    public void enviarSMS(String phoneNumber,String codigo){
        EnviarSMS enviarSMS=new EnviarSMS(this);
        enviarSMS.execute(phoneNumber,codigo);
    }
    /**
     * Sends the code by SMS off the main thread and records the outcome as a number in
     * avisoSMSEnviado. onPostExecute maps that number to a screen change or a toast. The SMS_SENT
     * receiver also writes the same field.
     */
    public class EnviarSMS extends AsyncTask<String,Void,Integer>{
        private MainActivity mainActivity;
        private int avisoSMSEnviado;
        //VALORES PARA SMS
        private String errorSMS=null;

        public EnviarSMS(MainActivity activity){
            mainActivity = activity;
        }
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Integer doInBackground(String... params) {
            String phoneNumber=params[0];
            String codigo=params[1];
            PackageManager pm = mainActivity.getPackageManager();
            // The device counts as unable to send only when it reports neither telephony feature.
            if (!pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
                !pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA)) {
                //avisos = 15 -> NO FUNCIONA PARA ENVIAR SMS
                avisoSMSEnviado = 15;
            }else {
                // Seccion del ENVIO del mensaje de TEXTO
                PendingIntent piSent = PendingIntent.getBroadcast(mainActivity, 0, new Intent("SMS_SENT"), 0);
                // Both pending intents broadcast plain actions, SMS_SENT and SMS_DELIVERED, but
                // only SMS_SENT gets a receiver below.
                PendingIntent piDelivered = PendingIntent.getBroadcast(mainActivity, 0, new Intent("SMS_DELIVERED"), 0);
                synchronized (mainActivity) {
                    // The receiver from an earlier run is unregistered before it is replaced, so
                    // repeated sends leave only one registered.
                    if (mReceiver != null) {
                        mainActivity.unregisterReceiver(mReceiver);
                    }

                    mReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Maps the send result to codes: 1 sent, 2 generic failure, 3 no
                            // service, 4 null PDU and 5 radio off. Any other result leaves the
                            // field unchanged.
                            switch (getResultCode()) {
                                case Activity.RESULT_OK:
                                    avisoSMSEnviado = 1;
                                    break;
                                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                                    avisoSMSEnviado = 2;
                                    break;
                                case SmsManager.RESULT_ERROR_RADIO_OFF:
                                    avisoSMSEnviado = 5;
                                    Log.i("Error", "SMS:Failed because radio was explicitly turned off");
                                    break;
                                case SmsManager.RESULT_ERROR_NULL_PDU:
                                    avisoSMSEnviado = 4;
                                    Log.i("Error", "SMS:PDU (Protocol Data Unit) es NULL");
                                    break;
                                case SmsManager.RESULT_ERROR_NO_SERVICE:
                                    avisoSMSEnviado = 3;
                                    break;
                            }
                        }
                    };
                    // The lock keeps onDestroy from running in between, and a destroyed activity gets
                    // no receiver.
                    if (!mainActivity.isDestroyed()) {
                        mainActivity.registerReceiver(mReceiver, new IntentFilter("SMS_SENT"));
                    }
                }
                //FIN-Seccion del ENVIO del mensaje de TEXTO
                try {
                    SmsManager sms = SmsManager.getDefault();
                    if (phoneNumber.length() == 0) {
                        //avsios = 14 -> TELEFONO VACIO
                        avisoSMSEnviado = 14;
                    } else if (phoneNumber != null && !phoneNumber.equals("")) {
                        Log.e("valor", "telefono :" + phoneNumber);
                        Log.e("valor", "codigo :");
                        // The code is the whole message body. piSent fires SMS_SENT with the send
                        // result, and piDelivered fires SMS_DELIVERED.
                        sms.sendTextMessage(phoneNumber, null, codigo, piSent, piDelivered);
                    } else {
                        //avisos = 7 -> MANDO UN TELEFONO VACIO
                        avisoSMSEnviado = 7;
                    }
                } catch (Exception e) {
                    //avisos = 6 -> MENSAJE DE ERROR
                    Log.e("ERROR", "AL MANDAR SMS:" + e.getMessage());
                    Log.e("error", "SMS: " + e.getMessage());
                    errorSMS = e.getMessage();
                    avisoSMSEnviado = 6;
                }
            }
            // When nothing above has assigned the field, it still holds its default of 0.
            return avisoSMSEnviado;
        }
        @Override
        protected void onPostExecute(Integer resp) {
            Log.i("valor","resp-SMS:"+resp);
            // Codes 15, 14, 7, 6, 3 and 2 each show a toast and stay on this screen. Codes 1, 0
            // and any other value, including 4 and 5, go to the confirmation screen.
            if(resp != 15) {
                if(resp != 14) {
                    if(resp != 7) {
                        if(resp != 6) {
                            if(resp != 3) {
                                if(resp != 2) {
                                    if(resp == 1) {
                                        mainActivity.registrarCodigoConfirmacion();
                                        Toast.makeText(mainActivity.getApplicationContext(), "EL MENSAJE ENVIADO.", Toast.LENGTH_LONG).show();
                                    }else if(resp == 0) {
                                        Toast.makeText(mainActivity.getApplicationContext(), "MENSAJE ENVIADO.", Toast.LENGTH_LONG).show();
                                        mainActivity.registrarCodigoConfirmacion();
                                    }else{
                                        mainActivity.registrarCodigoConfirmacion();
                                    }
                                }else {
                                    Toast.makeText(mainActivity.getApplicationContext(), "NO SE PUDO ENVIAR EL MENSAGE.", Toast.LENGTH_LONG).show();
                                }
                            }else {
                                Toast.makeText(mainActivity.getApplicationContext(), "SERVICIO DE MENSAJERIA NO DISPONIBLE", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            // The toast appends the exception message that doInBackground saved in
                            // errorSMS.
                            Toast.makeText(mainActivity.getApplicationContext(), "ERROR AL ENVIAR EL SMS_"+errorSMS, Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(mainActivity.getApplicationContext(), "FALTO NÚMERO DE TELEFONO. ", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(mainActivity.getApplicationContext(), "NO SE ENCONTRO NINGÚN NÚMERO DE TELEFONO.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(mainActivity.getApplicationContext(), "LO SENTIMOS, SU DISPOSITIVO PROBABLEMENTE NO PUEDE ENVIAR SMS.", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
