/*
 * Builds the GET request for the member account details and supplies its HTTP headers when the
 * request is sent. The constructor only stores the context and login configuration. Volley calls
 * getHeaders when it performs the request, and that method then reads the consumer API key, the
 * stored access token and the member id from their singletons, so values that change after
 * construction are still picked up. The configuration's backend name decides which token headers
 * are added, and the SportXR aggregator contributes its headers last.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.presencesdk.TmxConstants;
import com.dranotix.presencesdk.common.NetworkExtKt;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.network.SportXRHeadersAggregator;
import com.dranotix.presencesdk.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class TmxAccountDetailsRequest$1 extends StringRequest {
    TmxAccountDetailsRequest$1(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener, Context context, TMLoginConfiguration loginConfiguration) {
        super(method, url, listener, errorListener);
        this.context = context;
        this.loginConfiguration = loginConfiguration;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call, so no header values are cached between calls.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/vnd.amgr.v1.2+json");
        headers.put("Accept-Language", "en-US;q=1.0, fr-CA;q=0.9");
        
        String consumerApiKey = ConfigManager.getInstance(this.context).getConsumerApiKey();
        headers.put("X-API-Key", consumerApiKey);
        // The device id header is given the same constant that the HOST branch below also sends as
        // the session id.
        headers.put("X-Tmx-Device-Id", TmxConstants.AccountDetails.HEADER_VALUE_SESSION_ID_VALUE);
        String clientSdk = "Android v" + CommonUtils.getPsdkVersionString();
        headers.put("X-Tmx-Client-SDK", clientSdk);
        NetworkExtKt.appendUserAgent(headers, this.context);
        // Only ARCHTICS and HOST receive token headers. Any other backend name sends just the
        // common headers above plus whatever the aggregator adds.
        if (this.loginConfiguration.getBackendName() == TMLoginApi.BackendName.ARCHTICS) {
            String accessToken = TokenManager.getInstance(this.context)
                    .getAccessToken(this.loginConfiguration.getBackendName());
            headers.put("Access-Token-Archtics", accessToken);
            // This is the member id that the response listener stores after an earlier successful
            // ARCHTICS details call.
            String memberId = UserInfoManager.getInstance(this.context).getMemberId();
            headers.put("Member-Id", memberId);
        } else if (this.loginConfiguration.getBackendName() == TMLoginApi.BackendName.HOST) {
            String accessToken = TokenManager.getInstance(this.context).getAccessToken(TMLoginApi.BackendName.HOST);
            headers.put("Access-Token-Host", accessToken);
            headers.put("Session-Id-Host", TmxConstants.AccountDetails.HEADER_VALUE_SESSION_ID_VALUE);
        }

        // Runs after every other header is already in the map, so it sees and extends the complete
        // set.
        SportXRHeadersAggregator headersAggregator = new SportXRHeadersAggregator(this.context);
        headersAggregator.addHeaders(headers);
        return headers;
    }
    private final Context context;
    private final TMLoginConfiguration loginConfiguration;
}
