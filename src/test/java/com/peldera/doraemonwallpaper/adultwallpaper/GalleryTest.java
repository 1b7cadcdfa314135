/*
 * Robolectric tests that drive the gallery the way a user would. They launch it from the launcher
 * intent, wait for background thumbnails, tap and long-press cells, and then check started
 * intents, saved files, the system wallpaper, toasts and permission requests. startGallery leaves
 * the activity and its grid in fields for every test. Helpers turn asset names into raw bytes or
 * pixel sizes so that a shown bitmap can be matched to the asset it came from. Background loads
 * only reach the views when the main looper is idled, so awaitBitmap and choose idle it after each
 * step.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * The one permission that the set-as-wallpaper path needs, which the tests grant or deny.
	 */
	static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * The same prefix the detail screen puts before photo names; the entries of the photo arrays
	 * are relative to it.
	 */
	static final String FOLDER = "Gallery148821/gallery_791304_649829_148821/";

	Context context;
	Gallery148821 gallery;
	RecyclerView grid;

	/** Starts the gallery as the launcher does. */
	@Before
	public void startGallery() {
		context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails early if the manifest's launcher entry is not the gallery, since every test
		// depends on it.
		assertEquals(Gallery148821.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start, resume and makes the window visible, so the grid is laid out
		// and its cells exist when the tests look them up.
		gallery = Robolectric.buildActivity(Gallery148821.class, launch).setup().get();
		grid = gallery.findViewById(R.id.recycler);
	}

	/** Runs the main looper until the image view shows a bitmap (loaded in the background). */
	static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
		// Tries up to 500 times at 10 ms each, about five seconds. Each idle lets a finished
		// worker's onPostExecute run. If no drawable ever arrives, the line below throws
		// NullPointerException instead of failing an assertion.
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
		// Reads the raw asset with desktop ImageIO rather than the Android decoder, so the
		// expected size does not come from the code under test.
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(asset(name)));
		// For example, "640x480". The bitmap overload below formats the same way, so the two
		// strings compare directly.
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
		// Only cells on screen have a view. An off-screen position gives null, and the long click
		// then throws.
		View cell = grid.getLayoutManager().findViewByPosition(position);
		assertTrue(cell.performLongClick());
		// The long-press context menu appears as the latest alert dialog, and its title proves
		// that it is the photo menu.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
		Adapter items = shadowOf(menu).getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			MenuItem item = (MenuItem) items.getItem(i);
			// Every menu item carries the cell's position as its id, so only the group tells the
			// actions apart. The tests use group 1 for set as wallpaper and group 3 for share.
			assertEquals(position, item.getItemId());
			if (item.getGroupId() == group) {
				shadowOf(menu).clickOnItem(i);
				// Idled so that work posted by the chosen action runs before the caller checks its
				// effects.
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
		// Every thumbnail entry must have a child view, so all cells must be laid out at once.
		assertEquals(thumbnails.length, grid.getChildCount());
		for (int i = 0; i < thumbnails.length; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			// Each placeholder photo has its own size, so matching sizes shows that cell i loaded
			// thumbnail i and not some other file.
			assertEquals(size(thumbnails[i]), size(awaitBitmap(thumbnail)));
		}
		// Converts 4 dp the way GridSpacingDecoration does. The gap between two neighbours is the
		// first cell's right inset plus the second's left inset, for example 3 + 3 = 6 at density
		// 1.5.
		int spacing = Math.round(4 * context.getResources().getDisplayMetrics().density);
		// Assumes cells 0 and 1 sit in the same row, so their gap is horizontal.
		assertEquals(spacing, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
		// Collapsed by AdLoader, because the gallery reports that no ad is required.
		assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void tappingACellOpensThatPhotoFullSize() throws Exception {
		grid.getChildAt(1).performClick();
		Intent detail = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery148821_Content.class.getName(), detail.getComponent().getClassName());
		// The default of -1 makes a missing extra fail here, instead of matching the detail
		// screen's own default of 0.
		assertEquals(1, detail.getIntExtra("index_position", -1));
		// The started intent is only recorded, so the detail screen is built from it by hand.
		Gallery148821_Content content = Robolectric.buildActivity(Gallery148821_Content.class, detail).setup().get();
		Bitmap photo = awaitBitmap(content.findViewById(R.id.photo));
		// Compared against the full photo array, not the thumbnail array, so the detail screen
		// must load the full-size file.
		assertEquals(size(array(R.array.Gallery148821_photo_files)[1]), size(photo));
	}

	File exported(String name) {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Saved copies are expected in a folder with this name under the public Pictures
		// directory.
		return new File(new File(pictures, "Nobita Wallpaper"), name);
	}

	/** Checks the started "set as" chooser and that it carries a MediaStore image. */
	void assertSetAsChooserStarted() {
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(context.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// The data is a MediaStore image URI, so the saved copy has been put into the media store
		// before the chooser starts.
		assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	@Test
	public void setAsWallpaperSavesAnOtherCopyEachTimeAndOffersTheSetAsChooser() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		byte[] photo = asset(array(R.array.Gallery148821_photo_files)[2]);
		// A second save must not overwrite the first: it goes to wallpaper1.jpg. Both files must
		// hold the asset's exact bytes.
		for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
			choose(2, 1);
			assertArrayEquals(photo, Files.readAllBytes(exported(name).toPath()));
			assertSetAsChooserStarted();
		}
	}

	@Test
	public void withNoSetAsAppThePhotoGoesToWallpaperManagerAndOnlyThatChangeIsToasted() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		// With activity checking on, starting an intent that no activity resolves throws, as on a
		// device without a set-as app. The gallery must then fall back to WallpaperManager.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// A wallpaper-changed broadcast before any set must not produce a toast.
		context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		choose(0, 1);
		// The system wallpaper must have photo 0's pixel size, which proves that the fallback used
		// the chosen photo.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(size(array(R.array.Gallery148821_photo_files)[0]), size(wallpaper));
		// Two more change broadcasts after the set still give only one toast, so only the first
		// change that follows the screen's own set is announced.
		for (int changes = 0; changes < 2; changes++) {
			context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(context.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutStoragePermissionItIsRequestedAndOnlyAGrantSetsTheSamePhoto() throws Exception {
		// With a rationale due, the gallery must show its explanation dialog before requesting
		// anything.
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		choose(3, 1);
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		TextView message = rationale.findViewById(android.R.id.message);
		assertEquals(context.getString(R.string.file_save_permission_request), message.getText().toString());
		// Only the dialog's positive button leads to the request, which uses request code 2.
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest afterRationale = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, afterRationale.requestCode);
		assertArrayEquals(new String[] {WRITE}, afterRationale.requestedPermissions);

		// Without a rationale, each attempt makes a fresh request at once, so the last request is
		// a different object than before.
		shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
		choose(3, 1);
		assertNotSame(afterRationale, shadowOf(gallery).getLastRequestedPermission());
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

		shadowOf(gallery).clearNextStartedActivities();
		// A denied result must start no activity, so nothing is saved or offered.
		gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(gallery).getNextStartedActivity());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
		// The grant saves photo 3, the one chosen before the request, so the pending position
		// survives the permission round trip.
		assertArrayEquals(asset(array(R.array.Gallery148821_photo_files)[3]), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
		assertSetAsChooserStarted();
	}

	@Test
	public void shareOffersThePhotoThroughTheAppsProvider() throws Exception {
		choose(2, 3);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(context.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		String photo = array(R.array.Gallery148821_photo_files)[2];
		// The authority followed by the asset path; FileAssetProvider drops the leading slash to
		// find the asset again.
		assertEquals("content://com.peldera.doraemonwallpaper.adultwallpaper.provider.FileAssetProvider/" + FOLDER + photo, stream.toString());
		// Resolved through the provider's getType, which guesses from the file name's extension.
		assertEquals("image/jpeg", context.getContentResolver().getType(stream));
		// Reading through the resolver goes through the provider's openAssetFile and must return
		// the asset's exact bytes.
		try (InputStream in = context.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(asset(photo), in.readAllBytes());
		}
	}

	@Test
	public void classNamesAreTheAppsScreens() throws Exception {
		String[] names = gallery.getClassNames();
		assertArrayEquals(array(R.array.activity_000_classes), names);
		for (String name : names) {
			// Each listed name must load as a class and be an Activity, so a stale or misspelled
			// entry fails here.
			assertTrue(android.app.Activity.class.isAssignableFrom(Class.forName(name)));
		}
	}

	@Test
	public void backClosesTheScreen() {
		// Both the down and the up event are sent, because an activity handles back on key up only
		// after seeing the matching key down.
		gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(gallery.isFinishing());
	}
}
