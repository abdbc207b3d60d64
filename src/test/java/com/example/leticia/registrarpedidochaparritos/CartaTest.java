/*
 * Robolectric tests of the menu flow against the server database and the local SQLite helper.
 * Choosing a branch creates or moves an order. The device check closes open screens once the
 * server marks the device inactive. Sections and products list only the active rows of the chosen
 * branch, and the quantity dialog writes the order lines. Helpers build intents from key/value
 * pairs, tap list rows, read the next started activity and press dialog keys, calling esperar
 * after taps so queued work runs before the assertions.
 */
package com.example.leticia.registrarpedidochaparritos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.leticia.registrarpedidochaparritos.ConexionDB.Conexion;
import com.example.leticia.registrarpedidochaparritos.Dto.Productos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Branches, the device watch, menu sections and products. */
public class CartaTest extends PruebaBase {

    /**
     * Device identifier written into both the server equipo row and the local device row, so the
     * two match.
     */
    private static final String ID = "android-id-prueba";

    /**
     * Arguments alternate key and value: extras("nPedido", 5, "nameSucursal", "CENTRO") puts int 5
     * and the string "CENTRO". Integer values become int extras and every other value is cast to
     * String. Any other type throws ClassCastException, and an odd argument count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Intent extras(Object... claveValor) {
        Intent intent = new Intent();
        for (int i = 0; i < claveValor.length; i += 2) {
            if (claveValor[i + 1] instanceof Integer) {
                intent.putExtra((String) claveValor[i], (Integer) claveValor[i + 1]);
            } else {
                intent.putExtra((String) claveValor[i], (String) claveValor[i + 1]);
            }
        }
        return intent;
    }

    private static void elegir(Activity activity, int lista, int posicion) {
        ListView listView = (ListView) activity.findViewById(lista);
        // Builds the row view for that position and clicks it the way a tap would, so the
        // activity's item listener runs with a real row.
        listView.performItemClick(listView.getAdapter().getView(posicion, null, listView), posicion, 0);
        esperar();
    }

    private static Intent siguiente(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the
        // following intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private int nuevoPedido(String sucursal) {
        // The year 2999 keeps the order later than any run date; its id is then found again by the
        // same date, time and number.
        sql.addPedidos("2999-01-01", "10:00:00", 1, sucursal, 0, 0, "SIN DATOS", 0);
        return sql.getIdPedido("2999-01-01", "10:00:00", 1);
    }

    /** A registered device, known to the server with the given edo1. */
    private int equipoRegistrado(int edo1) throws Exception {
        // The server assigns nEquipo from the 0; edo1, the last column, decides whether the server
        // treats the device as active.
        servidor("INSERT INTO equipo VALUES(0,?,'codigo1',2,?)", ID, edo1);
        int nEquipo = Integer.parseInt(valorServidor("SELECT nEquipo FROM equipo"));
        // Mirrors the server row locally: the device is saved, confirmed, tied to the server's
        // nEquipo and given a state.
        sql.addEquipo("5551234567", ID, "codigo1");
        sql.updateEdoConfirmacion();
        sql.updatenServidorEquipo(nEquipo);
        sql.updateEdoEquipo();
        return nEquipo;
    }

    @Test
    public void sucursalesDelServidorYElegirUnaCreaOMueveElPedido() throws Exception {
        servidor("INSERT INTO sucursales VALUES(0,'CENTRO','JUAREZ','CENTRO','PUEBLA','PUEBLA','2221')");
        servidor("INSERT INTO sucursales VALUES(0,'NORTE','REFORMA','NORTE','PUEBLA','PUEBLA','2222')");
        int conexiones = conexionesServidor();
        SucursalesActivity activity = abrir(SucursalesActivity.class, null);
        // The count is the same before and after opening the screen, so loading branches leaves no
        // server connection open.
        assertEquals(conexiones, conexionesServidor());
        ListView lista = (ListView) activity.findViewById(R.id.listView_sucursales);
        assertEquals(2, lista.getAdapter().getCount());
        TextView nombre = (TextView) lista.getAdapter().getView(1, null, lista).findViewById(R.id.textView_name_sucursal);
        assertEquals("NORTE", nombre.getText().toString());

        elegir(activity, R.id.listView_sucursales, 1);
        Intent carta = siguiente(activity);
        assertEquals(SeccionesCartaActivity.class.getName(), carta.getComponent().getClassName());
        assertEquals("NORTE", carta.getStringExtra("nameSucursal"));
        int nPedido = carta.getIntExtra("nPedido", 0);
        // Choosing NORTE created an order whose branch code is 2, the server id of the second row
        // inserted into the emptied table.
        assertEquals(2, sql.getPedidoServer(nPedido).get(0).getnSucursal());

        // With action updateSucursalPedido and an existing nPedido, the same order is moved to
        // CENTRO (code 1) and its number is passed on unchanged, instead of a new order being
        // created.
        activity = abrir(SucursalesActivity.class, extras("nPedido", nPedido, "action", "updateSucursalPedido"));
        elegir(activity, R.id.listView_sucursales, 0);
        assertEquals(nPedido, siguiente(activity).getIntExtra("nPedido", 0));
        assertEquals(1, sql.getPedidoServer(nPedido).get(0).getnSucursal());
    }

