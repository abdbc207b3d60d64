/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.example.leticia.registrarpedidochaparritos.Dto;

public class RespaldoPagarPedido {

}
