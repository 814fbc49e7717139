/*
 * One price range: type and currency labels with min and max as doubles.
 */
package com.dranotix.voltron.internal.response.event;

public class PriceRangeResponse {
    public String type;
    public String currency;
    public double max;
    public double min;
}
