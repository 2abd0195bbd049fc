/*
 * A Parcelable with no state. writeToParcel writes nothing, and CREATOR builds a fresh instance
 * through the package-private byte constructor. That constructor ignores its argument and
 * delegates to the private no-argument one.
 */
package com.mivorio.dev672710.app718101;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    AudioItem(byte marker) {
        this();
    }

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem((byte) 0);
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
