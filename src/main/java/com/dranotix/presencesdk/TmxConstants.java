/*
 * Holds the string keys, file names, HTTP header names and values, status codes and numeric
 * defaults that the SDK's other classes share, grouped into nested static holders for global
 * storage, login, member, account details, tickets, events, resale and transfer. Most members are
 * static final primitives or strings with literal initializers, so javac inlines them into
 * callers, and changing one needs the callers recompiled. The date formats and the session id are
 * real objects created when their class initializes. The force flags and the NTP host are plain
 * mutable statics shared by the whole process.
 */
package com.dranotix.presencesdk;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Class containing various constants used throughout the SDK.
 */
public final class TmxConstants {
    /**
     * No time zone or locale is set, so these formats use the JVM defaults at class load. The
     * quoted 'T' is a literal, so the full pattern reads and writes values such as
     * 2000-01-31T13:05:09 with no offset or zone.
     */
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");

    /**
     * Cache folder name, a preference key for the cache version, and the suffix used by the
     * serialized cache files; the .ser file names below already end with this suffix.
     */
    public static final String PSDK_CACHE_FOLDER = "presence_sdk_cache";
    public static final String PSDK_CACHE_VERSION = "psdk_cache_version";
    public static final String SERIALIZED_FILE_EXTENSION = ".ser";

    /**
     * Name of the shared preferences file; the PSDK_SHARED_* values that follow are keys stored
     * inside it.
     */
    public static final String PSDK_SHARED_PREFERENCES_FILE = "psdk_shared_preferences_file";
    public static final String PSDK_SHARED_PREF_SECRET = "psdk_shared_preferences_secret";
    public static final String PSDK_SHARED_PREF_PDF_DIALOG_NEED_TO_SHOW =
            "psdk_shared_preferences_pdf_dialog_need_to_show";
    public static final String PSDK_SHARED_PREF_PASS_TUTORIAL_VIEWED =
            "psdk_shared_preferences_pass_tutorial_viewed";
    public static final String PSDK_SHARED_TRANSER_POPUP_NEED_TO_SHOW =
            "psdk_shared_transfer_popup_need_to_show";


    public static final String TMX_ALERT_MESSAGE_EVENTLIST_FILENAME = "alert_message_event_view.dat";
    /**
     * Contains a %s placeholder, so it must go through String.format before use; formatting with
     * "42" yields alert_message_ticket_view_42.dat, giving one file per formatted value, unlike
     * the fixed event-list and barcode names.
     */
    public static final String TMX_ALERT_MESSAGE_TICKET_FILENAME = "alert_message_ticket_view_%s.dat";
    public static final String TMX_ALERT_MESSAGE_BARCODE_FILENAME = "alert_message_barcode_view.dat";

    public static final String TMX_ALERT_MESSAGE_BARCODE_SHOWN_BEFORE = "alert_message_barcode_shown_before";

    /**
     * Timeout in milliseconds, so 30000 is 30 seconds; paired with a retry count of 1 and the
     * backoff multiplier of 0.0f in Global.
     */
    public static final int DEFAULT_TMX_TIMEOUT_MS = 30000;
    public static final int DEFAULT_TMX_MAX_RETRIES = 1;

    /**
     * Non-final statics default to false and can be flipped at runtime by any caller; the new
     * value is seen by every later reader in the process.
     */
    public static boolean sForceTmApp = false;
    public static boolean sForceFlashSeats = false;
    public static boolean sForceUps = false;

    /**
     * Mutable default host for NTP time queries; being non-final and not a compile-time constant,
     * it is read at use time, so a replacement takes effect for later reads.
     */
    public static String sNtpHost = "pool.ntp.org";
    public TmxConstants() {}

    public static final class Global {
        public Global() {}

        /**
         * These two values equal the Login token keys, so all four name the same entries wherever
         * they are used as keys in one store; change them together.
         */
        public static final String ARCHTICS_ACCESS_TOKEN = "archtics_access_token";
        public static final String HOST_ACCESS_TOKEN = "host_access_token";
        public static final float DEFAULT_TMX_BACKOFF_MULTIPLIER = 0.0f;

