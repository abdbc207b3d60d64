package com.example.leticia.registrarpedidochaparritos.CustomAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.leticia.registrarpedidochaparritos.Dto.SeccionesCarta;
import com.example.leticia.registrarpedidochaparritos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists menu sections from listSecciones. Each row shows the section's image and name.
 */
public class SeccionesAdapter extends BaseAdapter {
    /*en esta clase vamos a personalizar el adaptador para la lista de las secciones del menu
    * ya saben, para la vistar personalizada que hicimos en un layout aparte*/
    
    /*variable donde se guardaran las secciones que recuperamos de la BD*/
    private List<SeccionesCarta> listSecciones = new ArrayList<>();
    
    private LayoutInflater layout;//para modificar el layout (inflar)
    private TextView tituloSeccion;//para el nombre de la seccion
    private ImageView imageView; //image view para la imagen de la seccion
    /*arreglo con las imagenes que asignaremos a cada seccion*/
    private int[] gallery = {R.mipmap.g7g, R.mipmap.g6g, R.mipmap.g14g,
            R.mipmap.g22g, R.mipmap.g4g, R.mipmap.g15g, R.mipmap.g21g,
            R.mipmap.g2g, R.mipmap.g17g, R.mipmap.g5g, R.mipmap.g5g,R.mipmap.g5g,};
    
    /*el mismo caso seria con el arreglo donde se guardaran los titulos*/
    private String []listTitulos = {"TACOS","ALAMBRES","COSTRAS","PARRILLADA","TORTAS","SINCRONIZADAS","HAMBURGUESAS",
    "POSTRES","EXTRAS","BEBIDAS CON ALCOHOL", "BEBIDAS SIN ALCOHOL", "REFRESCOS"};
   
    /**
     * The list passed in is kept as is, not copied, so getCount follows whatever size it has
     * later.
     */
    public SeccionesAdapter(Context context, List<SeccionesCarta> listDAtos) {
        //este constructor solo recibe dos parametros, la lista a donde se van a guardar los datos de la BD
        // y el contexto, tambien definimos el objeto layout
        listSecciones = listDAtos;
        layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        //con esto obtendremos el tamaño de nuestro objeto
        return listSecciones.size();
    }

    @Override
    public Object getItem(int position) {
        return listSecciones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0. Use position with getItem to find a section.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. tituloSeccion ends up
        // pointing at the most recent row.
        ViewGroup viewGroup = (ViewGroup) layout.inflate(R.layout.custom_listview_carta,null);
        tituloSeccion = (TextView) viewGroup.findViewById(R.id.textView_name_section_menu);

        /*en esta parte como nos podran ver obtenemos la posicion del objeto que estemos recorriendo
        * luego con el get acceedemos a los elementos que queremos, en este caso el name section*/
        imageView = (ImageView) viewGroup.findViewById(R.id.imageView_section_menu);
        imageView.setImageResource(listSecciones.get(position).getImagen());
        // position must be between 0 and getCount()-1, or get throws IndexOutOfBoundsException.
        tituloSeccion.setText(listSecciones.get(position).getNombre());
        return viewGroup;
    }
}
