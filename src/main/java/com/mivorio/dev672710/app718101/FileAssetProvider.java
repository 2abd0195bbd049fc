/*
 * Exposes app assets through content URIs, where the URI path minus its leading slash names the
 * asset. query always returns a single row with name, optional size, type and data, even when the
 * asset is missing. openAssetFile and openTypedAssetFile hand back the asset's AssetFileDescriptor
 * directly. The AssetManager is taken from the context in onCreate, which the framework runs
 * before any query or open.
 */
package com.mivorio.dev672710.app718101;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A ContentProvider that serves files from the app's assets directory.
 * Every file is reported with the image/jpeg type; inserts, updates and deletes do nothing.
 */
public class FileAssetProvider extends ContentProvider {
  private AssetManager assetManager;

  @Override
  public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public int delete(Uri uri, String s, String[] strings) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    long size = 0;

    String path = uri.getPath().substring(1);
    if (path != null) {
      try {
        // openFd is used only to read the length and is closed right away. Assets stored
        // compressed cannot be opened this way and throw IOException, which leaves size at 0.
        AssetFileDescriptor sizeFd = assetManager.openFd(path);
        if (sizeFd != null) {
          size = sizeFd.getLength();
          try {
            sizeFd.close();
          } catch (IOException ignored) {
          }
        }
      } catch (IOException ignored) {
      }
    }

    // A size of 0, whether from a missing, compressed or empty asset, drops the SIZE column
    // instead of reporting zero. The caller's projection is not applied.
    String[] fileProjection = size == 0 ?
        new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
        :
        new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

    MatrixCursor cursor = new MatrixCursor(fileProjection);

    if (size == 0) {
      cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
    } else {
      cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
    }

    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
    return 0;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    return null;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String path = uri.getPath().substring(1);

    if (path != null) {
      try {
        // The open descriptor goes to the caller, who must close it, and the mode argument is not
        // checked.
        return assetManager.openFd(path);
      } catch (IOException e) {
        throw new FileNotFoundException(getOpenErrorMessage(uri));
      }
    }
    throw new FileNotFoundException(getOpenErrorMessage(uri));
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    String path = uri.getPath().substring(1);

    if (path != null) {
      try {
        // Same lookup as openAssetFile; mimeTypeFilter and opts do not affect the result.
        return assetManager.openFd(path);
      } catch (IOException e) {
        throw new FileNotFoundException(getOpenErrorMessage(uri));
      }
    }
    throw new FileNotFoundException(getOpenErrorMessage(uri));
  }

  private static String getOpenErrorMessage(Uri uri) {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }
}