        /**
         * Fixed serialized file names for the barcode view and the resale and send flows; each
         * ends in the .ser suffix defined above.
         */
        public static final String TICKETS_FOR_BARCODE_VIEW_FILE_NAME = "presence_sdk_tickets_for_barcode_view.ser";
        public static final String VOUCHERS_FOR_BARCODE_VIEW_FILE_NAME = "presence_sdk_vouchers_for_barcode_view.ser";
        public static final String TICKETS_STORE_FOR_RESELL_FLOW_FILE_NAME = "presence_sdk_tickets_store_for_resell_flow.ser";
        public static final String SELECTED_TICKETS_STORE_FOR_RESELL_FLOW_FILE_NAME = "presence_sdk_tickets_store_for_selected_ticket_in_resell_flow.ser";
        public static final String TICKETS_STORE_FOR_SEND_FLOW_FILE_NAME =
                "presence_sdk_tickets_store_for_send_flow.ser";
    }

    public static final class Login {
        public Login() {}

        /**
         * APIGEE_SERIALIZED_FILE_NAME has no .ser suffix, unlike the other serialized file names
         * here.
         */
        public static final String ARCHTICS_ACCESS_TOKEN_KEY = "archtics_access_token";
        public static final String HOST_ACCESS_TOKEN_KEY = "host_access_token";
        public static final String APIGEE_SERIALIZED_FILE_NAME = "ApigeeConfig";
    }

    public static final class Member {
        public Member() {}

        /**
         * Header names go in as keys and the OS name value is the fixed literal below; the OS
         * version header has only a key here.
         */
        public static final String HEADER_KEY_GET_MEMBER_AUTH_TOKEN = "X-Auth-Token";

        public static final String ARCHTICS_HEADER_KEY_CLIENT_ID = "X-Client";
        public static final String ARCHTICS_HEADER_API_KEY = "X-Api-Key";
        public static final String ARCHTICS_HEADER_OS_NAME_KEY = "X-OS-Name";
        public static final String ARCHTICS_HEADER_OS_NAME_VALUE = "Android";
        public static final String ARCHTICS_HEADER_OS_VERSION_KEY = "X-OS-Version";
        public static final String UMEMBER_TOKEN = "umember_token";
    }

    public static final class AccountDetails {
        public AccountDetails() {}

        /**
         * Separate serialized member-info files per account source, so data for one source does
         * not overwrite the other.
         */
        public static final String ARCHTICS_MEMBER_INFO_SERIALIZED_FILE_NAME =
                "archtics_member_info.ser";
        public static final String HOST_MEMBER_INFO_SERIALIZED_FILE_NAME = "host_member_info.ser";

        public static final String HEADER_KEY_MEMBER_ID = "Member-Id";
        public static final String HEADER_KEY_CONTENT_TYPE = "Content-Type";
        public static final String HEADER_KEY_ACCEPT = "Accept";
        public static final String HEADER_KEY_ACCEPT_LANGUAGE = "Accept-Language";
        public static final String HEADER_KEY_ACCESS_TOKEN_ARCHTICS = "Access-Token-Archtics";
        public static final String HEADER_KEY_INTEGRATION_CLIENT = "Integration-Client";
        public static final String HEADER_KEY_EMAIL_ARCHTICS = "x-tmx-email-archtics";
        public static final String HEADER_KEY_ACCESS_TOKEN_HOST = "Access-Token-Host";
        public static final String HEADER_KEY_EMAIL_HOST = "x-tmx-email-host";
        public static final String HEADER_KEY_SESSION_ID_HOST = "Session-Id-Host";

