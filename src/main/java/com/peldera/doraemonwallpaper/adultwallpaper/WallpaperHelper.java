/*
 * Fixed switches for the wallpaper action: the chooser is always used and no fallback exists.
 * runFallback is an empty body, so any caller that checks hasFallback first never runs it.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.app.Activity;

/**
 * How a photo is set as wallpaper: through the "set as" chooser. The app has no fallback for
 * when no app takes the chooser's intent, so the screen's own WallpaperManager path runs then.
 */
public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	public static boolean useChooser() {
		return true;
	}

	public static boolean hasFallback() {
		return false;
	}

	/** Never reached while hasFallback() is false. */
	public static void runFallback(Activity activity) {
	}
}
