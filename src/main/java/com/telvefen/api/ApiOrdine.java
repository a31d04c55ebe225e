package com.telvefen.api;

/**
 * One line of an order: a back issue of a work, with its QtaOrdinata.
 */
public class ApiOrdine {
	public ApiOpera opera;
	public ApiFascicoli fascicolo;

	public ApiOrdine(ApiOpera opera, ApiFascicoli fascicolo) {
		this.opera = opera;
		this.fascicolo = fascicolo;
	}
}
