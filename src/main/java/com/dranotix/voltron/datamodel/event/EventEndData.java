/*
 * Describes when an event ends, as an optional local date string and an optional date-time string,
 * plus flags marking the end as approximate or without a specific time. Instances come from
 * builder(), and both flags are primitive booleans, so they never hold null.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;
import androidx.annotation.Nullable;

import auto.parcel.AutoParcel;

// Auto-value immutable object to hold the Event End data object
@AutoParcel
public abstract class EventEndData implements Parcelable {

    @Nullable
    public abstract String localDate();

    @Nullable
    public abstract String dateTime();

    public abstract boolean approximate();

    public abstract boolean noSpecificTime();

    public static EventEndData.Builder builder() {
        return new AutoParcel_EventEndData.Builder();
    }

    @AutoParcel.Builder
    public static abstract class Builder {

        public abstract Builder localDate(String value);

        public abstract Builder dateTime(String value);

        public abstract Builder approximate(boolean value);

        public abstract Builder noSpecificTime(boolean value);

        public abstract EventEndData build();
    }

}
