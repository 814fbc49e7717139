/*
 * Holds one price range for an event: an optional type label and an optional currency string, with
 * minimum and maximum amounts as doubles. Values are assembled through builder() and parceled by
 * the AutoParcel-generated subclass.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;
import androidx.annotation.Nullable;

import auto.parcel.AutoParcel;

// Auto-value immutable object to hold the Price Range data object
@AutoParcel
public abstract class PriceRangeData implements Parcelable {

    @Nullable
    public abstract String type();

    @Nullable
    public abstract String currency();

    /**
     * Both bounds are primitive doubles, so they always carry a number even when type and currency
     * are null.
     */
    public abstract double min();

    public abstract double max();

    public static PriceRangeData.Builder builder() {
        return new AutoParcel_PriceRangeData.Builder();
    }

    @AutoParcel.Builder
    public static abstract class Builder {

        public abstract PriceRangeData.Builder type(String value);

        public abstract PriceRangeData.Builder currency(String value);

        public abstract PriceRangeData.Builder min(double value);

        public abstract PriceRangeData.Builder max(double value);

        public abstract PriceRangeData build();
    }
}
