/*
 * Maps each broadcast type to the action string used in intents. withName finds the type with that
 * string, or returns null if none matches.
 */
package com.zenritor.android.model;

public enum BroadcastType {
    EXP_PURCHASE("EXP_PURCHASE");

    private final String name;

    BroadcastType(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.name;
    }

    public static BroadcastType withName(String name) {
        for(BroadcastType product : BroadcastType.values()) {
            if(product.getValue().equals(name)) {
                return product;
            }
        }
        return null;
    }
}
