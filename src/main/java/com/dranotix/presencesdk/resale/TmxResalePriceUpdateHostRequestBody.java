/*
 * Holds the body for a host price update, which carries only payout_price; toJson serializes it
 * with Gson.
 */
package com.dranotix.presencesdk.resale;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

class TmxResalePriceUpdateHostRequestBody {

    static class PayoutPrice {

        @SerializedName("amount")
        String mAmount;

        @SerializedName("currency")
        String mCurrency;

    }

    @SerializedName("payout_price")
    PayoutPrice mPayoutPrice;

    TmxResalePriceUpdateHostRequestBody(){
        // The nested price starts with null fields. If they are never set, default Gson emits
        // {"payout_price":{}}.
        mPayoutPrice = new PayoutPrice();
    }

    public static String toJson(TmxResalePriceUpdateHostRequestBody tmxUpdateResaleHostPostBody){

        Gson gson = new Gson();
        return gson.toJson(tmxUpdateResaleHostPostBody);

    }

}
