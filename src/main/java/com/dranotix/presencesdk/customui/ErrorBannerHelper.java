package com.dranotix.presencesdk.customui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.ViewGroup;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.Log;

import java.util.Date;

/**
 * Helps to create error errorBanners.
 * Set the text of the errorBanner on event listener.
 */

public class ErrorBannerHelper {

    /**
     * Key for the last events update time, passed as prefName to logLastUpdate and getLastUpdate.
     */
    public static final String PREF_LAST_EVENTS_UPDATED = "events_last_updated";
    /**
     * Key for the last prefetch update time. Both keys are stored in the BANNER_PREFS file.
     */
    public static final String PREF_LAST_PREFETCH_UPDATED = "prefetch_last_updated";

    private static final String TAG = ErrorBannerHelper.class.getSimpleName();
    private static final String BANNER_PREFS = "ErrorBannerPrefStorage";

    /**
     * Main method for showing errors.
     *
     * @param parent             parent view - must be loaded and have all dimensions
     * @param errorType          one of the error types
     * @param lastUpdatedLong    date of last update - if 0 'never' would be shown on the banner
     * @param repeated           if the error had repeated - this will change indicate longer check time
     * @param retryActionHandler called if banner retry button clicked. Works only if no repeat
     * @param vShift             top margin of the banner - most often 0
     */
    public static TmxSnackbar makeErrorBanner(ViewGroup parent,
                                              ErrorType errorType,
                                              long lastUpdatedLong,
                                              boolean repeated,
                                              TmxSnackbar.TmxSnackbarCallback retryActionHandler,
                                              int vShift) {
        // A null parent gives no banner. Callers get null back, which dismissErrorBanner accepts.
        if (parent == null) {
            Log.e(TAG, "Cannot display error errorBanner with type " + errorType + " base view is null");
            return null;
        }
        Log.d(TAG, "Banner(Events): " + errorType);

        // get all info needed to build the errorBanner
        String topText = makeLastUpdateText(lastUpdatedLong, parent.getContext());
        // When repeated, the "check later" text is appended to the error text.
        String bottomText = makeErrorBannerText(errorType, parent.getContext().getApplicationContext(), repeated);
        // A repeated error always shows OK. TmxSnackbar.make keeps the callback only for RETRY, so
        // retryActionHandler is dropped here.
        TmxSnackbar.ButtonType buttonType = repeated ? TmxSnackbar.ButtonType.BUTTON_OK : makeErrorBannerButton(errorType);

        // build the errorBanner and return
        return TmxSnackbar.make(parent, topText, bottomText, buttonType, vShift, retryActionHandler);
    }

    /**
     * Will dismiss the errorBanner - so it is not attached to any view.
     */
    public static void dismissErrorBanner(TmxSnackbar errorBanner) {
        // Null is accepted so the null result of makeErrorBanner can be passed straight in.
        if (errorBanner != null) {
            errorBanner.dismiss();
        }
    }

    /**
     * Used to store the last date the update happened so it can be shown on banner.
     */
    public static void logLastUpdate(Context context, String prefName) {
        SharedPreferences preferences = context.getSharedPreferences(BANNER_PREFS, Context.MODE_PRIVATE);
        // Stores wall-clock milliseconds. apply() writes asynchronously, but the in-memory value
        // is readable at once by getLastUpdate.
        preferences.edit().putLong(prefName, System.currentTimeMillis()).apply();
    }

    /**
     * Used to load the last date  the update happened so it can be shown on banner.
     */
    public static long getLastUpdate(Context context, String prefName) {
        // Returns 0 when nothing was logged for this key, which makeLastUpdateText shows as
        // "never".
        return context
                .getSharedPreferences(BANNER_PREFS, Context.MODE_PRIVATE)
                .getLong(prefName, 0);
    }

    // helper methods

