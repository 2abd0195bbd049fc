/*
 * Shows the gallery photos in a swipeable pager, reading each page's asset file name, title and
 * caption from three parallel string-array resources. The options and context menus let the user
 * toggle captions, share the current photo or set it as wallpaper. PhotoPagerAdapter creates a
 * PhotoViewerFragment for each position and keeps weak references to live fragments, so a caption
 * toggle can reach pages that already exist, while the page-change callbacks reapply
 * captionsVisible as pages scroll into view. Setting a wallpaper first checks the external-storage
 * write permission, then copies the asset to a uniquely named file, registers it in MediaStore and
 * offers an attach-data chooser, with WallpaperManager.setStream as the last resort. Caption
 * visibility survives recreation through the "CaptionState" bundle key.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class Gallery179382_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one helper; isAdEnabled asks it with the
     * key "none".
     */
    private static final MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int initialPosition = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean applyIntentIndex = true;

    /**
     * Evaluated once when the activity is constructed; it gates the wallpaper menu items and both
     * wallpaper paths in setWallpaper.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared by the receiver
     * or on IOException, so only that path produces the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * The initial value is overwritten in onCreate and again in onRestoreInstanceState.
     */
    private boolean captionsVisible = captionsAvailable;
    final static private int WALLPAPER_REQUEST_CODE = 2;
    /**
     * Assigned in setAsWallpaper before the rationale dialog reads it, so the dialog's permission
     * request uses the code that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The wallpaper-changed broadcast arrives for any wallpaper change, so the flag limits
            // the toast to changes this activity started.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private ImageLoader imageLoader = null;

    @Override
    protected final boolean isAdEnabled() {
        return adHelper.check(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        // Forces the pinned variant of the detail theme: an unpinned override with a background
        // image becomes the pinned one with an image, and an unpinned override without an image
        // becomes the pinned one without. Any other style is returned unchanged.
        int nextOverride = super.getThemeStyle();

        if (nextOverride == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            nextOverride = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (nextOverride == R.style.DetailOverrides_UnpinnedNoImage) {
            nextOverride = R.style.DetailOverrides_PinnedNoImage;
        }

        return nextOverride;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery179382_activity_title);
    }

    @Override
    protected final void initLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupToolbar();

        // A saved state takes precedence over the default, and a missing key falls back to true.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsAvailable;
        }

        // Must be set before the adapter creates any pages, because getItem hands this loader to
        // every fragment.
        this.imageLoader = ImageLoader.getInstance(this);

        final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts a 16dp gap between pages into pixels; for example, at a display density of 2.0
        // the margin is 32px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);

        // A missing extra or a value of -1 leaves the pager on page 0; passing false to
        // setCurrentItem makes the jump without a scroll animation.
        if (applyIntentIndex) {
            int pagerIndex = -1;
            final Bundle extras = this.getIntent().getExtras();

            if (extras != null) {
                pagerIndex = extras.getInt("index_position", -1);
            }

            if (pagerIndex != -1) {
                this.pager.setCurrentItem(pagerIndex, false);
            }
        }

        // refreshAdLayout repeats this call so that the banner is rebuilt into the same container.
        final LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.show(this, layout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAdLayout() {
        super.refreshAdLayout();

        final LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.show(this, layout, AdConfig.Placement.CONTENT);
    }

    @Override
    protected final boolean isHomeEnabled() {
        return true;
    }

    @Override
    protected final String getSubtitle() {
        return "Photo";
    }

    /**
     * Returns null when sharing is disabled or the position has no file; otherwise it returns a
     * chooser wrapping an ACTION_SEND intent that streams the photo through a content URI made
     * from the asset path.
     */
    private Intent getShareIntent(int position) {
        Intent shareIntent = null;

        if (this.shareEnabled) {
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            final String assetPath = getPhotoPath(position);

            if (assetPath != "") {
                // the asset is served through the app's file asset content provider
                final Uri attachment = Uri.parse("content://com.mivorio.dev672710.app718101.provider.FileAssetProvider/" + assetPath);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, attachment);
            } else {
                shareIntent = null;
            }
        }

        if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return shareIntent;
    }

    /**
     * Builds the asset-relative path for a page from the photo_files array, and returns "" when
     * the position is out of range or its entry is blank. For example, with a 10-entry array,
     * position 10 yields "", and callers treat "" as meaning there is no photo.
     */
    private String getPhotoPath(int position) {
        final Resources resources = this.getResources();
        final String[] photo_files = resources.getStringArray(R.array.Gallery179382_photo_files);

        // see if we have a file name for this position
        if (position >= 0 && position < photo_files.length && !"".equals(photo_files[position])) {
            return "Gallery179382" + "/" + "gallery_718101_672710_179382" + "/" + photo_files[position];
        }

        return "";
    }

    /**
     * instantiateItem returns the fragment that already exists for the position or creates one,
     * and it also records that fragment's weak reference. The bounds check ignores positions
     * outside 0..getCount()-1.
     */
    private void applyCaptionState(int position, boolean showCaptions, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);

            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Keeps page position and the following page position+1 in the current caption state.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page, position + 1 equals getCount(), so the second call is skipped by the
        // bounds check in applyCaptionState.
        applyCaptionState(position, this.captionsVisible, false);
        applyCaptionState(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeItem = null;   // reset the pager's reference for the newly selected page
        // Applied without animation, so a page that has just settled shows the current caption
        // state at once.
        applyCaptionState(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Clean up options menu
        if (menu != null) {
            // Items are removed after inflation whenever their feature is turned off, so the menu
            // resource can declare every item.
            if (!this.captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code rather than in the menu resource, and is always shown as
        // an action with an icon.
        if (this.shareEnabled) {
            MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates the change; the other live pages are switched
                // instantly, since they are off screen.
                this.captionsVisible = !this.captionsVisible;
                final int current = this.pager.getCurrentItem();

                this.applyCaptionState(current, this.captionsVisible, true);

                // Only fragments still held in fragmentRefs are updated, skipping the current page
                // and any reference cleared by destroyItem. Pages created later get
                // captionsVisible through getItem.
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    final WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != current && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }

                return true;

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            case R.id.share:
                startActivity(getShareIntent(pager.getCurrentItem()));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the write permission is already granted, the wallpaper is set at once. If a rationale is
     * due, a dialog asks first and only OK sends the request; otherwise the request goes out
     * directly. In both request cases, the result arrives in onRequestPermissionsResult under
     * WALLPAPER_REQUEST_CODE.
     */
    private void setAsWallpaper() {
        permissionRequestCode = WALLPAPER_REQUEST_CODE;

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    permission)) {

                final String message = getString(R.string.file_save_permission_request);

                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel uses the same listener but falls through, so no permission
                        // request is made.
                        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery179382_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };

                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALLPAPER_REQUEST_CODE);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only grantResults[0] is checked, because only one permission is ever requested under
            // this code.
            case WALLPAPER_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(pager.getCurrentItem());

                }

                // Returning here keeps this request code from reaching the superclass handler.
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Items are added with item id Menu.NONE, so onContextItemSelected tells them apart only
        // by group id: 1 for wallpaper and 3 for share.
        if (this.wallpaperSupported) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();

        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperSupported) {
                        setAsWallpaper();
                    }
                    break;

                // Group 2 is never added in onCreateContextMenu; it is consumed without any
                // action.
                case 2:
                    break;

                case 3:
                    if (this.shareEnabled) {
                        Intent share = getShareIntent(position);
                        if (share != null) {
                            this.startActivity(share);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @SuppressWarnings("deprecation")
    private void setWallpaper(int position) {
        if (this.wallpaperSupported) {

            // Below SDK 9, unless WallpaperFallback takes the chooser path, the asset stream goes straight to
            // WallpaperManager with no file copy or MediaStore entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.useChooser()) {
                // set the wallpaper directly from the asset stream
                final String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // The flag is set before setStream so that the wallpaper-changed broadcast
                        // finds it true; it is reset if opening or streaming fails.
                        this.wallpaperPending = true;
                        final InputStream asset = this.getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(asset);
                        asset.close();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperSupported) {

                    final String assetPath = getPhotoPath(position);
                    if (assetPath != "") {
                        Uri wallpaperUri = createWallpaperFile(position, this.wallpaperSupported);
                        Uri uri = null;

                        File file = new File(wallpaperUri.getPath());
                        String filePath = file.getAbsolutePath();

                        // check for pre-existing entry from a prior save
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);

                        // An existing row is reused through its content URI; otherwise a row is
                        // inserted only if the copied file exists. If neither applies, uri stays
                        // null and no chooser is shown.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                            // update existing record
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            // Save the image
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);

                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app the user picks open the MediaStore
                            // URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));

                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                this.startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // Reached when no activity can handle the chooser. The app's own
                                // fallback is tried first, and only then the direct stream path,
                                // which reports success through wallpaperPending.
                                if (WallpaperFallback.isAvailable()) {
                                    WallpaperFallback.launch(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                this.wallpaperPending = true;
                                                final InputStream asset = this.getResources().getAssets().open(assetPath);
                                                WallpaperManager.getInstance(this).setStream(asset);
                                                asset.close();
                                            } catch (IOException e) {
                                                this.wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex1) {

                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * create a new file for wallpaper use
     */
    private Uri createWallpaperFile(int position, boolean isWallpaper) {
        Uri fileUri = null;
        File newFile = null;

        final String assetPath = getPhotoPath(position);

        if (assetPath != "") {
            // Uri.parse is used only to take the last path segment; for
            // "Gallery179382/gallery_718101_672710_179382/sunset.jpg" that gives "sunset.jpg", and
            // the extension ".jpg" is taken from its last dot.
            final Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String assetFileName = assetUri.getLastPathSegment();
                String assetExt = assetFileName.substring(assetFileName.lastIndexOf("."));

                String prefix, postfix;

                // In wallpaper mode the name is "wallpaper" plus the asset's extension, so copies
                // become wallpaper.jpg, wallpaper1.jpg and so on. Otherwise the asset file name
                // itself is the prefix and its extension is the postfix.
                if (isWallpaper) {
                    if (assetFileName == null || "".equals(assetFileName)) {
                        prefix = "wallpaper";
                        postfix = ".jpg";
                    } else {
                        prefix = "wallpaper";
                        postfix = assetFileName.substring(assetFileName.lastIndexOf("."));
                    }
                } else {
                    if (assetFileName == null || "".equals(assetFileName)) {
                        prefix = "image";
                        postfix = ".jpg";
                    } else {
                        prefix = assetFileName;
                        postfix = assetExt;
                    }
                }

                // getExternalStoragePublicDirectory() is not available before API 8
                File path;
                // Both branches point at the same subdirectory of the shared pictures folder; the
                // pre-API-8 branch builds that path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Galaxy Wallpaper");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + "Galaxy Wallpaper");
                }

                if (!path.exists()) {
                    // mkdirs creates any missing parent directories as well.
                    path.mkdirs(); // Creates dir if not exists
                }

                String externalPath = path.getAbsolutePath();
                String filePathName = null;
                if (externalPath != null) {
                    // Picks the first name not already taken in the directory, so earlier copies
                    // are never overwritten.
                    filePathName = buildUniqueFileUri(externalPath, prefix, postfix);
                }

                if (filePathName != null) {
                    fileUri = Uri.parse(filePathName);

                    if (fileUri != null) {
                        newFile = new File(fileUri.getPath());
                    }
                }

                if (newFile != null) {
                    // Copy original file to the new file
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; for a compressed asset it throws FileNotFoundException, which lands
                        // in the catch below. A successful copy is followed by a media-scanner
                        // broadcast so that galleries can index the new file.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), newFile);
                        // Trigger media scan
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException exc) {
                        // On failure the URI is still returned, but a partial copy is deleted, so
                        // setWallpaper's file.exists() check inserts no row for it.
                        exc.printStackTrace();
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return fileUri;
    }

    /**
     * @param path directory in which the file is created
     * @param prefix prefix for the file name. Example: photo
     * @param postfix suffix for the file name. Example: .jpg
     * @return file Uri in String format. Example: file:///mnt/sdcard/Pictures/Galaxy Wallpaper/photo.jpg
     */
    private static String buildUniqueFileUri(final String path, final String prefix, final String postfix) {
        int serial = 0;
        String filePathName = prefix + postfix;
        String uri = "file://";

        File file = new File(path, filePathName);
        while (file.exists()) {
            serial++;
            filePathName = prefix + serial + postfix;
            file = new File(path, filePathName);
        }

        uri += path + File.separator + filePathName;

        return uri;
    }

    /**
     * Streams the asset into the destination through an 8 KB buffer, and closes both streams in
     * the finally block whether or not the copy succeeds. Each IOException is printed and then
     * rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Creates one PhotoViewerFragment per entry of photo_files. As a state adapter, it discards
     * fragments that move out of range and keeps only their saved state.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. The references are weak so the map never keeps a destroyed
         * fragment alive; destroyItem clears a reference without removing its key.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
        	// The page count is read from resources on every call. getItem indexes the titles and
        	// captions arrays with the same position, so they need at least as many entries as
        	// photo_files.
        	return getResources().getStringArray(R.array.Gallery179382_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Stays null if the resources or any of the three arrays are unavailable.
            PhotoViewerFragment fragment = null;
            final Resources resources = getResources();

            if (resources != null) {
                final String[] photo_files = resources.getStringArray(R.array.Gallery179382_photo_files);
                final String[] photo_titles = resources.getStringArray(R.array.Gallery179382_photo_titles);
                final String[] photo_captions = resources.getStringArray(R.array.Gallery179382_photo_captions);

                if (photo_files != null && photo_titles != null && photo_captions != null) {
		            // Each new page starts from the activity's current captionsVisible, so pages
		            // created after a toggle already match it.
		            fragment = PhotoViewerFragment.newInstance("Gallery179382" + "/" + "gallery_718101_672710_179382" + "/" + photo_files[position],
                 		photo_titles[position],
                 		photo_captions[position],
                 		captionsVisible,
                 		imageLoader);
                }
            }
            
            return fragment;
        }
        
    	@Override
    	public final void destroyItem(ViewGroup container, int position, Object object) {
    		// After the superclass removes the fragment, the reference is cleared so that the
    		// caption toggle loop skips this position.
    		super.destroyItem(container, position, object);
    		
    		WeakReference<Fragment> ref = fragmentRefs.get(position);
    		if (ref != null) {
    			ref.clear();
    		}
    	}

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached for this position, or calls
            // getItem to create one; the previous reference for the position is cleared before the
            // new one is stored.
            Object object = super.instantiateItem(container, position);

            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;

                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return object;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Uses the same key that onCreate and onRestoreInstanceState read back.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            // onRestoreInstanceState runs after onCreate, so this sets the same value that
            // onCreate already read from the bundle, again defaulting to true.
            this.captionsVisible = inState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(inState);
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
}
