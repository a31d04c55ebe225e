/*
 * Stand-in for the Parse push SDK, compiled with the app: the served Parse versions lack
 * PushService.setDefaultPushCallback, and no push service can be reached here. It keeps what the
 * app registers and sends nothing.
 */
package com.parse;

import android.content.Context;

public class Parse {
	static String applicationId;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
	}
}
