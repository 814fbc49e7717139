/*
 * Holds the names and payload shapes for SDK analytics: event-name and parameter-name strings
 * grouped by area, enums that carry display strings, and property classes whose public fields Gson
 * maps to human-readable JSON keys through @SerializedName. Every property class extends
 * AnalyticProperties, so each payload also carries a "token" field. Default batch and cache sizes
 * for queuing are kept here too.
 */
package com.dranotix.presencesdk.eventanalytic;

import com.google.gson.annotations.SerializedName;

public class AnalyticsConstants {

    /**
     * AnalyticsQueue starts with the same values, 1 and 500, written as literals. With a batch of
     * 1, each queued event can be sent on its own.
     */
    static final int DEFAULT_BATCH_SIZE = 1;
    /**
     * Upper bound on events held while sending is not possible. The oldest events are dropped
     * beyond it.
     */
    static final int DEFAULT_MAX_CACHE_SIZE = 500;

    static final String ANALYTICS_TAG = "TMXAnalytics";

    // Event names
    static final String EVENT_NAME_TICKET_DETAILS = "PSDK: Ticket Details";
    /**
     * Event names share the "PSDK: " prefix, and the nested classes below follow the same
     * convention.
     */
    static final String EVENT_NAME_ENTRY_METHOD = "PSDK: Entry Method";
    static final String EVENT_NAME_EVENT_DETAILS = "PSDK: Event Details";
    static final String EVENT_NAME_ACCOUNT_DETAILS = "PSDK: Account Details";

    static final String EVENT_NAME_WALLET = "PSDK: Add To Wallet";

    // Event parameters
    static final String EVENT_PARAM_TICKETSNUMBER = "Ticket Count";
    static final String EVENT_PARAM_TYPE = "Type";
    static final String EVENT_PARAM_EVENT_ID = "Event ID";

    /**
     * getValue gives the display string, e.g. PICK_UP_INFO returns "Pick-up Info", while name()
     * still gives the constant name.
     */
    public enum EntryType {
        BARCODE("Barcode"),
        CREDIT_CARD("Credit Card"),
        PICK_UP_INFO("Pick-up Info"),
        PRINT_AT_HOME("Print At Home"),
        SENT_BY_MAIL("Sent by Mail"),
        PRESENCE("Presence"),
        PDF("PDF");

        private String value;

        EntryType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Outcome values reported with the Login result parameter.
     */
    public enum Result {
        SUCCESS("Success"),
        FAILURE("Failure");

        private String value;

