/*
 * Callback through which a grid cell reports the position it was tapped at.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

/**
 * Receives the position of a tapped grid cell.
 */
public interface ItemClickListener {
	void onItemClick(int index);
}
