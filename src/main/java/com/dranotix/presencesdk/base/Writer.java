package com.dranotix.presencesdk.base;

/** Writes a value to its destination. */
public interface Writer<T> {
    void write(T value);
}
