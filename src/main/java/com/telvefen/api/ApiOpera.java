package com.telvefen.api;

import org.json.JSONObject;

/**
 * A work (opera) of the publisher's catalogue, as the server lists it.
 */
public class ApiOpera {
	public String Id;
	public String Titolo;
	public String Thumb;

	public ApiOpera(JSONObject json) {
		Id = json.optString("Id");
		Titolo = json.optString("Titolo");
		Thumb = json.optString("Thumb");
	}
}