    /**
     * returns the text of the errorBanner depending on error type and implies that retry operation will
     * take place
     */
    private static String makeErrorBannerText(ErrorType errorType, Context context, boolean repeat) {
        // All current ErrorType values are handled below, so this text only appears for a value
        // added to the enum later. A null errorType throws NullPointerException at the switch.
        String errorText = "Fetch successful";
        switch (errorType) {
            default:
                break;
            case ERROR_BANNER_GET_EVENTS_FAILED:
                errorText = context.getString(R.string.presence_sdk_banner_get_events_failed);
                break;
            case ERROR_BANNER_PREFETCH_ALL:
                errorText = context.getString(R.string.presence_sdk_banner_prefetch_failed);
                break;
            case ERROR_BANNER_PREFETCH_PARTIAL:
                errorText = context.getString(R.string.presence_sdk_banner_prefetch_partial);
                break;
            case ERROR_BANNER_GET_TICKETS_FAILED:
                errorText = context.getString(R.string.presence_sdk_banner_get_tickets_failed);
                break;
            case ERROR_BANNER_GET_POSTING_TRANSFER_FAILED:
                errorText = context.getString(R.string.presence_sdk_banner_get_postingstransfer_failed);
                break;
            case ERROR_BANNER_NO_CONNECTION:
                errorText = context.getString(R.string.presence_sdk_banner_no_connection);
                break;
        }
        if (repeat) {
            // Joined with no separator, so the check-later string must carry its own leading space
            // or punctuation.
            errorText = errorText + context.getString(R.string.presence_sdk_banner_check_later);
        }
        return errorText;
    }

    /**
     * returns the last update text to be shown at the top of the errorBanner
     *
     * @return String last update text - either never or date or time based on the difference in date
     */
    private static String makeLastUpdateText(long lastUpdatedLong, Context context) {
        String lastUpdatedInfo;
        Date lastUpdated;
        // 0 is the "never updated" marker returned by getLastUpdate.
        if (lastUpdatedLong != 0) {
            lastUpdated = new Date(lastUpdatedLong);
            int updateStringId;
            String format;
            Date now = new Date();
            // Compares the calendar day in the device's default time zone. An update earlier today
            // shows as a time such as "09:30 AM". An update on any other day shows as a date such
            // as "2020-01-31".
            if (lastUpdated.getDate() == now.getDate() && lastUpdated.getMonth() == now.getMonth()
                    && lastUpdated.getYear() == now.getYear()) {
                format = "hh:mm a";
                updateStringId = R.string.presence_sdk_last_updated_at;
            } else {
                format = "yyyy-MM-dd";
                updateStringId = R.string.presence_sdk_last_updated_on;
            }
            String formattedTime = DateFormat.format(format, lastUpdated).toString();
            lastUpdatedInfo = context.getString(updateStringId, formattedTime);
        } else {
            lastUpdatedInfo = context.getString(R.string.presence_sdk_last_updated_never);
        }
        return lastUpdatedInfo;
    }

    /**
     * Return the type of button that should be shown
     */
    private static TmxSnackbar.ButtonType makeErrorBannerButton(ErrorType errorType) {
        // Partial prefetch and no connection show OK. Every other type, including any new one,
        // shows RETRY.
        TmxSnackbar.ButtonType buttonType;
        switch (errorType) {
            // if partial or no connection the user can not do anything
            case ERROR_BANNER_PREFETCH_PARTIAL:
            case ERROR_BANNER_NO_CONNECTION:
                buttonType = TmxSnackbar.ButtonType.BUTTON_OK;
                break;
            default:
                buttonType = TmxSnackbar.ButtonType.BUTTON_RETRY;
        }
        return buttonType;
    }

    // enums
    public enum ErrorType {
        ERROR_BANNER_GET_EVENTS_FAILED,
        ERROR_BANNER_PREFETCH_ALL,
        ERROR_BANNER_PREFETCH_PARTIAL,
        ERROR_BANNER_GET_TICKETS_FAILED,
        ERROR_BANNER_GET_POSTING_TRANSFER_FAILED,
        ERROR_BANNER_NO_CONNECTION,
    }
}
