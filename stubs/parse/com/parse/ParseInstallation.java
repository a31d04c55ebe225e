/*
 * Stand-in for the Parse push SDK (see Parse.java): the device's installation, saved nowhere.
 */
package com.parse;

public class ParseInstallation {
	private static final ParseInstallation current = new ParseInstallation();

	public static ParseInstallation getCurrentInstallation() {
		return current;
	}

	public void saveInBackground() {
	}
}
