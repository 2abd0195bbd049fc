/*
 * Robolectric tests that build Gallery179382 through its full start-up and drive it through its
 * thumbnail grid and its long-press menu. Before each test, launch registers LegacyMediaStore and
 * creates a new activity, so the app, activity and grid fields are fresh in every test. Menu items
 * come from a real context menu built on a cell and are passed to onContextItemSelected. Started
 * intents are read from the activity's shadow and taken out of their chooser. Copied files are
 * compared byte for byte with the asset they came from.
 */
package com.mivorio.dev672710.app718101;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The photo index, Gallery179382, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryIndexTest {
    /**
     * The trailing slash matters: the share test appends the file name straight onto this folder,
     * after the provider authority.
     */
    static final String PHOTO_DIR = "Gallery179382/gallery_718101_672710_179382/";
    /**
     * Group ids of the long-press menu items, which contextItem matches against getGroupId.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;

    private Application app;
    private Gallery179382 activity;
    private RecyclerView grid;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so every later MediaStore call made by
        // set-as-wallpaper reaches LegacyMediaStore.
        LegacyMediaStore.install();
        // setup runs create, start and resume, so the grid is in a resumed, visible activity.
        activity = Robolectric.buildActivity(Gallery179382.class).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void showsEachThumbnailUnderTheTitle() throws Exception {
        assertEquals(app.getString(R.string.Gallery179382_activity_title), activity.getSupportActionBar().getTitle());
        assertEquals("Photo Index", activity.getSupportActionBar().getSubtitle());
        String[] thumbnails = app.getResources().getStringArray(R.array.Gallery179382_photo_index_files);
        // Both counts must equal the number of listed files, so every thumbnail is bound and laid
        // out as a child at the same time.
        assertEquals(thumbnails.length, AppStart.waitForImages(grid));
        assertEquals(thumbnails.length, grid.getChildCount());

        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // GlideConfiguration asks for ARGB_8888; Glide's own default decodes JPEGs as RGB_565.
            assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
            try (InputStream asset = app.getAssets().open(PHOTO_DIR + thumbnails[i])) {
                // Only the top-left pixel is compared, against the same asset decoded directly.
                assertEquals(BitmapFactory.decodeStream(asset).getPixel(0, 0), shown.getPixel(0, 0));
            }
        }
        // The stub AdBanner hides this container only when the activity reports its ads off.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        // Lets the grid's pending layout run, so the cell at position 2 exists as a child.
        ShadowLooper.idleMainLooper();
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, Gallery179382_Content.class), started.getComponent());
        // The adapter position reaches the viewer unchanged, so cell 2 gives index_position 2. A
        // result of -1 would mean the extra is missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void wallpaperCopiesThePhotoAndOffersItToOtherApps() throws Exception {
        // Granted up front, so the copy happens at once, with no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cell 1 holds photo_2.jpg because positions count from 0 and asset names from 1. For the
        // same reason, cell 3 gives photo_4.jpg and cell 0 gives photo_1.jpg below.
        MenuItem wallpaper = contextItem(1, WALLPAPER);

        assertTrue(activity.onContextItemSelected(wallpaper));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Galaxy Wallpaper");
        assertArrayEquals(assetBytes(PHOTO_DIR + "photo_2.jpg"), fileBytes(new File(folder, "wallpaper.jpg")));
        Intent offered = chooserTarget(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, offered.getAction());
        // parent strips the last path segment, so the attached URI must lie directly under the
        // external images URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), parent(offered.getData()));

        // A second copy does not reuse wallpaper.jpg. It is written beside it as wallpaper1.jpg.
        activity.onContextItemSelected(wallpaper);
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void shareOffersThePhotoThroughTheProvider() {
        // No permission is granted here, yet the share still goes out. Cell 3's photo_4.jpg is
        // sent as a content URI made of the provider authority, PHOTO_DIR and the file name.
        assertTrue(activity.onContextItemSelected(contextItem(3, SHARE)));

        Intent send = chooserTarget(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(FileAssetProviderTest.AUTHORITY + PHOTO_DIR + "photo_4.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksForThePermissionAndGoesOnOnlyWhenGranted() throws Exception {
        // Without the permission, choosing the item only requests it, with request code 2.
        activity.onContextItemSelected(contextItem(0, WALLPAPER));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains whatever has been started so far, so the assertNull below sees only what the two
        // results start.
        shadowOf(activity).getNextStartedActivity();

        // An empty result array (a request that was cancelled) and an explicit denial must both
        // start nothing.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget(shadowOf(activity).getNextStartedActivity()).getAction());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Galaxy Wallpaper/wallpaper.jpg");
        // The pending choice survives the request: the copy is photo_1.jpg from cell 0, chosen
        // before the permission was asked.
        assertArrayEquals(assetBytes(PHOTO_DIR + "photo_1.jpg"), fileBytes(copy));
    }

    @Test
    public void rationaleDialogRequestsOnlyOnOk() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MenuItem wallpaper = contextItem(0, WALLPAPER);

        activity.onContextItemSelected(wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A dialog's button clicks arrive through a posted message, so the looper must run before
        // the outcome is checked.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onContextItemSelected(wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForThePhotoThePickerOrTheWallpaperManagerTakesIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With this set, startActivity throws ActivityNotFoundException for any intent that no
        // registered activity resolves. That is the situation this test's fallbacks handle.
        shadowOf(app).checkActivities(true);
        MenuItem wallpaper = contextItem(0, WALLPAPER);

        // No picker: the photo goes to WallpaperManager, and the toast follows its change alone.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // A wallpaper change the activity did not cause shows no toast.
        assertNull(ShadowToast.getLatestToast());
        activity.onContextItemSelected(wallpaper);
        byte[] photo = assetBytes(PHOTO_DIR + "photo_1.jpg");
        assertEquals(BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(0, 0),
                shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // Two change broadcasts after the set give a single toast. It answers only the first
        // change that follows the set.
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // With the system's picker, that is started instead.
        IntentFilter picker = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit starts add CATEGORY_DEFAULT, so the picker's filter must list it to resolve.
        picker.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName pickerActivity = new ComponentName("com.example.picker", "com.example.picker.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(pickerActivity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(pickerActivity, picker);
        activity.onContextItemSelected(wallpaper);
        // The SET_WALLPAPER intent is now started directly, not wrapped in a chooser.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The item of the given group in the long-press menu that the cell at position builds. */
    private MenuItem contextItem(int position, int group) {
        // Runs any pending layout, so the cell at this position exists to build the menu from.
        ShadowLooper.idleMainLooper();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // The cell fills the menu through its context-menu listener, as a long press would.
        grid.getChildAt(position).createContextMenu(menu);
        // Returns the first item whose group matches, so a group with several items yields only
        // its first.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    static Intent chooserTarget(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the wrapped intent from EXTRA_INTENT, or null if the chooser carries none.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static String parent(Uri uri) {
        String text = uri.toString();
        // For a URI ending in /images/media/5, this returns everything before the final /5.
        return text.substring(0, text.lastIndexOf('/'));
    }

    static byte[] assetBytes(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return readAll(in);
        }
    }

    static byte[] fileBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read returns -1, keeping all the bytes in memory. Callers
        // close the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
