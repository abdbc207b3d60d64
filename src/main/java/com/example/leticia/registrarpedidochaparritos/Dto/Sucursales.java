package com.example.leticia.registrarpedidochaparritos.Dto;

/**
 * Plain data holder for a branch read from the server's sucursales table.
 */
public class Sucursales {
    private int nSucursal;          //codigo de la sucursal
    private String nombre;
    private String direccion;       //calle, colonia, municipio y estado
    private String telefono;

    public int getnSucursal() {
        return nSucursal;
    }

    public void setnSucursal(int nSucursal) {
        this.nSucursal = nSucursal;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }
}