        public static final String HEADER_VALUE_CONTENT_TYPE = "application/json";
        /**
         * A vendor media type with a version embedded, sent as the Accept header value alongside
         * the plain JSON content type.
         */
        public static final String HEADER_VALUE_ACCEPT = "application/vnd.amgr.v1.2+json";
        /**
         * Quality weights rank the languages: en-US at 1.0 is preferred over fr-CA at 0.9.
         */
        public static final String HEADER_VALUE_ACCEPT_LANGUAGE = "en-US;q=1.0, fr-CA;q=0.9";
        /**
         * Not a compile-time constant: a random UUID is generated once when AccountDetails is
         * first initialized, so every request in one process run shares the same session id and a
         * new run gets a new one.
         */
        public static final String HEADER_VALUE_SESSION_ID_VALUE =
                java.util.UUID.randomUUID().toString();
    }

    public static final class Tickets {
        public Tickets() {}

        public static final String IS_TICKETS_LOADING = "is_loading";
        public static final String IS_TICKETS_LOADING_ACTION = "is_loading_action";
        public static final String TICKET_INFOS = "ticket_infos";
        public static final String SEAT_TYPE_GA = "GA";
        public static final String TICKET_SOURCE_THIRD_PARTY = "THIRD_PARTY";
        public static final String RENDER_STATUS_AVAILABLE = "AVAILABLE";
        /**
         * Contains a space, matching the identical NOT AVAILABLE strings in Resale and Transfer;
         * they are separate constants with equal values.
         */
        public static final String RENDER_STATUS_NOT_AVAILABLE = "NOT AVAILABLE";
        public static final String POSTING_VERIFICATION_ERROR = "customer need to link account";
        public static final String IS_SERIES_CHILD = "is_series_child";
        public static final String TICKET_TYPE_UPSELL = "UPSELL";
        public static final String TICKET_TYPE_VIP = "VIP";

        public static final String TICKET_INFO_POSITION_KEY = "ticket_position";
        public static final String TICKET_INFO_OBJECT_KEY = "ticket_info_object_key";
        public static final String TMX_ALLOW_TICKETSTUB_SHARE = "allow_ticketstub_share";
        public static final String TICKET_DETAILS_DIALOG_FRAGMENT_TAG = "ticket_details_dialog";

        public static final String JUMPTOEVENT_INTENT_ACTION = "android.intent.action.VIEW_EVENT";
        /**
         * Equal to the platform's standard view intent action value, while the event action above
         * is a distinct string.
         */
        public static final String JUMPTOORDER_INTENT_ACTION = "android.intent.action.VIEW";
        public static final String EXTRA_JUMPTOEVENT_SEARCH_STRING = "JUMPTOEVENT_search_string";
        public static final String EXTRA_JUMPTOEVENT_ID_TYPE = "JUMPTOEVENT_id_type";
        public static final String EXTRA_JUMPTOEVENT_ACTION_TYPE = "JUMPTOEVENT_action_type";

        //Delivery Options
        public static final String TICKET_DELIVERY_NONE = "NONE";
        /**
         * Several names differ from their values, for example PICKUP_INFO holds BOXOFFICE and
         * SUPERBOWL holds WILLCALL, so reason from the value when matching these codes.
         */
        public static final String TICKET_DELIVERY_PICKUP_INFO = "BOXOFFICE";
        public static final String TICKET_DELIVERY_UNKNOWN = "UNKNOWN";
        public static final String TICKET_DELIVERY_CREDIT_CARD = "CREDITCARD";
        public static final String TICKET_DELIVERY_MAIL = "MAIL";
        public static final String TICKET_DELIVERY_TYPE_SUPERBOWL = "WILLCALL";
        public static final String TICKET_DELIVERY_STATUS_DELAYED = "DELAYED";
        public static final String TICKET_DELIVERY_TYPE_FLASH_SEAT = "FLASH";
        public static final String TICKET_DELIVERY_TYPE_UPS = "UPS";
        public static final String TICKET_DELIVERY_PRINT_AT_HOME = "PRINTER";
        public static final String TICKET_DELIVERY_TYPE_MOBILE_TRANSFER = "MOBILE_TRANSFER";
        public static final String TICKET_DELIVERY_TYPE_THIRD_PARTY = "THIRDPARTY";


