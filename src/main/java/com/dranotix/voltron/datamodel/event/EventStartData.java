/*
 * Describes when an event starts, as optional local date, local time and combined date-time
 * strings, plus the dateTBA, dateTBD, timeTBA and noSpecificTime flags. The strings are kept as
 * text and are not parsed here. Values are made through builder() and the AutoParcel-generated
 * subclass, and the four flags are primitive booleans, so they can never be null.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;
import androidx.annotation.Nullable;

import auto.parcel.AutoParcel;

// Auto-value immutable object to hold the Event Start data object
@AutoParcel
public abstract class EventStartData implements Parcelable {

    @Nullable
    public abstract String localDate();

    @Nullable
    public abstract String localTime();

    @Nullable
    public abstract String dateTime();

    public abstract boolean dateTBA();

    public abstract boolean dateTBD();

    public abstract boolean timeTBA();

    public abstract boolean noSpecificTime();

    public static EventStartData.Builder builder() {
        return new AutoParcel_EventStartData.Builder();
    }

    @AutoParcel.Builder
    public static abstract class Builder {

        public abstract Builder localDate(String value);

        public abstract Builder localTime(String value);

        public abstract Builder dateTime(String value);

        public abstract Builder dateTBA(boolean value);

        public abstract Builder dateTBD(boolean value);

        public abstract Builder timeTBA(boolean value);

        public abstract Builder noSpecificTime(boolean value);

        public abstract EventStartData build();
    }

}
