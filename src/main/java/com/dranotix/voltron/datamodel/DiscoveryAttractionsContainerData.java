/*
 * Immutable AutoValue holder that pairs a list of attraction details with pagination data,
 * declared Parcelable for Android. Instances come either from the generated builder or from
 * create(), which chains the two setters and build().
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.List;

@AutoValue
public abstract class DiscoveryAttractionsContainerData implements Parcelable {

    public abstract List<DiscoveryAttractionDetailsData> attractions();

    public abstract DiscoveryPaginationData pagination();

    public static DiscoveryAttractionsContainerData.Builder builder() {
        return new $AutoValue_DiscoveryAttractionsContainerData.Builder();
    }

    /**
     * Because both values pass through the builder, AutoValue's setter null checks still apply, so
     * a null argument fails here rather than producing an object with a missing property.
     */
    public static DiscoveryAttractionsContainerData create(
            List<DiscoveryAttractionDetailsData> attractions,
            DiscoveryPaginationData pagination
    ) {
        return DiscoveryAttractionsContainerData
                .builder()
                .attractions(attractions)
                .pagination(pagination)
                .build()
                ;
    }

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder attractions(List<DiscoveryAttractionDetailsData> value);

        public abstract Builder pagination(DiscoveryPaginationData value);

        public abstract DiscoveryAttractionsContainerData build();
    }

}
