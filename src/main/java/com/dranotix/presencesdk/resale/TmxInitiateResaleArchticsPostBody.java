/*
 * Builds the JSON request body that starts an Archtics resale, serialized with Gson under the
 * snake_case names in the SerializedName annotations. The nested types let callers describe the
 * listing as sections that hold rows that hold ticket ids, alongside a payout price, an event id
 * and seat descriptions.
 */
package com.dranotix.presencesdk.resale;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class TmxInitiateResaleArchticsPostBody {

    public static final class Event {
        @SerializedName(value="event_id")
        public String mEventId;
    }

    public static final class Ticket {
        @SerializedName(value="ticket_id")
        String mTicketId;
    }

    public static final class Row {
        @SerializedName(value="row_name")
        String mRowName;
        @SerializedName(value="tickets")
        List<Ticket> mTickets;

        /**
         * Starts with an empty list, so a row always serializes its tickets as an array, even when
         * none are added.
         */
        public Row() {
            mTickets = new ArrayList<>();
        }
    }

    public static final class Section {
        @SerializedName(value="section_name")
        String mSectionName;
        @SerializedName(value="rows")
        final List<Row> mRows;

        public Section() {
            mRows = new ArrayList<>();
        }
    }

    public static final class PayoutPrice {
        @SerializedName(value="amount")
        public String mAmount;
        @SerializedName(value="currency")
        public String mCurrency;
    }

    static final class SeatDescription {
        @SerializedName(value="description")
        String mDescription;
        @SerializedName(value="is_required")
        boolean mIsRequired;
    }

    @SerializedName(value="payout_method")
    String mPayoutMethod;
    @SerializedName(value="payout_price")
    PayoutPrice mPayoutPrice;
    @SerializedName(value="ticket_ids")
    List<String> mTicketIds;
    /**
     * mExpirationOffset and mIsAllowSplits are primitives, so they are always serialized, as 0 and
     * false when unset.
     */
    @SerializedName(value="expiration_offset")
    int mExpirationOffset;
    @SerializedName(value="event")
    Event mEvent;
    @SerializedName(value="pricing_model")
    String mPricingModel;

    @SerializedName(value="seat_descriptions")
    List<SeatDescription> mSeatDescriptions;
    @SerializedName(value="sections")
    final List<Section> mSections;
    @SerializedName(value="is_allow_splits")
    boolean mIsAllowSplits;

    TmxInitiateResaleArchticsPostBody() {
        // Stays null, so default Gson output leaves out ticket_ids unless a caller assigns a list.
        mTicketIds = null;
        // Nested objects and lists are created up front, so callers can set fields and add entries
        // without null checks; mSections is final, so it can be filled but not replaced.
        mPayoutPrice = new PayoutPrice();
        mEvent = new Event();
        mSeatDescriptions = new ArrayList<>();
        mSections = new ArrayList<>();
    }

    public static String toJson(TmxInitiateResaleArchticsPostBody postBody) {
        return new Gson().toJson(postBody);
    }
}
