/*
 * Opens JDBC connections to a MySQL server through DriverManager, using the url field, which the
 * conexion.url system property can replace. conectar stores each new connection in the static
 * conn, which every instance shares, and returns it. getconnection reuses that stored connection
 * and opens one only when conn is null.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Conexion {

    private static Conexion instance =null;
    private static Connection conn;

    public static String usuario = "YOUR_DB_USER";
    public static String password = "YOUR_DB_PASSWORD";
    public static String caracteresUnicode= "useUnicode=yes&characterEncoding=UTF-8";
    /**
     * The system property conexion.url, when set, points the app at another server, such as a
     * local one for tests.
     */
    public static String url = System.getProperty("conexion.url", "jdbc:mysql://db.example/pedidos_db?user="+usuario+"&password="+password);


    public static Conexion getInstance(){
        if(instance == null)
            instance =new Conexion();
        return instance;
    }

    public Connection getconnection(){
        if(conn == null)
            conn = conectar();

        return conn;
    }

    public Connection conectar(){
        try {
            Class.forName("com.mysql.jdbc.Driver");
            conn = DriverManager.getConnection(url);

            if (conn != null) {
                System.out.print("Conexion exitosa");
            } else {
                Log.e("Error", "Conexion-clase-conexion:"+conn);
                conn = null;
                return null;
            }
        }
        catch (SQLException s){
            conn = null;
            s.printStackTrace();
            System.out.print("Error1-clase-Conexion-servidor:"+s.getMessage());
        }
        catch (ClassNotFoundException e) {
            System.out.print("Error2"+e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.print("Error3"+e.getMessage());
        }

        return conn;
    }
}
