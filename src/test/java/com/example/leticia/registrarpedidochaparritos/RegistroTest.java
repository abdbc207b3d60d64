/*
 * Robolectric tests of phone registration on the device, covering the phone screen, the code
 * confirmation screen and both contact forms. Each test first seeds the local SQLite store through
 * sql and, when needed, the emptied MariaDB server through servidor. It then drives the views by
 * writing text and clicking. Afterwards it checks the latest toast, the local rows, the server
 * rows, the last SMS the shadow recorded and the next activity started. Every click goes through
 * pulsar, so the tasks it starts, and their results posted to the main looper, have run before any
 * assertion reads state.
 */
package com.example.leticia.registrarpedidochaparritos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.leticia.registrarpedidochaparritos.Fragments.CodigoConfirmacionFragment;
import com.example.leticia.registrarpedidochaparritos.Fragments.RegistrarContactoFragment;
import com.example.leticia.registrarpedidochaparritos.Fragments.RegistrarContantoSecondFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The phone, its code and the contact data. */
public class RegistroTest extends PruebaBase {

    private static final String TELEFONO = "5551234567";
    /**
     * Equals the value prepararBase stores as Settings.Secure.ANDROID_ID, and server queries
     * filter identificadorCel by it, so rows seeded here and rows the app writes refer to the same
     * device.
     */
    private static final String ID = "android-id-prueba";

    private static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    /**
     * Idling the main looper after the click is needed because the click may start tasks whose
     * results are posted back. Without it, toasts, local rows and server rows would be read before
     * they change.
     */
    private static void pulsar(Activity activity, int id) {
        activity.findViewById(id).performClick();
        esperar();
    }

    private static Fragment fragmento(AppCompatActivity activity, int contenedor) {
        return activity.getSupportFragmentManager().findFragmentById(contenedor);
    }

    /**
     * Only the most recent message is returned, so a test checks the send that just happened, not
     * earlier ones.
     */
    private static ShadowSmsManager.TextSmsParams ultimoSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void registrarTelefonoGuardaEnviaAlServidorYMandaSms() throws Exception {
        MainActivity activity = abrir(MainActivity.class, null);
        escribir(activity, R.id.editText_phone_number, TELEFONO);
        pulsar(activity, R.id.button_enviar_phone);

        String codigo = sql.getCodigoConfirmacion();
        assertEquals(TELEFONO, sql.getPhoneNumber());
        // Exactly one server row must match. It is for this device, carries the same code now
        // stored locally and has edo 1 and edo1 0.
        assertEquals(1, filasServidor("SELECT * FROM equipo WHERE identificadorCel=? AND codigo=? AND edo=1 AND edo1=0", ID, codigo));
        assertEquals(TELEFONO, ultimoSms().getDestinationAddress());
        assertEquals(codigo, ultimoSms().getText());
        assertNotNull(ultimoSms().getSentIntent());
        assertEquals(RegistrarCodigoConfirmActivity.class.getName(), siguientePantalla(activity));
    }

