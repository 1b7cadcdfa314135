/*
 * Reports the wallpaper actions as enabled; isDisabled is fixed at false.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

/**
 * Switch for the wallpaper actions: they are on in this app.
 */
public final class WallpaperSupport {
	private WallpaperSupport() {
	}

	public static boolean isDisabled() {
		return false;
	}
}
