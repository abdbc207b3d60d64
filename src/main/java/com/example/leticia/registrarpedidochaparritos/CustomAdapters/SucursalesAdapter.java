package com.example.leticia.registrarpedidochaparritos.CustomAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.leticia.registrarpedidochaparritos.Dto.Sucursales;
import com.example.leticia.registrarpedidochaparritos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists branches by name only. The list is held by reference, so setListSucursales or changes to
 * the caller's list change what getCount reports.
 */
public class SucursalesAdapter extends BaseAdapter{

    List<Sucursales> listSucursales = new ArrayList<>();
    Context context;
    TextView name;
    TextView address;
    LayoutInflater layout;

    /*recibimos el contenido y stios a mostrar; la primereia es por si tenemos que hacer referencia
     * o abrir otras activitis, la otar es donde vamos a recuperar los sitios*/
    public SucursalesAdapter(Context aplicationContext, List<Sucursales> listDatos) {
        context=aplicationContext;//indicamos el contexto
        listSucursales = listDatos;
        // The inflater comes from the given context, so that context must be non-null here.
        layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public List<Sucursales> getListSucursales() {
        return listSucursales;
    }

    public void setListSucursales(List<Sucursales> listSucursales) {
        this.listSucursales = listSucursales;
    }

    @Override
    public int getCount() {
        /*el numero de registros se imprime en con el metodo size, y lo
         *hacemos a traves de getListSucursales() porque asi tenemos mas
         *control sobre la informacion que recuperamos*/
        return getListSucursales().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0.
        return 0;
    }

    /*este es el metodo que utilizaremos para imprimir al personalizar el layout*/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*creamos una variable de typo viewGroup donde se mostrara nuestro layout
         * entregado a esta clase*/
        ViewGroup viewGroup = (ViewGroup) layout.inflate(R.layout.names_sucursal_listview,null);
        /*llamamos nuestro onjeto textView para asignarle el nombre del
         *strio que recuperamos en la BD*/
        name = (TextView) viewGroup.findViewById(R.id.textView_name_sucursal);
        /*en esta parte como nos podran ver obtenemos la posicion del objeto que estemos recorriendo
        * luego con el get acceedemos al elemento que queremos, en este caso el nombre*/
        name.setText(getListSucursales().get(position).getNombre());//set: asignar nombre
        // Returns a freshly inflated row each time. The name field points at the last row built.
        return viewGroup;
    }
}
