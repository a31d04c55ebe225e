package com.telvefen.api;

import java.util.ArrayList;

/**
 * One work in the cart with the back issues ordered of it.
 */
public class ApiCarrello {
	public ApiOpera opera;
	public ArrayList<ApiFascicoli> aFascicoli = new ArrayList<ApiFascicoli>();
}
