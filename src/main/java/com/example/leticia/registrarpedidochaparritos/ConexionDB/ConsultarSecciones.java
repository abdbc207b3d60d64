/*
 * Loads the active menu sections of one branch from the remote database on a background thread and
 * gives them to SeccionesCartaActivity. doInBackground takes the branch name as params[0], builds
 * listSecciones and returns a status code. onPostExecute, on the UI thread, turns that code into a
 * toast or a call to mostrarSecciones. On every path it hides the progress bar through
 * ocultarWidget. The activity passed to the constructor is also the context used for the toasts.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.Dto.SeccionesCarta;
import com.example.leticia.registrarpedidochaparritos.SeccionesCartaActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConsultarSecciones extends AsyncTask<String,Void,Integer> {
    private Conexion conn = new Conexion();
    private Connection conexion;
    private ResultSet consulta;
    private PreparedStatement ps;
    private SeccionesCartaActivity seccionesActivity;
    private Context context;
    private String excepSQL = "";
    private String excepDatos = "";
    private String excepFinally = "";
    /**
     * doInBackground appends to this list and onPostExecute reads it; nothing clears it, so it
     * reflects the single run of this task.
     */
    List<SeccionesCarta> listSecciones = new ArrayList<>();
    public ConsultarSecciones(SeccionesCartaActivity act){
        this.seccionesActivity=act;
        context=act;
    }

    public List<SeccionesCarta> getListSecciones() {
        return listSecciones;
    }

    public void setListSecciones(List<SeccionesCarta> listSecciones) {
        this.listSecciones = listSecciones;
    }

    @Override
    protected void onPreExecute() {
    }
    @Override
    protected Integer doInBackground(String... params) {
        // 0 means the query ran, even with no rows; 1 means no first connection; 2 means no second
        // connection; 3 is a SQLException; 4 is any other exception; 5 means the close in finally
        // failed. Code 5 replaces any earlier code.
        int resp =0;
        String nombSucursal =  params[0];
        // The connection is opened once to check that the server answers, closed, and opened again
        // for the query, so code 2 covers the server going away between the two attempts.
        if ((conexion = conn.conectar()) != null) { //verifica conexion con sql
            try
            {
                conexion.close();
                conexion = conn.conectar();
                if(conexion!=null){
                    // Only sections with edo=1 for the given branch are read, as (number, name)
                    // pairs.
                    String query = "SELECT nSeccion,nombre from secciones where sucursal=? and edo=1";
                    ps = conexion.prepareStatement(query);
                    ps.setString(1, nombSucursal);
                    consulta = ps.executeQuery();//analiza y consulta la sentencia
                    while(consulta.next())
                    {
                        SeccionesCarta secciones = new SeccionesCarta();
                        secciones.setnSeccion(consulta.getInt(1));//obtengo el dato y le asigno a un objeto
                        // The null test reads the column by label and the value by index 2; both
                        // refer to nombre because it is the second selected column. A null name
                        // becomes "SIN NOMBRE", so row (3, null) gives section 3 named "SIN
                        // NOMBRE".
                        if(consulta.getString("nombre")==null) {
                            secciones.setNombre("SIN NOMBRE");
                        }else {
                            secciones.setNombre(consulta.getString(2));//obtengo el dato y le asigno a un objeto
                        }
                        listSecciones.add(secciones); //agrego seccion a la lista
                    }
                    consulta.close();
                    conexion.close();
                }
                else{
                    resp = 2;
                    Log.e("Error de consulta","statement:");
                }
            }
            catch (SQLException eSQL)
            {
                excepSQL =eSQL.getMessage();
                resp =3;
                Log.e("Error de consulta","MsgSQL:"+eSQL.getMessage());
            }
            catch (Exception eDatos)
            {
                excepDatos = eDatos.getMessage();
                Log.e("Error de consulta","MsgExcepcion:"+eDatos.getMessage());
                resp =4;
            }
            finally
            {
                // Runs on every path once a connection was opened, including when an exception
                // skipped the close inside the try.
                if (conexion != null)
                    try {
                        conexion.close();
                    } catch (SQLException eF) {
                        excepFinally = eF.getMessage();
                        eF.printStackTrace();
                        resp =5;
                    }
            }
        }
        else{
            resp =1;
            Log.e("Error de conexion","a la DB.");
        }
        return resp;
    }

    protected void onPostExecute(Integer resp) {
        // Exactly one branch runs. Codes 1 to 5 each show their own error toast, and code 0 goes
        // on to choose between the empty-list toast and showing the sections.
        if(resp!=1) {
            if(resp!=2) {
                if(resp!=3) {
                    if (resp != 4) {
                        if (resp != 5) {
                            if (getListSecciones().isEmpty()==true) {
                                ocultarWidget();
                                Toast.makeText(context.getApplicationContext(),"NO HAY SECCIONES DE LA CARTA.",Toast.LENGTH_LONG).show();
                            } else {

                                ocultarWidget();
                                seccionesActivity.mostrarSecciones(getListSecciones());
                            }
                        } else {
                            ocultarWidget();
                            Toast.makeText(context.getApplicationContext(), "ERROR AL CERRAR CONEXIÓN DB SERVER: " + excepFinally, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ocultarWidget();
                        Toast.makeText(context.getApplicationContext(), "ERROR EXCEPTION LOS DATOS: " + excepDatos, Toast.LENGTH_LONG).show();
                    }
                }else {
                    ocultarWidget();
                    Toast.makeText(context.getApplicationContext(),"ERROR AL REALIZAR LA CONSULTA: "+excepSQL,Toast.LENGTH_LONG).show();
                }
            }else {
                ocultarWidget();
                Toast.makeText(context.getApplicationContext(), "ERROR AL REALIZAR STATEMENT DE CONSULTA", Toast.LENGTH_LONG).show();
            }
        }else {
            ocultarWidget();
            Toast.makeText(context.getApplicationContext(), "ERROR DE CONEXIÓN.EL SERVIDOR NO RESPONDE", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the product query task, this always hides the progress bar, whatever was requested.
     */
    public void ocultarWidget(){
        seccionesActivity.ocultarProgressBar();
    }
}
