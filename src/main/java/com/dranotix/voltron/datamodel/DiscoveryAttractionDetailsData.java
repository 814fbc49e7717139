/*
 * Immutable attraction record: AutoValue generates its concrete class and builder from the
 * abstract accessors. Callers get a builder from builder(), set the properties, and call build().
 * The type also declares Parcelable so instances can be passed between Android components.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.dranotix.voltron.datamodel.classification.DiscoveryClassificationData;
import com.dranotix.voltron.datamodel.common.DiscoveryImageData;

import java.util.List;

@AutoValue
public abstract class DiscoveryAttractionDetailsData implements Parcelable {

    /**
     * A primitive boolean cannot be null, but AutoValue still expects it to be set on the builder
     * before build().
     */
    public abstract boolean active();

    public abstract boolean test();

    public abstract String name();

    public abstract String url();

    public abstract String id();

    public abstract String locale();

    public abstract String legacyId();

    public abstract String type();

    public abstract List<DiscoveryImageData> images();

    public abstract List<DiscoveryClassificationData> classification();

    /**
     * Returns the generated builder; AutoValue's build() throws IllegalStateException naming any
     * property that was never set, including the two booleans.
     */
    public static DiscoveryAttractionDetailsData.Builder builder() {
        return new $AutoValue_DiscoveryAttractionDetailsData.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder active(boolean value);

        public abstract Builder test(boolean value);

        public abstract Builder name(String value);

        public abstract Builder url(String value);

        public abstract Builder id(String value);

        public abstract Builder locale(String value);

        public abstract Builder legacyId(String value);

        public abstract Builder type(String value);

        public abstract Builder images(List<DiscoveryImageData> value);

        public abstract Builder classification(List<DiscoveryClassificationData> value);

        public abstract DiscoveryAttractionDetailsData build();
    }

}
