package com.valvivel.easyejuice;

//Interfaz vacía que solamente sirve para marcar clases
public interface Marker {

}
