/*
 * Tests the asset provider through the ContentResolver, with URIs built from AUTHORITY and the
 * photo folder. A known photo must report its name, size, type and data column and serve bytes
 * equal to the asset. An unknown path must fail with the app's own message.
 */
package com.mivorio.dev672710.app718101;

import static com.mivorio.dev672710.app718101.GalleryIndexTest.PHOTO_DIR;
import static com.mivorio.dev672710.app718101.GalleryIndexTest.assetBytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** FileAssetProvider as other apps reach it, through its authority. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Ends in a slash so that an asset path can be appended directly.
     */
    static final String AUTHORITY = "content://com.mivorio.dev672710.app718101.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void servesAPhotosColumnsAndBytes() throws Exception {
        Uri photo = Uri.parse(AUTHORITY + PHOTO_DIR + "photo_1.jpg");
        byte[] expected = assetBytes(PHOTO_DIR + "photo_1.jpg");

        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's byte count, which assetBytes reads on its own.
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // DATA holds the bare file name, not a filesystem path.
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(photo, "r");
             InputStream in = file.createInputStream()) {
            // The descriptor's length sizes the buffer, and one read must fill it, which shows the
            // whole file is served.
            byte[] served = new byte[(int) file.getLength()];
            assertEquals(served.length, in.read(served));
            assertArrayEquals(expected, served);
        }
    }

    @Test
    public void anUnknownPathIsNotFound() {
        Uri missing = Uri.parse(AUTHORITY + PHOTO_DIR + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            // Reached only if no exception was thrown.
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the requested URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