        //Third Party Ticket Constants
        public final class ThirdPartyTickets {
            public ThirdPartyTickets() {}

            public static final String FLASH_SEATS_APP_SIGNATURE = "com.flashseats.v2";
            /**
             * Ends with an id= query parameter, so a package name such as the one above can be
             * appended directly.
             */
            public static final String MARKET_URL =
                    "https://play.google.com/store/apps/details?id=";

            /**
             * Also a non-static inner class, here nested two levels deep, holding order status
             * strings and help links.
             */
            public final class OrderStatus {
                public OrderStatus() {}

                public static final String CONFIRMED = "CONFIRMED";
                public static final String COMPLETED = "COMPLETED";
                public static final String TICKET_NOTIFICATION = "TICKET_NOTIFICATION";
                /**
                 * Help, fan support and contact links come in US and CA variants; the CA ones add
                 * a language parameter of their own.
                 */
                public static final String TICKET_NOTIFICATION_HELP_CENTER_US =
                        "https://help.dranotix.com/s/article/resale";
                public static final String TICKET_NOTIFICATION_HELP_CENTER_CA =
                        "https://help.ticketmaster.ca/s/article/resale?language=FR";
                public static final String TICKET_NOTIFICATION_FAN_SUPPORT_US =
                        "https://help.dranotix.com/s/article/How-do-I-contact-Customer-Service?language=en_US";
                public static final String TICKET_NOTIFICATION_FAN_SUPPORT_CA =
                        "https://help.ticketmaster.ca/s/article/How-do-I-contact-Customer-Service?language=fr";
                public static final String TICKET_NOTIFICATION_CONTACT_US_URL =
                        "http://www.dranotix.com/h/customer-service.html?tm_link=help_nav_4_contact";
                public static final String TICKET_NOTIFICATION_CONTACT_FUN_SUPPORT_US =
                        "https://help.dranotix.com/s/article/How-do-I-contact-Customer-Service?language=en_US";
                public static final String TICKET_NOTIFICATION_CONTACT_FUN_SUPPORT_CA =
                        "https://www.google.com/url?q=https://www.ticketmaster.ca/h/customer-service.html?tm_link%3Dhelp_nav_4_contact&sa=D&ust=1551305892589000&usg=AFQjCNF9bb_4MEXKyxj41S5LCjLS0Yq-8g";
                /**
                 * 72 hours is three days.
                 */
                public static final int DELIVERY_DATE_DIFF_HOURS = 72;
            }
        }

        //SavedToAndroidPay
        public static final String SAVE_TO_ANDROID_PAY_URL = "https://pay.google.com/gp/v/save/";

        public static final String SELECTED_EVENT_KEY = "selected_event";
        public static final String TRANSFERRABLE_TICKETS = "transferrable_tickets";
        public static final String SELECTED_TICKETS = "selected_tickets";
        public static final String CANCELLED_EVENT_TICKET = "cancelled_event_ticket";

        public static final String IS_POSTING_FLOW = "is_posting_flow";

        /**
         * A prefix meant to be followed by an id, e.g. cop-order- plus 123 gives cop-order-123.
         */
        public static final String COP_ORDER_PREFIX = "cop-order-";
        public static final String EVENT_TICKETS = "event_tickets";
        public static final String TICKET_TO_SELECT = "ticket_to_select";

        /* Resellable Tickets */
        public static final String RESELLABLE_TICKETS = "resellable_tickets";
        /**
         * Four markers cover each pairing of account source (archtics or host) with flow (posting
         * or transfer).
         */
        public static final String ARCHTICS_POSTING_DETAILS_FILE_NAME_MARKER =
                "archtics_postingdetails";
        public static final String ARCHTICS_TRANSFER_DETAILS_FILE_NAME_MARKER =
                "archtics_transferdetails";
        public static final String HOST_POSTING_DETAILS_FILE_NAME_MARKER =
                "host_postingdetails";
        public static final String HOST_TRANSFER_DETAILS_FILE_NAME_MARKER =
                "host_transferdetails";
        public static final String VOIDED_ORDER_SERIALIZED_FILE =
                "VOIDED_ORDERS.ser";
        public static final String FILTER_SUPERBOWL_ONLY_KEY = "filter_for_superbowl_only";

