/*
 * Holds the alert messages of a failed event list request, which Gson fills from the JSON key
 * alert_messages.
 */
package com.dranotix.presencesdk.eventlist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

public class TmxEventListErrorResponseBody {
    private static final String TAG = TmxEventListErrorResponseBody.class.getName();

    @SerializedName("alert_messages")
    List<TmxAlertMessageResponseObject> alertMessages;

    public TmxEventListErrorResponseBody() {
    }

    List<TmxAlertMessageResponseObject> getAlertMessages() {
        return alertMessages;
    }

    static TmxEventListErrorResponseBody fromJson(String jsonString) {
        Gson gson = new GsonBuilder().create();
        TmxEventListErrorResponseBody body = null;

        // Any exception thrown while parsing is logged with the raw text and swallowed, so callers
        // get null and must check for it.
        try {
            body = gson.fromJson(jsonString, TmxEventListErrorResponseBody.class);
        } catch (Exception e) {
            Log.e(TAG, "Exception parsing error response:" + jsonString);
        }

        return body;
    }
}
