/*
 * Lists product types with the integer ids 0 to 14 used in API replies. withValue searches
 * linearly by id and returns null for an unknown one.
 */
package com.zenritor.android.model;

public enum Product {
    UPGRADE(0), EXPERIENTIAL(1), MERCHANDISE(2), PASS(3), SWF(4), BAF(5), GENIE(6), AUCTION(7), NOT_GOING(8),
    MEMORY(9), UPGRADES_DONTUSE(10), MEMORIES_DONTUSE(11), PASS_ONE(12), PASS_SELECT(13), EXCHANGE(14);

    private final int id;
    Product(int id) { this.id = id; }
    public int getValue() { return id; }

    public static Product withValue(int value) {
        for(Product product : Product.values()) {
            if(product.getValue() == value) {
                return product;
            }
        }
        return null;
    }
}
