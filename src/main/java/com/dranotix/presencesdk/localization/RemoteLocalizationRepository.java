/*
 * Requests the localisation JSON from the remote endpoint through the shared Volley queue. When a
 * non-empty body arrives, it parses the body and writes it to the local localization repository.
 * An If-Modified-Since header is read from private shared preferences, and each 200 response saves
 * its Last-Modified header there, so the next request carries the value from the last received
 * copy. Any status other than 200 is turned into an error and leaves stored strings and the saved
 * header unchanged. fetch returns true once the request is queued; the outcome arrives later on
 * the listeners.
 */
package com.dranotix.presencesdk.localization;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.base.Fetcher;
import com.dranotix.presencesdk.common.NetworkExtKt;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the latest localization from the remote localizations endpoint.
 *
 */

public class RemoteLocalizationRepository implements Fetcher<Boolean> {

    private final SharedPreferences mSharedPreferences;
    private LocalLocalizationRepository mLocalLocalizationRepository;
    Context mContext;
    /**
     * Set at the start of every fetch, before the request runs, so isFetched reports that a fetch
     * was started, not that it succeeded.
     */
    private static boolean mIsFetched = false;
    private static final String MODIFIED_SINCE = "MODIFIED_SINCE";
    private static final String DEFAULT_MODIFICATION = "Wed, 21 Oct 2015 07:28:00 GMT";
    public static final String PREFERENCES = "Localization_Preferences";

    public RemoteLocalizationRepository(LocalLocalizationRepository localLocalizationRepository, Context context) {
        mLocalLocalizationRepository = localLocalizationRepository;
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public Boolean fetch() {
        mIsFetched = true;
        Response.Listener<String> listener = response -> {
            // Runs only for responses that parseNetworkResponse passed as success; an empty body
            // writes nothing.
            if (response == null) {
                return;
            }

            if (!response.isEmpty()) {
                mLocalLocalizationRepository.write(LocalizationModel.fromJson(response));
            }
        };

        Response.ErrorListener error = error12 -> {
        };

        JsonRequest<String> stringRequest = new JsonRequest<String>(Request.Method.GET,
                TmxGlobalConstants.LOCALIZATIONS_ENDPOINT + "/localisation.json", "",
                listener, error) {

            @Override
            protected Response<String> parseNetworkResponse(final NetworkResponse response) {

                if (response == null) {
                    return Response.error(new VolleyError("Empty response"));
                }

                // A 304 or any other non-200 status goes to the error listener, so neither the
                // listener nor the header update runs.
                if (response.statusCode != 200) {
                    return Response.error(new NetworkError(response));
                }

                // Headers are saved before the body is decoded, and only on this successful path.
                processLocalizationHeaders(getUrl(), response.headers);
                final String json = new String(response.data, StandardCharsets.UTF_8);
                return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() {
                final Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/vnd.api+json");
                // Uses the fixed DEFAULT_MODIFICATION value until a Last-Modified header has been
                // saved.
                params.put("If-Modified-Since", getHeaderModifiedSince());
                NetworkExtKt.appendUserAgent(params, mContext);
                return params;
            }
        };

        TmxNetworkRequestQueue.getInstance(mContext).addNewRequest(stringRequest);
        return true;
    }

    final void processLocalizationHeaders(final String requestUrl, final Map<String, String> headers) {
        // For a URL ending in "/localisation.json", the last element of the split is
        // "localisation.json", which passes the name check below.
        String[] pathElements = requestUrl.split("/");
        if (pathElements.length <= 0) {
            return;
        }

        final String fileName = pathElements[pathElements.length - 1];

        if (!fileName.equalsIgnoreCase("localisation.json")) {
            return;
        }
        // This header value becomes the If-Modified-Since value of the next request.
        setHeaderModifiedSince(headers.get("Last-Modified"));
    }

    public static boolean isFetched() {
        return mIsFetched;
    }

    final String getHeaderModifiedSince() {
        return mSharedPreferences.getString(MODIFIED_SINCE, DEFAULT_MODIFICATION);
    }

    public void setHeaderModifiedSince(final String headerModifiedSince) {
        // apply() commits to memory at once and writes to disk in the background.
        mSharedPreferences.edit().putString(MODIFIED_SINCE, headerModifiedSince).apply();
    }

}
