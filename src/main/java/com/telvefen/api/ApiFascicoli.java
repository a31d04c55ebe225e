package com.telvefen.api;

import org.json.JSONObject;

/**
 * A back issue (fascicolo) of a work. QtaOrdinata and AddOpen are the app's own: the chosen
 * quantity and whether its row is open.
 */
public class ApiFascicoli {
	public String Id;
	public String Numero;
	public String DataUscita;
	public String Prezzo;
	public String Testo;
	public int MaxQtaOrdinabile;
	public int QtaOrdinata;
	public boolean AddOpen;

	public ApiFascicoli(JSONObject json) {
		Id = json.optString("Id");
		Numero = json.optString("Numero");
		DataUscita = json.optString("DataUscita");
		Prezzo = json.optString("Prezzo");
		Testo = json.optString("Testo");
		MaxQtaOrdinabile = json.optInt("MaxQtaOrdinabile");
	}
}
