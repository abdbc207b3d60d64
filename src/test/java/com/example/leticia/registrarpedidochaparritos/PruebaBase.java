package com.example.leticia.registrarpedidochaparritos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.example.leticia.registrarpedidochaparritos.ConexionDB.Conexion;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Common ground of the tests: the local MariaDB server emptied (unless vaciarServidor says not),
 * the AsyncTasks run in order on the test thread, an Android id and a telephony feature for SMS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    protected Application app;
    protected PedidosSQLite sql;

    @Before
    public void prepararBase() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sql = new PedidosSQLite(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-prueba");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        if (vaciarServidor()) {
            for (String tabla : new String[]{"equipo", "cliente", "sucursales", "secciones", "productos", "pedidos", "productosPedido"}) {
                servidor("TRUNCATE TABLE " + tabla);
            }
        }
    }

    /** Whether each test starts from an empty server. */
    protected boolean vaciarServidor() {
        return true;
    }

    /** Opens an activity as startActivity would, and lets its tasks finish. */
    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        esperar();
        return activity;
    }

    /** Class name of the next screen that the activity started, or null. */
    protected static String siguientePantalla(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The local device's edoEquipo (1 active, 0 inactive). */
    protected int edoEquipoLocal() {
        Cursor c = sql.getReadableDatabase().rawQuery("select edoEquipo from equipo", null);
        c.moveToFirst();
        int edo = c.getInt(0);
        c.close();
        return edo;
    }

    /** Every network of the device disconnected. */
    protected static void sinRed(Context context) {
        for (NetworkInfo red : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(red).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Runs everything the main looper holds, task results included. */
    protected static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Connection conectar() throws Exception {
        return DriverManager.getConnection(Conexion.url);
    }

    /** Runs one statement on the server with the given values. */
    protected static void servidor(String sentencia, Object... valores) throws Exception {
        try (Connection c = conectar(); PreparedStatement ps = c.prepareStatement(sentencia)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ps.execute();
        }
    }

    /** First column of the first row of a server query, or null when there is no row. */
    protected static String valorServidor(String consulta, Object... valores) throws Exception {
        try (Connection c = conectar(); PreparedStatement ps = c.prepareStatement(consulta)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Connections that the server holds open, the one asking included. */
    protected static int conexionesServidor() throws Exception {
        return filasServidor("SELECT * FROM information_schema.PROCESSLIST");
    }

    /** Number of rows of a server query. */
    protected static int filasServidor(String consulta, Object... valores) throws Exception {
        return Integer.parseInt(valorServidor("SELECT COUNT(*) FROM (" + consulta + ") t", valores));
    }
}
