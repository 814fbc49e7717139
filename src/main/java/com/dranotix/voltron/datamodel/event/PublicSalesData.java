/*
 * Holds the public sales window for an event as start and end date-time strings plus a startTBD
 * flag, and is carried inside SalesData. Values are made through builder() and parceled by the
 * generated subclass.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;
import androidx.annotation.Nullable;

import auto.parcel.AutoParcel;

// Auto-value immutable object to hold the Public Sales data object
@AutoParcel
public abstract class PublicSalesData implements Parcelable {

    public abstract String startDateTime();

    public abstract String endDateTime();

    public abstract Boolean startTBD();

    public static PublicSalesData.Builder builder() {
        return new AutoParcel_PublicSalesData.Builder();
    }

    @AutoParcel.Builder
    public static abstract class Builder {

        public abstract PublicSalesData.Builder startDateTime(String value);

        public abstract PublicSalesData.Builder endDateTime(String value);

        public abstract PublicSalesData.Builder startTBD(@Nullable Boolean value);

        public abstract PublicSalesData build();
    }
}
