/*
 * Writes a new AudioItem into a Parcel, rewinds and reads it back, checking that an item comes
 * back and that reading consumed every written byte.
 */
package com.mivorio.dev672710.app714758;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {
    @Test
    public void comesBackFromAParcelAsAFreshItem() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new AudioItem(), 0);
        parcel.setDataPosition(0);
        AudioItem item = parcel.readParcelable(AudioItem.class.getClassLoader());
        assertNotNull(item);
        // No bytes left means the item's reader takes exactly what its writer wrote.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
    }
}
