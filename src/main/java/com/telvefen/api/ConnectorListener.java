package com.telvefen.api;

/**
 * Told the outcome of a ConnectorApi call: a 2xx answer with its body, or any other status (-1 when
 * the server could not be reached).
 */
public interface ConnectorListener {
	void onTaskCompleted(int httpcode, String result);

	void onTaskCancelled(int httpcode);
}
