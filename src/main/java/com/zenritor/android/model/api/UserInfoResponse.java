/*
 * Wraps the set of products a user has used and answers yes/no questions about it, each by
 * checking whether the set holds any product from a fixed group.
 */
package com.zenritor.android.model.api;

import com.zenritor.android.model.Product;

import java.util.Set;

public class UserInfoResponse {

    private Set<Product> productsUsed;

    public UserInfoResponse(Set<Product> productsUsed) {
        this.productsUsed = productsUsed;
    }

    public boolean hasSeatUpgrades() {
        Product[] validProducts = new Product[]{Product.UPGRADE};
        return containsAny(validProducts);
    }

    /**
     * Any one of the four non-seat products is enough for a true result.
     */
    public boolean hasNonSeatUpgrades() {
        Product[] validProducts = new Product[]{
                Product.EXPERIENTIAL,
                Product.MERCHANDISE,
                Product.AUCTION,
                Product.MEMORY
        };
        return containsAny(validProducts);
    }

    public boolean hasReturned() {
        Product[] validProducts = new Product[]
                {Product.NOT_GOING};
        return containsAny(validProducts);
    }

    public boolean hasModified() {
        Product[] validProducts = new Product[]
                {Product.SWF};
        return containsAny(validProducts);
    }

    public void setProductsUsed(Set<Product> productsUsed) {
        this.productsUsed = productsUsed;
    }

    public boolean hasPass() {
        Product[] validProducts = new Product[]{
                Product.PASS,
                Product.PASS_ONE,
                Product.PASS_SELECT
        };
        return containsAny(validProducts);
    }

    public Set<Product> getProductsUsed() {
        return productsUsed;
    }

    /**
     * Stops at the first match, and productsUsed must be non-null. With {PASS_ONE, MEMORY},
     * hasPass and hasNonSeatUpgrades return true and hasSeatUpgrades returns false. An empty set
     * makes every check false.
     */
    private boolean containsAny(Product[] validProducts) {
        boolean toReturn = false;
        for(Product p : validProducts) {
            if(productsUsed.contains(p)) {
                toReturn = true;
                break;
            }
        }
        return toReturn;
    }

    @Override
    public String toString() {
        return "Products Used: " + productsUsed;
    }

}
