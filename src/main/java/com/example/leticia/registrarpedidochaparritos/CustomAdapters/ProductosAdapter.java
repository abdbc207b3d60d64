package com.example.leticia.registrarpedidochaparritos.CustomAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.leticia.registrarpedidochaparritos.Dto.Productos;
import com.example.leticia.registrarpedidochaparritos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come straight from listProd. The constructor keeps the caller's list itself, not a copy, so
 * later changes to that list show up on the next redraw.
 */
public class ProductosAdapter extends BaseAdapter {

    /*Toda la historia: ahi saben  que las listView se llenan con dtos que recuperamos
    * de las BD, entonces, jalamos la lista de datos que recuperamos de la BD con esta variable*/
    List<Productos> listProd = new ArrayList<>();

    private TextView nameProd;//varibale del nombre del producto
    private TextView precioProd;//variable del precio del producto
    private LayoutInflater layout;//esta variable la utilizamos para que nuestra vista sea inflada
    private Context context;//para indicar cual es el contexto de esa actividad

    /*el constructor de nuestro custom adapter lo queremos crear utilizando dos parametros*/
    public ProductosAdapter(List<Productos> listDatos, Context context) {
        listProd = listDatos;//la lista de datos que recuperamos de la bd
        this.context = context;//el contexo
        layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /*y ahora tambien creamos los metodos get y set para poder acceder a los datos*/
    public List<Productos> getListProd() {
        return listProd;
    }

    /**
     * Swaps the backing list. From then on getCount, getItem and getView all read the new list.
     */
    public void setListProd(List<Productos> listProd) {
        this.listProd = listProd;
    }

    @Override
    public int getCount() {
        return listProd.size();
    }

    @Override
    public Object getItem(int position) {
        return getListProd().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }
    /*ahora en este metodo, lo que hacemos es mandar a llamar la vista (el layout) que queremos mostrar
    * y asignar los datos que recuperamos de la BD en nuestros textView (espacios donde queremos que aparezcan)*/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //primero obtenemos el layout que queremos que se infle, y lo guardamos en una var
        ViewGroup viewGroup = (ViewGroup) layout.inflate(R.layout.productos_custom_adapter,null);
        // Each call inflates a new row and ignores convertView. nameProd and precioProd only ever
        // point at the most recently built row.
        nameProd = (TextView) viewGroup.findViewById(R.id.textView_name_product);
        precioProd = (TextView) viewGroup.findViewById(R.id.textView_precio_product);
        
        nameProd.setText(getListProd().get(position).getNameProd());//le pasamos el nombre del producto
        // The text is "$" followed by two spaces and the value as String.valueOf prints it, with
        // no rounding or currency formatting.
        precioProd.setText("$  " + String.valueOf(getListProd().get(position).getPrecio()));
        
        return viewGroup;//aqui regresamos la vista (el layout) ya inflado
    }
}
