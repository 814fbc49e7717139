/*
 * Maps the JSON response to a resale initiation onto plain objects, using Gson through fromJson.
 * The response carries one of two posting shapes, a host posting or an Archtics posting, and both
 * implement PostingResult. That interface gives callers ticket count, price, posting id and payout
 * and refund methods as analytics enums. getPostingResult hands back whichever posting is present,
 * trying the host posting first. The many nested static classes mirror nested JSON objects and are
 * filled only by Gson reflection. Because the builder does not enable Expose filtering, fields
 * with and without @Expose are bound alike.
 */
package com.dranotix.presencesdk.resale;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.eventanalytic.AnalyticsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the parsed response; fields are package-private and set by Gson by their serialized
 * names, so a key missing from the JSON leaves its default (false for the booleans, null for the
 * postings).
 */
public class TmxInitiateResaleResponseBody {
    private final static String TAG = TmxInitiateResaleResponseBody.class.getSimpleName();
    @SerializedName("archticsUpdated")
    boolean mArchticsUpdated;
    /**
     * Either posting may be null; getPostingResult decides which one callers see.
     */
    @SerializedName("hostPosting")
    HostPosting mHostPosting;
    @SerializedName("archticsPosting")
    ArchticsPosting mArchticsPosting;
    @SerializedName("empty")
    boolean mEmpty;

    /**
     * Common read-only view over the two posting shapes, so analytics code can report a posting
     * without knowing which backend produced it.
     */
    public interface PostingResult {
        int getTicketCount();

        String getPrice();

        String getPostingId();

        AnalyticsConstants.PostingDetails.PaymentMethod getPayoutMethod();

        AnalyticsConstants.PostingDetails.RefundMethod getRefundMethod();
    }

    /**
     * Archtics-style posting whose price sits in a nested payout_price object and whose tickets
     * are listed by id.
     */
    static class ArchticsPosting implements PostingResult {
        @Expose
        @SerializedName("payout_price")
        public PayoutPrice payoutPrice;

        @Expose
        @SerializedName("pricing_model")
        public String pricingModel;

        @Expose
        @SerializedName("posting_id")
        public String postingId;

        @Expose
        @SerializedName("status")
        public String status;

        @Expose
        @SerializedName("payout_method")
        String payoutMethod;

        @Expose
        @SerializedName("is_allow_splits")
        public boolean isAllowSplits;

        @Expose
        @SerializedName("expiration_offset")
        public int expirationOffset;

        @Expose
        @SerializedName("ticket_ids")
        List<String> ticketIds = null;

        static class PayoutPrice {
            @Expose
            @SerializedName("value")
            public int value;
            @Expose
            @SerializedName("valueDollars")
            String valueDollars;
            @Expose
            @SerializedName("currency")
            public String currency;
        }

        /**
         * Counts listed ticket ids, giving 0 when the key was absent; an empty JSON array also
         * gives 0.
         */
        @Override
        public int getTicketCount() {
            return ticketIds == null ? 0 : ticketIds.size();
        }

        @Override
        public String getPrice() {
            // Returns the dollar string from payout_price, "" when payout_price itself is missing;
            // if payout_price exists but lacks valueDollars the result is null.
            return payoutPrice == null ? "" : payoutPrice.valueDollars;
        }

        @Override
        public String getPostingId() {
            return postingId;
        }

        /**
         * Delegates to the static string mapping below using the raw payout_method value.
         */
        @Override
        public AnalyticsConstants.PostingDetails.PaymentMethod getPayoutMethod() {
            return getPayoutMethod(payoutMethod);
        }


        @Override
        public AnalyticsConstants.PostingDetails.RefundMethod getRefundMethod() {
            // Archtics does not provide refund method here
            return null;
        }

        /**
         * Maps a payout_method string to a payment enum: "account_credit" gives SELLER_CREDIT and
         * "check" gives PERSONAL_CHECK. Every other non-null value, including "" or an unknown
         * word such as "direct_deposit", falls to ACH.
         */
        static AnalyticsConstants.PostingDetails.PaymentMethod getPayoutMethod(String payoutMethod) {
            // The guard is required because a Java switch on a null String throws
            // NullPointerException; a missing payout method yields null instead of ACH.
            if (payoutMethod == null) {
                return null;
            }
            AnalyticsConstants.PostingDetails.PaymentMethod payment;
            switch (payoutMethod) {
                case "account_credit":
                    payment = AnalyticsConstants.PostingDetails.PaymentMethod.SELLER_CREDIT;
                    break;
                case "check":
                    payment = AnalyticsConstants.PostingDetails.PaymentMethod.PERSONAL_CHECK;
                    break;
                default:
                    payment = AnalyticsConstants.PostingDetails.PaymentMethod.ACH;
                    break;
            }
            return payment;
        }
    }

