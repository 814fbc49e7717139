/*
 * Groups an event's start, end and status records with its timezone, multi-day flag and access
 * record into one Parcelable value, so the whole date block can be passed between Android
 * components. Callers get a builder, set the properties, then call build(), and the
 * AutoParcel-generated subclass supplies the getters and the parceling.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;
import androidx.annotation.Nullable;

import auto.parcel.AutoParcel;

// Auto-value immutable object to hold the Event Dates data object
@AutoParcel
public abstract class EventDatesData implements Parcelable {

    @Nullable
    public abstract EventStartData eventStartData();

    @Nullable
    public abstract EventEndData eventEndData();

    @Nullable
    public abstract EventStatusData eventStatusData();

    public abstract String timezone();

    public abstract boolean spanMultipleDays();

    @Nullable
    public abstract AccessData access();

    /**
     * Returns a new generated builder on each call, so separate builds share no state.
     */
    public static EventDatesData.Builder builder() {
        return new AutoParcel_EventDatesData.Builder();
    }

    @AutoParcel.Builder
    public static abstract class Builder {
        public abstract Builder eventStartData(EventStartData value);

        public abstract Builder eventEndData(EventEndData value);

        public abstract Builder eventStatusData(EventStatusData value);

        public abstract Builder timezone(String value);

        public abstract Builder spanMultipleDays(boolean value);

        public abstract Builder access(AccessData value);

        public abstract EventDatesData build();
    }
}
