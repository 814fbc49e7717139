package com.dranotix.presencesdk.base;

/** Fetches a value from its source. */
public interface Fetcher<T> {
    T fetch();
}
