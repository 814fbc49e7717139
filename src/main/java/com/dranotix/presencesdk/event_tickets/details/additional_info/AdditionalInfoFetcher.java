/*
 * Fetches extra per-ticket info for one event and hands the parsed list to a consumer given at
 * construction. fetch() builds a GET URL from the event id and ticket ids, then queues a request
 * whose headers carry an Archtics access token. The shared listener parses the response body. It
 * calls the consumer only for a non-empty, parseable list. Error responses, empty bodies and bad
 * JSON are dropped without notice, so the consumer may never be called. Each fetch() call queues a
 * new request.
 */
package com.dranotix.presencesdk.event_tickets.details.additional_info;

import android.content.Context;

import androidx.core.util.Consumer;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;

import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AdditionalInfoFetcher {

    private Context mContext;

    private String mEventId;

    private List<String> mTicketIds;

    private Consumer<List<AdditionalInfoResponseBody>> mConsumer;

    private TmxNetworkRequestListener mListener = new TmxNetworkRequestListener() {

        @Override
        public void onResponse(String response) {
            // A null or empty body ends here, so the consumer is not called for it.
            if (response == null || response.isEmpty()) { return; }

            List<AdditionalInfoResponseBody> additionalInfoList;
            try {
                additionalInfoList = AdditionalInfoResponseBody.fromJson(response);
            } catch (JsonSyntaxException e) {
                // Malformed JSON is swallowed, so the caller gets no signal.
                return;
            }
            // The consumer never receives a null or empty list.
            if (additionalInfoList == null || additionalInfoList.size() == 0) { return; }
            mConsumer.accept(additionalInfoList);
        }

        @Override
        public void onError(int statusCode, String errorString) {
            // Errors are ignored.
        }
    };

    AdditionalInfoFetcher(Context ctx, String eventId, List<String> ticketIds, Consumer<List<AdditionalInfoResponseBody>> consumer) {
        mContext = ctx;
        mEventId = eventId;
        mTicketIds = ticketIds;
        mConsumer = consumer;
    }

    void fetch() {
        String url = buildUrl(mEventId, mTicketIds);
        // An empty URL means the event id or ticket ids were missing, so no request is sent.
        if (url.isEmpty()) { return; }
        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.GET, url, "",
                new TmxNetworkResponseListener(mListener), new TmxNetworkResponseErrorListener(mListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The base headers may be null, so a fresh map is used to hold the token.
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }

                // The token is read from TokenManager when the queue asks for headers, not when
                // fetch() runs.
                headers.put("Access-Token-Archtics",
                        TokenManager.getInstance(AdditionalInfoFetcher.this.mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
                return headers;
            }
        };

        request.enableArchticsRequest(true);
        TmxNetworkRequestQueue.getInstance(mContext).addNewRequest(request);
    }

    /**
     * Creates the additional info endpoint.
     * @param ticketIds list of ticket ids that need info
     * @return url if valid inputs, empty string otherwise. You can use an empty check to avoid making a request if you get an
     *     empty string.
     */
    String buildUrl(String eventId, List<String> ticketIds) {
        if (ticketIds == null
                || ticketIds.size() == 0
                || eventId == null
                || eventId.isEmpty()) {
            return "";
        }

        StringBuilder ticketIdsSb = new StringBuilder();
        int ticketsSize = ticketIds.size();
        // Every id except the last gets a trailing comma, and the last is added alone below. For
        // ["a","b","c"] this gives "a,b,c". A single id skips the loop.
        for (int i = 0; i < ticketsSize - 1; i++) {
            ticketIdsSb.append(ticketIds.get(i)).append(",");
        }
        ticketIdsSb.append(ticketIds.get(ticketsSize - 1));

        // "%%5B%%5D" formats to the URL-encoded "[]". For event "E1" and ids "a,b" the result ends
        // in "/events/securetickets/E1/info.json?ticketIds%5B%5D=a,b". The ids themselves are not
        // URL-encoded.
        return String.format("%s/events/securetickets/%s/info.json?ticketIds%%5B%%5D=%s",
                (TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG), eventId, ticketIdsSb.toString());
    }
}
