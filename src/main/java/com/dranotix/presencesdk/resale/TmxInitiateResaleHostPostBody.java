/*
 * Holds the fields of the host-ticket resale request and turns them into JSON with Gson's default
 * settings, using the key names from the annotations.
 */
package com.dranotix.presencesdk.resale;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * POST body for creating a resale posting of host tickets.
 */
public final class TmxInitiateResaleHostPostBody {

    public static class Price {
        @SerializedName(value="amount")
        public String mAmount;

        @SerializedName(value="currency")
        public String mCurrency;
    }

    /**
     * Each seat item leaves its Price fields null until they are assigned, so unset prices are
     * omitted from the JSON; mIsGA is always written, and is false by default.
     */
    public static class SeatItem {
        @SerializedName(value="barcode")
        String mBarcode;

        @SerializedName(value="isGA")
        boolean mIsGA;

        @SerializedName(value="lastSoldValue")
        Price mLastSoldValue;

        @SerializedName(value="originalFaceValue")
        Price mOriginalFaceValue;

        @SerializedName(value="row")
        String mRow;

        @SerializedName(value="seat")
        String mSeat;

        @SerializedName(value="seat_posting_id")
        String mSeatPostingId;

        @SerializedName(value="section")
        String mSection;

        public SeatItem() {

        }
    }

    @SerializedName(value="event_id")
    public String mEventId;

    @SerializedName(value="clawback_instrument_id")
    String mClawbackInstrumentId;

    @SerializedName(value="payout_price")
    Price mPayoutPrice;

    @SerializedName(value="seat_posting_ids")
    List<String> mSeatPostingIds;

    /**
     * The key includes the literal brackets, so the JSON field is named exactly order_id[].
     */
    @SerializedName(value="order_id[]")
    List<String> mOrderIds;

    @SerializedName(value="items")
    List<SeatItem> mSeatItems;

    /**
     * The lists and the payout price start non-null, so they serialize as empty values, while
     * mEventId and mClawbackInstrumentId stay null and are left out of default Gson output until
     * set.
     */
    TmxInitiateResaleHostPostBody() {
        mPayoutPrice = new Price();
        mSeatPostingIds = new ArrayList<>();
        mOrderIds = new ArrayList<>();
        mSeatItems = new ArrayList<>();
    }

    public static String toJson(TmxInitiateResaleHostPostBody postBody) {
        return new Gson().toJson(postBody);
    }

}
