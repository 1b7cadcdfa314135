/*
 * The context is never read. Only an exact, case-sensitive "none" yields false, so null or "None"
 * still count as needing an ad.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.content.Context;

/**
 * Tells whether a screen needs an ad for the given ad network. "none", the app's network,
 * needs none.
 */
public class AdPolicy {
	public boolean isRequired(Context context, String network) {
		return !"none".equals(network);
	}
}
