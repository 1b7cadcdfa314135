package com.peldera.doraemonwallpaper.adultwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	static final String FOLDER = "Gallery148821/gallery_791304_649829_148821/";

	Context context;
	Gallery148821 gallery;
	RecyclerView grid;

	/** Starts the gallery as the launcher does. */
	@Before
	public void startGallery() {
		context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Gallery148821.class.getName(), launch.getComponent().getClassName());
		gallery = Robolectric.buildActivity(Gallery148821.class, launch).setup().get();
		grid = (RecyclerView) gallery.findViewById(R.id.recycler);
	}

	/** Runs the main looper until the image view shows a bitmap (loaded in the background). */
	static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
		for (int tries = 0; tries < 500 && view.getDrawable() == null; tries++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	byte[] asset(String name) throws IOException {
		try (InputStream in = context.getAssets().open(FOLDER + name)) {
			return in.readAllBytes();
		}
	}

	/** The asset's pixel size; each placeholder photo has its own. */
	String size(String name) throws IOException {
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(asset(name)));
		return image.getWidth() + "x" + image.getHeight();
	}

	static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	String[] array(int id) {
		return context.getResources().getStringArray(id);
	}

	/** Long-presses the cell and picks the context menu item of that group. */
	void choose(int position, int group) {
		View cell = grid.getLayoutManager().findViewByPosition(position);
		assertTrue(cell.performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
		Adapter items = shadowOf(menu).getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			MenuItem item = (MenuItem) items.getItem(i);
			assertEquals(position, item.getItemId());
			if (item.getGroupId() == group) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu item in group " + group);
	}

	@Test
	public void opensWithTitleAndAThumbnailInEveryCellSpacedAndNoAd() throws Exception {
		assertEquals("Photo Gallery", gallery.getTitle().toString());
		String[] thumbnails = array(R.array.Gallery148821_photo_index_files);
		assertEquals(thumbnails.length, grid.getChildCount());
		for (int i = 0; i < thumbnails.length; i++) {
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(size(thumbnails[i]), size(awaitBitmap(thumbnail)));
		}
		int spacing = Math.round(4 * context.getResources().getDisplayMetrics().density);
		assertEquals(spacing, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
		assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void tappingACellOpensThatPhotoFullSize() throws Exception {
		grid.getChildAt(1).performClick();
		Intent detail = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery148821_Content.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("index_position", -1));
		Gallery148821_Content content = Robolectric.buildActivity(Gallery148821_Content.class, detail).setup().get();
		Bitmap photo = awaitBitmap((ImageView) content.findViewById(R.id.photo));
		assertEquals(size(array(R.array.Gallery148821_photo_files)[1]), size(photo));
	}

	@Test
	public void classNamesAreTheAppsScreens() throws Exception {
		String[] names = gallery.getClassNames();
		assertArrayEquals(array(R.array.activity_000_classes), names);
		for (String name : names) {
			assertTrue(android.app.Activity.class.isAssignableFrom(Class.forName(name)));
		}
	}

	@Test
	public void backClosesTheScreen() {
		gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(gallery.isFinishing());
	}
}
