-- Base de datos del restaurante (pedidos_db) que leen y escriben las tareas JDBC de ConexionDB.
-- Las columnas siguen el orden de los insert posicionales de la app; las llaves que la app manda
-- en 0 son AUTO_INCREMENT.

CREATE TABLE equipo (
    nEquipo INT AUTO_INCREMENT PRIMARY KEY,
    identificadorCel VARCHAR(100),
    codigo VARCHAR(50),
    edo INT,
    edo1 INT
);

CREATE TABLE cliente (
    nCliente INT AUTO_INCREMENT PRIMARY KEY,
    nombre VARCHAR(100),
    calle VARCHAR(100),
    colonia VARCHAR(100),
    ciudad VARCHAR(100),
    estado VARCHAR(100),
    codigoPostal VARCHAR(10),
    tipoLugar VARCHAR(100),
    nombLugar VARCHAR(100),
    tipoEntrega VARCHAR(100),
    telefono VARCHAR(20),
    correo VARCHAR(100),
    nEquipo INT
);

CREATE TABLE sucursales (
    nSucursal INT AUTO_INCREMENT PRIMARY KEY,
    nombre VARCHAR(100),
    calle VARCHAR(100),
    colonia VARCHAR(100),
    municipio VARCHAR(100),
    estado VARCHAR(100),
    telefono VARCHAR(20)
);

CREATE TABLE secciones (
    nSeccion INT AUTO_INCREMENT PRIMARY KEY,
    nombre VARCHAR(100),
    sucursal VARCHAR(100),
    edo INT
);

CREATE TABLE productos (
    nproducto INT AUTO_INCREMENT PRIMARY KEY,
    nombre VARCHAR(100),
    precio DOUBLE,
    seccion VARCHAR(100),
    sucursal VARCHAR(100),
    edo INT
);

CREATE TABLE pedidos (
    nPedido INT AUTO_INCREMENT PRIMARY KEY,
    fecha DATE,
    hora TIME,
    nSucursal INT,
    totalPagar DOUBLE,
    montoPago DOUBLE,
    formaPago INT,
    edo INT,
    nCliente INT
);

CREATE TABLE productosPedido (
    nProductoPedido INT AUTO_INCREMENT PRIMARY KEY,
    nProducto INT,
    cantidad INT,
    observaciones VARCHAR(255),
    edo INT,
    nPedido INT
);