        public static final String PREFETCH_TICKETS_SERIALIZED_FILE =
                "prefetch_tickets.ser";

        public static final String UPS_DEFAULT_URL =
                "http://wwwapps.ups.com/";
        /**
         * Scheme and authority are kept apart so they can be passed separately to a URI builder
         * rather than concatenated.
         */
        public static final String JTO_URI_SCHEME = "https";
        public static final String JTO_URI_AUTHORITY = "www.dranotix.com";

    }

    public static final class Events {
        public Events() {}

        public static final String IS_HOST_EVENT = "is_host_event";
        /**
         * The trailing [] marks array-style query parameters, repeated once per value, e.g.
         * orderIds[]=1&orderIds[]=2.
         */
        public static final String TICKETS_URL_PARAM_ORDER_IDS = "orderIds[]";
        public static final String TICKETS_URL_PARAM_TAPORDER_IDS = "tapOrderIds[]";
        public static final String TICKETS_URL_PARAM_EVENT_IDS = "eventIds[]";
        public static final String TICKETS_URL_TAP_EVENT_IDS = "tapEventIds[]";
        public static final String TICKETS_URL_PARAM_NFC_CAPABLE_DEVICE = "nfcCapableDevice";
        public static final String POLLING_URL_PARAM = "pollingUrl";
        public static final String EVENTLIST_SER_FILENAME = "TmxEventList.ser";

        /**
         * Non-static inner class; its constants list the event status strings, including the three
         * change states CANCELLED, POSTPONED and RESCHEDULED.
         */
        public final class EventStatus {
            public EventStatus() {}
            public static final String ACTIVE = "ACTIVE";
            public static final String ONSALE = "ONSALE";
            public static final String OFFSALE = "OFFSALE";
            public static final String CANCELLED = "CANCELLED";
            public static final String POSTPONED = "POSTPONED";
            public static final String RESCHEDULED = "RESCHEDULED";
        }

    }

    public static final class Resale {
        /**
         * Typed as a double rather than a string, unlike the status values below.
         */
        public static final double POSTING_DISABLED_ON_SERVER = 32.0;
        public static final String POSTING_STATUS_AVAILABLE = "AVAILABLE";
        public static final String POSTING_STATUS_POSTED = "POSTED";
        public static final String POSTING_STATUS_NOT_AVAILABLE = "NOT AVAILABLE";
        public static final String POSTING_STATUS_SOLD = "SOLD";
        /**
         * The value is spelled CANCELED with one L while the name uses CANCELLED; the pending form
         * below uses the same value spelling.
         */
        public static final String POSTING_STATUS_CANCELLED = "CANCELED";
        /**
         * Pending states are the final states prefixed with PENDING and a space.
         */
        public static final String POSTING_STATUS_PENDING_POSTED = "PENDING POSTED";
        public static final String POSTING_STATUS_PENDING_SOLD = "PENDING SOLD";
        public static final String POSTING_STATUS_PENDING_CANCELLED = "PENDING CANCELED";

        public static final class Posting {
            public Posting() {}

            public static final String POSTING_PRICE = "posting_price";
            public static final String LISTING_PRICE = "listing_price";
            public static final String AMOUNT_NAME = "listingPrice";
            public static final String CURRENCY_NAME = "currency";
            public static final String POSTING_ID = "posting_id";
            public static final String RESALE_TICKETS = "resale_tickets";

