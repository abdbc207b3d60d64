package com.example.leticia.registrarpedidochaparritos.Dto;

/**
 * Plain data holder for one order. There is only the default constructor, so every field stays 0
 * or null until its setter runs.
 */
public class Pedido {
   private int nPedido;         //codigo de pedido
   private String fecha;          //fecha de realización
   private String hora;          //horario de realización
   private int nSucursal;       //codigo de la sucursal
   private String nombSucursal; //nombre de la sucursal
   private int formaPago;       //codigo de la forma de pago
   private String lugarDeEntrega; //lugar de entrega: casa, sucursal
   /**
    * Money amounts here are doubles, while Productos keeps its amounts as floats, so values copied
    * from there are widened on assignment.
    */
   private double totalPagar;     //cantidad a pagar por los pedidos
   private double montoPago;      //cantidad entregada por cliente para el pago del ticket
   /**
    * Stays 0 unless setnPedAux is called.
    */
   private int nPedAux;         //codigo en caso que el pedido no se pueda completar en su totalida

    public double getMontoPago() {
        return montoPago;
    }

    public void setMontoPago(double montoPago) {
        this.montoPago = montoPago;
    }

    public int getnPedAux() {
        return nPedAux;
    }

    public void setnPedAux(int nPedAux) {
        this.nPedAux = nPedAux;
    }

    public double getTotalPagar() {
        return totalPagar;
    }

    public void setTotalPagar(double totalPagar) {
        this.totalPagar = totalPagar;
    }

    public int getnPedido() {
        return nPedido;
    }

    public void setnPedido(int nPedido) {
        this.nPedido = nPedido;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public int getnSucursal() {
        return nSucursal;
    }

    public void setnSucursal(int nSucursal) {
        this.nSucursal = nSucursal;
    }

    public String getNombSucursal() {
        return nombSucursal;
    }

    public void setNombSucursal(String nombSucursal) {
        this.nombSucursal = nombSucursal;
    }

    public int getFormaPago() {
        return formaPago;
    }

    public void setFormaPago(int formaPago) {
        this.formaPago = formaPago;
    }

    public String getLugarDeEntrega() {
        return lugarDeEntrega;
    }

    public void setLugarDeEntrega(String lugarDeEntrega) {
        this.lugarDeEntrega = lugarDeEntrega;
    }

}
