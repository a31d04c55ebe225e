package com.telvefen.api;

/**
 * The back issue whose quantity QuantitaActivity is choosing.
 */
public class Session {
	public static ApiFascicoli currentFascicoli;
}
