/*
 * Shows a grid of photo thumbnails taken from bundled assets and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes the grid cells from the display and attaches
 * PhotoAdapter. Its view holders send taps to onItemClick and long-press menus to
 * onContextItemSelected, using the adapter position as the menu item id. A wallpaper request first
 * passes a storage-permission check and keeps the position in selectedPosition for
 * onRequestPermissionsResult. It then copies the asset to shared pictures storage and hands a
 * media URI to a chooser, falling back to WallpaperManager.setStream, and wallpaperPending lets
 * WallpaperReceiver report when that direct set succeeds.
 */
package com.mivorio.dev672710.app718101;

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

public class Gallery179382 extends MivorioActivity implements PhotoClickListener {
	/**
	 * Both flags are static, so every activity instance and the nested view holder read the same
	 * values; wallpaperEnabled is fixed once, when the class loads, from DeviceCapabilities.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
	
	/**
	 * -1 means not yet loaded; onCreate fills it from AppConfig only in that case.
	 */
	int configId = -1;
	
	/**
	 * Read by the rationale dialog's listener as the request code; it is set to 2 just before the
	 * dialog is shown, matching the case handled in onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * Remembers which photo was chosen across the asynchronous permission request, so the grant
	 * callback can finish the job for the same position.
	 */
	private int selectedPosition;
	
	private int lastIndex = -1;
	
	/**
	 * True only between starting a direct WallpaperManager.setStream and either its failure or the
	 * next wallpaper-changed broadcast, so the receiver ignores changes that this screen did not
	 * start.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	

	@Override
    protected final boolean isAdEnabled(){
    	return adHelper.check(this, "none") ;
    }
	
	@Override
    public final String[] getActivityClasses() {
      return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
    	return getString(R.string.Gallery179382_activity_title);
    }

    @Override
    protected final String getSubtitle() {
    	return "Photo Index";
    }
    
    
    // Interface implementations
	@Override
	public final void onItemClick(int position) {
		try {
			// The detail activity is looked up by name at run time; if it cannot be found, the
			// click does nothing.
			Class<?> activityClazz = Class.forName("com.mivorio.dev672710.app718101.Gallery179382_Content");
	        	 
			Intent i = new Intent(this, activityClazz);
			// CLEAR_TOP brings back an existing instance of the detail activity in the back stack
			// instead of stacking a new one, and the detail screen reads the photo from the
			// "index_position" extra.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", position);

			Navigator.startActivity(this, i);
		} catch (ClassNotFoundException e) {
		}
	}	

    @Override
    protected final boolean isHomeEnabled() {
    	return false;
    }
    
    
	private int thumbSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects the grid layout in onCreate; any other value gives a single-column list.
	 */
	private int layoutType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // Registered before any wallpaper can be set from this screen, so the change broadcast
        // that follows setStream is never missed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

    	if (configId == -1) {
    		configId = AppConfig.getConfigId(this);
    	}
        
        setupToolbar();

         recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {

			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// For a 1080x1920 portrait display: min(360, 640) gives 360 and 1080/360 gives 3
			// columns. For 1920x1080 landscape the minimum is 360, and 1920/360 gives 5.
			thumbSize = Math.min(display.getWidth()/3, display.getHeight()/3);

			spanCount = display.getWidth() / thumbSize;
			// Rounds the column count up when the width is not an exact multiple. In the landscape
			// case 5 < 5.33, so it becomes 6 columns.
			if (spanCount < ((double) display.getWidth())/thumbSize) {
				spanCount++;
			}

			// Widens the cells so the columns fill the full width: 1920/6 gives 320 in landscape,
			// and the portrait case stays at 360.
			thumbSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                default:
                // Because default falls through to case 0, every layoutType other than 1 gets a
                // LinearLayoutManager.
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
            }

