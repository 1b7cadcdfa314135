/*
 * Declares the hooks each screen supplies (ad flags, titles, class names and layout) and ties two
 * of them together. setupActivity calls initLayout first and then sets the window title from
 * getActivityTitle.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's base screen: each screen puts up its own layout and title through setupActivity().
 */
public abstract class AndromoActivity extends AppCompatActivity {
	protected abstract boolean shouldShowAds();

	protected abstract String getPageTitle();

	protected abstract String getActivityTitle();

	public abstract String[] getClassNames();

	protected abstract void initLayout();

	protected abstract boolean isAdRequired();

	/**
	 * Empty by default, and nothing shown here calls it.
	 */
	public void loadAds() {
	}

	protected void setupActivity() {
		initLayout();
		setTitle(getActivityTitle());
	}
}
