/*
 * Builds and queues a GET request for the events list, attaching the access tokens that
 * TokenManager currently returns for the Host and Archtics backends. The headers are assembled
 * inside getHeaders, and the same emptiness checks then set the request's host and archtics flags
 * before it is added to the queue. With neither token present, the request carries no auth headers
 * and both flags are off.
 */
package com.dranotix.presencesdk.eventlist;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;

import java.util.HashMap;
import java.util.Map;

public class TmxEventListRepoImpl implements TmxEventListRepo {
    Context mContext;
    private TmxNetworkRequestQueue mRequestQueue;

    /**
     * The context is kept for TokenManager, PresenceSDK and branding colour lookups, all made
     * later when headers are built.
     */
    public TmxEventListRepoImpl(Context context, TmxNetworkRequestQueue requestQueue) {
        mContext = context;
        mRequestQueue = requestQueue;
    }

    /**
     * TextUtils.isEmpty treats a null or empty result from this getter as missing.
     */
    final String getArchticsAccessToken() {
        return TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

    final String getHostAccessToken() {
        return TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
    }

    private String getEventsUrl() {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/events.json";
    }

    @Override
    public void getEventList(TmxNetworkRequestListener tmxNetworkRequestListener) {
        String url = getEventsUrl();
        TmxNetworkRequest tmxNetworkRequest = new TmxNetworkRequest(mContext,
                Request.Method.GET, url, "",
                new TmxNetworkResponseListener(tmxNetworkRequestListener),
                new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The parent's headers may be null, so an empty map is used instead and the puts
                // below cannot fail.
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }

                // An Accept-Language of es-MX (any case) becomes en-US, but only for a team login.
                // Other languages, or no header, are left unchanged.
                if (PresenceSDK.getPresenceSDK(mContext).isLoggedIntoTeam()) {
                    String acceptLanguage = headers.get("Accept-Language");
                    if (acceptLanguage != null && acceptLanguage.equalsIgnoreCase("es-MX")) {
                        headers.put("Accept-Language", "en-US");
                    }
                }
                // The Host token is sent twice: as a Bearer Authorization value and raw in
                // Access-Token-Host.
                if (!TextUtils.isEmpty(getHostAccessToken())) {
                    final String accessTokenString = String.format(
                            "Bearer %s", getHostAccessToken()
                    );
                    headers.put("Authorization", accessTokenString);
                    headers.put("Access-Token-Host", getHostAccessToken());
                }
                // The branding colour header goes out only when an Archtics token is present.
                if (!TextUtils.isEmpty(getArchticsAccessToken())) {
                    headers.put("Access-Token-Archtics", getArchticsAccessToken());
                    headers.put("x-tmx-branding-color", PresenceSdkBrandingColor.getHexBrandingColor(mContext));
                }
                // must-revalidate is added only when the SDK reports that its cache needs
                // invalidating.
                if (PresenceSDK.getPresenceSDK(mContext).needInvalidateCache()) {
                    headers.put("Cache-Control", "must-revalidate");
                }
                return headers;
            }
        };
        // These flags repeat the token checks in getHeaders, so each flag matches whether that
        // backend's token header is sent.
        tmxNetworkRequest.enableHostRequest(!TextUtils.isEmpty(getHostAccessToken()));
        tmxNetworkRequest.enableArchticsRequest(!TextUtils.isEmpty(getArchticsAccessToken()));
        tmxNetworkRequest.setTag(RequestTag.GET_ALL_EVENTS);
        mRequestQueue.addNewRequest(tmxNetworkRequest);
    }
}
