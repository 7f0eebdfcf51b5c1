/*
 * Exercises the app's asset content provider through the application's ContentResolver: a query
 * and getType describe photo1.jpg, both descriptor opens return the same bytes as reading the
 * asset directly, and a missing name throws FileNotFoundException with a fixed message.
 */
package com.mivorio.dev672710.app714758;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * The PHOTOS prefix from GalleryTest names the provider authority and the asset folder.
     */
    private final Uri photo = Uri.parse(GalleryTest.PHOTOS + "photo1.jpg");

    private static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void queryDescribesTheAsset() throws Exception {
        // The URI path starts with a slash, which substring(1) drops to get the relative asset
        // name.
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(photo.getPath().substring(1)));
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // _data holds only the file name here, not a path.
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        assertEquals("image/jpeg", resolver.getType(photo));
    }

    @Test
    public void opensTheAssetsBytes() throws Exception {
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(photo.getPath().substring(1)));
        assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(photo, "r").createInputStream()));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()));
    }

    @Test
    public void missingAssetIsNotFound() {
        Uri missing = Uri.parse(GalleryTest.PHOTOS + "missing.jpg");
        FileNotFoundException e = assertThrows(FileNotFoundException.class, () -> resolver.openAssetFileDescriptor(missing, "r"));
        // The message embeds the full URI that was asked for.
        assertEquals("Unable to open file: " + missing, e.getMessage());
    }
}
