/*
 * Each task does one decode. The constructor captures the resources and the shared loader on the
 * calling thread. doInBackground opens the asset, decodes it and stores the result in the loader's
 * cache. onPostExecute then runs on the main thread and shows the image only if the view still
 * exists and its tag still holds this task's path.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread, caches it in the ImageLoader and shows it in the
 * ImageView if the view's tag still names that asset (a recycled cell may have moved on).
 */
public class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
	/**
	 * Held weakly so that a pending decode does not keep a closed screen's view alive. If the view
	 * is gone, get() returns null and nothing is shown.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private final Resources resources;
	private final ImageLoader imageLoader;
	private final String assetPath;

	public BitmapWorkerTask(ImageView imageView, String assetPath) {
		this.imageViewReference = new WeakReference<ImageView>(imageView);
		this.resources = imageView.getResources();
		this.imageLoader = ImageLoader.getInstance(imageView.getContext());
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream in = resources.getAssets().open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream returns null for data it cannot decode. Nothing is cached then, so a
			// later request for the same path tries again.
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			// The cache is filled even if the view has since moved on to another path, so the next
			// getDrawable for this path is a hit and starts no task.
			imageLoader.cache.put(assetPath, drawable);
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView imageView = imageViewReference.get();
		// The tag is compared with equals on the path. A view re-tagged with another asset, or
		// with a null tag because a cached image was already shown, rejects this result.
		if (drawable != null && imageView != null && assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// No load is pending for the view any more.
			imageView.setTag(null);
		}
	}
}