        Result(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Type {
        @SerializedName("Host") HOST("Host"),
        @SerializedName("Archtics") ARCHTICS("Archtics"),
        @SerializedName("3PE") THIRDPARTY("3PE");

        private String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Login and logout names and their parameter keys. The class is public, but its fields are
     * package-private, so only this package reads them.
     */
    public static final class Login {
        static final String EVENT_NAME_LOGIN = "PSDK: Login";
        static final String EVENT_NAME_LOGOUT = "PSDK: Logout";
        static final String EVENT_PARAM_RESULT = "Result";
        static final String EVENT_PARAM_EMAIL = "Email";
        static final String EVENT_PARAM_TEAM_CLIENT_ID = "Team Client Id";
    }

    /**
     * Unlike the other groups this class is package-private, so its device event and parameter
     * names stay inside this package.
     */
    static final class Device {
        static final String EVENT_NAME_DEVICE = "PSDK: Device";
        static final String EVENT_PARAM_OSTYPE = "OS Type";
        static final String EVENT_PARAM_OSVER = "OS Version";
        static final String EVENT_PARAM_SCREENSIZE = "Resolution";
        static final String EVENT_PARAM_NFC = "NFC Enabled";
        static final String EVENT_PARAM_SDK_VERSION = "SDK Version";
    }

    public static final class Transfer {
        static final String EVENT_NAME_TRANSFER_INIT = "PSDK: Transfer Initiated";
        static final String EVENT_NAME_TRANSFER_CANCEL = "PSDK: Transfer Cancelled";
    }

    /**
     * The posting group adds its own parameter key for the posting ID next to the three event
     * names.
     */
    public static final class Posting {
        static final String EVENT_NAME_POSTING_INITIATED = "PSDK: Posting Initiated";
        static final String EVENT_NAME_POSTING_CANCELLED = "PSDK: Posting Cancelled";
        static final String EVENT_NAME_POSTING_EDITED = "PSDK: Posting Edit";
        static final String EVENT_PARAM_POSTING_ID = "Posting ID";
    }

    /**
     * The three-argument constructor fills the count, ID and price. Payment and refund methods
     * stay null until assigned, and the no-argument constructor leaves the count at 0 and every
     * string null.
     */
    public static class PostingDetails extends AnalyticProperties {
        @SerializedName("Ticket Count") public int ticketsNumber;
        @SerializedName("Posting ID") public String postingId;
        @SerializedName("Listing Price") public String listingPrice;
        @SerializedName("Payment Method") public PaymentMethod paymentMethod;
        @SerializedName("Refund Method") public RefundMethod refundMethod;

        public PostingDetails(int tickets,
                              String postingId,
                              String price) {
            this.ticketsNumber = tickets;
            this.postingId = postingId;
            this.listingPrice = price;
        }

        public PostingDetails() {

        }

        public enum PaymentMethod {
            /**
             * Gson writes these display strings instead of the constant names, e.g. SELLER_CREDIT
             * becomes "Seller Credit".
             */
            @SerializedName("Debit Card") DEBIT_CARD,
            @SerializedName("ACH") ACH,
            @SerializedName("Seller Credit") SELLER_CREDIT,
            @SerializedName("Personal Check") PERSONAL_CHECK
        }

        public enum RefundMethod {
            VISA, AMEX, MC, DINERS, DISCOVER;

            /**
             * Example: "visa" returns VISA, and "JCB" matches no constant and returns null.
             */
            public static RefundMethod getEnumByString(String code) {

                for (RefundMethod e : RefundMethod.values()) {

                    if (code.equalsIgnoreCase(e.name())) return e;

                }

                return null;

            }

        }

    }


    /**
     * Each counter starts at 0 and is filled in by whoever builds the account summary.
     */
    public static class AccountDetails extends AnalyticProperties {

        @SerializedName("Ticket Count") public int ticketCount;
        @SerializedName("Host Event Count") public int hostEventCount;
        @SerializedName("3PE Event Count") public int thirdPartyEventCount;
        @SerializedName("Archtics Event Count") public int archticsEventCount;
        @SerializedName("Sold Ticket Count") public int soldTicketCount;
        @SerializedName("Posted Ticket Count") public int postedTicketCount;
        @SerializedName("Transferred Ticket Count") public int transferredTicketCount;
        @SerializedName("Claimed Ticked Count") public int claimedTicketCount;
        @SerializedName("Order Count") public int orderCount;
        @SerializedName("Event Count") public int eventCount;
        @SerializedName("VIP Ticket Count") public int vipTicketCount;
    }


    /**
     * Only the event ID is set by the constructor. The counters start at 0 and type stays null
     * until assigned.
     */
    public static class EventDetails extends AnalyticProperties {

        @SerializedName("Ticket Count") public int ticketCount;
        @SerializedName("Type") public Type type;
        @SerializedName("Event ID") public String eventId;
        @SerializedName("Days To Event") public int daysToEvent;

        @SerializedName("Barcode Entry Ticket Count") public int barcodeEntryTicketCount;
        @SerializedName("Credit Card Entry Ticket Count") public int creditCardEntryCount;
        @SerializedName("Pick-up Info Ticket Count") public int willCallCount;
        @SerializedName("Print At Home Ticket Count") public int printAtHomeCount;
        @SerializedName("Sent by Mail Ticket Count") public int sentByMailCount;
        @SerializedName("Sold Ticket Count") public int soldTicketCount;
        @SerializedName("Posted Ticket Count") public int postedTicketCount;
        @SerializedName("Transferred Ticket Count") public int transferredTicketCount;
        @SerializedName("Claimed Ticked Count") public int claimedTicketCount;
        @SerializedName("Delayed Entry Ticket Count") public int delayedEntryTicketCount;
        @SerializedName("Voided Order Count") public int voidedOrderCount;
        @SerializedName("VIP Ticket Count") public int vipTicketCount;

        public EventDetails (String eventId) {
            this.eventId = eventId;
        }

    }


    /**
     * Base for every property payload, adding the "token" key to each serialized object.
     */
    public abstract static class AnalyticProperties {
        @SerializedName("token") public String token;
    }


}
