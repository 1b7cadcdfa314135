/*
 * Always answers theme index 0, whatever context is passed.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.content.Context;

/**
 * The app has one theme, at index 0.
 */
public final class ThemeHelper {
	private ThemeHelper() {
	}

	public static int getThemeIndex(Context context) {
		return 0;
	}
}
