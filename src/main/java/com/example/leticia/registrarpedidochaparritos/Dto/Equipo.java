package com.example.leticia.registrarpedidochaparritos.Dto;

/**
 * Plain data holder for the device record sent to the server's equipo table.
 */
public class Equipo {
    private int nEquipo;            //codigo en el servidor, 0 para que el servidor lo asigne
    private String identificador;   //identificador del celular
    private String codigo;          //codigo de confirmacion
    private int edoCodigo;          //estado de la confirmacion

    public int getnEquipo() {
        return nEquipo;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public int getEdoCodigo() {
        return edoCodigo;
    }

    public void setEdoCodigo(int edoCodigo) {
        this.edoCodigo = edoCodigo;
    }
}
