/*
 * Builds the JSON body for a resale price update. The constructor fixes the payout method, pricing
 * model, expiration offset and split flag, wraps the event id and price in nested objects, and
 * starts the seat list empty. toJson then serializes the whole tree with Gson. SeatDescription
 * copies its entries from a posting response item.
 */
package com.dranotix.presencesdk.resale;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class TmxResalePriceUpdateArchticsRequestBody {
    private static final String TAG = TmxResalePriceUpdateArchticsRequestBody.class.getSimpleName();

    static final class Event {
        @SerializedName("event_id")
        private String mEventId;

        Event(String eventId) {
            mEventId = eventId;
        }
    }

    static final class PayoutPrice {
        private static final String TAG = TmxResalePriceUpdateArchticsRequestBody.PayoutPrice.class.getSimpleName();

        @SerializedName("currency")
        private String mCurrency;

        /**
         * The amount is a String, so it is sent as a JSON string, e.g. "amount":"25.00", not as a
         * number.
         */
        @SerializedName("amount")
        private String mAmount;

        /**
         * The setters fill an instance made with the no-arg constructor. Default Gson leaves out
         * any field still null, so an unset amount or currency is missing from the output.
         */
        void setAmount(String amount){
            mAmount = amount;
        }

        void setCurrency(String currency){
            mCurrency = currency;
        }

        PayoutPrice(){
        }

        PayoutPrice(String currency, String amount){
            mCurrency = currency;
            mAmount = amount;
        }

    }

    static final class SeatDescription {

        @SerializedName("description")
        String mDescription;

        @SerializedName("is_required")
        boolean mIsRequired;

        /**
         * Copies description and isRequired from a posting item. A null argument throws
         * NullPointerException.
         */
        SeatDescription(TmxPostingDetailsResponseBody.TmxPostingItem.SeatDescription seatDescription) {
            mDescription = seatDescription.description;
            mIsRequired = seatDescription.isRequired;
        }
    }

    @SerializedName("payout_method")
    String mPayoutMethod;

    @SerializedName("pricing_model")
    private String mPriceModel;

    @SerializedName("event")
    private Event mEvent;

    @SerializedName("expiration_offset")
    private int mExpirationOffset;

    @SerializedName("payout_price")
    PayoutPrice mPayoutPrice;

    @SerializedName("is_allow_splits")
    boolean mIsAllowSplits;

    @SerializedName("seat_descriptions")
    List<SeatDescription> mSeatDescriptions;

    TmxResalePriceUpdateArchticsRequestBody(String currency, String amount, String eventId){
        mPayoutMethod = "bank_account";

        mPriceModel = "fixed";
        mEvent = new Event(eventId);
        mExpirationOffset = 61;

        mPayoutPrice = new PayoutPrice(currency, amount);
        mIsAllowSplits = true;

        // An empty list is not null, so it serializes as "seat_descriptions":[] rather than being
        // omitted.
        mSeatDescriptions = new ArrayList<>();
    }

    public static String toJson(TmxResalePriceUpdateArchticsRequestBody tmxUpdateResaleArchticsPostBody){

        Gson gson = new Gson();
        return gson.toJson(tmxUpdateResaleArchticsPostBody);

    }
}
