/*
 * Stand-in for the device's MediaStore, on the test class path only, as an app targeting SDK 28
 * sees it: a row is made from a file's path in DATA and found again by that path. Robolectric's
 * own fake refuses DATA, as scoped storage does. The tests of set-as-wallpaper install it.
 */
package com.mivorio.dev672710.app718101;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

public class LegacyMediaStore extends ContentProvider {
    private final List<String> paths = new ArrayList<>();

    static void install() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The selection is DATA=?, with the path as its one argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        // Reads only the first selection argument and ignores the URI, projection, selection and
        // sort order, all of which the real provider applies.
        int id = paths.indexOf(selectionArgs[0]) + 1;
        if (id > 0) {
            cursor.addRow(new Object[]{id});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports no rows, unlike the real provider.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