    /**
     * Host-style posting with separate buyer cost, seller payout and fee prices, per-seat items,
     * and optional payout, debit and clawback options.
     */
    static class HostPosting implements PostingResult {
        @SerializedName("buyer_cost")
        Price mBuyerCost;
        @SerializedName("debit_payout_option_disabled")
        boolean mDebitPayoutOptionDisabled;
        @SerializedName("id")
        String mId;
        @SerializedName("order_id")
        String mOrderId;
        @SerializedName("posting_items")
        List<PostingItem> mPostingItems = new ArrayList<>();
        @SerializedName("quantity")
        int mQuantity;
        @SerializedName("price")
        Price mPrice;
        @SerializedName("posting_status")
        String mPostingStatus;
        @SerializedName("payout_option")
        PayoutOption mPayoutOption;
        @SerializedName("debit_payout_option")
        DebitPayoutOption debitPayoutOption;
        @SerializedName("event_id")
        String mEventId;
        @SerializedName("order_src")
        String mOrerSrc;
        @SerializedName("seller_payout")
        Price mSellerPayout;
        @SerializedName("creation_date")
        String mCreationDate;
        @SerializedName("seller_fee")
        Price mSellerFee;
        @SerializedName("clawback_option")
        ClawbackOption clawbackOption;

        /**
         * Uses the quantity field directly, not the size of posting_items, so the two can differ
         * if the server sends inconsistent data.
         */
        @Override
        public int getTicketCount() {
            return mQuantity;
        }

        @Override
        public String getPrice() {
            // Amount is kept as the server's string; "" when no price object was sent.
            return mPrice == null ? "" : mPrice.mAmount;
        }

        @Override
        public String getPostingId() {
            return mId;
        }

        /**
         * The debit option takes priority: if both debit_payout_option and payout_option are
         * present, DEBIT_CARD is reported. With only payout_option the answer is ACH, and with
         * neither it is null.
         */
        @Override
        public AnalyticsConstants.PostingDetails.PaymentMethod getPayoutMethod() {
            AnalyticsConstants.PostingDetails.PaymentMethod payment = null;
            if (debitPayoutOption != null) {
                payment = AnalyticsConstants.PostingDetails.PaymentMethod.DEBIT_CARD;
            } else if (mPayoutOption != null) {
                payment = AnalyticsConstants.PostingDetails.PaymentMethod.ACH;
            }
            return payment;
        }

        @Override
        public AnalyticsConstants.PostingDetails.RefundMethod getRefundMethod() {
            // Without a clawback option an empty string is passed to the lookup, but a clawback
            // option lacking a type passes null; the lookup's handling of either is its own.
            String method = clawbackOption == null ? "" : clawbackOption.mType;
            return AnalyticsConstants.PostingDetails.RefundMethod.getEnumByString(method);
        }

        /**
         * Monetary value as currency and amount strings, both "" by default so a partly filled
         * object never yields null for missing keys.
         */
        static class Price {
            private static final String TAG = Price.class.getSimpleName();
            @SerializedName("currency")
            String mCurrency = "";
            @SerializedName("amount")
            String mAmount = "";
        }

        /**
         * One seat in the posting; nested prices start as empty Price objects so reading their
         * amounts needs no null check when those keys are absent.
         */
        static class PostingItem {
            private static final String TAG = PostingItem.class.getSimpleName();
            @SerializedName("section")
            String mSection = "";
            @SerializedName("row")
            String mRow = "";
            @SerializedName("seat")
            String mSeat = "";
            /**
             * -1 marks a seat index that the JSON did not supply, since 0 could be a real index.
             */
            @SerializedName("seat_index")
            int mSeatIndex = -1;
            @SerializedName("barcode")
            String mBarcode = "";
            @SerializedName("original_value")
            Price mOriginalValue = new Price();
            @SerializedName("last_sold_value")
            Price mLastSoldValue = new Price();
        }

        /**
         * Bank-style payout details; its mere presence makes getPayoutMethod report ACH when no
         * debit option exists.
         */
        static class PayoutOption {
            private static final String TAG = PayoutOption.class.getSimpleName();
            @SerializedName("id")
            String mId;
            @SerializedName("account_type")
            String mAccountType;
            @SerializedName("routing")
            String mRouting;
            @SerializedName("last_digits")
            String mLastDigits;
            @SerializedName("currency")
            String mCurrency;
            @SerializedName("first_name")
            String mFirstName;
            @SerializedName("last_name")
            String mLastName;
            @SerializedName("country")
            Country mCountry;
            @SerializedName("validated")
            boolean mValidated;
        }

