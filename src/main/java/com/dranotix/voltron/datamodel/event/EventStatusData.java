/*
 * Wraps a single status code string for an event, which EventDatesData carries and parcels along
 * with its other records. Unlike most fields here, the code getter has no @Nullable marking.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;

import auto.parcel.AutoParcel;

// Auto-value immutable object to hold the Event Status data object
@AutoParcel
public abstract class EventStatusData implements Parcelable {

    public abstract String code();

    public static EventStatusData.Builder builder() {
        return new AutoParcel_EventStatusData.Builder();
    }

    @AutoParcel.Builder
    public static abstract class Builder {
        public abstract EventStatusData.Builder code(String value);

        public abstract EventStatusData build();
    }
}
