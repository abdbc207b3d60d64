/*
 * Copies the app's SQLite database file "pedidos" to a file in the external storage root as a
 * backup, in the background, with a toast before and after. doInBackground returns 1 when the byte
 * copy finishes and 2 on any file error. onPostExecute treats every value other than 2 as success.
 */
package com.example.leticia.registrarpedidochaparritos.ConexionDB;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RespaldoDB extends AsyncTask<Void,Void,Integer>
{
    //VARIABLES
    private Context context;


//CONSTRUCTOR
    public RespaldoDB(Context act) {
        context = act;
    }


//PREEXECUTE
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the copy starts.
        Toast.makeText(context.getApplicationContext(),"REALIZANDO RESPALDO DB...",Toast.LENGTH_LONG).show();
    }



    @Override
    protected Integer doInBackground(Void... params)
    {
        //VARIABLES
        int resp = 0;

        // Resolves the database name inside the app's private databases folder. If the file is
        // absent, the stream constructor throws FileNotFoundException and the result is 2.
        File dbFile = context.getDatabasePath("pedidos");
        String outFileName = Environment.getExternalStorageDirectory() + "/basePedidosDemo_copy.db";

        // try-with-resources closes both streams even when the copy throws partway.
        try (FileInputStream fis = new FileInputStream(dbFile); OutputStream output = new FileOutputStream(outFileName))
        {

            byte[] buffer = new byte[1024];
            int length;

            // Copies in 1024-byte chunks and stops when read returns -1 at end of file.
            while ((length = fis.read(buffer)) > 0)
            {
                output.write(buffer, 0, length);
            }

            // Set before flush and close, but an IOException from them still reaches the catch and
            // changes the result to 2.
            resp = 1;
            //CLOSE THE STREAMS
            output.flush();
            output.close();
            fis.close();
        }
        catch (FileNotFoundException e)
        {
            resp = 2;
            Log.e("ERROR 1","Msg:"+e.getMessage());
            e.printStackTrace();
        }
        catch (IOException e)
        {
            resp = 2;
            Log.e("ERROR 2","Msg:"+e.getMessage());
            e.printStackTrace();
        }

        return resp;
    }




    //POS-EXECUTE
    @Override
    protected void onPostExecute(Integer result)
    {
       // Result 1 gives the success toast; 2 gives the error toast.
       if(result != 2)
       {
           Toast.makeText(context,"COPIA REALIZADA.",Toast.LENGTH_LONG).show();
       }
       else
       {
           Toast.makeText(context,"ERROR AL REALIZAR LA COPIA DB.",Toast.LENGTH_LONG).show();
       }
    }
}
