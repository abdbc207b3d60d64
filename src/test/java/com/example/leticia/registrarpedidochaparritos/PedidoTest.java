/*
 * Robolectric tests of the payment and order review screens, plus the database backup.
 * pedidoConDosLineas stores a server client, the matching local contact and an order with two
 * lines. The tests then reach table cells by row and column, open framework dialog fragments by
 * tag and type into their fields, checking local lines and server rows after each step. Sending
 * the order writes one server pedidos row and one productosPedido row per line, and marks the
 * local lines as sent.
 */
package com.example.leticia.registrarpedidochaparritos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.leticia.registrarpedidochaparritos.ConexionDB.RespaldoDB;
import com.example.leticia.registrarpedidochaparritos.Dto.Productos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Pay and send the order, consult it, back up the local database. */
public class PedidoTest extends PruebaBase {

    /**
     * Local order number and server client id, both set by pedidoConDosLineas before each test
     * uses them.
     */
    private int nPedido;
    private int nCliente;

    /** An order of 2 x 12.5 and 1 x 12.8 (total 37.8) for a contact known to the server. */
    private void pedidoConDosLineas() throws Exception {
        // The client row is created on the server first so its generated nCliente can be stored on
        // the local contact.
        servidor("INSERT INTO cliente (nombre, nEquipo) VALUES('ANA', 1)");
        nCliente = Integer.parseInt(valorServidor("SELECT nCliente FROM cliente"));
        sql.addContacto("ANA", "JUAREZ", "CENTRO", "PUEBLA", "PUEBLA", "72000", "5551234567", "ana@correo.mx");
        sql.updateidServidorContacto(nCliente);
        // Branch number 3 matches nSucursal=3 in the server row checked after sending. The lines
        // use product codes 7 and 8, priced 12.5 and 12.8.
        sql.addPedidos("2999-01-01", "10:00:00", 3, "CENTRO", 0, 0, "SIN DATOS", 0);
        nPedido = sql.getIdPedido("2999-01-01", "10:00:00", 3);
        sql.addProductosPedidos(7, 0, 2, "SIN OBSERVACIONES", nPedido, 12.5f, "TACOS: PASTOR", "SIN NOMBRE DE SUBPRODUCTO");
        sql.addProductosPedidos(8, 0, 1, "SIN OBSERVACIONES", nPedido, 12.8f, "TACOS: SUADERO", "SIN NOMBRE DE SUBPRODUCTO");
    }

    private Intent pago() {
        return new Intent().putExtra("nPedido", nPedido).putExtra("nameSucursal", "CENTRO");
    }

    private PagarPedidoActivity abrirPago() {
        return abrir(PagarPedidoActivity.class, pago());
    }

    private static View celda(Activity activity, int fila, int columna) {
        // Row 0 comes before the lines: with two lines, rows 1 and 2 hold them and row 4 holds the
        // total in column 1.
        TableLayout tabla = (TableLayout) activity.findViewById(R.id.tabla);
        return ((TableRow) tabla.getChildAt(fila)).getChildAt(columna);
    }

    /** The "ENVIAR PEDIDOS" button, in the table's last row. */
    private static void pulsarEnviarPedidos(Activity activity) {
        // getChildCount() - 1 picks the last row, so this works for any number of lines.
        celda(activity, ((TableLayout) activity.findViewById(R.id.tabla)).getChildCount() - 1, 1).performClick();
    }

