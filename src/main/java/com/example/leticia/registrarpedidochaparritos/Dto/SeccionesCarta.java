/*
 * Plain holder for one menu section: its number, name, branch name, an int image value and an int
 * state. Each value is stored and returned unchanged through paired getters and setters, with no
 * checks. Ints stay 0 and Strings null until they are set.
 */
package com.example.leticia.registrarpedidochaparritos.Dto;

public class SeccionesCarta {
    private int nSeccion;
    private String nombre;
    private String nombSucursal;
    private int imagen;
    private int edo;

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    public int getnSeccion() {
        return nSeccion;
    }

    public void setnSeccion(int nSeccion) {
        this.nSeccion = nSeccion;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getNombSucursal() {
        return nombSucursal;
    }

    public void setNombSucursal(String nombSucursal) {
        this.nombSucursal = nombSucursal;
    }

    public int getEdo() {
        return edo;
    }

    public void setEdo(int edo) {
        this.edo = edo;
    }
}
