/*
 * Builds an Android TableLayout for the products of an order. The caller first adds a header from
 * a string-array resource with agregarCabecera, then calls agregarFilaTabla. That call adds one
 * clickable row per Productos and then, through totalPagar, the total and footer rows. Each data
 * row's id is its index in listProd, so clicks resolve to that product's nRegProd. Edits go
 * through PedidosSQLite, and the owning activity is then asked to rebuild the table. The
 * constructor used decides which activity is set; every branch tests pagarPedidoActivity for null.
 */
package com.example.leticia.registrarpedidochaparritos.Dto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.leticia.registrarpedidochaparritos.ConsultarPedidoActivity;
import com.example.leticia.registrarpedidochaparritos.PagarPedidoActivity;
import com.example.leticia.registrarpedidochaparritos.R;
import com.example.leticia.registrarpedidochaparritos.SQLite.PedidosSQLite;

import java.util.ArrayList;
import java.util.List;

public class Tabla {
	
	/**
	 * Context for every view, dialog, toast and PedidosSQLite created here; its resources also
	 * supply the header array.
	 */
	private Activity actividad;
	private Resources rs;
	/**
	 * agregarFilaTabla replaces this list with the one it is given, and row ids index into it, so
	 * it must stay the list the rows were built from.
	 */
	List<Productos> listProd = new ArrayList<>(); //lista de los productos por rodo el pedido, se ocupa para actualizar los datos la observación
	/**
	 * Only agregarCabecera sets this; a data row holds five views (four texts and the button)
	 * whatever this value is.
	 */
	private int COLUMNAS;
	private int FILAS;
	private TableLayout tabla;
	/**
	 * Every row added is appended here in order, footers included; nothing in this class removes
	 * entries.
	 */
	private ArrayList<TableRow> filas;
	/**
	 * Recreated by each totalPagar call; holds the displayed total.
	 */
	private TextView columnaMonto;
	private Context context;
	private PagarPedidoActivity pagarPedidoActivity;
	private ConsultarPedidoActivity consultarPedidoActivity;
	public List<Productos> getListProd() {
		return listProd;
	}

	public void setListProd(List<Productos> listProd) {
		this.listProd = listProd;
	}
	/**
	 * Only the PagarPedidoActivity constructor sets pagarPedidoActivity. A table built here calls
	 * back consultarPedidoActivity from its rows and has no send button.
	 */
	public Tabla(Activity actividad,TableLayout tabla, ConsultarPedidoActivity act){
		this.actividad=actividad;
		this.tabla=tabla;
		consultarPedidoActivity= act;
		rs=this.actividad.getResources(); //recursos
		COLUMNAS=0;
		FILAS=0;
		filas=new ArrayList<TableRow>();
	}
	public Tabla(Activity actividad,TableLayout tabla, PagarPedidoActivity act){
		this.actividad=actividad;
		this.tabla=tabla;
		pagarPedidoActivity= act;
		rs=this.actividad.getResources(); //recursos
		COLUMNAS=0;
		FILAS=0;
		filas=new ArrayList<TableRow>();
	}


	/**
	 * Sets COLUMNAS to the length of the string array. FILAS counts the header and data rows;
	 * footer rows are kept in filas but not counted.
	 */
	public void agregarCabecera(int recursocabecera){

		TableRow fila = new TableRow(actividad);
		TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

		fila.setLayoutParams(layoutFila);

		// para programar la tabla se requiere de un String-array
		String[] arraycabecera = rs.getStringArray(recursocabecera);
		COLUMNAS= arraycabecera.length;

		for(int i=0;i<arraycabecera.length;i++){
		
			TextView texto = new TextView(actividad);
			TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

			texto.setText(arraycabecera[i]);
			texto.setGravity(Gravity.CENTER_HORIZONTAL);
			texto.setTextAppearance(actividad, R.style.estilo_celda);
			texto.setBackgroundResource(R.drawable.tabla_celda_cabecera);
			texto.setLayoutParams(layoutCelda);

			fila.addView(texto);
		
		
		}
		//se agregara todas las celdas a la fila.
		tabla.addView(fila);
		filas.add(fila);
		FILAS++;
	}

