/*
 * Copies two nullable strings, the general rule and the child rule, into a Parcel and back.
 * writeToParcel emits a presence flag and the string for each one in the same order CREATOR reads
 * them, and the venue parcels this object as a nested value.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_DiscoveryVenueDetailsData_GeneralInfoData extends $AutoValue_DiscoveryVenueDetailsData_GeneralInfoData {
    public static final Parcelable.Creator<AutoValue_DiscoveryVenueDetailsData_GeneralInfoData> CREATOR = new Parcelable.Creator<AutoValue_DiscoveryVenueDetailsData_GeneralInfoData>() {
        @Override
        public AutoValue_DiscoveryVenueDetailsData_GeneralInfoData createFromParcel(Parcel in) {
            // Each value is preceded by a flag: 0 = present, 1 = null.
            String generalRule = in.readInt() == 0 ? in.readString() : null;
            String childRule = in.readInt() == 0 ? in.readString() : null;
            // The generalRule value must come before childRule. Both are Strings, so swapping them
            // would compile but mix up the rules.
            return new AutoValue_DiscoveryVenueDetailsData_GeneralInfoData(generalRule, childRule);
        }

        @Override
        public AutoValue_DiscoveryVenueDetailsData_GeneralInfoData[] newArray(int _size) {
            return new AutoValue_DiscoveryVenueDetailsData_GeneralInfoData[_size];
        }
    };

    AutoValue_DiscoveryVenueDetailsData_GeneralInfoData(String generalRule, String childRule) {
        super(generalRule, childRule);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, generalRule "No bags" and a null childRule write 0, "No bags", 1.
        if (generalRule() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(generalRule());
        }
        // The childRule value is written second, matching its second read in CREATOR.
        if (childRule() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(childRule());
        }
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried.
        return 0;
    }
}
