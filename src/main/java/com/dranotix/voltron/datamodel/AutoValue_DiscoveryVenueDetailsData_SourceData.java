/*
 * Parcelable form of a value holding two strings, name and id, either of which may be null; the
 * fields are stored by the generated abstract superclass. Each field is written as an int flag (0
 * present, 1 null) followed by the string only when present. CREATOR reads the same pairs back in
 * name-then-id order.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_DiscoveryVenueDetailsData_SourceData extends $AutoValue_DiscoveryVenueDetailsData_SourceData {

    AutoValue_DiscoveryVenueDetailsData_SourceData(
            String name, String id) {
        super(name, id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before id, and createFromParcel relies on that order to fill its
        // constructor arguments.
        if (name() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(name());
        }
        if (id() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(id());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AutoValue_DiscoveryVenueDetailsData_SourceData> CREATOR
            = new Parcelable.Creator<AutoValue_DiscoveryVenueDetailsData_SourceData>() {
        @Override
        public AutoValue_DiscoveryVenueDetailsData_SourceData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first flag/string pair becomes name
            // and the second becomes id; a null name with id "x" is read from the parcel 1, 0,
            // "x".
            return new AutoValue_DiscoveryVenueDetailsData_SourceData(
                in.readInt() == 0 ? in.readString() : null,
                in.readInt() == 0 ? in.readString() : null
            );
        }

        @Override
        public AutoValue_DiscoveryVenueDetailsData_SourceData[] newArray(int size) {
            return new AutoValue_DiscoveryVenueDetailsData_SourceData[size];
        }
    };

}
