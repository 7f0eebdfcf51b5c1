/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR returns a new empty
 * instance, so every unparcelled copy is identical.
 */
package com.mivorio.dev672710.app714758;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
    }

    /**
     * Package-private, so code outside the package gets instances only through CREATOR.
     */
    AudioItem() {
    }
}
