/*
 * Keeps a single lazily created loader whose cache is shared by every screen. getDrawable answers
 * from the cache or executes the caller's task. That task decodes the asset and writes into the
 * same cache, so later calls for that path are hits.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One loader for the whole app, with a memory cache of the decoded images by asset path.
 */
public final class ImageLoader {
	private static ImageLoader instance;

	/** Filled by BitmapWorkerTask; sized in bytes, an eighth of the heap. */
	final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				// Counts each entry by its bitmap's byte count so it matches the byte-sized limit.
				// For example, a 256 MB heap allows 32 MB, and one 1000x1000 ARGB_8888 bitmap uses
				// 4,000,000 bytes of it.
				@Override
				protected int sizeOf(String assetPath, BitmapDrawable drawable) {
					return drawable.getBitmap().getByteCount();
				}
			};

	private ImageLoader() {
	}

	/**
	 * Synchronized so that two threads cannot each create a loader. The context argument is not
	 * used.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset, or starts the task that loads it and returns null.
	 */
	public BitmapDrawable getDrawable(String assetPath, BitmapWorkerTask task) {
		BitmapDrawable drawable = cache.get(assetPath);
		if (drawable == null) {
			// An AsyncTask can be executed only once, so every call needs a fresh task. Two misses
			// for the same path before the first decode finishes start two decodes.
			task.execute();
		}
		return drawable;
	}
}