    /** The toast shows and the progress dialog no longer covers the screen. */
    private static void avisoSinProgreso(String aviso) {
        assertEquals(aviso, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sucursalesSinDatosOSinServidorAvisan() {
        abrir(SucursalesActivity.class, null);
        avisoSinProgreso("NO HAY DATOS DE SUCURSALES.");

        String url = Conexion.url;
        // Nothing listens on port 1 of the loopback address, so the load takes the
        // connection-error path.
        Conexion.url = "jdbc:mysql://127.0.0.1:1/pedidos_db";
        try {
            abrir(SucursalesActivity.class, null);
            avisoSinProgreso("ERROR DE CONEXIÓN.EL SERVIDOR NO RESPONDE");
        } finally {
            // Conexion.url is static and shared by every test, so it is restored even when an
            // assertion fails.
            Conexion.url = url;
        }
    }

    @Test
    public void contactoSinIdDelServidorSeEnviaDesdeSucursales() throws Exception {
        // Starts with server edo1 and local state both 0, then adds a local contact with place
        // data and no server id.
        int nEquipo = equipoRegistrado(0);
        sql.updateEdoEquipo(0);
        sql.addContacto("ANA", "JUAREZ", "CENTRO", "PUEBLA", "PUEBLA", "72000", "5551234567", "ana@correo.mx");
        sql.agregarDatosContacto("OFICINA", "TORRE A", "Esperar en la puerta");

        SucursalesActivity activity = abrir(SucursalesActivity.class, null);
        // Opening the branch list uploads the contact: one cliente row for this device, its
        // nCliente saved locally, and the device state set to 1 on both sides, all without closing
        // the screen.
        assertEquals(1, filasServidor("SELECT * FROM cliente WHERE nombre='ANA' AND nEquipo=?", nEquipo));
        assertEquals(valorServidor("SELECT nCliente FROM cliente"), String.valueOf(sql.getIdServidorContacto()));
        assertEquals("1", valorServidor("SELECT edo1 FROM equipo"));
        assertEquals(1, edoEquipoLocal());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void equipoDesactivadoEnElServidorCierraSucursales() throws Exception {
        equipoRegistrado(1);
        SucursalesActivity activity = abrir(SucursalesActivity.class, null);
        // The branch screen starts ServicioInternet. The test then builds its own service instance
        // and runs ValidacionEquipo on it directly, so each check happens at a chosen moment.
        assertEquals(ServicioInternet.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<ServicioInternet> servicio = Robolectric.buildService(ServicioInternet.class).create();
        try {
            servicio.get().new ValidacionEquipo(servicio.get(), ServicioInternet.UPDATE_LISTENER).execute();
            esperar();
            AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
            // The latest alert may be null or an unrelated one, so the check only excludes the
            // deactivation title.
            assertTrue(alerta == null || !"ALERTA EQUIPO DESACTIVADO!!".equals(shadowOf(alerta).getTitle()));
            assertEquals(1, edoEquipoLocal());

            // Setting the server row to edo1 0 makes the next check store 0 locally and show the
            // deactivation alert; pressing OK finishes the branch screen.
            servidor("UPDATE equipo SET edo1=0");
            servicio.get().new ValidacionEquipo(servicio.get(), ServicioInternet.UPDATE_LISTENER).execute();
            esperar();
            assertEquals(0, edoEquipoLocal());
            alerta = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("ALERTA EQUIPO DESACTIVADO!!", shadowOf(alerta).getTitle());
            alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            esperar();
            assertTrue(activity.isFinishing());

            // A screen opened afterwards gets its own new alert, and OK finishes it too.
            SeccionesCartaActivity carta = abrir(SeccionesCartaActivity.class, extras("nameSucursal", "CENTRO"));
            servicio.get().new ValidacionEquipo(servicio.get(), ServicioInternet.UPDATE_LISTENER).execute();
            esperar();
            assertNotSame(alerta, ShadowAlertDialog.getLatestAlertDialog());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            esperar();
            assertTrue(carta.isFinishing());
        } finally {
            // Destroyed in finally so a failed assertion does not leave the service running for
            // later tests.
            servicio.destroy();
        }
    }

    @Test
    public void seccionesActivasConImagenYSusAcciones() throws Exception {
        // Five sections: CENTRO has two active and one inactive, while NORTE and SUR have one each
        // and SUR's is inactive, so SUR has nothing to show.
        servidor("INSERT INTO secciones VALUES(0,'TACOS','CENTRO',1),(0,'TORTAS','CENTRO',1),(0,'POSTRES','CENTRO',0),(0,'EXTRAS','NORTE',1),(0,'BEBIDAS','SUR',0)");
        abrir(SeccionesCartaActivity.class, extras("nameSucursal", "SUR"));
        avisoSinProgreso("NO HAY SECCIONES DE LA CARTA.");
        int nPedido = nuevoPedido("CENTRO");
        Intent intent = extras("nPedido", nPedido, "nameSucursal", "CENTRO");
        SeccionesCartaActivity activity = abrir(SeccionesCartaActivity.class, intent);
        ListView lista = (ListView) activity.findViewById(R.id.listView_carta);
        // Only TACOS and TORTAS appear: inactive POSTRES and the other branches' rows are left
        // out.
        assertEquals(2, lista.getAdapter().getCount());
        ImageView imagen = (ImageView) lista.getAdapter().getView(1, null, lista).findViewById(R.id.imageView_section_menu);
        assertEquals(R.mipmap.g4g, shadowOf(imagen.getDrawable()).getCreatedFromResId());

        elegir(activity, R.id.listView_carta, 0);
        Intent productos = siguiente(activity);
        assertEquals(ProductosActivity.class.getName(), productos.getComponent().getClassName());
        assertEquals("TACOS", productos.getStringExtra("nombSeccion"));
        assertEquals(nPedido, productos.getIntExtra("nPedido", 0));

        activity = abrir(SeccionesCartaActivity.class, intent);
        activity.findViewById(R.id.accion_registrar_pedido_menu).performClick();
        // With no lines yet, the send action only shows a toast and opens nothing.
        assertEquals("NO HAY PEDIDO POR ENVIAR", ShadowToast.getTextOfLatestToast());
        assertNull(siguientePantalla(activity));
        // Adding one line is enough for the same action to open the payment screen.
        sql.addProductosPedidos(1, 0, 2, "SIN OBSERVACIONES", nPedido, 12.5f, "TACOS: PASTOR", "SIN NOMBRE DE SUBPRODUCTO");
        activity.findViewById(R.id.accion_registrar_pedido_menu).performClick();
        assertEquals(PagarPedidoActivity.class.getName(), siguientePantalla(activity));

        activity = abrir(SeccionesCartaActivity.class, intent);
        // Back asks for confirmation; accepting deletes the order and returns to the branch list
        // with nPedido 0.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertTrue(sql.getPedidoServer(nPedido).isEmpty());
        Intent sucursales = siguiente(activity);
        assertEquals(SucursalesActivity.class.getName(), sucursales.getComponent().getClassName());
        assertEquals(0, sucursales.getIntExtra("nPedido", -1));
    }

    @Test
    public void productosActivosConPrecioYCantidadDelDialogo() throws Exception {
        // There are two active TACOS rows for CENTRO; BISTEC is inactive and CUERNO belongs to
        // NORTE, so the list shows 2.
        servidor("INSERT INTO productos VALUES(0,'PASTOR',12.5,'TACOS','CENTRO',1),(0,'SUADERO',14,'TACOS','CENTRO',1),"
                + "(0,'BISTEC',13,'TACOS','CENTRO',0),(0,'CUERNO',20,'TACOS','NORTE',1)");
        int nPedido = nuevoPedido("CENTRO");
        ProductosActivity activity = abrir(ProductosActivity.class, extras("nPedido", nPedido, "nombSeccion", "TACOS", "nameSucursal", "CENTRO"));
        ListView lista = (ListView) activity.findViewById(R.id.listView_productos);
        assertEquals(2, lista.getAdapter().getCount());
        TextView precio = (TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.textView_precio_product);
        // The price is shown as "$  12.5", with two spaces after the sign.
        assertEquals("$  12.5", precio.getText().toString());

        elegir(activity, R.id.listView_productos, 0);
        View dialogo = dialogoCantidad(activity);
        TextView cantidad = (TextView) dialogo.findViewById(R.id.textView_quantity);
        // Keys 0, 2, 5 yield "25" because the leading zero is not kept.
        teclas(dialogo, R.id.button_zero, R.id.button_two, R.id.button_five);
        assertEquals("25", cantidad.getText().toString());
        // After delete and 0 the dialog holds no usable quantity, so saving shows the toast and
        // writes no line.
        teclas(dialogo, R.id.button_delete, R.id.button_zero, R.id.button_save_quantity);
        assertEquals("ESCRIBIR LA CANTIDAD DE ESTE PRODUCTO", ShadowToast.getTextOfLatestToast());
        assertTrue(sql.consultarPedido(nPedido).isEmpty());

        // The observation is stored upper-cased, so "sin cebolla" becomes "SIN CEBOLLA". The line
        // name joins section and product as "TACOS: PASTOR".
        teclas(dialogo, R.id.button_two, R.id.button_observations);
        ((EditText) dialogo.findViewById(R.id.editText_observations)).setText("sin cebolla");
        teclas(dialogo, R.id.button_save_quantity);
        List<Productos> lineas = sql.consultarPedido(nPedido);
        assertEquals(1, lineas.size());
        assertEquals("TACOS: PASTOR", lineas.get(0).getNameProd());
        assertEquals(2, lineas.get(0).getCantidad());
        assertEquals("SIN CEBOLLA", lineas.get(0).getObservaciones());

        // Choosing the same product again with quantity 3 adds to the existing line (2 + 3 = 5).
        // With no observation typed, the line then reads "SIN OBSERVACIONES".
        elegir(activity, R.id.listView_productos, 0);
        teclas(dialogoCantidad(activity), R.id.button_three, R.id.button_save_quantity);
        lineas = sql.consultarPedido(nPedido);
        assertEquals(1, lineas.size());
        assertEquals(5, lineas.get(0).getCantidad());
        assertEquals("SIN OBSERVACIONES", lineas.get(0).getObservaciones());

        activity.findViewById(R.id.button_menu).performClick();
        assertEquals(SeccionesCartaActivity.class.getName(), siguientePantalla(activity));
    }

    @Test
    public void dialogoDeCantidadSinMarcoYConSuProductoAlRecrearse() throws Exception {
        servidor("INSERT INTO productos VALUES(0,'PASTOR',12.5,'TACOS','CENTRO',1)");
        Intent intent = extras("nPedido", nuevoPedido("CENTRO"), "nombSeccion", "TACOS", "nameSucursal", "CENTRO");
        ActivityController<ProductosActivity> pantalla = Robolectric.buildActivity(ProductosActivity.class, intent).setup();
        esperar();
        elegir(pantalla.get(), R.id.listView_productos, 0);
        DialogFragment dialogo = (DialogFragment) pantalla.get().getSupportFragmentManager().findFragmentByTag("DialogQuantityFragment");
        assertEquals(R.style.transparentDialog, dialogo.getTheme());
        // After recreate, the fragment manager restores the dialog and it still shows the chosen
        // product.
        pantalla.recreate();
        esperar();
        TextView producto = (TextView) dialogoCantidad(pantalla.get()).findViewById(R.id.textView_name_product);
        assertEquals("TACOS: PASTOR", producto.getText().toString());
    }

    private static View dialogoCantidad(ProductosActivity activity) {
        // Looked up by tag each time because recreating the activity replaces the fragment
        // instance.
        DialogFragment dialogo = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogQuantityFragment");
        return dialogo.getView();
    }

    private static void teclas(View dialogo, int... botones) {
        // Presses the keys in the given order, then waits once after the last press.
        for (int boton : botones) {
            dialogo.findViewById(boton).performClick();
        }
        esperar();
    }
}
