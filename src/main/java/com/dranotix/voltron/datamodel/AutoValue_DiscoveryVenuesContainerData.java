/*
 * Parcelable form of a container pairing a list of venue details with pagination data, both held
 * by the generated superclass. writeToParcel writes the list and then the pagination object.
 * CREATOR reads them back in that order, passing each type's class loader so the nested objects
 * can be recreated.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.List;

final class AutoValue_DiscoveryVenuesContainerData extends $AutoValue_DiscoveryVenuesContainerData {

    AutoValue_DiscoveryVenuesContainerData(
            List<DiscoveryVenueDetailsData> venues, DiscoveryPaginationData pagination) {
        super(venues, pagination);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeList records a null list as a marker and writes each element by its runtime
        // type, so the elements must be types Parcel can write.
        dest.writeList(venues());
        // Passing the caller's flags on keeps nested writing in the same context as the outer
        // write.
        dest.writeParcelable(pagination(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AutoValue_DiscoveryVenuesContainerData> CREATOR
            = new Parcelable.Creator<AutoValue_DiscoveryVenuesContainerData>() {
        @Override
        @SuppressWarnings("unchecked")
        public AutoValue_DiscoveryVenuesContainerData createFromParcel(Parcel in) {
            // readArrayList returns a raw ArrayList, hence the unchecked suppression; the venue
            // class loader is needed to find the element classes while unparcelling.
            return new AutoValue_DiscoveryVenuesContainerData(
                in.readArrayList(DiscoveryVenueDetailsData.class.getClassLoader()),
                (DiscoveryPaginationData) in.readParcelable(DiscoveryPaginationData.class.getClassLoader())
            );
        }

        @Override
        public AutoValue_DiscoveryVenuesContainerData[] newArray(int size) {
            return new AutoValue_DiscoveryVenuesContainerData[size];
        }
    };

}