    @Test
    public void registroRechazadoSinNumeroOPorElServidor() throws Exception {
        MainActivity activity = abrir(MainActivity.class, null);
        // Clicking with the phone field empty gives the missing number toast, and getStatusEquipo
        // stays 0, so nothing has been saved locally.
        pulsar(activity, R.id.button_enviar_phone);
        assertEquals("FAVOR DE INGRESAR SU NÚMERO DE TELÉFRONO", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sql.getStatusEquipo());

        // A server row for this device in state 3 makes the next send end in the denial toast and
        // a finishing activity.
        servidor("INSERT INTO equipo VALUES(0,?,'x',3,0)", ID);
        escribir(activity, R.id.editText_phone_number, TELEFONO);
        pulsar(activity, R.id.button_enviar_phone);
        assertEquals("ACCESO DENEGADO PARA ESTE USUARIO", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registroSinRedAvisa() throws Exception {
        // Networks are disconnected before the activity opens, so it sees no connection from its
        // first check. Only the start of the toast is compared because the message may carry more
        // text.
        sinRed(app);
        MainActivity activity = abrir(MainActivity.class, null);
        escribir(activity, R.id.editText_phone_number, TELEFONO);
        pulsar(activity, R.id.button_enviar_phone);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("FAVOR DE CHECAR SU CONEXIÓN A INTERNET"));
    }

    @Test
    public void confirmarCodigoGuardaNumeroDelServidorYRechazaCodigoErroneo() throws Exception {
        // Local and server rows carry the same code, so typing "codigo1" later matches both.
        sql.addEquipo(TELEFONO, ID, "codigo1");
        servidor("INSERT INTO equipo VALUES(0,?,'codigo1',1,0)", ID);
        RegistrarCodigoConfirmActivity activity = abrir(RegistrarCodigoConfirmActivity.class, null);
        // Opening the activity copies the server's nEquipo into the local store.
        assertEquals(valorServidor("SELECT nEquipo FROM equipo"), String.valueOf(sql.getnEquipoServidor()));
        assertTrue(fragmento(activity, R.id.frg_codigo_confirmacion) instanceof CodigoConfirmacionFragment);

        pulsar(activity, R.id.button_siguiente);
        assertEquals("FAVOR DE ESCRIBIR EL CÓDIGO DE CONFIRMACIÓN", ShadowToast.getTextOfLatestToast());
        escribir(activity, R.id.editText_codigo_confirmacion, "codigo2");
        pulsar(activity, R.id.button_siguiente);
        assertEquals("EL CÓDIGO DE CONFIRMACIÓN NO ES CORRECTO", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the server row at edo 1.
        assertEquals("1", valorServidor("SELECT edo FROM equipo"));

        escribir(activity, R.id.editText_codigo_confirmacion, "codigo1");
        pulsar(activity, R.id.button_siguiente);
        // The correct code raises the server edo to 2 and the local status to 2, and the contact
        // form replaces the code fragment.
        assertEquals("2", valorServidor("SELECT edo FROM equipo"));
        assertEquals(2, sql.getStatusCodigoConfirmacion());
        assertTrue(fragmento(activity, R.id.frg_codigo_confirmacion) instanceof RegistrarContactoFragment);
    }

    @Test
    public void reenviarMandaElCodigoGuardadoYSubeElEquipoQueFalta() throws Exception {
        // Only the local row exists here. The resend must create the missing server row, which is
        // checked further down.
        sql.addEquipo(TELEFONO, ID, "codigo1");
        // Connection counts are taken before and after, and equal counts show the resend left no
        // server connection open.
        int conexiones = conexionesServidor();
        RegistrarCodigoConfirmActivity activity = abrir(RegistrarCodigoConfirmActivity.class, null);
        pulsar(activity, R.id.button_reenviar);
        assertEquals(conexiones, conexionesServidor());
        assertEquals(TELEFONO, ultimoSms().getDestinationAddress());
        assertEquals("codigo1", ultimoSms().getText());
        assertNotNull(ultimoSms().getSentIntent());
        assertEquals(1, filasServidor("SELECT * FROM equipo WHERE identificadorCel=? AND codigo='codigo1' AND edo=1", ID));
        assertEquals(valorServidor("SELECT nEquipo FROM equipo"), String.valueOf(sql.getnEquipoServidor()));
    }

    @Test
    public void regresarPermiteCambiarElNumero() throws Exception {
        sql.addEquipo(TELEFONO, ID, "codigo1");
        servidor("INSERT INTO equipo VALUES(0,?,'codigo1',1,0)", ID);
        RegistrarCodigoConfirmActivity activity = abrir(RegistrarCodigoConfirmActivity.class, null);
        pulsar(activity, R.id.button_regresar);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // The intent captured from the back button is reused, so MainActivity opens as the app
        // started it.
        MainActivity main = abrir(MainActivity.class, intent);
        escribir(main, R.id.editText_phone_number, "5559876543");
        pulsar(main, R.id.button_enviar_phone);
        assertEquals(1, sql.getStatusEquipo());
        assertEquals("5559876543", sql.getPhoneNumber());
        assertNotEquals("codigo1", sql.getCodigoConfirmacion());
        assertEquals(ID, sql.getIdentificadorPhone());
        // Changing the number keeps the same device id and a single server row, while the local
        // number and code are replaced.
        assertEquals(1, filasServidor("SELECT * FROM equipo"));
    }

    @Test
    public void datosDeContactoSeValidanYSeGuardan() {
        sql.addEquipo(TELEFONO, ID, "codigo1");
        // The code is marked confirmed locally, so the activity opens past the code step with the
        // contact fields present.
        sql.updateEdoConfirmacion();
        RegistrarCodigoConfirmActivity activity = abrir(RegistrarCodigoConfirmActivity.class, null);
        // Each rule gives a field, the text to write into it and the toast expected before that
        // text is written.
        Object[][] reglas = {
                {R.id.editText_name_cliente, "AN", "FAVOR DE ESCRIBIR SU NOMBRE"},
                {R.id.editText_name_cliente, "ANA", "EL NOMBRE DEBE DE TENER MÁS DE 3 LETRAS"},
                {R.id.editText_calle, "JUAREZ", "FAVOR DE ESCRIBIR EL NOMBRE DE LA CALLE"},
                {R.id.editText_colonia, "CENTRO", "FAVOR DE ESCRIBIR EL NOMBRE DE SU COLONIA "},
                {R.id.editText_municipio, "PUEBLA", "FAVOR DE ESCRIBIR EL NOMBRE DE LA CIUDAD O MUNICIPIO "},
                {R.id.editText_estado, "PUEBLA", "FAVOR DE ESCRIBIR EL NOMBRE DEL ESTADO "},
                {R.id.editText_cp, "7200", "FAVOR DE ESCRIBIR SU C.P. "},
                {R.id.editText_cp, "72000", "EL CODIGO POSTAL DEBE SER MAYOR O IGUAL A 5 NUMEROS"},
                {R.id.editText_email, "ana@correo.mx", "FAVOR DE ESCRIBIR SU EMAIL "},
        };
        // Each pass clicks, expects the toast for the field still missing or invalid, checks
        // nothing was saved and then fills that field. For example, name "AN" gives the
        // more-than-3-letters toast and is then replaced by "ANA". Postal code "7200" gives the
        // 5-number toast and becomes "72000".
        for (Object[] regla : reglas) {
            pulsar(activity, R.id.button_aceptar);
            assertEquals(regla[2], ShadowToast.getTextOfLatestToast());
            assertEquals(0, sql.getStatusContacto());
            escribir(activity, (Integer) regla[0], (String) regla[1]);
        }
        // With all nine fields valid, the click saves the contact and switches to the second part.
        pulsar(activity, R.id.button_aceptar);
        assertEquals("ANA", sql.getDatosContacto().get(0).getNombre());
        assertEquals(TELEFONO, sql.getDatosContacto().get(0).getTelefono());
        assertTrue(fragmento(activity, R.id.frg_codigo_confirmacion) instanceof RegistrarContantoSecondFragment);

        // Called directly to show the first form again. Waiting lets the fragment transaction
        // finish before its fields are written.
        activity.registrarUsuarioFragment();
        esperar();
        escribir(activity, R.id.editText_name_cliente, "ANABEL");
        escribir(activity, R.id.editText_calle, "JUAREZ");
        escribir(activity, R.id.editText_colonia, "CENTRO");
        escribir(activity, R.id.editText_municipio, "PUEBLA");
        escribir(activity, R.id.editText_estado, "PUEBLA");
        // A leading zero must survive, so the postal code is compared as the string "07000".
        escribir(activity, R.id.editText_cp, "07000");
        escribir(activity, R.id.editText_email, "ana@correo.mx");
        pulsar(activity, R.id.button_aceptar);
        // Editing updates the single stored contact instead of adding one, so row 0 holds the new
        // name.
        assertEquals(1, sql.getStatusContacto());
        assertEquals("ANABEL", sql.getDatosContacto().get(0).getNombre());
        assertEquals("07000", sql.getDatosContacto().get(0).getCodigoPostal());
    }

    @Test
    public void segundaParteSeValidaYEnviaElContactoYActivaElEquipo() throws Exception {
        // Seeds a server row in state 2 (code confirmed), then mirrors it locally with its
        // nEquipo. The client row sent later must carry that number.
        servidor("INSERT INTO equipo VALUES(0,?,'codigo1',2,0)", ID);
        int nEquipo = Integer.parseInt(valorServidor("SELECT nEquipo FROM equipo"));
        sql.addEquipo(TELEFONO, ID, "codigo1");
        sql.updateEdoConfirmacion();
        sql.updatenServidorEquipo(nEquipo);
        sql.addContacto("ANA", "JUAREZ", "CENTRO", "PUEBLA", "PUEBLA", "72000", TELEFONO, "ana@correo.mx");
        RegistrarCodigoConfirmActivity activity = abrir(RegistrarCodigoConfirmActivity.class, null);

        pulsar(activity, R.id.button_aceptar);
        assertEquals("FAVOR DE ESCRIBIR EL TIPO DE LUGAR \nDONDE SE ENTREGARA SU PEDIDO", ShadowToast.getTextOfLatestToast());
        escribir(activity, R.id.editText_type_place_user, "OFICINA");
        pulsar(activity, R.id.button_aceptar);
        assertEquals("FAVOR DE ESCRIBIR EL NOMBRE DE LUGAR \nDONDE SE ENTREGARA SU PEDIDO", ShadowToast.getTextOfLatestToast());
        escribir(activity, R.id.editText_name_lugar_user, "TORRE A");
        pulsar(activity, R.id.button_aceptar);
        assertEquals("FAVOR DE SELECCIONAR LA OPCIÓN DE ESPERA ", ShadowToast.getTextOfLatestToast());
        // No client row reaches the server while the delivery option is unset.
        assertEquals(0, filasServidor("SELECT * FROM cliente"));

        ((RadioButton) activity.findViewById(R.id.radio0)).setChecked(true);
        // With radio0 checked, the client row is sent with tipoEntrega 'Esperar en la puerta'.
        pulsar(activity, R.id.button_aceptar);
        assertEquals(1, filasServidor("SELECT * FROM cliente WHERE nombre='ANA' AND tipoLugar='OFICINA' AND nombLugar='TORRE A'"
                + " AND tipoEntrega='Esperar en la puerta' AND telefono=? AND nEquipo=?", TELEFONO, nEquipo));
        // The local contact keeps the server's nCliente, the server equipo row gets edo1 1, the
        // local device becomes active and the sucursales screen opens.
        assertEquals(valorServidor("SELECT nCliente FROM cliente"), String.valueOf(sql.getIdServidorContacto()));
        assertEquals("1", valorServidor("SELECT edo1 FROM equipo"));
        assertEquals(1, edoEquipoLocal());
        assertEquals(SucursalesActivity.class.getName(), siguientePantalla(activity));
    }
}