			recyclerView.setLayoutManager(layoutManager);
	        adapter = new PhotoAdapter(this, thumbSize, this);
                // Cell spacing only applies to the grid, so the list layout gets no decoration.
                if (layoutType == 1) {
                    recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
                }
	        recyclerView.setAdapter(adapter);
		}

    	AdBanner.show(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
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
             protected void onPause() {
        super.onPause();

    }

    @Override
             protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAdLayout() {
    	super.refreshAdLayout();
    	
    	// Shows the content banner again after the base class refreshes its own ad layout.
    	AdBanner.show(Gallery179382.this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    
	@Override 
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu. -1 is what
		// getAdapterPosition reports for a holder with no position, so such items go to the base
		// class.
		final int position = item.getItemId();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}
		
		// Group ids match those added in onCreateContextMenu: 1 sets the wallpaper, 3 shares, and
		// 2 is consumed without doing anything.
		switch (item.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				permissionRequestCode = 2;
				selectedPosition = position;
				
				// If write access to storage is already granted, the wallpaper is set at once.
				// Otherwise the code either explains and then asks, or asks straight away, and the
				// answer arrives in onRequestPermissionsResult with code 2.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				} else {
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						String message = getString(R.string.file_save_permission_request);

						// One listener serves both buttons; only the positive button requests the
						// permission, so Cancel simply drops the request.
						DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if (whichButton == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery179382.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						};

						new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
								.setPositiveButton(android.R.string.ok, mListener)
								.setNegativeButton(android.R.string.cancel, mListener)
								.create().show();

					} else {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
					}
				}
			}
			return true;
		case 2:
			return true;
		case 3:
			Intent intent = null;
			// getShareIntent returns null when the photo has no file path, and in that case
			// nothing is started.
			if (shareEnabled) {
				intent = getShareIntent(position);
			}

			if (intent != null) {
				startActivity(intent);
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// Proceeds only when the first result is a grant; a denial, or an interrupted request
			// with an empty result array, does nothing. The position used is the one saved before
			// the request.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(selectedPosition);
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
    }
	
	// Helper methods

	private String getPhotoPath(int position) {
		// Uses the photo_files array at the same index the adapter uses for its thumbnail array.
		// An empty entry gives "", which every caller treats as no photo.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery179382_photo_files);
		if (!"".equals(photoFiles[position])) {
			// Builds the asset-relative path that the asset manager and the share provider URI
			// both expect.
			return "Gallery179382/gallery_718101_672710_179382/" + photoFiles[position];
		}
		
		return "";
	}
    
    private void setAsWallpaper(int position) {
    	if (wallpaperEnabled==false) {
    		return;
    	}

		String filePath = null;
    	// Preferred path: the asset is copied to shared storage and the user picks a target for
    	// it; a direct WallpaperManager.setStream from the asset is used only if no chooser target
    	// exists.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.useChooser()) {
            if (wallpaperEnabled) {
				filePath = getPhotoPath(position);
				if (filePath != "") {
					// wallpaperEnabled is true here, so the copy is named "wallpaper" with the
					// original extension; a null result means the copy failed and nothing more
					// happens.
					Uri imageUri = createWallpaperUri(position, wallpaperEnabled);
					if (imageUri != null) {
						File f = new File(imageUri.getPath());
						String absPath = f.getAbsolutePath();
						Uri uri = null;
						// Looks up the MediaStore row by absolute file path and reuses its
						// id-based content URI. If there is no row but the file exists, a row is
						// inserted, so receivers get a content URI rather than a raw file path.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absPath }, null);
		
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (f.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.MediaColumns.DATA, absPath);
		
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						// The cursor is closed whether or not a row was found.
						if (cursor != null) {
							cursor.close();
						}
		
						if (uri != null) {
							// ACTION_ATTACH_DATA lets the user pick any "set as" handler, such as
							// a wallpaper app; the read and write grants let that app open the
							// content URI.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      						try {
      							startActivity(chooser);
      							return;
      						} catch (ActivityNotFoundException e) {
                                // When no activity answers the chooser, WallpaperFallback gets the
                                // first chance; only if it is unavailable is the wallpaper
                                // streamed straight from the asset.
                                if (WallpaperFallback.isAvailable()) {
        		                    WallpaperFallback.launch(this);
                                    return;
                                }

                                // Fall back to stream method
                                try {
									if (filePath != "") {
										try {
											// Set before setStream so that the broadcast it
											// triggers makes WallpaperReceiver show the success
											// toast. It is cleared on IOException so that a later,
											// unrelated change is not reported as success.
											wallpaperPending = true;
											InputStream is = getResources().getAssets().open(filePath);
			        						WallpaperManager wpManager = WallpaperManager.getInstance(this);
			        						wpManager.setStream(is);
			        						is.close();
			        					} catch (IOException e1) {
			        						wallpaperPending = false;
			        						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			        					}
									}
                                } catch(NullPointerException e1) {
                                }
      						}
						}
    				}
    			}
            }
			return;
    	} else {
			// Direct path: the asset stream goes to WallpaperManager with no copy, and the same
			// pending-flag handling as the fallback above.
			if (wallpaperEnabled) {
				filePath = getPhotoPath(position);
				if (filePath != "") {
					try {
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(filePath);
						WallpaperManager wpManager = WallpaperManager.getInstance(this);
						wpManager.setStream(is);
						is.close();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
    	}
    }
    
    /**
     * Copies the asset into the shared pictures folder and returns a file URI for the copy, or
     * null if there is no path, no free name or the copy fails. For example, the asset
     * ".../sunset.png" with copyFileToSdCard true becomes wallpaper.png, or wallpaper1.png if that
     * name is taken.
     */
    private Uri createWallpaperUri(int position, boolean copyFileToSdCard) {
    	Uri resolvedUri = null;
    	
		String fileName = null;
		String extension = null;

		final String filePath = getPhotoPath(position);
		if (filePath != "") {
			Uri uri = Uri.parse(filePath);
			if (uri != null) {
				fileName = uri.getLastPathSegment();
				extension = fileName.substring(fileName.lastIndexOf("."));

                // With copying on, the name is replaced by "wallpaper" and only the extension is
                // kept, with .jpg used when there is no name. Otherwise the asset's own name is
                // kept, with "image.jpg" used when it is empty.
                if (copyFileToSdCard) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File picturesDir;
                // On FROYO and later the public Pictures directory comes from the platform;
                // earlier releases build the same folder from the storage root. mkdirs creates
                // missing parents as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Galaxy Wallpaper");
                } else {
                    picturesDir = new File(
                            Environment.getExternalStorageDirectory() + File.separator +
                                    "Pictures" + File.separator + "Galaxy Wallpaper");
                }

                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }

                String dirPath = picturesDir.getAbsolutePath();
                if (dirPath != null) {
                    // Picks a name that does not overwrite an earlier copy, so repeated requests
                    // keep every file.
                    String newPath = uniqueFileName(dirPath, fileName, extension);
                    if (newPath != null) {
                        resolvedUri = Uri.parse(newPath);
                    }
                }

                if (resolvedUri != null) {
                    uri = resolvedUri;
                    File file = null;
                    if(uri != null) { 
                        file = new File(uri.getPath()); 
                    }
                    if(file != null) { 
                        try { 
                            // The asset is copied byte for byte through its file descriptor.
                            AssetFileDescriptor afd = getResources().getAssets().openFd(filePath); 
                            copyAsset(afd, file); 

                            // Asks the media scanner to index the new file, so it can show up in
                            // MediaStore queries and galleries.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        } catch(IOException e) { 
                            e.printStackTrace(); 
                            // A failed copy hands no URI on, so no missing or partial file is offered.
                            resolvedUri = null;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } 
                    } 

                }
			}
		}
		
		return resolvedUri;
    }
    
    /**
     * Appends a counter before the extension until the name is free. With wallpaper.jpg and
     * wallpaper1.jpg present, it returns a path ending in wallpaper2.jpg. It only checks
     * existence, so the loop ends at the first gap.
     */
    private static String uniqueFileName(String dirPath, String fileName, String extension) {
        String proposedName = fileName + extension;
        
        File file = new File(dirPath, proposedName);
        int nextCount = 0;
        while (file.exists()) {
            nextCount++;
            proposedName = fileName + nextCount + extension;
            file = new File(dirPath, proposedName);
        }
        return "file://" + dirPath + File.separator + proposedName;
    }
    
    /**
     * Streams the asset into dst through an 8 KB buffer until read returns -1. Any IOException is
     * logged and rethrown, so the caller sees the failure.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dst) throws IOException { 
        InputStream in = null; 
        OutputStream out = null; 
        
        try { 
            byte[] buf = new byte[8192]; 
            in = new BufferedInputStream(afd.createInputStream()); 
            out = new BufferedOutputStream(new FileOutputStream(dst)); 

            int count; 
            while ((count = in.read(buf)) != -1) { 
                out.write(buf, 0, count); 
            } 
        } catch(IOException e) { 
        	e.printStackTrace(); 
            throw e; 
        } finally { 
            // Closing the buffered output also flushes its last bytes to the file, so a failure
            // there is rethrown as well.
            try { 
                if(in != null) { 
                    in.close(); 
                } 

                if(out != null) { 
                    out.close(); 
                } 
            } catch(IOException e) { 
            	e.printStackTrace(); 
                throw e; 
            } 
        } 
    }
    
    /**
     * Builds a send chooser for the photo at position, or returns null when sharing is off or the
     * entry has no file.
     */
    private Intent getShareIntent(int position) {
    	Intent i = null;
	
		if (shareEnabled) {
			i = new Intent(Intent.ACTION_SEND);
			i.setType("image/jpeg");
			
			String filePath = getPhotoPath(position);
			if (filePath != "") {
				// The stream is a content URI under the app's asset provider authority with the
				// asset path appended, so the receiving app reads it through that provider.
				i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev672710.app718101.provider.FileAssetProvider/" + filePath));
				i = Intent.createChooser(i, getString(R.string.share_using));
			} else {
				i = null;
			}
		}
		
		return i;
    }

	
    /**
     * Binds one square thumbnail per entry of the photo-index array and hands taps and long
     * presses back through PhotoClickListener. Positions match those used by getPhotoPath.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

		int photoFilesResId = R.array.Gallery179382_photo_index_files;

		private int thumbSize;

		private final LayoutInflater inflater;

		Resources resources;

    	String[] photoFiles;
    	
        private PhotoClickListener clickListener;
        
    	private ImageLoader imageLoader = null;

    	public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
    		inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);

    		resources = context.getResources();
    		// The array is read once at construction, so getItemCount stays fixed for the
    		// adapter's lifetime.
    		photoFiles = resources.getStringArray(photoFilesResId);

            this.thumbSize = thumbSize;

            clickListener = listener;
        }

	    @Override
	    public final void onBindViewHolder(PhotoAdapter.PhotoViewHolder holder, int position) {
			if (holder != null && holder.thumbnail != null) {
					String filePath = "Gallery179382/gallery_718101_672710_179382/" + photoFiles[position];
					ImageTarget target = new ImageTarget(holder.thumbnail, filePath);

					// The view is tagged with the requested path before loading; the tag is
					// cleared only when load returns a drawable at once, which is then shown
					// straight away.
					holder.thumbnail.setTag(filePath);
					BitmapDrawable background = imageLoader.load(filePath, target);
					if (background != null) {
						holder.thumbnail.setImageDrawable(background);
						holder.thumbnail.setTag(null);
					}
			}
	    }

	    @Override
	    public final int getItemCount() {
	    	return photoFiles.length;
	    }

	    @Override
	    public final PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(v, thumbSize, clickListener);
	    }

	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
				ImageView thumbnail = null;
				private PhotoClickListener listener;
	        public PhotoViewHolder(View itemView, int thumbSize, PhotoClickListener listener) {
	            super(itemView);

	            this.listener = listener;
	            itemView.setOnClickListener(this);
					// The long-press menu is only attached when at least one of its two actions is
					// enabled.
					if (wallpaperEnabled || shareEnabled) {
	                itemView.setOnCreateContextMenuListener(this);
	            }
							thumbnail = ((ImageView) itemView.findViewById(R.id.thumbnail));
							if (thumbnail != null) {
								// Each thumbnail gets the square cell size computed in onCreate.
								thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
							}
	        }

	        @Override
	        public final void onClick(View view) {
	            if (listener != null) {
	                listener.onItemClick(getAdapterPosition());
	            }
	        }

	        @Override
	        public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
	        	// The position becomes each menu item's id, and the group id (1 for wallpaper, 3
	        	// for share) selects the action in onContextItemSelected.
	        	int position = getAdapterPosition();

	        	menu.setHeaderTitle(R.string.photo_context_menu_title);
	        	
	        	if (wallpaperEnabled) {
		        	menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
	        	}

	        	if (shareEnabled) {
		        	menu.add(3, position, 0, R.string.photo_context_menu_share);
	        	}
	        }
	    }
	}
	

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;


	/**
	 * Inner class so it can clear the activity's pending flag. It shows a toast only for a change
	 * this screen started with setStream.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery179382.this.wallpaperPending = false;
			}
		}
	}
}
