/*
 * Holds one ordered product line: product and subproduct codes and names, sale unit, price,
 * ingredients, observations, quantity, a registration code and two totals. It lets Android move
 * that line between components through a Parcel. Values arrive through setters or the Parcel
 * constructor and are stored as given, with no computing or checking. Tabla reads quantity, name,
 * observations, price and nRegProd from these objects to build its rows and to reach the stored
 * record.
 */
package com.example.leticia.registrarpedidochaparritos.Dto;

import android.os.Parcel;
import android.os.Parcelable;

public class Productos implements Parcelable {
    private int nProducto;
    private int nSubprod;
    private String nameProd; //nombre del Producto
    private String nameSubprod; //nombre del subproducto
    private String unidadVenta; //piza, orden, bolillo o trozo
    private float precio; // precio del producto
    private String ingredientes; //ingredientes del producto
    private String observaciones; // observaciones de cada pedido
    private int cantidad; // cantidad de articulos por pedido
    /**
     * Tabla reads this code to address the stored record when an observation is edited, a quantity
     * is changed or the product is removed.
     */
    private int nRegProd; // codigo de registro del producto
    /**
     * Nothing in this class derives this value; the setter stores whatever it is given, and Tabla
     * computes cantidad*precio itself instead of reading it.
     */
    private float totalPagarProd; // total de cada producto por pedido: cantidad*precio
    private float totalPagarPedido; // total a pagar por todos los productos
    private int idServidorPedido; // id del pedido por pedido

    public int getIdServidorPedido() {
        return idServidorPedido;
    }

    public void setIdServidorPedido(int idServidorPedido) {
        this.idServidorPedido = idServidorPedido;
    }

    public float getTotalPagarProd() {
        return totalPagarProd;
    }

    public void setTotalPagarProd(float totalPagarProd) {
        this.totalPagarProd = totalPagarProd;
    }

    public float getTotalPagarPedido() {
        return totalPagarPedido;
    }

    public void setTotalPagarPedido(float totalPagarPedido) {
        this.totalPagarPedido = totalPagarPedido;
    }

    public int getnRegProd() {
        return nRegProd;
    }

    public void setnRegProd(int nRegProd) {
        this.nRegProd = nRegProd;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public int getnSubprod() {
        return nSubprod;
    }

    public void setnSubprod(int nSubprod) {
        this.nSubprod = nSubprod;
    }

    public String getNameSubprod() {
        return nameSubprod;
    }

    public void setNameSubprod(String nameSubprod) {
        this.nameSubprod = nameSubprod;
    }

    public String getIngredientes() {
        return ingredientes;
    }

    public void setIngredientes(String ingredientes) {
        this.ingredientes = ingredientes;
    }

    public int getnProducto() {
        return nProducto;
    }

    public void setnProducto(int nProducto) {
        this.nProducto = nProducto;
    }

    public String getNameProd() {
        return nameProd;
    }

    public void setNameProd(String nameProd) {
        this.nameProd = nameProd;
    }

    public String getUnidadVenta() {
        return unidadVenta;
    }

    public void setUnidadVenta(String unidadVenta) {
        this.unidadVenta = unidadVenta;
    }

    public float getPrecio() {
        return precio;
    }

    public void setPrecio(float precio) {
        this.precio = precio;
    }

    /**
     * Leaves every int and float at 0 and every String null until the setters run.
     */
    public Productos() {

    }



    /**
     * Reads the 13 fields in exactly the order writeToParcel writes them, because a Parcel carries
     * no field names. Adding, dropping or moving a field in one method and not the other shifts
     * every later value into the wrong field.
     */
    public Productos(Parcel in) {
        nProducto = in.readInt();
        nSubprod = in.readInt();
        nameProd = in.readString();
        nameSubprod = in.readString();
        unidadVenta = in.readString();
        precio = in.readFloat();
        ingredientes = in.readString();
        observaciones = in.readString();
        cantidad  = in.readInt();
        nRegProd = in.readInt();
        totalPagarProd  = in.readFloat();
        totalPagarPedido = in.readFloat();
        idServidorPedido = in.readInt();
    }

    /**
     * Android looks for a static field with exactly this name to rebuild Productos from a Parcel,
     * and createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<Productos> CREATOR = new Creator<Productos>() {
        @Override
        public Productos createFromParcel(Parcel in) {
            return new Productos(in);
        }

        @Override
        public Productos[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new Productos[size];
        }
    };

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; the write order here is the contract that the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nProducto);
        dest.writeInt(nSubprod);
        dest.writeString(nameProd);
        dest.writeString(nameSubprod);
        dest.writeString(unidadVenta);
        dest.writeFloat(precio);
        dest.writeString(ingredientes);
        dest.writeString(observaciones);
        dest.writeInt(cantidad);
        dest.writeInt(nRegProd);
        dest.writeFloat(totalPagarProd);
        dest.writeFloat(totalPagarPedido);
        dest.writeInt(idServidorPedido);

    }
}
