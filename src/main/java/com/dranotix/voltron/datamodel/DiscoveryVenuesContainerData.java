/*
 * Immutable, parcelable page of venue results, pairing pagination data with the list of venue
 * details and built through the builder AutoValue generates.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.List;

@AutoValue public abstract class DiscoveryVenuesContainerData implements Parcelable {

    public abstract DiscoveryPaginationData pagination();

    public abstract List<DiscoveryVenueDetailsData> venues();

    public static Builder builder() {
        return new $AutoValue_DiscoveryVenuesContainerData.Builder();
    }

    @AutoValue.Builder public abstract static class Builder {

        public abstract Builder pagination(DiscoveryPaginationData pagination);

        public abstract Builder venues(List<DiscoveryVenueDetailsData> venues);

        public abstract DiscoveryVenuesContainerData build();
    }
}
