/*
 * Opens the screen that the launcher intent names, waits for its grid cells to show thumbnails,
 * and prints the screen's title and how many thumbnails loaded. Nothing is asserted, so the run
 * only fails if the screen cannot be built or lacks the grid.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: opens the app's launcher screen as the launcher would and prints
 * what it shows. Not part of the plain test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		int loaded = 0;
		// Tries up to 200 times at 10 ms each, about two seconds, and stops early once as many
		// cells show a drawable as the adapter has items.
		for (int tries = 0; tries < 200 && loaded < grid.getAdapter().getItemCount(); tries++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			// Recounted from zero on every pass, since a cell counted earlier is still loaded and
			// would otherwise be counted twice.
			loaded = 0;
			// Only laid-out children are counted. If the grid shows fewer cells than the adapter
			// has items, the loop always runs all 200 tries.
			for (int i = 0; i < grid.getChildCount(); i++) {
				ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
				if (thumbnail.getDrawable() != null) {
					loaded++;
				}
			}
		}
		System.out.println("Screen: " + activity.getTitle());
		System.out.println("Photo cells: " + grid.getChildCount() + ", thumbnails loaded: " + loaded);
	}
}
