package com.dranotix.presencesdk.base;

/** Reads the value of type O that input I stands for. */
public interface Reader<I, O> {
    O read(I input);
}
