/*
 * Tests the photo viewer through Robolectric. open starts the viewer with an index_position extra
 * and idles the main looper, currentPage fetches the fragment for the pager's current item, and
 * the menu helpers build a fresh options menu for each check. The cases cover the opening
 * position, caption toggling across live pages and across recreation, wallpaper and share from
 * both the options menu and the long-press menu, and hiding the wallpaper item.
 */
package com.mivorio.dev672710.app718101;

import static com.mivorio.dev672710.app718101.GalleryIndexTest.PHOTO_DIR;
import static com.mivorio.dev672710.app718101.GalleryIndexTest.assetBytes;
import static com.mivorio.dev672710.app718101.GalleryIndexTest.chooserTarget;
import static com.mivorio.dev672710.app718101.GalleryIndexTest.fileBytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The viewer, Gallery179382_Content, as the index opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentViewerTest {
    private Application app;
    private String[] titles;
    private String[] captions;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Positions index both arrays, so position 2 reads the third photo's title and caption.
        titles = app.getResources().getStringArray(R.array.Gallery179382_photo_titles);
        captions = app.getResources().getStringArray(R.array.Gallery179382_photo_captions);
    }

    @Test
    public void opensAtTheGivenPhotoOrTheFirst() throws Exception {
        Gallery179382_Content viewer = open(2).get();
        View page = currentPage(viewer).getView();
        assertEquals(titles[2], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(captions[2], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // Waits for the page's image to be delivered before its pixels are read.
        AppStart.waitForImages(page);
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Position 2 maps to photo_3.jpg because the asset names count from one.
        try (InputStream asset = app.getAssets().open(PHOTO_DIR + "photo_3.jpg")) {
            // Comparing one decoded pixel checks that the right asset was shown without comparing
            // whole bitmaps.
            assertEquals(BitmapFactory.decodeStream(asset).getPixel(0, 0),
                    ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
        }

        // Without the extra, the viewer starts at item 0.
        Gallery179382_Content first = Robolectric.buildActivity(Gallery179382_Content.class).setup().get();
        assertEquals(0, first.pager.getCurrentItem());
        assertEquals(titles[0], ((TextView) currentPage(first).getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery179382_Content> controller = open(1);
        // The captions item reports itself handled and, since captions start visible, hides the
        // title and caption.
        assertTrue(controller.get().onOptionsItemSelected(optionsItem(controller.get(), R.id.captions)));
        assertCaptions(controller.get(), View.INVISIBLE);

        // recreate destroys and rebuilds the activity from saved state, so the hidden state must
        // come back through the restored pages.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertCaptions(controller.get(), View.INVISIBLE);

        // After the restore, the toggle starts from hidden and shows the captions again.
        controller.get().onOptionsItemSelected(optionsItem(controller.get(), R.id.captions));
        assertCaptions(controller.get(), View.VISIBLE);
    }

    @Test
    public void wallpaperAndShareActOnTheCurrentPageFromBothMenus() throws Exception {
        // Saving to the public Pictures folder needs the storage permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LegacyMediaStore.install();
        // Position 3 is photo_4.jpg, which both the saved file and the shared URI must match.
        Gallery179382_Content viewer = open(3).get();
        // The share stream is the provider URI for the asset, not a file path.
        Uri shared = Uri.parse(FileAssetProviderTest.AUTHORITY + PHOTO_DIR + "photo_4.jpg");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Galaxy Wallpaper");

        // The first save writes wallpaper.jpg with the asset's exact bytes, then starts a chooser
        // whose intent carries ACTION_ATTACH_DATA.
        viewer.onOptionsItemSelected(optionsItem(viewer, R.id.set_as_wallpaper));
        assertArrayEquals(assetBytes(PHOTO_DIR + "photo_4.jpg"), fileBytes(new File(folder, "wallpaper.jpg")));
        // getNextStartedActivity returns started intents in order, so each check reads the intent
        // of the action just taken.
        assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget(shadowOf(viewer).getNextStartedActivity()).getAction());
        viewer.onOptionsItemSelected(optionsItem(viewer, R.id.share));
        assertEquals(shared, chooserTarget(shadowOf(viewer).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));

        ContextMenuBuilder longPress = new ContextMenuBuilder(viewer);
        currentPage(viewer).getView().findViewById(R.id.photo).createContextMenu(longPress);
        // The long-press menu holds the wallpaper item first and the share item second.
        assertEquals(2, longPress.size());
        viewer.onContextItemSelected(longPress.getItem(0));
        // wallpaper.jpg already exists, so the second save takes the name wallpaper1.jpg.
        assertArrayEquals(assetBytes(PHOTO_DIR + "photo_4.jpg"), fileBytes(new File(folder, "wallpaper1.jpg")));
        assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget(shadowOf(viewer).getNextStartedActivity()).getAction());
        viewer.onContextItemSelected(longPress.getItem(1));
        assertEquals(shared, chooserTarget(shadowOf(viewer).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void noWallpaperItemWhereWallpapersAreUnsupportedOrNotAllowed() {
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        shadowOf(wallpapers).setIsWallpaperSupported(false);
        // Each open builds a new activity, so its menu is made after the shadow flags change.
        assertNull(optionsMenu(open(0).get()).findItem(R.id.set_as_wallpaper));

        shadowOf(wallpapers).setIsWallpaperSupported(true);
        // A wallpaper that is supported but not allowed must also hide the item, matching
        // DeviceCapabilities.isWallpaperUnsupported.
        shadowOf(wallpapers).setIsSetWallpaperAllowed(false);
        assertNull(optionsMenu(open(0).get()).findItem(R.id.set_as_wallpaper));

        shadowOf(wallpapers).setIsSetWallpaperAllowed(true);
        assertNotNull(optionsMenu(open(0).get()).findItem(R.id.set_as_wallpaper));
    }

    private ActivityController<Gallery179382_Content> open(int position) {
        // The index_position extra picks the starting page, as it does when the index opens the
        // viewer.
        Intent intent = new Intent(app, Gallery179382_Content.class).putExtra("index_position", position);
        ActivityController<Gallery179382_Content> controller = Robolectric.buildActivity(Gallery179382_Content.class, intent).setup();
        // Idling runs the posted work so that the pager's pages exist before the test looks at
        // them.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static PhotoViewerFragment currentPage(Gallery179382_Content viewer) {
        // Asking the adapter for the current position yields the page shown there.
        return (PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, viewer.pager.getCurrentItem());
    }

    private static MenuBuilder optionsMenu(Gallery179382_Content viewer) {
        // A fresh MenuBuilder on each call, so the items reflect the viewer's state at that
        // moment.
        MenuBuilder menu = new MenuBuilder(viewer);
        viewer.onCreateOptionsMenu(menu);
        return menu;
    }

    private static MenuItem optionsItem(Gallery179382_Content viewer, int id) {
        return optionsMenu(viewer).findItem(id);
    }

    private static void assertCaptions(Gallery179382_Content viewer, int visibility) {
        List<View> pages = new ArrayList<>();
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            // Pages that the pager lays out; a page made before a recreation's restore is never shown.
            if (fragment.getView() != null && fragment.getView().getWidth() > 0) {
                pages.add(fragment.getView());
            }
        }
        // Position 1 has a neighbour on each side, so two or more laid-out pages show that the
        // toggle reached pages other than the current one.
        assertTrue("the current page and a neighbour are live", pages.size() >= 2);
        for (View page : pages) {
            assertEquals(visibility, page.findViewById(R.id.title).getVisibility());
            assertEquals(visibility, page.findViewById(R.id.caption).getVisibility());
        }
    }
}
