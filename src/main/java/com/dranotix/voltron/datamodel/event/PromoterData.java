/*
 * Identifies an event's promoter by a single id string and nothing more. It is built through
 * builder() and, being Parcelable, can be passed in Android Intents or Bundles.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;

import auto.parcel.AutoParcel;

// Auto-value immutable object to hold the Promoter data object
@AutoParcel
public abstract class PromoterData implements Parcelable {
    public abstract String id();

    public static PromoterData.Builder builder() {
        return new AutoParcel_PromoterData.Builder();
    }

    @AutoParcel.Builder
    public static abstract class Builder {
        public abstract PromoterData.Builder id(String value);

        public abstract PromoterData build();
    }

}
