/*
 * Wraps the public sales record so an event's sales details travel as one Parcelable value. Its
 * single property is set through builder() before build().
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;

import auto.parcel.AutoParcel;

// Auto-value immutable object to hold the Sales data object
@AutoParcel
public abstract class SalesData implements Parcelable {
    public abstract PublicSalesData publicSalesData();

    public static SalesData.Builder builder() {
        return new AutoParcel_SalesData.Builder();
    }

    @AutoParcel.Builder
    public static abstract class Builder {
        public abstract SalesData.Builder publicSalesData(PublicSalesData value);

        public abstract SalesData build();
    }
}
