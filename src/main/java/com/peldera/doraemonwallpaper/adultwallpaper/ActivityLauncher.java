/*
 * Hands the intent straight to the given activity's startActivity, adding no flags and catching
 * nothing.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screen that an intent names.
 */
public final class ActivityLauncher {
	private ActivityLauncher() {
	}

	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
