/*
 * Builds each server URL by appending a path to the static Server base, which is read at every
 * call. A test that reassigns Server, as AppTest does before each test, therefore redirects every
 * later request. One shared instance is kept.
 */
package com.telvefen.api;

import android.content.Context;
import android.net.Uri;

/**
 * The URLs of the publisher's REST server.
 */
public class ConnectorServices {
	/** The server's address: this machine, where the replacement in stubs/server listens. */
	public static String Server = "http://127.0.0.1:8089/api/";

	private static ConnectorServices instance;

	public static ConnectorServices getInstance(Context ctx) {
		if (instance == null)
			instance = new ConnectorServices();
		return instance;
	}

	public String SrvToken() {
		return Server + "token";
	}

	/**
	 * Each query value goes through Uri.encode, so search text with spaces or an ampersand stays
	 * one parameter: "a&b" becomes "a%26b".
	 */
	public String SrvOperaList(String sort, String dir, String text) {
		return Server + "opere?sort=" + Uri.encode(sort) + "&dir=" + Uri.encode(dir) + "&text=" + Uri.encode(text);
	}

	public String SrvOpera(int id) {
		return Server + "opere/" + id;
	}

	public String SrvFascicoliOpera(int id) {
		return Server + "opere/" + id + "/fascicoli";
	}

	public String SrvAccount() {
		return Server + "account";
	}

	public String SrvAccountChange() {
		return Server + "account";
	}

	public String SrvFascicoli() {
		return Server + "fascicoli";
	}

	public String SrvStream(String file) {
		return Server + "stream/" + Uri.encode(file);
	}
}
