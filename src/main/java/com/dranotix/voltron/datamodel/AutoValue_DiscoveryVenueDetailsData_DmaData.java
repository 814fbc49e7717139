/*
 * Copies a single nullable id into a Parcel and back: writeToParcel writes a presence flag and
 * then the string, and CREATOR reads them in that order. DmaData entries travel inside the venue's
 * dma list.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_DiscoveryVenueDetailsData_DmaData extends $AutoValue_DiscoveryVenueDetailsData_DmaData {
    public static final Parcelable.Creator<AutoValue_DiscoveryVenueDetailsData_DmaData> CREATOR = new Parcelable.Creator<AutoValue_DiscoveryVenueDetailsData_DmaData>() {
        @Override
        public AutoValue_DiscoveryVenueDetailsData_DmaData createFromParcel(Parcel in) {
            // The value is preceded by a flag: 0 = present, 1 = null.
            String id = in.readInt() == 0 ? in.readString() : null;
            // A null id is a valid result here.
            return new AutoValue_DiscoveryVenueDetailsData_DmaData(id);
        }

        @Override
        public AutoValue_DiscoveryVenueDetailsData_DmaData[] newArray(int _size) {
            return new AutoValue_DiscoveryVenueDetailsData_DmaData[_size];
        }
    };

    AutoValue_DiscoveryVenueDetailsData_DmaData(String id) {
        super(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id writes only 1; otherwise 0 is followed by the string.
        if (id() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(id());
        }
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried.
        return 0;
    }
}
