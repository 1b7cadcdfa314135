/*
 * Shows a grid of square thumbnails drawn from bundled assets and lets the user open an image, set
 * it as wallpaper or share it. At creation the activity sizes grid cells from the display and
 * builds a PhotoAdapter, which reads thumbnail names from one string array and reports taps back
 * through onItemClick. Long-press menus carry the adapter position as the item id and the action
 * as the group id (1 wallpaper, 3 share), and full-size images are found by reading a second
 * string array at that same position. The wallpaper action first checks storage permission and
 * keeps the position in selectedPosition. setWallpaper then either streams the asset straight to
 * WallpaperManager or copies it into the public Pictures folder, registers it with MediaStore and
 * opens a "set as" chooser. A receiver registered in onCreate and removed in onDestroy shows a
 * success toast when a wallpaper change arrives while awaitingWallpaperResult is set.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery148821 extends AndromoActivity implements ItemClickListener {
	/**
	 * Static, so the static nested PhotoViewHolder, which holds no activity reference, can read it
	 * when it builds menus.
	 */
	private static boolean canShare = true;
	/**
	 * Read once when the class loads, so a change in WallpaperSupport later on does not alter the
	 * menu entries or setWallpaper.
	 */
	private static boolean canSetWallpaper = !WallpaperSupport.isDisabled();
	/**
	 * One AdPolicy shared by every instance of this activity and consulted in isAdRequired.
	 */
	private static AdPolicy adPolicy = new AdPolicy();
	/*
	 * Interface to handle events passed down from adapter
	 */
	@Override
	public final void onItemClick(int index) {
		try {
                    // The detail activity is loaded by name at run time; if that class cannot be
                    // found, the catch below ends the tap with no effect.
                    Class<?> contentClass = Class.forName("com.peldera.doraemonwallpaper.adultwallpaper" + ".Gallery148821_Content");
                    Intent intent = new Intent(this, contentClass);
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of
                    // the detail screen in this task instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen receives the tapped adapter position under the
                    // "index_position" key.
                    intent.putExtra("index_position", index);
                    ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
	
	@Override
	protected final boolean shouldShowAds() {
		// The base class is told not to show ads, yet onCreate and loadAds still pass
		// contentAdLayout to AdLoader.load.
		return false;
	}
        /**
         * These three are assigned in onCreate only when the layout contains R.id.recycler;
         * otherwise they stay null.
         */
        PhotoAdapter adapter;
        protected RecyclerView recyclerView;
        protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Static nested class, so it keeps no implicit reference to the activity; each row is one
	 * thumbnail asset named in the photo_index_files array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
		/**
		 * Each recycled cell has one holder; it keeps the thumbnail view and forwards taps and
		 * long presses to the activity.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener, View.OnCreateContextMenuListener {
			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView, int size, ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
                                itemView.setOnClickListener(this);
                            // The context menu listener is attached only when at least one action
                            // is enabled, so a long press never opens a menu that has only a
                            // title.
                            if(canSetWallpaper || canShare){
                                itemView.setOnCreateContextMenuListener(this);
                            }
					                               
                                thumbnail = itemView.findViewById(R.id.thumbnail);
                                if(thumbnail != null){
                                    // The cell is forced to a size by size square;
                                    // LinearLayout.LayoutParams suit a thumbnail whose parent in
                                    // index_grid_entry is a LinearLayout.
                                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                                }
                
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// getAdapterPosition gives the index this holder is currently bound to, which
					// onItemClick passes on as the image index.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id; onContextItemSelected ignores id -1, the
				// value getAdapterPosition returns when the holder has no current position.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// The group id encodes the action: 1 means set wallpaper and 3 means share,
				// matching the cases in onContextItemSelected.
				if (canSetWallpaper) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		private final LayoutInflater inflater;
		/**
		 * Thumbnail asset names; their count is the number of grid cells.
		 */
		String[] fileNames;

		Resources resources;
		private ImageLoader imageLoader = null;
		int photoIndexFilesRes = R.array.Gallery148821_photo_index_files;

		/**
		 * The names array is read once here; size is the cell edge in pixels computed in onCreate.
		 */
		public PhotoAdapter(Context context, int size, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(photoIndexFilesRes);
			this.size = size;
			this.clickListener = clickListener;
		}

		@Override
                public final void onBindViewHolder(PhotoViewHolder holder, int i) { 
                   // If index_grid_entry has no R.id.thumbnail view, the holder's thumbnail is
                   // null and the cell is left empty.
                   if (holder != null && holder.thumbnail != null )                   {
                       String assetUriPrefix = "Gallery148821/gallery_791304_649829_148821/";
                                // The asset-relative path is the fixed folder prefix followed by
                                // the file name at position i.
                                String assetUri = assetUriPrefix + fileNames[i];
                                BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(holder.thumbnail, assetUri);
                                // The tag is set to the asset path before the lookup and cleared
                                // only when getDrawable returns a drawable at once, so it stays
                                // set only when the image has to come through bitmapWorkerTask.
                                holder.thumbnail.setTag(assetUri);
                                BitmapDrawable drawable = imageLoader.getDrawable(assetUri, bitmapWorkerTask);
                                if (drawable != null) {
                                    holder.thumbnail.setImageDrawable(drawable);
                                    holder.thumbnail.setTag(null);
                                }
                            
                   }
                                                              
                }

                @Override
                public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // attachToRoot is false because RecyclerView adds the item view to the parent
                    // itself.
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent,
                            false);
                    return new PhotoViewHolder(view, size, clickListener);
                }


		@Override
		public final int getItemCount() {
			// getAssetPath reads the photo_files array at the same positions, so that array must
			// be in the same order and at least this long, or indexing it throws
			// ArrayIndexOutOfBoundsException.
			return fileNames.length;
		}

		private ItemClickListener clickListener;
		private int size;

		
	}
	
	
    /**
     * Save photo to device and get its URI
     */
    private  Uri exportToGallery (int position, boolean forWallpaper){
            File file = null;
            String assetPath = getAssetPath(position);
            if(assetPath != ""){
                Uri sourceUri = Uri.parse(assetPath);
                    if(sourceUri != null){
                            String fileName = sourceUri.getLastPathSegment();
                            // lastIndexOf returns -1 for a name without a dot, and substring(-1)
                            // throws, so each asset name needs an extension; "photo.png" gives
                            // ".png".
                            String fileExt = fileName.substring(fileName.lastIndexOf("."));
                            String outputFileTitle,outputFileExt;
                            if(forWallpaper){
                                    // For a wallpaper the title is "wallpaper" and the asset's own
                                    // extension is kept, so "photo.png" becomes wallpaper.png, or
                                    // wallpaper1.png and so on once earlier copies exist.
                                    outputFileTitle = "wallpaper";
                                    if(fileName != null && !"".equals(fileName)){
                                            outputFileExt = fileName.substring(fileName.lastIndexOf("."));
                                    }else{
                                            outputFileExt = ".jpg";
                                    }
                            }else{
                                    if(fileName != null && !"".equals(fileName)){
                                            outputFileTitle = fileName;
                                            outputFileExt = fileExt;
                                    }else{
                                            outputFileTitle = "image";
                                            outputFileExt = ".jpg";
                                    }
                            }
                            
                            File appDir;
                            // API 8 and later provide the public Pictures directory; older builds
                            // assemble the same path under the external storage root by hand.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                                    appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                            File.separator + "Nobita Wallpaper");
                            } else {
                                    appDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                                            + File.separator + "Nobita Wallpaper");
                            }
                            
                            // The folder is made on the first export, together with any missing
                            // parent folders.
                            if(!appDir.exists()){
                                    appDir.mkdirs();
                            }
                            String outputDir = appDir.getAbsolutePath();
                            String outputFileUri = (outputDir != null)?Gallery148821.uniqueFilePath(outputDir, outputFileTitle, outputFileExt):null;
                            Uri outputUri = (outputFileUri != null)?Uri.parse(outputFileUri):null;
                            file = (outputUri != null)?new File(outputUri.getPath()):null;
                            
                            
                            if(file != null){
                                try {
                                    // openFd works only on assets stored uncompressed in the APK;
                                    // a compressed asset makes it throw an IOException, which the
                                    // catch below handles.
                                    AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                                    // Create a new file and copy asset to it
                                    Gallery148821.copyAsset(afd, file);
                                    // Force scanner to check newly added file
                                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", outputUri));
                                } catch (IOException e) {
                                    // A failed copy removes the partial file and returns null,
                                    // which makes setWallpaper show its failure toast.
                                    e.printStackTrace();
                                    file.delete();
                                    return null;
                                }
                            }
                            return outputUri;
            }
        }
        
        // Reached when the asset path is empty or Uri.parse gives null.
        return null;
    }
    
    /**
     * Counts list of files to determine a unique file name
     */
    private static String uniqueFilePath(String filePath, String fileName, String fileExt){
            int counter = 0;
            String outputFileName = fileName + fileExt;
            File file = new File(filePath, outputFileName);
            while(file.exists()){
                    counter++;
                    outputFileName = fileName + counter + fileExt;
                    file = new File(filePath, outputFileName);
            }
            return "file://"+ filePath + File.separator + outputFileName;
    }
    
    /**
     * Perform the file copy operation from the local assets to the target directory
     */
    private static void copyAsset(AssetFileDescriptor afd, File outFile) throws IOException {
            
            // Copy file
            InputStream in = null;
            OutputStream out = null;

            try {
                    // Copies in 8 KB chunks until read returns -1 at the end of the asset.
                    byte[] buffer = new byte[8192];
                    in = new BufferedInputStream(afd.createInputStream());
                    // FileOutputStream creates outFile, or truncates it if it is already there.
                    out = new BufferedOutputStream(new FileOutputStream(outFile));

                    int read;
                    while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                    }
            } catch (IOException e) {
                    e.printStackTrace();
                    // The exception is logged and rethrown, so exportToGallery sees the failure,
                    // deletes any partial file and returns no URI.
                    throw e;
            } finally {
                    // Both streams are closed whether the copy succeeds or not; an error while
                    // closing is logged and rethrown as well.
                    try {
                            if (in != null)
                                    in.close();
                            if (out != null)
                                    out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }
            }
    }
        
	/**
	 * Maps an adapter position to the full-size image path, reading the photo_files array rather
	 * than the thumbnail array but with the same folder prefix.
	 */
	private String getAssetPath(int position) {
            Resources res = getResources();
            String assetUriPrefix = "Gallery148821/gallery_791304_649829_148821/";
            String[] fileNames = res.getStringArray(R.array.Gallery148821_photo_files);

            // Callers treat the returned empty string as having no image for this position.
            return (fileNames[position] != "") ? assetUriPrefix + fileNames[position] : "";
	}

	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on failure; a
	 * wallpaper-changed broadcast that arrives while it is true shows one success toast and clears
	 * it. The chooser route never sets it.
	 */
	private boolean awaitingWallpaperResult = false;
	
	/**
	 * Inner, not static, so it can read and reset the activity's flag; registered in onCreate.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		 public final void onReceive(Context context, Intent intent) {
            if (awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperResult = false;
            }
        }
	}
    /**
     * Request code that the rationale dialog passes to requestPermissions; it is set to 2 before
     * use, the code onRequestPermissionsResult maps back to setWallpaper.
     */
    int pendingRequestCode;
	private void setWallpaper(int position) {
		if(canSetWallpaper){
		// Before API 9, and when WallpaperHelper does not ask for a chooser, the asset stream goes
		// straight to WallpaperManager; this route ends with the return below whether it worked or
		// not.
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
			String asset = getAssetPath(position);
			if (asset != "") {
				try {
					// The flag goes up before setStream so the broadcast that the wallpaper change
					// triggers can show the success toast.
					awaitingWallpaperResult = true;
					InputStream ims = getResources().getAssets().open(asset);
					try {
						WallpaperManager.getInstance(this).setStream(ims);
					} finally {
						ims.close();
					}
				} catch (IOException ioe) {
					awaitingWallpaperResult = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}
			if(canSetWallpaper){
				String asset = getAssetPath(position);
				if (asset != "") {
					// canSetWallpaper is true on this path, so the copy is named "wallpaper" with
					// the asset's extension.
					Uri uri = exportToGallery(position, canSetWallpaper);
					if (uri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File imgFile = new File(uri.getPath());
					Uri mediaUri = null;
					 //Getting the new uri
	                            String fullpath = imgFile.getAbsolutePath();

	                            // Looks for the MediaStore row whose DATA column equals the copy's
	                            // absolute path; the scan request sent in exportToGallery is
	                            // asynchronous, so when no row exists yet one is inserted
	                            // directly.
	                            Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                                    new String[]{ MediaStore.Images.Media._ID },
	                                    MediaStore.Images.Media.DATA + "=? ",
	                                    new String[]{ fullpath }, null);
	                             
	                            if (cur != null && cur.moveToFirst()) {
	                               //Getting the id
	                               int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
	                               //Creating the uri
	                               mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	                            } else if (imgFile.exists()) {
	                            ContentValues values = new ContentValues();
	                            values.put(MediaStore.Images.Media.DATA, fullpath);
	                            
	                            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                            values);
	                            }
	                            // The cursor is closed on both branches, after the row id has been
	                            // read.
	                            if (cur != null)
	                                    cur.close();

					if(mediaUri != null){
					// ACTION_ATTACH_DATA with an image type is the "set as" action; the read and
					// write grants let the chosen app open the MediaStore URI, e.g.
					// EXTERNAL_CONTENT_URI followed by "/42".
					Intent intentSetAs = new Intent(android.content.Intent.ACTION_ATTACH_DATA);                    
					intentSetAs.setDataAndType(mediaUri, "image/*"); 
					intentSetAs.putExtra("mimeType", "image/*");
					intentSetAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intentSetAs.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					

					// createChooser always shows the app picker; FLAG_ACTIVITY_NEW_TASK starts the
					// chooser in its own task.
					Intent intentWallpaper = android.content.Intent.createChooser(intentSetAs, getString(R.string.set_as_chooser_title));
					intentWallpaper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(intentWallpaper);
					} catch (ActivityNotFoundException e) {
						//Final backup fallback option for setting wallpaper
						if (WallpaperHelper.hasFallback()) {
							// If no app can take the chooser intent, WallpaperHelper's fallback
							// runs when it has one; otherwise the asset is streamed to
							// WallpaperManager as on older builds.
							WallpaperHelper.runFallback(this);
						} else {
							try {
							if (asset != "") {
								try {
			                        awaitingWallpaperResult = true;
			                        
			                        InputStream ims = getResources().getAssets().open(asset);
			                        try {
			                            WallpaperManager.getInstance(this).setStream(ims);
			                        } finally {
			                            ims.close();
			                        }
								} catch (IOException ioe) {
									awaitingWallpaperResult = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show(); 
								}
							} 
							} catch (NullPointerException npe) {
							}
						}
					}
				}           
            }
	    }
		}
                
        }
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Code 2 comes from both request paths in onContextItemSelected; when it is granted, the
		// position saved there goes to setWallpaper, a denial does nothing, and other codes go to
		// the base class.
		switch(requestCode) {
	    case 2: {
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        	setWallpaper(selectedPosition);
	        }
	        break;
	      }
	    default:
	      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	  }
	
	}
		
	/**
	 * Saved before the permission check so that the asynchronous permission result can still find
	 * the chosen image.
	 */
	private int selectedPosition;
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position that the holder put in the menu.
		int selectedItem = item.getItemId();
		if (selectedItem != -1) {
			switch (item.getGroupId()) {
				case 1:
				{
					if(canSetWallpaper){
								// The rationale dialog's listener reads this field to build its
								// permission request.
								pendingRequestCode = 2;
								selectedPosition = selectedItem;
								int permissionCheck = ContextCompat.checkSelfPermission(this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE);

								// Any result other than PERMISSION_GRANTED lands in default.
								switch(permissionCheck)
								{
								     default:
								          /** Here you can check if the permission request is new or if the user has denied permission previously.*/
								            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
							                {
							                	String message = getString(R.string.file_save_permission_request);
							                	DialogInterface.OnClickListener cl =
							                    	    new DialogInterface.OnClickListener() {
							                    	        @Override
															public final void onClick(DialogInterface dialog, int which) {
							                    	        	if(which == DialogInterface.BUTTON_POSITIVE) {
											                    	  ActivityCompat.requestPermissions(Gallery148821.this,
										                                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										                                      pendingRequestCode);
							                    	        	}
							                    	        }
							                    	    };
							                    new AlertDialog.Builder(this)
							                    .setMessage(message)
							                    .setPositiveButton(android.R.string.ok, cl)
							                    .setNegativeButton(android.R.string.cancel, cl)
							                    .create()
							                    .show();
							                }
							                else
							                {
							                  // When no explanation is needed, the request goes
							                  // out at once and the wallpaper is set later in
							                  // onRequestPermissionsResult.
							                  ActivityCompat.requestPermissions(this,
							                      new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							                      2);
							                  return true;
							                }
								            break;

								    case PackageManager.PERMISSION_GRANTED:
								    	// Permission already held, so the wallpaper is set at
								    	// once.
								    	setWallpaper(selectedPosition);
								        break;
								}
					}
					return true;
				}
				case 2:{                    
					// Group 2 is consumed with no action; no holder adds items to it.
					return true;
				}
				case 3:
					if(canShare){

					Intent intent = null;
					// The share URI is the provider authority followed by the asset path, so this
					// branch does no permission check and makes no copy; the MIME type is always
					// image/jpeg.
					if(canShare){
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String asset = getAssetPath(selectedItem);

						if(asset != ""){
							String uriStr = "content://com.peldera.doraemonwallpaper.adultwallpaper.provider.FileAssetProvider/" + asset;
							Uri uri = Uri.parse(uriStr);
							intent.putExtra(Intent.EXTRA_STREAM, uri);
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						} else {
							// With no asset path nothing is started and the item still counts as
							// handled.
							intent = null;
						}
					}
					if(intent != null){
						startActivity(intent);
					}
					}
					return true;
				// Unknown groups go to the base class.
				default:
					return super.onContextItemSelected(item);
			}

		}
		// Items with id -1, which have no position, also go to the base class.
		return super.onContextItemSelected(item);
	}

    /**
     * -1 means not loaded yet; onCreate fills it from ThemeHelper.
     */
    int themeIndex = -1;
    private int lastIndex = -1;
    /**
     * Kept in a field so that onDestroy unregisters the same object that onCreate registered.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
	@Override
	protected final String getPageTitle() {
		// A fixed string, unlike getActivityTitle, which is read from resources.
		return "Photo Index";
	}
	
    @Override
    protected final String getActivityTitle() {
    	return getString(R.string.Gallery148821_activity_title);
    }

	@Override
	public final String[] getClassNames(){
		// Supplies the base activity with the class names from the activity_000_classes array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Both are computed from the display in onCreate and stay 0 if the layout has no recycler.
	 */
	private int itemSize = 0;
        private int spanCount = 0;
	
	/* Layout style: 0 = list, 1 = grid
	 */
	private static final int VIEW_GRID = 1;
	
	/**
	 * Always grid here, so the list branch in onCreate is not taken.
	 */
	private int layoutType = VIEW_GRID;

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	        // The receiver stays registered for the whole life of the activity and is removed in
	        // onDestroy.
	        registerReceiver(wallpaperChangedReceiver, wallpaperFilter);
	             
		// The theme index is read only while it still holds the -1 default.
		if (themeIndex == -1) {
			themeIndex = ThemeHelper.getThemeIndex( this );
		}
	        setupActivity();
                
                recyclerView = findViewById(R.id.recycler);
                // Without an R.id.recycler view no grid, adapter or layout manager is created.
                if(recyclerView != null){
                    Display display = ((WindowManager)getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();
                    
                    // The cell edge starts at a third of the shorter side and span rounds up to
                    // fill the width: 1000x1920 gives min(333, 640) = 333, then span 3, then 4
                    // because 3 < 3.003, then itemSize 1000 / 4 = 250; 1080x1920 gives 360, span
                    // 3, itemSize 360.
                    itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
                    spanCount = display.getWidth() / itemSize;
                    if(spanCount < (double)display.getWidth() / itemSize) spanCount += 1;
                    itemSize = display.getWidth() / spanCount;
                    // Changes to the adapter's contents do not change the RecyclerView's own size.
                    recyclerView.setHasFixedSize(true);
                    
                    switch (layoutType) {
                        case 0:
                            layoutManager = new LinearLayoutManager(this);
                            break;
                        case VIEW_GRID:
                            // The number of columns equals spanCount, so the columns of
                            // itemSize-wide cells fill the screen width.
                            layoutManager = new GridLayoutManager(this, spanCount);
                            break;
                        default:

                            layoutManager = new LinearLayoutManager(this);
                    }
                    recyclerView.setLayoutManager(layoutManager);
                    // The activity is the click listener, so taps come back to onItemClick.
                    adapter = new PhotoAdapter(this, itemSize, this);
                    
                    if(layoutType == VIEW_GRID){
                        // Spacing is added only between grid cells.
                        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
                    }
                    recyclerView.setAdapter(adapter);
                }
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// The ad container is filled here and again whenever loadAds runs.
		AdLoader.load(this, adLayout);
	    }
            
            @Override
         public boolean onCreateOptionsMenu(Menu menu) {
       return super.onCreateOptionsMenu(menu);
      }
            
    @Override
    protected void onResume() {
        super.onResume();
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering the receiver pairs with the registration in onCreate; unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		unregisterReceiver(wallpaperChangedReceiver);
	}
    
    @Override
     protected final void initLayout() {
            // This layout holds the recycler and contentAdLayout views that onCreate and loadAds
            // look up.
            setContentView(R.layout.photo_index_main);
    }
    
    @Override
    protected final boolean isAdRequired(){
    	// AdPolicy decides whether ads are needed, using the key "none".
    	return adPolicy.isRequired(this, "none");
    }

    @Override
    public final void loadAds() {
		super.loadAds();
    	AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }
    @Override
    protected void onPause() { 
    	super.onPause(); 
    }

    @Override
    protected void onStart() { 
    	super.onStart();
    }
    
    @Override
    protected void onStop() { 
	   	super.onStop();
    }
    
    @Override
    public void onBackPressed() {
            // Every API level satisfies one of the two checks, so back is always handled by the
            // base class.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                    super.onBackPressed();
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR){
            		super.onBackPressed();
            }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

}
