package com.dranotix.voltron;

/**
 * A unit of logic registered through {@link Voltron#with} and looked up with {@link Voltron#getUnit(Class)}.
 */
public interface VoltronUnit {
}
