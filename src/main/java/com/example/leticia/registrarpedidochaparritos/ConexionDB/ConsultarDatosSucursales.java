/*
 * Loads every branch from the server's sucursales table on a background thread and hands the list
 * to SucursalesActivity. doInBackground opens a fresh connection, turns each row into a Sucursales
 * object with placeholder text for a missing name, street or phone, and returns a status code.
 * onPostExecute hides the progress bar on every path. It then shows a toast for codes 1 to 5 or
 * for an empty list, or calls mostrarDatos with the filled list. listSucursales carries the rows
 * from the background phase to the UI phase.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.Dto.Sucursales;
import com.example.leticia.registrarpedidochaparritos.SucursalesActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ConsultarDatosSucursales extends AsyncTask<Void,Void,Integer> {
    public static final String TAG = "ConsultarSucursales";
    private Context context;
    private Connection conexion;
    private Statement result;
    private PreparedStatement ps;
    private ResultSet consulta;
    private SucursalesActivity sucursalesActivity;
    private Conexion conn = new Conexion();
    String tipoLayout =  null;

    private String excepSQL = "";
    private String excepDatos = "";
    private String excepFinally = "";

    List<Sucursales> listSucursales = new ArrayList<>();
    public ConsultarDatosSucursales(SucursalesActivity act){
        this.context = act;
        this.sucursalesActivity = act;
    }

    public List<Sucursales> getListSucursales() {
        return listSucursales;
    }

    public void setListSucursales(List<Sucursales> listSucursales) {
        this.listSucursales = listSucursales;
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "INICIANDO BUSCAQUEDA DE SUCURSALES");
    }

    @Override
    protected Integer doInBackground(Void... voids) {

        int resp = 0;
        // The first connection only tests that the server answers; it is closed and reopened, and
        // a null second connection gives code 2.
        if ((conexion = conn.conectar()) != null) {
            try {
                conexion.close();
                conexion = conn.conectar();
                if (conexion != null) {
                    result = conexion.createStatement();
                    String query = "SELECT nSucursal,nombre,calle,colonia,municipio,estado,telefono from sucursales";
                    consulta = result.executeQuery(query);
                    while (consulta.next()) {
                        Sucursales suc = new Sucursales();
                        suc.setnSucursal(consulta.getInt(1));
                        // Each null check reads the column by label while the value is read by
                        // position. Both refer to the same column of the SELECT list: nombre is 2,
                        // calle is 3 and telefono is 7.
                        if(consulta.getString("nombre") == null){
                            suc.setNombre("SIN NOMBRE");
                        }else {
                            suc.setNombre(consulta.getString(2));
                        }
                        // Only calle is tested. When it is present, the address joins calle,
                        // colonia, municipio and estado with commas and no spaces, so values A, B,
                        // C and D give "A,B,C,D".
                        if(consulta.getString("calle")== null){
                            suc.setDireccion("SIN DIRECION");
                        }else{
                            suc.setDireccion(consulta.getString(3)+ "," + consulta.getString(4) + "," + consulta.getString(5) + "," + consulta.getString(6));
                        }
                        if(consulta.getString("telefono")== null){
                            suc.setTelefono("SIN TELEFONO");
                        }else{
                            suc.setTelefono(consulta.getString(7));
                        }

                        listSucursales.add(suc);
                    }
                    // Closing here and again in finally has no extra effect, since closing an
                    // already closed JDBC Connection does nothing.
                    consulta.close();
                    conexion.close();
                } else {
                    resp = 2;
                    Log.e("Error de consulta","statement:");
                }
            } catch (SQLException e) {
                excepSQL = e.getMessage();
                Log.e("Error de consulta", "MsgSQL:" + e.getMessage());
                resp = 3;
            } catch (Exception e) {
                excepDatos = e.getMessage();
                Log.e("Error de consulta", "MsgExcepcion:" + e.getMessage());
                resp = 4;
            }finally {
                if (conexion != null) {
                    try {
                        conexion.close();
                    } catch (SQLException excep) {
                        excepFinally = excep.getMessage();
                        excep.printStackTrace();
                        resp = 5;
                    }
                }
            }

        } else {
            resp = 1;
            Log.e("Error de conexion", "a la DB.");
        }
        return resp;
    }

    @Override
    protected void onPostExecute(Integer resp) {
        // Codes: 1 no connection, 2 second connect returned null, 3 SQLException, 4 other
        // exception, 5 close failed; 0 is success.
        if (resp == 1){
            ocultarWidget();
            Toast t = Toast.makeText(context.getApplicationContext(), "ERROR DE CONEXI\u00d3N.EL SERVIDOR NO RESPONDE", Toast.LENGTH_LONG);
            t.show();
        }else if (resp == 2){
            ocultarWidget();
            Toast t = Toast.makeText(context.getApplicationContext(), "ERROR AL REALIZAR STATEMENT DE CONSULTA", Toast.LENGTH_LONG);
            t.show();
        }else if (resp == 3){
            ocultarWidget();
            Toast t = Toast.makeText(context.getApplicationContext(), "ERROR AL REALIZAR LA CONSULTA: " + excepSQL, Toast.LENGTH_LONG);
            t.show();
        }else if(resp == 4){
            ocultarWidget();
            Toast t = Toast.makeText(context.getApplicationContext(), "ERROR EXCEPTION LOS DATOS: " +excepDatos, Toast.LENGTH_LONG);
            t.show();
        }else if(resp == 5){
            ocultarWidget();
            Toast t = Toast.makeText(context.getApplicationContext(), "ERROR AL CERRAR CONEXI\u00d3N DB SERVER: " + excepFinally, Toast.LENGTH_LONG);
            t.show();
        }else{

            // A successful query that returns no rows is reported as a toast and is not passed to
            // the activity.
            if (getListSucursales().isEmpty()){
                ocultarWidget();
                Toast t = Toast.makeText(context.getApplicationContext(), "NO HAY DATOS DE SUCURSALES.", Toast.LENGTH_LONG);
                t.show();
            }else{
                ocultarWidget();
                sucursalesActivity.mostrarDatos(getListSucursales());
            }

        }

    }
    /**
     * Hides the progress bar and warns that there are no phone numbers, unless tipoLayout equals
     * "addressSucursal". tipoLayout must be set first, since equals is called on it.
     */
    private void ocultarWidgetAndToast(){
            if (!tipoLayout.equals("addressSucursal")){
                sucursalesActivity.ocultarProgressBar();
                Toast t = Toast.makeText(context.getApplicationContext(), "NO HAY N\u00daMEROS TELEF\u00d3NICOS POR MOSTRAR.", Toast.LENGTH_LONG);
                t.show();
            }
    }
    /**
     * Every branch of onPostExecute calls this, so the progress bar is hidden whatever the
     * outcome.
     */
    public void ocultarWidget(){
        sucursalesActivity.ocultarProgressBar();
    }

}
