/*
 * Robolectric tests of the start screen covering three things. They check which screen the
 * launcher activity leads to for each stored device and contact state, and that earlier days'
 * orders are removed at start. They also cover the SEND_SMS permission dialog. iniciar resolves
 * the launcher class from the manifest, builds it through setup, waits and prints what it shows;
 * the tests then check for the phone fragment or the next started activity.
 */
package com.example.leticia.registrarpedidochaparritos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.example.leticia.registrarpedidochaparritos.Fragments.RegistrarPhoneFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The start, its SMS permission and its routing. */
public class InicioTest extends PruebaBase {

    /** The start, run from the README too, leaves the server's data as it is. */
    @Override
    protected boolean vaciarServidor() {
        return false;
    }

    /** Opens the manifest's launcher activity as the device does and says what it shows. */
    @SuppressWarnings("unchecked")
    private Activity iniciar() throws Exception {
        // Taken from the package manager rather than naming a class, so the test follows whatever
        // activity the manifest marks as launcher.
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(lanzador.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(clase, lanzador).setup().get();
        esperar();
        // peek does not remove the intent, so later reads still find it.
        Intent siguiente = shadowOf(activity).peekNextStartedActivity();
        Fragment fragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frg_phone_number);
        // Prints the next activity's short name, else the phone fragment's class, else VACIA when
        // neither exists.
        System.out.println("PANTALLA: " + (siguiente != null ? siguiente.getComponent().getShortClassName()
                : fragment != null ? fragment.getClass().getSimpleName() : "VACIA"));
        return activity;
    }

    @Test
    public void sinEquipoMuestraPantallaDeTelefono() throws Exception {
        // An empty local database leads to the phone entry fragment.
        MainActivity activity = (MainActivity) iniciar();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frg_phone_number) instanceof RegistrarPhoneFragment);
    }

    @Test
    public void trasActualizarLaBaseLocalElInicioPideElTelefono() throws Exception {
        sql.addEquipo("5551234567", "android-id-prueba", "abc");
        SQLiteDatabase db = sql.getWritableDatabase();
        // Runs onUpgrade from 1 to 2 over the saved device row; afterwards the start asks for the
        // phone again, so the stored device no longer counts.
        sql.onUpgrade(db, 1, 2);
        db.close();
        MainActivity activity = (MainActivity) iniciar();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frg_phone_number) instanceof RegistrarPhoneFragment);
    }

    @Test
    public void confirmacionPendienteOContactoIncompletoAbreConfirmacion() throws Exception {
        sql.addEquipo("5551234567", "android-id-prueba", "abc");
        // A saved but unconfirmed device goes to the confirmation screen.
        assertEquals(RegistrarCodigoConfirmActivity.class.getName(), siguientePantalla(iniciar()));

        sql.updateEdoConfirmacion();
        sql.addContacto("ANA", "CALLE", "COLONIA", "CIUDAD", "ESTADO", "12345", "5551234567", "a@b.c");
        // A confirmed device with a contact but no place data still goes to confirmation;
        // agregarDatosContacto is what completes the contact.
        assertEquals(RegistrarCodigoConfirmActivity.class.getName(), siguientePantalla(iniciar()));
    }

    @Test
    public void equipoConfirmadoConContactoAbreSucursales() throws Exception {
        sql.addEquipo("5551234567", "android-id-prueba", "abc");
        sql.updateEdoConfirmacion();
        sql.addContacto("ANA", "CALLE", "COLONIA", "CIUDAD", "ESTADO", "12345", "5551234567", "a@b.c");
        sql.agregarDatosContacto("OFICINA", "TORRE", "Esperar en la puerta");
        // A confirmed device and a contact with place data go straight to the branch list.
        assertEquals(SucursalesActivity.class.getName(), siguientePantalla(iniciar()));
    }

    @Test
    public void alIniciarSeBorranLosPedidosDeDiasAnteriores() throws Exception {
        // One order is dated 2020 and one 2999, each with one line. Only the earlier day is
        // removed at start, together with its lines, and getIdPedido then returns 0 for it.
        sql.addPedidos("2020-01-01", "10:00:00", 1, "CENTRO", 0, 0, "SIN DATOS", 0);
        sql.addPedidos("2999-01-01", "10:00:00", 1, "CENTRO", 0, 0, "SIN DATOS", 0);
        int anterior = sql.getIdPedido("2020-01-01", "10:00:00", 1);
        int hoy = sql.getIdPedido("2999-01-01", "10:00:00", 1);
        sql.addProductosPedidos(1, 0, 2, "sin", anterior, 10f, "TACO", "SIN NOMBRE DE SUBPRODUCTO");
        sql.addProductosPedidos(1, 0, 3, "sin", hoy, 10f, "TACO", "SIN NOMBRE DE SUBPRODUCTO");

        iniciar();

        assertEquals(0, sql.getIdPedido("2020-01-01", "10:00:00", 1));
        assertEquals(0, sql.consultarPedido(anterior).size());
        assertEquals(hoy, sql.getIdPedido("2999-01-01", "10:00:00", 1));
        assertEquals(1, sql.consultarPedido(hoy).size());
    }

    /** The user's answer to the pending SEND_SMS request, delivered as the system delivers it. */
    private void responderPermiso(Activity activity, int respuesta) {
        // The names and results arrays are parallel: index 0 of each describes SEND_SMS.
        Intent datos = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.SEND_SMS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{respuesta});
        // Invoked by reflection with request code 1000, entering the activity the way a system
        // permission result does.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 1000), ClassParameter.from(Intent.class, datos));
    }

    @Test
    public void permisoDeSmsNegadoMuestraDialogoYConcedidoSigue() throws Exception {
        // Denied first, so setup requests SEND_SMS.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denial shows an explanation dialog instead of continuing.
        responderPermiso(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PERMISO DE SMS", shadowOf(dialogo).getTitle());

        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // Once granted, the activity moves on to request READ_PHONE_STATE and shows the phone
        // fragment.
        responderPermiso(activity, PackageManager.PERMISSION_GRANTED);
        esperar();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frg_phone_number) instanceof RegistrarPhoneFragment);
    }
}
