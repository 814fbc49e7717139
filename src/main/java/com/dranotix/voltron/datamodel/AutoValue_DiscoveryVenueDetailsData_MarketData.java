/*
 * Parcelable form of a value holding one id string that may be null; the field itself lives in the
 * generated abstract superclass. writeToParcel writes an int flag and then, only when present, the
 * string. CREATOR.createFromParcel reads them back in that order to rebuild the object.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_DiscoveryVenueDetailsData_MarketData extends $AutoValue_DiscoveryVenueDetailsData_MarketData {

    AutoValue_DiscoveryVenueDetailsData_MarketData(
            String id) {
        super(id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flag 1 means null and flag 0 means a string follows; for example, id "a" writes 0 then
        // "a", and a null id writes only 1.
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

    public static final Parcelable.Creator<AutoValue_DiscoveryVenueDetailsData_MarketData> CREATOR
            = new Parcelable.Creator<AutoValue_DiscoveryVenueDetailsData_MarketData>() {
        @Override
        public AutoValue_DiscoveryVenueDetailsData_MarketData createFromParcel(Parcel in) {
            // The flag is read first and only a 0 flag consumes a string, so this layout must stay
            // in step with writeToParcel.
            return new AutoValue_DiscoveryVenueDetailsData_MarketData(
                in.readInt() == 0 ? in.readString() : null
            );
        }

        @Override
        public AutoValue_DiscoveryVenueDetailsData_MarketData[] newArray(int size) {
            return new AutoValue_DiscoveryVenueDetailsData_MarketData[size];
        }
    };

}
