/*
 * Keeps the login data, the token and, through getPref, the cart that Catalog saves, all in one
 * private preferences file, along with small screen helpers. Token is the only network step here:
 * it posts the saved credentials through ConnectorApi and stores the answer's Value as auth_token,
 * which ConnectorApi then sends as Authorization on each call.
 */
package com.telvefen.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;

/**
 * The newsstand's saved login and token, and small helpers of the screens.
 */
public class Utils {

	public static SharedPreferences getPref(Context ctx) {
		return ctx.getSharedPreferences("edicole", Context.MODE_PRIVATE);
	}

	public static boolean GetRemember(Context ctx) {
		return getPref(ctx).getBoolean("auth_remember", false);
	}

	public static void SaveRemember(boolean remember, Context ctx) {
		getPref(ctx).edit().putBoolean("auth_remember", remember).commit();
	}

	public static String GetUsername(Context ctx) {
		return getPref(ctx).getString("auth_username", "");
	}

	public static void SaveUsername(String username, Context ctx) {
		getPref(ctx).edit().putString("auth_username", username).commit();
	}

	public static String GetPassword(Context ctx) {
		return getPref(ctx).getString("auth_password", "");
	}

	public static void SavePassword(String password, Context ctx) {
		getPref(ctx).edit().putString("auth_password", password).commit();
	}

	/**
	 * commit writes synchronously, so the token is stored before any later call reads it.
	 */
	public static void SaveToken(String token, Context ctx) {
		getPref(ctx).edit().putString("auth_token", token).commit();
	}

	/**
	 * Asks the server for a token with the saved username and password and saves it.
	 */
	public static void Token(final Tokenize tokenize, final Context ctx) {
		JSONObject params = new JSONObject();
		// A failed put only leaves that key out of the body; the request is still sent.
		try {
			params.put("Username", GetUsername(ctx));
			params.put("Password", GetPassword(ctx));
			params.put("Type", "User");
		} catch (Exception e) {
		}
		new ConnectorApi(ctx, ConnectorServices.getInstance(ctx).SrvToken(), params, new ConnectorListener() {
			public void onTaskCompleted(int httpcode, String result) {
				try {
					// A 2xx answer whose body is not JSON with a Value string is treated as a
					// failed call, so perform(false) is the outcome and the token saved earlier
					// stays.
					SaveToken(new JSONObject(result).getString("Value"), ctx);
					tokenize.perform(true);
				} catch (Exception e) {
					onTaskCancelled(httpcode);
				}
			}

			public void onTaskCancelled(int httpcode) {
				tokenize.perform(false);
			}
		}).execute();
	}

	public static void ErrorDialog(Activity activity) {
		new AlertDialog.Builder(activity)
			.setMessage("Attenzione: errore di comunicazione con il server, riprovare")
			.setCancelable(true)
			.setPositiveButton("Chiudi", null)
			.create().show();
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Sizes a ListView that lies inside another list to the height of all its rows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			// measure(0, 0) measures each row with no constraint, giving its natural height.
			row.measure(0, 0);
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 40 px with a 2 px divider give
		// 120 + 2 × 2 = 124.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