    private static View dialogo(Activity activity, String etiqueta) {
        // Waits first so any pending dialog transaction has run. The lookup uses the framework
        // fragment manager because these dialogs are android.app.DialogFragment.
        esperar();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(etiqueta)).getView();
    }

    private static void escribirYPulsar(View dialogo, int campo, String texto, int boton) {
        ((EditText) dialogo.findViewById(campo)).setText(texto);
        dialogo.findViewById(boton).performClick();
        esperar();
    }

    private void opcionDeFila(int fila, int opcion) {
        // Opens a fresh payment screen per call, so every option starts from the stored state.
        // Column 4 opens the row's option list, and clickOnItem picks by index.
        PagarPedidoActivity activity = abrirPago();
        celda(activity, fila, 4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcion);
        esperar();
    }

    @Test
    public void pagarMuestraLineasYTotalYEditaObservacionYCantidades() throws Exception {
        pedidoConDosLineas();
        PagarPedidoActivity activity = abrirPago();
        assertEquals("TACOS: PASTOR", ((TextView) celda(activity, 1, 1)).getText().toString());
        assertEquals("37.8", ((TextView) celda(activity, 4, 1)).getText().toString());

        // Column 2 of a line row opens the observation dialog.
        celda(activity, 1, 2).performClick();
        View observacion = dialogo(activity, "tagDialogUpdateObservation");
        // Empty text is refused and "sin" gets a different refusal. "sin chile" is saved
        // upper-cased as "SIN CHILE", after which the payment screen is started again.
        escribirYPulsar(observacion, R.id.editText_new_observations, "", R.id.button_save_observations);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("FAVOR DE ESCRIBIR LA OBSERVACI"));
        escribirYPulsar(observacion, R.id.editText_new_observations, "sin", R.id.button_save_observations);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("LA OBSERVACI"));
        escribirYPulsar(observacion, R.id.editText_new_observations, "sin chile", R.id.button_save_observations);
        assertEquals("SIN CHILE", sql.consultarPedido(nPedido).get(0).getObservaciones());
        assertEquals(PagarPedidoActivity.class.getName(), siguientePantalla(activity));

        // Option 0 adds one (2 to 3) and option 1 removes one (3 to 2). Option 1 on a quantity of
        // 1 only warns, and option 2 deletes the line, leaving one.
        opcionDeFila(1, 0);
        assertEquals(3, sql.consultarPedido(nPedido).get(0).getCantidad());
        opcionDeFila(1, 1);
        assertEquals(2, sql.consultarPedido(nPedido).get(0).getCantidad());
        opcionDeFila(2, 1);
        assertEquals("LA CANTIDAD DEBE SER MAYOR A UNO PARA SER MODIFICADA", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sql.consultarPedido(nPedido).get(1).getCantidad());
        opcionDeFila(2, 2);
        assertEquals(1, sql.consultarPedido(nPedido).size());
    }

    @Test
    public void enviarPedidoConPagoExacto() throws Exception {
        pedidoConDosLineas();
        PagarPedidoActivity activity = abrirPago();
        // The count is taken right before sending, so the check after it shows no server
        // connection left open.
        int conexiones = conexionesServidor();
        pulsarEnviarPedidos(activity);
        dialogo(activity, "tagDialogAvisoPago").findViewById(R.id.button_pago_exacto).performClick();
        esperar();
        assertEquals(conexiones, conexionesServidor());

        // For exact payment, the total and the amount paid are both 37.8 (2 x 12.5 + 1 x 12.8),
        // with formaPago 1 and edo 0.
        assertEquals(1, filasServidor("SELECT * FROM pedidos WHERE fecha='2999-01-01' AND nSucursal=3 AND totalPagar=37.8"
                + " AND montoPago=37.8 AND formaPago=1 AND edo=0 AND nCliente=?", nCliente));
        String nPedidoServidor = valorServidor("SELECT nPedido FROM pedidos");
        List<Productos> lineas = sql.getProductosPedidoServer(nPedido);
        // Each local line now carries the server's nPedido, which its productosPedido rows also
        // reference.
        assertEquals(nPedidoServidor, String.valueOf(lineas.get(0).getIdServidorPedido()));
        assertEquals(1, filasServidor("SELECT * FROM productosPedido WHERE nProducto=7 AND cantidad=2 AND edo=1 AND nPedido=?", nPedidoServidor));
        assertEquals(1, filasServidor("SELECT * FROM productosPedido WHERE nProducto=8 AND cantidad=1 AND edo=1 AND nPedido=?", nPedidoServidor));
        // Both local lines are flagged enviarPedido=1, and the cursor is closed after counting.
        Cursor enviados = sql.getReadableDatabase().rawQuery("select * from productosPedido where enviarPedido=1", null);
        assertEquals(2, enviados.getCount());
        enviados.close();
        assertEquals("SU PEDIDO A SIDO ENVIADO.", ShadowToast.getTextOfLatestToast());
        assertEquals(SucursalesActivity.class.getName(), siguientePantalla(activity));
    }

    @Test
    public void anotarMontoRechazaVacioNoNumericoOMenorYGuardaElMonto() throws Exception {
        pedidoConDosLineas();
        PagarPedidoActivity activity = abrirPago();
        pulsarEnviarPedidos(activity);
        dialogo(activity, "tagDialogAvisoPago").findViewById(R.id.button_anotar_pago).performClick();
        View monto = dialogo(activity, "tagDialogAnotarPago");
        // Each pair is an input and its expected toast: empty, non-numeric, and 20, which is below
        // the 37.8 total.
        String[][] rechazos = {
                {"", "FAVOR DE INGRESAR SU MONTO A PAGAR"},
                {"cien", "EL VALOR INGRESADO NO ES EL CORRECTO. SOLO SE ACEPTAN NUMEROS"},
                {"20", "SU IMPORTE DEBE SER MAYOR AL TOTAL A PAGAR"},
        };
        for (String[] rechazo : rechazos) {
            escribirYPulsar(monto, R.id.editText_dinero_entregar, rechazo[0], R.id.button_anotar_monto);
            assertEquals(rechazo[1], ShadowToast.getTextOfLatestToast());
        }
        // No rejected amount reaches the server.
        assertEquals(0, filasServidor("SELECT * FROM pedidos"));

        escribirYPulsar(monto, R.id.editText_dinero_entregar, "50", R.id.button_anotar_monto);
        // 50 is stored locally as the amount paid and sent to the server with the 37.8 total.
        assertEquals(50.0, sql.getPedidoServer(nPedido).get(0).getMontoPago(), 0.001);
        assertEquals(1, filasServidor("SELECT * FROM pedidos WHERE totalPagar=37.8 AND montoPago=50"));
    }

    @Test
    public void losDialogosConservanFilaYTotalAlRecrearLaPantalla() throws Exception {
        pedidoConDosLineas();
        ActivityController<PagarPedidoActivity> pantalla = Robolectric.buildActivity(PagarPedidoActivity.class, pago()).setup();
        esperar();
        // Column 2 of row 1 opens the observation dialog for TACOS: PASTOR before the recreation.
        celda(pantalla.get(), 1, 2).performClick();
        esperar();
        pantalla.recreate();
        View observacion = dialogo(pantalla.get(), "tagDialogUpdateObservation");
        assertEquals("TACOS: PASTOR", ((TextView) observacion.findViewById(R.id.textView_name_producto)).getText().toString());
        escribirYPulsar(observacion, R.id.editText_new_observations, "sin chile", R.id.button_save_observations);
        assertEquals("SIN CHILE", sql.consultarPedido(nPedido).get(0).getObservaciones());

        pantalla = Robolectric.buildActivity(PagarPedidoActivity.class, pago()).setup();
        esperar();
        pulsarEnviarPedidos(pantalla.get());
        esperar();
        pantalla.recreate();
        // The payment choice dialog survives one recreation and the amount dialog another. The
        // amount dialog keeps the 37.8 total and still refuses 20.
        dialogo(pantalla.get(), "tagDialogAvisoPago").findViewById(R.id.button_anotar_pago).performClick();
        esperar();
        pantalla.recreate();
        View monto = dialogo(pantalla.get(), "tagDialogAnotarPago");
        assertEquals(37.8, Double.parseDouble(((TextView) monto.findViewById(R.id.textView_total_pagar)).getText().toString()), 0.001);
        escribirYPulsar(monto, R.id.editText_dinero_entregar, "20", R.id.button_anotar_monto);
        assertEquals("SU IMPORTE DEBE SER MAYOR AL TOTAL A PAGAR", ShadowToast.getTextOfLatestToast());
        escribirYPulsar(monto, R.id.editText_dinero_entregar, "50", R.id.button_anotar_monto);
        assertEquals(1, filasServidor("SELECT * FROM pedidos WHERE totalPagar=37.8 AND montoPago=50"));
    }

    @Test
    public void consultarPedidoEditaObservacionYRegresa() throws Exception {
        pedidoConDosLineas();
        Intent intent = new Intent().putExtra("nPedido", nPedido).putExtra("nameSucursal", "CENTRO")
                .putExtra("nameActivity", "seccionCarta").putExtra("formaPago", 1);
        ConsultarPedidoActivity activity = abrir(ConsultarPedidoActivity.class, intent);
        assertEquals("TACOS: SUADERO", ((TextView) celda(activity, 2, 1)).getText().toString());
        TableLayout tabla = (TableLayout) activity.findViewById(R.id.tabla);
        // Clicks every Button cell in every row before the back key is pressed.
        for (int fila = 0; fila < tabla.getChildCount(); fila++) {
            TableRow row = (TableRow) tabla.getChildAt(fila);
            for (int columna = 0; columna < row.getChildCount(); columna++) {
                if (row.getChildAt(columna) instanceof Button) {
                    row.getChildAt(columna).performClick();
                }
            }
        }

        // With nameActivity "seccionCarta", the back key goes to the sections screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(SeccionesCartaActivity.class.getName(), siguientePantalla(activity));

        activity = abrir(ConsultarPedidoActivity.class, intent.putExtra("nameActivity", "pagarPedido"));
        // Row 2, column 2 edits the second line's observation. Here the text is stored as typed,
        // "bien dorado", not upper-cased.
        celda(activity, 2, 2).performClick();
        escribirYPulsar(dialogo(activity, "tagDialogUpdateObservation"), R.id.editText_new_observations, "bien dorado", R.id.button_save_observations);
        assertEquals("bien dorado", sql.consultarPedido(nPedido).get(1).getObservaciones());
        // Saving restarts the review screen with an intent that is reused below as it is.
        Intent actualizada = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsultarPedidoActivity.class.getName(), actualizada.getComponent().getClassName());
        activity = abrir(ConsultarPedidoActivity.class, actualizada);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With nameActivity "pagarPedido", back leads to the payment screen and carries formaPago
        // 1 along.
        Intent pagar = shadowOf(activity).getNextStartedActivity();
        assertEquals(PagarPedidoActivity.class.getName(), pagar.getComponent().getClassName());
        assertEquals(1, pagar.getIntExtra("formaPago", 0));
    }

    @Test
    public void respaldoCopiaLaBaseDeDatosOAvisaQueNoEsta() throws Exception {
        // With nothing written yet, the copy reports an error.
        new RespaldoDB(app).execute();
        esperar();
        assertEquals("ERROR AL REALIZAR LA COPIA DB.", ShadowToast.getTextOfLatestToast());

        // After one order is written, the copy succeeds and the file in external storage matches
        // the pedidos database byte for byte.
        sql.addPedidos("2999-01-01", "10:00:00", 3, "CENTRO", 0, 0, "SIN DATOS", 0);
        new RespaldoDB(app).execute();
        esperar();
        assertEquals("COPIA REALIZADA.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(app.getDatabasePath("pedidos").toPath()),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "basePedidosDemo_copy.db").toPath()));
    }
}
