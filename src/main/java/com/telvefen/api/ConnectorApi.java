package com.telvefen.api;

import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * One call to the server, made in the background with the saved token. type 0 POSTs params as
 * JSON, type 1 GETs. The listener hears the outcome on the main thread.
 */
public class ConnectorApi extends AsyncTask<Void, Void, Void> {
	public int type = 0;

	private Context context;
	private String url;
	private Object params;
	private ConnectorListener listener;
	private int httpcode = -1;
	private String result;

	/** params is a JSONObject or a JSONArray. */
	public ConnectorApi(Context context, String url, Object params, ConnectorListener listener) {
		this.context = context.getApplicationContext();
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... nothing) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("Authorization", Utils.getPref(context).getString("auth_token", ""));
			if (type == 0) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(params.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code / 100 == 2) {
				InputStream in = conn.getInputStream();
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
				result = scanner.hasNext() ? scanner.next() : "";
				in.close();
			}
			httpcode = code;
		} catch (Exception e) {
			httpcode = -1;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void nothing) {
		if (httpcode / 100 == 2)
			listener.onTaskCompleted(httpcode, result);
		else
			listener.onTaskCancelled(httpcode);
	}
}
