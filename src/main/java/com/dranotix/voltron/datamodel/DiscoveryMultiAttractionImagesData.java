/*
 * Nested AutoValue types describing multi-attraction image results. The outer type holds a details
 * object plus pagination, and the inner static type wraps the list of multi-image entries. Both
 * are Parcelable and are created through their generated builders, so a caller builds the inner
 * details first and then hands it to the outer builder's multiAttractionImagesDetails setter.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.dranotix.voltron.datamodel.common.DiscoveryMultiImageData;
import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.List;

@AutoValue
public abstract class DiscoveryMultiAttractionImagesData implements Parcelable {

    /**
     * Holds the wrapper object rather than the list itself, so callers reach the images through
     * multiAttractionImagesDetails().multiAttractionImagesList().
     */
    public abstract DiscoveryMultiAttractionImagesDetailsData multiAttractionImagesDetails();

    public abstract DiscoveryPaginationData pagination();

    public static DiscoveryMultiAttractionImagesData.Builder builder() {
        return new $AutoValue_DiscoveryMultiAttractionImagesData.Builder();
    }


    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder multiAttractionImagesDetails(DiscoveryMultiAttractionImagesDetailsData value);

        public abstract Builder pagination(DiscoveryPaginationData value);

        public abstract DiscoveryMultiAttractionImagesData build();
    }

    /**
     * Because this type is nested, AutoValue's generated name joins the outer and inner class
     * names, which is the class that builder() instantiates below.
     */
    @AutoValue
    public abstract static class DiscoveryMultiAttractionImagesDetailsData implements Parcelable {

        public abstract List<DiscoveryMultiImageData> multiAttractionImagesList();

        public static DiscoveryMultiAttractionImagesDetailsData.Builder builder() {
            return new $AutoValue_DiscoveryMultiAttractionImagesData_DiscoveryMultiAttractionImagesDetailsData.Builder();
        }

        @AutoValue.Builder
        public abstract static class Builder {

            public abstract Builder multiAttractionImagesList(List<DiscoveryMultiImageData> value);

            public abstract DiscoveryMultiAttractionImagesDetailsData build();
        }

    }

}
