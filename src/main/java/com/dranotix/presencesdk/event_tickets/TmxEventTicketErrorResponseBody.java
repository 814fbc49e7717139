/*
 * Gson model for an error response whose alert_messages array maps to a list of alert message
 * objects; fromJson builds one from a raw JSON string.
 */
package com.dranotix.presencesdk.event_tickets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

public class TmxEventTicketErrorResponseBody {
    public static final String TAG = TmxEventTicketErrorResponseBody.class.getSimpleName();

    /**
     * Gson fills this field by reflection using the SerializedName key, so the no-argument
     * constructor is enough.
     */
    @SerializedName("alert_messages")
    List<TmxAlertMessageResponseObject> alertMessages;


    public TmxEventTicketErrorResponseBody() {

    }


    public List<TmxAlertMessageResponseObject> getAlertMessages() {
        return alertMessages;
    }


    /**
     * Returns null instead of throwing on malformed JSON, after logging the input and the
     * exception message, so callers must check for null.
     */
    public static TmxEventTicketErrorResponseBody fromJson(String json) {
        TmxEventTicketErrorResponseBody alertMessageList;
        // Builds a new Gson with default settings on every call.
        Gson gson = new GsonBuilder().create();
        try {
            alertMessageList = gson.fromJson(json, TmxEventTicketErrorResponseBody.class);
        } catch (Exception e) {
            Log.e(TAG, "Error parsing JSON TmxEventTicketErrorResponseBody:" + json + " => " + e.getMessage());
            alertMessageList = null;
        }

        return alertMessageList;
    }


}
