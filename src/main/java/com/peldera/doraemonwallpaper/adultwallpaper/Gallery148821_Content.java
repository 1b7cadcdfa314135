/*
 * Shows one full-size photo chosen by position. onCreate builds the asset path from the photo
 * array entry at the intent's position and tags the image view with that path. It then asks the
 * shared loader for the image: a cache hit is shown at once, while a miss starts a
 * BitmapWorkerTask that shows the image later if the tag still matches. The remaining overrides
 * fix this screen to no ads and the shared class list.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The gallery's detail screen: the full-size photo at the extra "index_position".
 */
public class Gallery148821_Content extends AndromoActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();
		// A missing extra gives position 0. An index outside the photo array throws
		// ArrayIndexOutOfBoundsException from the array lookup below.
		int position = getIntent().getIntExtra("index_position", 0);
		String assetPath = "Gallery148821/gallery_791304_649829_148821/"
				+ getResources().getStringArray(R.array.Gallery148821_photo_files)[position];
		ImageView photo = findViewById(R.id.photo);
		// The tag must be set before the lookup, because on a miss the task's onPostExecute only
		// accepts a result whose path equals this tag.
		photo.setTag(assetPath);
		BitmapDrawable drawable = ImageLoader.getInstance(this).getDrawable(assetPath,
				new BitmapWorkerTask(photo, assetPath));
		// On a cache hit no task was started. The tag is cleared so the view no longer waits on
		// any load.
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
	}

	@Override
	protected final boolean shouldShowAds() {
		return false;
	}

	@Override
	protected final String getPageTitle() {
		return "Photo";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery148821_activity_title);
	}

	@Override
	public final String[] getClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.photo_content_main);
	}

	@Override
	protected final boolean isAdRequired() {
		return false;
	}
}
