/*
 * Carries one customer contact between the local SQLite store and the server's cliente table as a
 * mutable bean. It holds a name, an address split into street, neighbourhood, municipality, state
 * and postal code, the delivery place and waiting option, a phone and an email. Setters store what
 * they are given with no checks, so empty strings or null pass straight through. Every field
 * starts at Java's default: 0 for the two codes and null for the text. The two integer codes keep
 * the local row key apart from the key used on the server.
 */
package com.example.leticia.registrarpedidochaparritos.Dto;

/**
 * Plain data holder for the customer contact kept in SQLite and sent to the server's cliente
 * table.
 */
public class Contacto {
    private int nContacto;          //codigo del contacto local
    private int nContactoAux;       //codigo enviado al servidor, 0 para que el servidor lo asigne
    private String nombre;
    private String calle;
    private String colonia;
    private String municipio;
    private String estado;
    /**
     * Kept as text, so a postal code with leading zeros such as 01000 keeps all five digits, where
     * an int would hold 1000.
     */
    private String codigoPostal;
    private String tipoLugar;       //tipo de lugar de entrega
    private String nombLugar;       //nombre del lugar de entrega
    private String tipoEntrega;     //opcion de espera
    /**
     * Also text, so leading zeros and any separators survive as typed.
     */
    private String telefono;
    private String correo;

    public void setnContacto(int nContacto) {
        this.nContacto = nContacto;
    }

    public int getnContactoAux() {
        return nContactoAux;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCalle() {
        return calle;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public String getColonia() {
        return colonia;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public String getTipoLugar() {
        return tipoLugar;
    }

    public void setTipoLugar(String tipoLugar) {
        this.tipoLugar = tipoLugar;
    }

    public String getNombLugar() {
        return nombLugar;
    }

    public void setNombLugar(String nombLugar) {
        this.nombLugar = nombLugar;
    }

    public String getTipoEntrega() {
        return tipoEntrega;
    }

    public void setTipoEntrega(String tipoEntrega) {
        this.tipoEntrega = tipoEntrega;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }
}