            public static final String TMX_RESALE_POSTING_POLICY = "posting_policy";
            public static final String TMX_IS_RESALE_EDIT = "is_resale_edit";
            /**
             * Array-style key like the Events query parameters, so it repeats once per seat id.
             */
            public static final String TMX_RESALE_SEAT_IDS_KEY = "ticket_ids[]";
            public static final String TMX_RESALE_EVENT_ID_KEY = "event_id";
            public static final String TMX_RESALE_SECTION_KEY = "section";

            /**
             * Keys for the deposit account type and the last digits of refund and deposit
             * accounts.
             */
            public static final String TMX_RESALE_DEPOSIT_ACCOUNT_TYPE_KEY
                    = "deposit_account_type_key";
            public static final String TMX_RESALE_REFUND_ACCOUNT_LAST_DIGITS_KEY
                    = "refund_account_last_digits_key";
            public static final String TMX_RESALE_DEPOSIT_ACCOUNT_LAST_DIGITS_KEY
                    = "deposit_account_last_digits_key";
        }

        public static final class Payment {
            public Payment() {}
            public static final String CHOSEN_PAYOUT_METHOD = "payout_method";
            public static final String PAYOUT_METHOD_CHECK = "check";
            public static final String PAYOUT_METHOD_ACCOUNT_CREDIT = "account_credit";
            public static final String PAYOUT_METHOD_BANK_ACCOUNT = "bank_account";

            /**
             * JSON file names, one per payment source: credit cards, debit cards and ACH accounts.
             */
            public static final String TMX_RESALE_PAYMENT_CREDIT_CARD_PATH = "creditCards.json";
            public static final String TMX_RESALE_PAYMENT_DEBIT_CARD_PATH = "debitCards.json";
            public static final String TMX_RESALE_PAYMENT_ACH_PATH = "achAccounts.json";

            public final static String BREAKDOWN_PRICE_TYPE_FACE_VALUE = "FACE_VALUE";
        }

        public Resale() {}
    }

    public static final class Transfer {
        // Error codes
        public static final int NEED_TO_LINK_ACCOUNT_ERROR_CODE = 5001;

        /**
         * Lowercase detail statuses, distinct strings from the uppercase TRANSFER_STATUS values
         * below.
         */
        public static final String DETAIL_STATUS_COMPLETE = "complete";
        public static final String DETAIL_STATUS_PENDING = "pending";

        /**
         * Double-valued like the resale posting marker, with its own value.
         */
        public static final double TRANSFER_DISABLED_ON_SERVER = 33.0;
        public static final String TRANSFER_STATUS_AVAILABLE = "AVAILABLE";
        public static final String TRANSFER_STATUS_NOT_AVAILABLE = "NOT AVAILABLE";
        public static final String TRANSFER_STATUS_PENDING = "TRANSFER PENDING";
        public static final String TRANSFER_STATUS_COMPLETE = "TRANSFER COMPLETE";

        public static final String KEY_TRANSFER_QUANTITY = "transfer_quantity";
        /**
         * Same value as TRANSFER_STATUS_AVAILABLE; the two are interchangeable in comparisons.
         */
        public static final String STATUS_AVAILABLE = "AVAILABLE";
        public static final String TM_TRANSFER_ID = "transfer_id";
        public static final String TM_ORDER_ID = "order_id";
        public static final String TM_ENCODE_ORDER_ID = "encode_order_id";
        public static final String TM_IS_STREAMING_EVENT = "is_streaming_event";
        public static final String TM_IS_HOST_TICKET = "is_host_ticket";

        public static final class Params {
            /**
             * The private constructor blocks instantiation outside Transfer. ORDER_IDS equals the
             * Events order id parameter, and ORDER_ID is its singular form.
             */
            private Params() {}
            public static final String ORDER_IDS = "orderIds[]";
            public static final String ORDER_ID = "orderId";
            public static final String EVENT_ID = "eventId";
            public static final String STREAMING_EVENT = "streamingEvent";
        }

        /**
         * Private, unlike the public constructors of the other holders, so Transfer cannot be
         * instantiated outside its own body.
         */
        private Transfer() {

        }
    }
}
