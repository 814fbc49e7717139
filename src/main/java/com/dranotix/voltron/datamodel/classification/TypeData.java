/*
 * Immutable, parcelable value holding a name and an id. It is built through a Builder whose
 * concrete class AutoValue supplies, and build() returns the finished TypeData.
 */
package com.dranotix.voltron.datamodel.classification;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

/**
 * Defines a Ticketmaster Type entity.
 *
 */
@AutoValue
public abstract class TypeData implements Parcelable {

    public abstract String name();

    public abstract String id();

    public static Builder builder() {
        return new $AutoValue_TypeData.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder name(String name);

        public abstract Builder id(String id);

        public abstract TypeData build();
    }
}
