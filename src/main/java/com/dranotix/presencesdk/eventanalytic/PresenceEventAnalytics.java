/*
 * Publishes analytics events as intents on the app-local broadcast bus and defines the action
 * strings and extra keys those intents use. A caller creates an instance with a context, then
 * calls either sendAnalyticEvent overload. The string overload wraps the action in a new intent
 * and passes it to the intent overload, which delivers through LocalBroadcastManager. Receivers
 * registered for an Action constant read the extras named in Data. The constructor and both send
 * methods are marked deprecated.
 */
package com.dranotix.presencesdk.eventanalytic;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class PresenceEventAnalytics {

    /**
     * Used only to obtain the LocalBroadcastManager instance; when it is null, every send is a
     * silent no-op.
     */
    private final Context mContext;

    @Deprecated
    public PresenceEventAnalytics(Context context) {
        mContext = context;
    }

    @Deprecated
    public void sendAnalyticEvent(Intent intent) {
        // Returning here drops the event for a null context instead of passing null on to
        // getInstance.
        if (mContext == null) return;

        // Delivery stays inside this app's process, so other apps and system receivers do not get
        // these broadcasts.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Deprecated
    public void sendAnalyticEvent(String action) {
        // The new intent carries only the action and no extras, so receivers get none of the Data
        // keys from this overload.
        sendAnalyticEvent(new Intent(action));
    }

    /**
     * Keys for the extras attached to analytics intents. The intent stores the string values, not
     * the constant names, so sender and receiver must both use these constants.
     */
    public static final class Data {
        public static final String VENUE_NAME = "venue_name";
        public static final String VENUE_ID = "venu_id";

        public static final String EVENT_NAME = "event_name";
        public static final String EVENT_ARTIST_NAME = "artist_name";
        public static final String EVENT_IMAGE_URL = "event_image_url";
        public static final String EVENT_ORDER_ID = "event_order_id";
        public static final String EVENT_DATE = "event_date";
        public static final String EVENT_ARTIST_ID = "artist_id";
        public static final String EVENT_ID = "event_id";

        /**
         * The value type stored under each resale key is chosen by whoever puts the extra; this
         * class fixes only the key strings.
         */
        public static final String INITIATE_RESALE_TICKET_SERIALIZABLE = "initiate_resale_ticket_serializable";
        public static final String INITIATE_RESALE_TICKET_COUNT = "initiate_resale_ticket_count";
        public static final String INITIATE_RESALE_PRICE = "initiate_resale_price";
        public static final String RESALE_SELLER_PAYOUT = "resale_seller_payout";
        public static final String RESALE_BUYER_FEES = "resale_buyer_fees";
        public static final String RESALE_SELLER_FEES = "resale_seller_fees";
        public static final String RESALE_ORIGINAL_FACE_VALUE = "resale_original_face_value";

        /**
         * Update and cancel cases use separate posting id keys, so one intent can carry either
         * without the two ids sharing a key.
         */
        public static final String UPDATE_RESALE_PRICE = "update_resale_price";
        public static final String CANCEL_RESALE_POSTING_ID = "cancel_resale_posting_id";
        public static final String UPDATE_RESALE_POSTING_ID = "update_resale_posting_id";

        public static final String CURRENT_TICKET_COUNT = "current_ticket_count";

        /**
         * The transfer keys use the same count and serializable naming as the resale ones, so a
         * receiver can read both flows the same way.
         */
        public static final String INITIATE_TRANSFER_TICKET_COUNT = "initiate_transfer_ticket_count";
        public static final String INITIATE_TRANSFER_TICKET_SERIALIZABLE = "initiate_transfer_ticket_serializable";
        public static final String INITIATE_TRANSFER_TICKET_FACEVALUE = "initiate_transfer_ticket_facevalue";
        public static final String CANCEL_TRANSFER_ORDER_ID = "cancel_transfer_order_id";
        public static final String CANCEL_TRANSFER_ID = "cancel_transfer_id";

    }

    /**
     * Action strings for analytics intents, each prefixed with this package's action namespace. A
     * receiver's IntentFilter must match the exact string.
     */
    public static final class Action {
        /**
         * The constant name says RESALEUPDATED, but its string ends in RESALEEDITED; receivers
         * match on the string.
         */
        public static final String ACTION_RESALEUPDATED = "com.dranotix.presencesdk.eventanalytic.action.RESALEEDITED";
        public static final String ACTION_CANCELPOSTINGSCREENSHOWED = "com.dranotix.presencesdk.eventanalytic.action.CANCELPOSTINGSCREENSHOWED";
        public static final String ACTION_CANCELPOSTINGCONFIRMSCREENSHOWED = "com.dranotix.presencesdk.eventanalytic.action.CANCELPOSTINGCONFIRMSCREENSHOWED";
        public static final String ACTION_RESALECANCELLED = "com.dranotix.presencesdk.eventanalytic.action.RESALECANCELLED";
        public static final String ACTION_RESALEINITIATED = "com.dranotix.presencesdk.eventanalytic.action.RESALEINITIATED";
        public static final String ACTION_MANAGETICKETSCREENSHOWED = "com.dranotix.presencesdk.eventanalytic.action.MANAGETICKETSCREENSHOWED";
        public static final String ACTION_REVIEWPOSTINGSCREENSHOWED = "com.dranotix.presencesdk.eventanalytic.action.REVIEWPOSTINGSCREENSHOWED";
        public static final String ACTION_ADDPAYMENTINFOSCREENSHOWED = "com.dranotix.presencesdk.eventanalytic.action.ADDPAYMENTINFOSCREENSHOWED";
        public static final String ACTION_POSTINGCONFIRMATIONSCREENSHOWED = "com.dranotix.presencesdk.eventanalytic.action.POSTINGCONFIRMATIONSCREENSHOWED";

        public static final String ACTION_MYTICKETSCREENSHOWED = "com.dranotix.presencesdk.eventanalytic.action.MYTICKETSCREENSHOWED";
        public static final String ACTION_TICKETDETAILSSCREENSHOWED = "com.dranotix.presencesdk.eventanalytic.action.TICKETDETAILSSCREENSHOWED";
        public static final String ACTION_MYTICKETBARCODESCREENSHOWED = "com.dranotix.presencesdk.eventanalytic.action.MYTICKETBARCODESCREENSHOWED";

        public static final String ACTION_TRANSFERCANCELLED = "com.dranotix.presencesdk.eventanalytic.action.TRANSFERCANCELLED";
        public static final String ACTION_TRANSFERINITIATED = "com.dranotix.presencesdk.eventanalytic.action.TRANSFERINITIATED";
        public static final String ACTION_TRANSFERACCEPTED = "com.dranotix.presencesdk.eventanalytic.action.TRANSFERACCEPTED";

        /**
         * From here on, several strings repeat the ACTION_ prefix of the constant name inside the
         * value, so the string cannot be rebuilt from the name by one rule; refer to the constant.
         */
        public static final String ACTION_ADD_TO_WALLET_INITIATE = "com.dranotix.presencesdk.eventanalytic.action.ACTION_ADD_TO_WALLET_INITIATE";

        public static final String ACTION_GAME_DAY_MODAL_SHOWED = "com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_MODAL_SHOWED";
        public static final String ACTION_GAME_DAY_FLOW_ACCEPTED = "com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_FLOW_ACCEPTED";
        public static final String ACTION_GAME_DAY_FLOW_REJECTED = "com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_FLOW_REJECTED";

        public static final String ACTION_HEALTH_CHECK_GOT_IT_CLICK = "com.dranotix.presencesdk.eventanalytic.action.ACTION_HEALTH_CHECK_GOT_IT_CLICK";
        public static final String ACTION_HEALTH_CHECK_MORE_INFO_CLICK = "com.dranotix.presencesdk.eventanalytic.action.ACTION_HEALTH_CHECK_MORE_INFO_CLICK";
        public static final String ACTION_HEALTH_CHECK_LEARN_MORE_CLICK = "com.dranotix.presencesdk.eventanalytic.action.ACTION_HEALTH_CHECK_LEARN_MORE_CLICK";

        /**
         * This string ends in MYTICKETSHELP, which differs from the constant name, so match on the
         * constant rather than on a guessed string.
         */
        public static final String ACTION_MY_TICKETS_HELP = "com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP";

        /**
         * Each of these five FED_LOGIN strings equals the namespace plus the full constant name,
         * so the constant can be read straight from a received action.
         */
        public static final String ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_SHOWED = "com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_SHOWED";
        public static final String ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_DISMISSED = "com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_DISMISSED";
        public static final String ACTION_FED_LOGIN_LINK_ACCOUNTS_BUTTON_PRESSED = "com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_BUTTON_PRESSED";
        public static final String ACTION_FED_LOGIN_SCREEN_DISMISSED_AFTER_SUCCESS_LOGIN_NO_LINK = "com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_SCREEN_DISMISSED_AFTER_SUCCESS_LOGIN_NO_LINK";
        public static final String ACTION_FED_LOGIN_NO_THANKS_BUTTON_PRESSED = "com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_NO_THANKS_BUTTON_PRESSED";
    }
}
