/*
 * Immutable, parcelable value types for a page of multi-event images: the outer type pairs
 * pagination data with a details holder, and the holder wraps the list of image entries. Each
 * instance is made by calling builder(), setting each property and then calling build(), and it
 * can then be passed between Android components as a Parcelable.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import auto.parcel.AutoParcel;

import com.dranotix.voltron.datamodel.common.DiscoveryMultiImageData;
import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.List;

@AutoParcel public abstract class DiscoveryMultiEventImagesData implements Parcelable {

    public abstract DiscoveryPaginationData pagination();

    public abstract DiscoveryMultiEventImageDetailsData multiEventImageDetails();


    /**
     * Returns the builder that AutoParcel generates. Neither pagination nor the details holder is
     * marked nullable, so both are expected to be set before build().
     */
    public static Builder builder() {
        return new AutoParcel_DiscoveryMultiEventImagesData.Builder();
    }

    @AutoParcel.Builder public abstract static class Builder {
        public abstract Builder pagination(DiscoveryPaginationData pagination);


        public abstract Builder multiEventImageDetails(
                DiscoveryMultiEventImageDetailsData multiEventImageDetails);


        public abstract DiscoveryMultiEventImagesData build();
    }



    /**
     * A separate parcelable wrapper around the image list, reached through
     * multiEventImageDetails() and built with its own generated builder.
     */
    @AutoParcel public abstract static class DiscoveryMultiEventImageDetailsData implements Parcelable {

        public abstract List<DiscoveryMultiImageData> multiEventImagesList();

        public static Builder builder() {
            return new AutoParcel_DiscoveryMultiEventImagesData_DiscoveryMultiEventImageDetailsData.Builder();
        }

        @AutoParcel.Builder public abstract static class Builder {
            public abstract Builder multiEventImagesList(List<DiscoveryMultiImageData> multiEventImagesList);
            public abstract DiscoveryMultiEventImageDetailsData build();
        }
    }

}
