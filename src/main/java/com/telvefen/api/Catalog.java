package com.telvefen.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The cart, kept on the device: the works with the back issues ordered of each.
 */
public class Catalog {
	private static Catalog instance;
	private Context context;
	private Gson gson = new Gson();

	public static Catalog getInstance() {
		if (instance == null)
			instance = new Catalog();
		return instance;
	}

	public void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public ArrayList<ApiCarrello> Read() {
		String json = Utils.getPref(context).getString("carrello", "[]");
		return gson.fromJson(json, new TypeToken<ArrayList<ApiCarrello>>() {}.getType());
	}

	public void Save(ArrayList<ApiCarrello> carrello) {
		Utils.getPref(context).edit().putString("carrello", gson.toJson(carrello)).commit();
	}

	/**
	 * Sets the order's back issue in the cart to its QtaOrdinata, under its work; a quantity of 0
	 * takes it out. tipo 0, the only one the app uses, is this.
	 */
	public void Edit(ApiOrdine ordine, int tipo) {
		ArrayList<ApiCarrello> carrello = Read();
		ApiCarrello voce = null;
		for (ApiCarrello c : carrello)
			if (c.opera.Id.equals(ordine.opera.Id))
				voce = c;
		if (voce == null) {
			voce = new ApiCarrello();
			voce.opera = ordine.opera;
			carrello.add(voce);
		}
		boolean trovato = false;
		for (int i = 0; i < voce.aFascicoli.size(); i++)
			if (voce.aFascicoli.get(i).Id.equals(ordine.fascicolo.Id)) {
				voce.aFascicoli.set(i, ordine.fascicolo);
				trovato = true;
			}
		if (!trovato)
			voce.aFascicoli.add(ordine.fascicolo);
		ClearQZero(carrello);
		Save(carrello);
	}

	/**
	 * Drops the back issues with no quantity, then the works left with none.
	 */
	public void ClearQZero(ArrayList<ApiCarrello> carrello) {
		for (int i = carrello.size() - 1; i >= 0; i--) {
			ArrayList<ApiFascicoli> fascicoli = carrello.get(i).aFascicoli;
			for (int j = fascicoli.size() - 1; j >= 0; j--)
				if (fascicoli.get(j).QtaOrdinata <= 0)
					fascicoli.remove(j);
			if (fascicoli.isEmpty())
				carrello.remove(i);
		}
	}

	/**
	 * The cart's total with two decimals, as the cart rows show their prices.
	 */
	public String GetTotale() {
		float totale = 0;
		for (ApiCarrello c : Read())
			for (ApiFascicoli f : c.aFascicoli)
				totale += f.QtaOrdinata * Float.parseFloat(f.Prezzo);
		return new DecimalFormat("0.00").format(totale);
	}
}
