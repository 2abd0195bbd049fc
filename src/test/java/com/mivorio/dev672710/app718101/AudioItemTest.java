/*
 * Checks that an AudioItem survives a trip through a Parcel and that reading it back consumes
 * exactly the bytes it wrote.
 */
package com.mivorio.dev672710.app718101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {

    @Test
    public void comesBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new AudioItem((byte) 0), 0);
        parcel.writeInt(42);
        // Rewinds so that the reads start where the writes began; the int written after the item
        // shows whether the read stopped at the right place.
        parcel.setDataPosition(0);

        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        // Nothing written, nothing read: what follows in the parcel is intact.
        assertEquals(42, parcel.readInt());
        parcel.recycle();
    }
}
