/*
 * Small working replacement of the publisher's REST server, which can't be had here. It serves the
 * calls of com.telvefen.api.ConnectorServices from stubs/server/dati.json (kept in memory: changes
 * last until it stops) and the thumbnails in stubs/server/thumbs. Run it alone with
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.telvefen.stub.ServerEdicole -Dexec.classpathScope=test
 * (-Dporta=N for another port than 8089, the one ConnectorServices.Server names).
 */
package com.telvefen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerEdicole {
	private static final File CARTELLA = new File("stubs/server");

	/** Each order accepted, as the app sent it: [{"Id","Qta"}]. */
	public final List<JSONArray> ordini = Collections.synchronizedList(new ArrayList<JSONArray>());

	private final HttpServer server;
	private final JSONObject dati;
	private final Map<String, JSONObject> tokens = Collections.synchronizedMap(new HashMap<String, JSONObject>());

	public ServerEdicole(int porta) throws Exception {
		dati = new JSONObject(new String(Files.readAllBytes(new File(CARTELLA, "dati.json").toPath()), "UTF-8"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		server.createContext("/api/", this::gestisci);
		server.start();
	}

	public int porta() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ServerEdicole s = new ServerEdicole(Integer.getInteger("porta", 8089));
		System.out.println("Server delle edicole su http://127.0.0.1:" + s.porta() + "/api/ (Ctrl-C per fermarlo)");
	}

	private void gestisci(HttpExchange ex) {
		try {
			String[] path = ex.getRequestURI().getPath().substring("/api/".length()).split("/");
			boolean post = ex.getRequestMethod().equals("POST");
			Scanner scanner = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			if (path[0].equals("stream")) {
				File file = new File(new File(CARTELLA, "thumbs"), new File(URLDecoder.decode(path[1], "UTF-8")).getName());
				if (file.isFile())
					rispondi(ex, 200, Files.readAllBytes(file.toPath()), "image/png");
				else
					rispondi(ex, 404, "");
				return;
			}
			if (path[0].equals("token") && post) {
				JSONObject richiesta = new JSONObject(body);
				JSONObject account = account(richiesta.optString("Username"));
				if (account == null || !account.getString("Password").equals(richiesta.optString("Password"))) {
					rispondi(ex, 401, "");
					return;
				}
				String token = UUID.randomUUID().toString();
				tokens.put(token, account);
				rispondi(ex, 201, new JSONObject().put("Value", token).toString());
				return;
			}
			JSONObject account = tokens.get(ex.getRequestHeaders().getFirst("Authorization"));
			if (account == null)
				rispondi(ex, 401, "");
			else if (path[0].equals("account"))
				account(ex, account, post ? new JSONObject(body) : null);
			else if (path[0].equals("opere") && path.length == 1)
				rispondi(ex, 200, opere(parametri(ex.getRequestURI().getRawQuery())).toString());
			else if (path[0].equals("opere") && opera(path[1]) == null)
				rispondi(ex, 404, "");
			else if (path[0].equals("opere") && path.length == 2)
				rispondi(ex, 200, senzaFascicoli(opera(path[1])).toString());
			else if (path[0].equals("opere") && path[2].equals("fascicoli"))
				rispondi(ex, 200, opera(path[1]).getJSONArray("Fascicoli").toString());
			else if (path[0].equals("fascicoli") && post)
				ordina(ex, new JSONArray(body));
			else
				rispondi(ex, 404, "");
		} catch (Exception e) {
			try {
				rispondi(ex, 400, "");
			} catch (Exception ignored) {
			}
		}
	}

	private void account(HttpExchange ex, JSONObject account, JSONObject modifica) throws Exception {
		if (modifica == null) {
			rispondi(ex, 200, new JSONObject().put("Username", account.getString("Username"))
					.put("Email", account.getString("Email")).toString());
			return;
		}
		String email = modifica.optString("Email");
		String password = modifica.optString("Password");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty()) {
			rispondi(ex, 400, "");
			return;
		}
		account.put("Email", email).put("Password", password);
		rispondi(ex, 201, "");
	}

	/** Refuses the whole order when a line names no back issue or asks for 0 or over the maximum. */
	private void ordina(HttpExchange ex, JSONArray righe) throws Exception {
		for (int i = 0; i < righe.length(); i++) {
			JSONObject fascicolo = fascicolo(righe.getJSONObject(i).getString("Id"));
			int qta = Integer.parseInt(righe.getJSONObject(i).getString("Qta"));
			if (fascicolo == null || qta <= 0 || qta > fascicolo.getInt("MaxQtaOrdinabile")) {
				rispondi(ex, 400, "");
				return;
			}
		}
		if (righe.length() == 0) {
			rispondi(ex, 400, "");
			return;
		}
		ordini.add(righe);
		rispondi(ex, 201, "");
	}

	private JSONArray opere(Map<String, String> parametri) throws Exception {
		final String campo = "datauscita".equals(parametri.get("sort")) ? "DataUscita" : "Titolo";
		String testo = parametri.containsKey("text") ? parametri.get("text").toLowerCase() : "";
		List<JSONObject> elenco = new ArrayList<JSONObject>();
		JSONArray opere = dati.getJSONArray("Opere");
		for (int i = 0; i < opere.length(); i++)
			if (opere.getJSONObject(i).getString("Titolo").toLowerCase().contains(testo))
				elenco.add(senzaFascicoli(opere.getJSONObject(i)));
		Comparator<JSONObject> ordine = Comparator.comparing(o -> o.optString(campo));
		elenco.sort("desc".equals(parametri.get("dir")) ? ordine.reversed() : ordine);
		return new JSONArray(elenco);
	}

	private static JSONObject senzaFascicoli(JSONObject opera) throws Exception {
		JSONObject copia = new JSONObject(opera.toString());
		copia.remove("Fascicoli");
		return copia;
	}

	private JSONObject opera(String id) throws Exception {
		return trova(dati.getJSONArray("Opere"), "Id", id);
	}

	private JSONObject fascicolo(String id) throws Exception {
		JSONArray opere = dati.getJSONArray("Opere");
		for (int i = 0; i < opere.length(); i++) {
			JSONObject fascicolo = trova(opere.getJSONObject(i).getJSONArray("Fascicoli"), "Id", id);
			if (fascicolo != null)
				return fascicolo;
		}
		return null;
	}

	private JSONObject account(String username) throws Exception {
		return trova(dati.getJSONArray("Account"), "Username", username);
	}

	private static JSONObject trova(JSONArray elenco, String campo, String valore) throws Exception {
		for (int i = 0; i < elenco.length(); i++)
			if (elenco.getJSONObject(i).getString(campo).equals(valore))
				return elenco.getJSONObject(i);
		return null;
	}

	private static Map<String, String> parametri(String query) throws Exception {
		Map<String, String> parametri = new HashMap<String, String>();
		if (query != null)
			for (String coppia : query.split("&")) {
				String[] kv = coppia.split("=", 2);
				parametri.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		return parametri;
	}

	private static void rispondi(HttpExchange ex, int codice, String testo) throws Exception {
		rispondi(ex, codice, testo.getBytes("UTF-8"), "application/json; charset=utf-8");
	}

	private static void rispondi(HttpExchange ex, int codice, byte[] contenuto, String tipo) throws Exception {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(codice, contenuto.length == 0 ? -1 : contenuto.length);
		OutputStream out = ex.getResponseBody();
		out.write(contenuto);
		out.close();
	}
}