        /**
         * Country reference shared by payout options and billing addresses, with "" defaults for
         * missing keys.
         */
        static final class Country {
            private static final String TAG = Country.class.getSimpleName();
            @SerializedName("id")
            String mId = "";
            @SerializedName("abbrev")
            String mAbbrev = "";
            @SerializedName("standard")
            String mStandard = "";
        }

        /**
         * Refund details for the posting; only mType is read here, to choose the refund method
         * enum.
         */
        static final class ClawbackOption {
            private static final String TAG = ClawbackOption.class.getSimpleName();
            @SerializedName("id")
            String mId;
            @SerializedName("is_clawback")
            boolean mIsClawback;
            @SerializedName("type")
            String mType;
            @SerializedName("description")
            String mDescription;
            @SerializedName("billing_id")
            String mBillingId;
            @SerializedName("last_digits")
            String mLastDigits;
            @SerializedName("last_name")
            String mLastName;
            @SerializedName("first_name")
            String mFirstName;
            @SerializedName("phone")
            Phone mPhone;
            /**
             * Card expiry arrives as JSON numbers here and defaults to 0 when absent, unlike
             * DebitPayoutOption, which keeps expiry as strings.
             */
            @SerializedName("expire_month")
            int mMonth;
            @SerializedName("expire_year")
            int mYear;
            @SerializedName("billing_address")
            BillingAddress mBillingAddress;
            @SerializedName("issuer")
            String mIssuer;

            static final class BillingAddress {
                @SerializedName("line1")
                String mLineOne;
                @SerializedName("city")
                String mCity;
                @SerializedName("region")
                Region mRegion;
                @SerializedName("postal_code")
                String mPostalCode;
                @SerializedName("country")
                Country mCountry;

                static final class Region {
                    private static final String TAG = Region.class.getSimpleName();
                    @SerializedName("abbrev")
                    String mAbbrev = "";
                }
            }

            static final class Phone {
                private static final String TAG = Phone.class.getSimpleName();
                @SerializedName("number")
                String mNumber = "";
            }
        }

        /**
         * Debit card payout details with private fields; Gson sets them reflectively, and its
         * presence alone makes getPayoutMethod report DEBIT_CARD.
         */
        static final class DebitPayoutOption {
            @Expose
            @SerializedName("id")
            private String id;

            @Expose
            @SerializedName("last_digits")
            private String lastDigits;

            @Expose
            @SerializedName("card_holder_name")
            private String cardHolderName;

            @Expose
            @SerializedName("expiry_month")
            private String expiryMonth;

            @Expose
            @SerializedName("expiry_year")
            private String expiryYear;

            @Expose
            @SerializedName("postal_code")
            private String postalCode;

            @Expose
            @SerializedName("validated")
            private boolean validated;

            public String getCardHolderName() {
                return cardHolderName;
            }

            public void setCardHolderName(String cardHolderName) {
                this.cardHolderName = cardHolderName;
            }

            public String getExpiryMonth() {
                return expiryMonth;
            }

            public void setExpiryMonth(String expiryMonth) {
                this.expiryMonth = expiryMonth;
            }

            public String getExpiryYear() {
                return expiryYear;
            }

            public void setExpiryYear(String expiryYear) {
                this.expiryYear = expiryYear;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLastDigits() {
                return lastDigits;
            }

            public void setLastDigits(String lastDigits) {
                this.lastDigits = lastDigits;
            }

            public String getPostalCode() {
                return postalCode;
            }

            public void setPostalCode(String postalCode) {
                this.postalCode = postalCode;
            }

            public boolean isValidated() {
                return validated;
            }

            public void setValidated(boolean validated) {
                this.validated = validated;
            }
        }
    }

    /**
     * Gson instantiates the root class through this no-argument constructor before filling fields.
     */
    public TmxInitiateResaleResponseBody() {
    }

    /**
     * Builds a fresh default Gson per call; malformed JSON throws JsonSyntaxException, while null
     * or empty input yields null rather than an object.
     */
    public static final TmxInitiateResaleResponseBody fromJson(String PostingResultJSON) {
        return new GsonBuilder().create().fromJson(PostingResultJSON, TmxInitiateResaleResponseBody.class);
    }

    /**
     * Prefers the host posting: if both postings are present, the Archtics one is ignored, and if
     * neither is present the result is null, so callers must check before use.
     */
    PostingResult getPostingResult() {
        return mHostPosting != null ? mHostPosting : mArchticsPosting;
    }
}
