/*
 * Read-only provider that serves app assets, using the URI path without its leading slash as the
 * asset name. query returns one row with the name, the MIME type, the data column and, when known,
 * the size. The two open methods return the asset's file descriptor, or throw
 * FileNotFoundException with a localized message. Write methods change nothing and return 0 or
 * null, and every URI is typed as image/jpeg.
 */
package com.mivorio.dev672710.app714758;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; every query and open reads assets through it.
     */
    private AssetManager assetManager;

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        // The type is fixed and does not depend on the URI.
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long length;
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // AssetManager.openFd throws for assets stored compressed in the APK, and that
                // case also ends with a length of zero.
                AssetFileDescriptor descriptor = this.assetManager.openFd(path);
                if (descriptor != null) {
                    // Only the length is needed, so the descriptor is closed at once; a failed
                    // close is ignored because the length has already been read.
                    length = descriptor.getLength();
                    try {
                        descriptor.close();
                    } catch (IOException e) {
                    }
                } else {
                    length = 0;
                }
            } catch (IOException e) {
                // A missing or unopenable asset is treated like an unknown length, and the query
                // still returns a row.
                length = 0;
            }
        } else {
            length = 0;
        }
        // The size column is only reported when the asset length is known
        String[] columns = length == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        if (length == 0) {
            // Both _display_name and _data hold the last path segment, such as "a.jpg" for
            // ".../images/a.jpg".
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }
        return matrixCursor;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // The caller owns the returned descriptor and must close it.
                return this.assetManager.openFd(path);
            } catch (IOException e) {
                // The IOException is rethrown as FileNotFoundException, the only checked exception
                // this method declares.
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, so this behaves the same as openAssetFile.
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return this.assetManager.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    private static String getErrorMessage(Uri uri) {
        // The URI is formatted into the string resource through the application instance.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