	/**
	 * Builds the rows in list order and sums cantidad*precio into importePagar. For example,
	 * quantities 2 and 1 at prices 15.5 and 20.0 give 31.0 + 20.0 = 51.0, which goes to
	 * totalPagar. Calling this again appends more rows and another footer, because nothing is
	 * cleared first.
	 */
	@SuppressLint("ResourceType")
	public void agregarFilaTabla(final List<Productos> elementos) {

		float importePagar = 0;
		// Stored before the rows are built so the listeners' row ids resolve against this same
		// list.
		setListProd(elementos);
		TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);


		for (int i = 0; i < elementos.size(); i++) {
			// The order of these cells fixes each cell's position in the row: 0 quantity, 1 name,
			// 2 observations, 3 price. The listeners read positions 1 and 2, so reordering here
			// means updating them too.
			String[] celdas = {String.valueOf(elementos.get(i).getCantidad()), elementos.get(i).getNameProd(),
					elementos.get(i).getObservaciones(), String.valueOf(elementos.get(i).getPrecio())};


			final TableRow fila = new TableRow(actividad);
			fila.setLayoutParams(layoutFila);

			// The id is the list index i, not the row's position in the table (the header sits at
			// position 0); it is what the listeners use to look up listProd.
			fila.setId(i);

			for (int j = 0; j < celdas.length; j++) {
				final TextView texto = new TextView(actividad);

				texto.setText(String.valueOf(celdas[j]));
				texto.setGravity(Gravity.CENTER_HORIZONTAL);
				texto.setTextColor(Color.parseColor("#FF4081"));
				texto.setBackgroundResource(R.drawable.tabla_celda);

				// The width comes from measuring the cell's own text, so each column fits its
				// content at the measuring text size.
				TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(obtenerAnchoPixelesTexto(texto.getText().toString()), TableRow.LayoutParams.WRAP_CONTENT);
				texto.setLayoutParams(layoutCelda);
				// Any cell of the row opens the observation editor, and the name and observation
				// are read from the row at click time.
				texto.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView nameProd = (TextView) fila.getChildAt(1);
						TextView observation = (TextView) fila.getChildAt(2);
						Log.e("valor", "name-texview: " + nameProd.getText().toString());
						Log.e("valor", "observ-texview: " + observation.getText().toString());
						showDialogObservation(fila.getId(), nameProd.getText().toString(), observation.getText().toString());
					}
				});

				fila.addView(texto);
			}
			//se creará el boton dentro del for por fila
			Button delete = new Button(actividad);
			delete.setText("QUITAR PRODUCTO");
			delete.setGravity(Gravity.CENTER_HORIZONTAL);
			delete.setTextColor(Color.parseColor("#FF4081"));
			delete.setBackgroundResource(R.drawable.tabla_celda_boton);

			TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(obtenerAnchoPixelesTexto("QUITAR PRODUCTO"), TableRow.LayoutParams.WRAP_CONTENT);
			delete.setLayoutParams(layoutCelda);
			// Opens the add, subtract or remove menu for this row's product, passing the list
			// index held in the row id.
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("ID", "FILA: " + fila.getId());

					TextView nameProd = (TextView) fila.getChildAt(1);
					mensajeTiposActividades(nameProd.getText().toString(), fila.getId());

				}
			});

			//calculando el total de importe
			float totalPagarPedido = elementos.get(i).getCantidad() * elementos.get(i).getPrecio();
			importePagar += totalPagarPedido;

			fila.addView(delete);

			//se agrega la fila por cada fila de la BD
			tabla.addView(fila);
			filas.add(fila);
			FILAS++;
		}

		// The footer is added even for an empty list, where the total shown is 0.0.
		totalPagar(importePagar);

	}

	// al ultimo de la tabla para calcular el importe total
	public void totalPagar(final float importePagar) {
		TableRow filaSeparadora = new TableRow(actividad);
		filaSeparadora.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

		TextView texto_auxiliar = new TextView(actividad);
		texto_auxiliar.setText("");
		texto_auxiliar.setWidth(5);
		filaSeparadora.addView(texto_auxiliar);

		tabla.addView(filaSeparadora);
		filas.add(filaSeparadora);



		TableRow totales = new TableRow(actividad);//table row
		totales.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

		//agregando texto: color,tipo de letra
		TextView texto_total = new TextView(actividad);
		TableRow.LayoutParams texto_total_params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT); //tablerow
		// Spanning 3 columns puts the label across quantity, name and observations, so the amount
		// lands in the price column.
		texto_total_params.span = 3;
		texto_total.setText("TOTAL A PAGAR");
		texto_total.setPadding(0,0,20,0);
		texto_total.setTextColor(Color.parseColor("#0000CC"));

		texto_total.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		texto_total.setGravity(Gravity.RIGHT);
		totales.addView(texto_total,texto_total_params);



		columnaMonto = new TextView(actividad); //textview dinámico
		columnaMonto.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT)); //hago uso de table row.params
		columnaMonto.setText(String.valueOf(importePagar));
		columnaMonto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		columnaMonto.setGravity(Gravity.RIGHT);

		totales.setTop(150);
		totales.addView(columnaMonto);//se agrega la celda de texto

		tabla.addView(totales);//se agrega la fila que es el tablerow
		filas.add(totales);


		TableRow filaSeparadoraDos = new TableRow(actividad);
		// A fixed height of 300 pixels; this and the next spacer push the send row well below the
		// total.
		filaSeparadoraDos.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 300));
		TextView texto_aux = new TextView(actividad);
		texto_aux.setText("");
		texto_aux.setWidth(10);
		filaSeparadoraDos.addView(texto_aux);

		tabla.addView(filaSeparadoraDos);
		filas.add(filaSeparadoraDos);

		TableRow filaSeparadoraTres = new TableRow(actividad);
		filaSeparadoraTres.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 300));
		TextView texto_auxx = new TextView(actividad);
		texto_auxx.setText("");
		texto_auxx.setWidth(10);
		filaSeparadoraTres.addView(texto_auxx);

		tabla.addView(filaSeparadoraTres);
		filas.add(filaSeparadoraTres);

		TableRow filaEnviarPedido = new TableRow(actividad);
		filaEnviarPedido.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
		//el boton se agrega en medio
		TableRow.LayoutParams space_params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT); //tablerow
		// The empty cell spans four columns, so the button sits in the fifth column, below the
		// remove buttons.
		space_params.span = 4;
		TextView ubicacion = new TextView(actividad);
		ubicacion.setText("");
		ubicacion.setPadding(0,0,20,0);
		filaEnviarPedido.addView(ubicacion, space_params);


		//se crea un boton para enviar los pedidos
		Button botonEnviar = new Button(actividad);
		botonEnviar.setBackgroundResource(R.drawable.boton_redondo);
		botonEnviar.setText("ENVIAR PEDIDOS");
		botonEnviar.setTextColor(Color.parseColor("#FFFFFF"));
		botonEnviar.setTextSize(18);
		// The listener calls pagarPedidoActivity, and the button is attached only when that
		// reference is non-null, so a table for ConsultarPedidoActivity shows an empty send row.
		botonEnviar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				pagarPedidoActivity.showDialogAvisoPago(importePagar);
			}
		});


		filaEnviarPedido.setTop(150);
		if (pagarPedidoActivity != null) {
			filaEnviarPedido.addView(botonEnviar);
		}

		tabla.addView(filaEnviarPedido);
		filas.add(filaEnviarPedido);

	}

	//para mostrar el mensaje y editar la observación
	public void showDialogObservation(int indice, String nombProd, String observationOld){
		// indice is the row id, that is the list index; the nRegProd found there is what the
		// activity uses to update the observation.
		int nRegPed = getListProd().get(indice).getnRegProd();
		if (pagarPedidoActivity != null) {
			pagarPedidoActivity.dialogChangeObservation(nRegPed, nombProd, observationOld);
		} else {
			consultarPedidoActivity.dialogChangeObservation(nRegPed, nombProd, observationOld);
		}
	}


	public void mensajeEliminarProducto(String nameProduct, final int indiceList){
		AlertDialog.Builder dialog = new AlertDialog.Builder(actividad, AlertDialog.THEME_HOLO_DARK);
		dialog.setTitle("ELIMINAR PRODUCTO").
			setMessage("DESEA ELIMINAR TODO EL PRODUCTO O MODIFICAR LA CANTIDAD DE: " + nameProduct).
			setPositiveButton("ELIMINAR PRODUCTO",
				new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						eliminarProducto(indiceList,"ELIMINAR");
					  }
				});
			dialog.setNegativeButton("MODIFICAR CANTIDAD", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					eliminarProducto(indiceList,"MODIFICAR CANTIDAD");

					dialog.dismiss();
				}
			});

			dialog.show();

	}
	public void mensajeTiposActividades(String nameProduct, final int indiceList){
		AlertDialog.Builder dialog = new AlertDialog.Builder(actividad, AlertDialog.THEME_HOLO_DARK);
		dialog.setTitle("ELIMINAR O MODIFICAR");
		// Positions 0, 1 and 2 of R.array.items_dialog map to add, subtract and remove, so
		// reordering that array changes which action runs.
		dialog.setItems(R.array.items_dialog, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				Log.e("valor", "item dialog" + item);
				switch (item){
					case 0:
						eliminarProducto(indiceList,"ADD CANTIDAD");
						break;
					case 1:
						eliminarProducto(indiceList,"REST CANTIDAD");
						break;
					case 2:
						eliminarProducto(indiceList,"ELIMINAR");
						break;
					default:
						Toast.makeText(actividad.getApplicationContext(), "ITEM NO ENCONTRADO", Toast.LENGTH_LONG).show();
				}

			}
		});

		AlertDialog alertDialog = dialog.create();
		alertDialog.show();

	}

	/**
	 * accion must match a case label exactly, or only the default message appears. Each handled
	 * branch writes through PedidosSQLite, keyed by nRegProd, before asking the owning activity to
	 * rebuild.
	 */
	public void eliminarProducto(int indice, String accion){
		PedidosSQLite sql = new PedidosSQLite(actividad);
		int nRegPed = getListProd().get(indice).getnRegProd();
		int cantidad;
		switch (accion){

			case "ADD CANTIDAD":
				// The helper returns the new quantity for "add" or "rest", and this code writes it
				// back with updateCantidadPedido.
				cantidad = sql.getModifCantidadProducto(nRegPed, "add");
				sql.updateCantidadPedido(cantidad, nRegPed);
				Toast.makeText(actividad.getApplicationContext(), "CANTIDAD DE PRODUCTO MODIFICADO", Toast.LENGTH_LONG).show();

				actualizarTabla();
				break;
			case "REST CANTIDAD":

				cantidad = sql.getModifCantidadProducto(nRegPed, "rest");
				// A returned quantity of 0 writes nothing and does not refresh the table; only the
				// message is shown.
				if (cantidad == 0){
					Toast.makeText(actividad.getApplicationContext(), "LA CANTIDAD DEBE SER MAYOR A UNO PARA SER MODIFICADA", Toast.LENGTH_LONG).show();

				}else {
					sql.updateCantidadPedido(cantidad, nRegPed);
					Toast.makeText(actividad.getApplicationContext(), "CANTIDAD DE PRODUCTO MODIFICADO", Toast.LENGTH_LONG).show();

					actualizarTabla();
				}
				break;
			case "ELIMINAR":
				sql.eliminarProductoPedido(nRegPed);

				Toast.makeText(actividad.getApplicationContext(), "PRODUCTO ELIMINADO", Toast.LENGTH_LONG).show();

				actualizarTabla();
				break;
			default:
				Toast.makeText(actividad.getApplicationContext(), "NO SE ENCONTRO ACTIVIDAD POR REALIZAR", Toast.LENGTH_LONG).show();

		}

	}



	//vuelve a mostrar la tabla en la pantalla que la construyo
	private void actualizarTabla(){
		// Sends the refresh to whichever activity this table was built for.
		if (pagarPedidoActivity != null) {
			pagarPedidoActivity.actualizarTabla();
		} else {
			consultarPedidoActivity.actualizarTabla();
		}
	}

	public void eliminarFila(int indicefilaeliminar){
		// Index 0 is the header row and is never removed. The upper bound is FILAS, which counts
		// the header and data rows.
		if(indicefilaeliminar>0 && indicefilaeliminar<FILAS){
			Log.e("ID", "FILA-eliminar: "+ indicefilaeliminar );
			// Removing a view moves each later row up one position; filas and the row ids are left
			// unchanged.
			tabla.removeViewAt(indicefilaeliminar);
			FILAS--;
		}

	}
	
	public int getFilas(){
	
		return FILAS;
	}
	
	public int getColumnas(){
	
		return COLUMNAS;
	}
	
	/**
	 * The product of the header-plus-data row count and the header's column count.
	 */
	public int getCeldasTotales(){
	
		return FILAS*COLUMNAS;
	}
	

	/**
	 * Measures with a new Paint at text size 35, independent of the TextView's own appearance, and
	 * returns the width of the text's bounding box in pixels.
	 */
	private int obtenerAnchoPixelesTexto(String texto) {
		Paint p = new Paint();
		Rect bounds = new Rect();
		float textSize = 35;
		p.setTextSize(textSize);
		p.getTextBounds(texto, 0, texto.length(), bounds);
		return bounds.width();
	}

}
