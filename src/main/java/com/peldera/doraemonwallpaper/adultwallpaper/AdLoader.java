/*
 * Collapses the given layout with GONE when the activity reports that no ad is required. A null
 * layout, or a screen that needs an ad, leaves everything untouched.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills a screen's ad layout. The app has no ad network, so a layout that no ad needs is
 * collapsed and nothing else is shown.
 */
public final class AdLoader {
	private AdLoader() {
	}

	public static void load(AndromoActivity activity, LinearLayout adLayout) {
		if (adLayout != null && !activity.isAdRequired()) {
			adLayout.setVisibility(View.GONE);
		}
	}
}
