/*
 * Builds the headers for a Volley request from the owning TmxEventTicketsModel's tokens, and
 * outside the TEST environment also adds a bearer Authorization header. The constructor passes the
 * includeHostHeaders and includeArchticsHeaders flags straight to TmxNetworkRequest. getHeaders
 * starts from the superclass headers, or from a new map when those are null. It adds
 * Access-Token-Host when the model's host token is non-empty, with Authorization nested under that
 * check, and adds Access-Token-Archtics on its own.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.TmxNetworkRequest;

import java.util.HashMap;
import java.util.Map;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class TmxEventTicketsModel$5 extends TmxNetworkRequest {
    private static transient boolean[] $jacocoData;
    final TmxEventTicketsModel eventTicketsModel;

    TmxEventTicketsModel$5(TmxEventTicketsModel eventTicketsModel, Context context, int method, String url, String requestBody, boolean includeHostHeaders, boolean includeArchticsHeaders, Response.Listener listener, Response.ErrorListener errorListener) {
        // This class never reads the include flags itself, so whatever effect they have happens in
        // the superclass.
        super(context, method, url, requestBody, includeHostHeaders, includeArchticsHeaders, listener, errorListener);
        boolean[] $jacocoInit = $jacocoInit();
        this.eventTicketsModel = eventTicketsModel;
        $jacocoInit[0] = true;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        boolean[] $jacocoInit = $jacocoInit();
        // A non-null superclass map is filled in place; a null one is replaced by an empty HashMap
        // so the puts below always have a target.
        Map<String, String> params = super.getHeaders();
        if (params != null) {
            headers = params;
            $jacocoInit[1] = true;
        } else {
            $jacocoInit[2] = true;
            headers = new HashMap();
            $jacocoInit[3] = true;
        }
        // Authorization sits inside this branch, so with no host token no bearer header is sent,
        // whatever the environment.
        if (TextUtils.isEmpty(this.eventTicketsModel.accessTokenHost)) {
            $jacocoInit[4] = true;
        } else {
            $jacocoInit[5] = true;
            headers.put("Access-Token-Host", this.eventTicketsModel.accessTokenHost);
            $jacocoInit[6] = true;
            // In TEST only Access-Token-Host goes out; in every other environment Authorization is
            // sent as well.
            if (TmxGlobalConstants.getEnvironment().equals(PresenceSDK.SDKEnvironment.TEST)) {
                $jacocoInit[7] = true;
            } else {
                $jacocoInit[8] = true;
                // The bearer value comes from TokenManager's HOST token, not from accessTokenHost,
                // so the two headers may differ. For example, a stored token "abc" gives "Bearer
                // abc", and a null token gives "Bearer null".
                String bearerToken = String.format("Bearer %s", TokenManager.getInstance(this.eventTicketsModel.applicationContext).getAccessToken(TMLoginApi.BackendName.HOST));
                $jacocoInit[9] = true;
                headers.put("Authorization", bearerToken);
                $jacocoInit[10] = true;
            }
        }
        // This check is independent of the host branch, so the request can carry either token
        // header, both, or neither.
        if (TextUtils.isEmpty(this.eventTicketsModel.accessTokenArchitics)) {
            $jacocoInit[11] = true;
        } else {
            $jacocoInit[12] = true;
            headers.put("Access-Token-Archtics", this.eventTicketsModel.accessTokenArchitics);
            $jacocoInit[13] = true;
        }
        $jacocoInit[14] = true;
        return headers;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = TmxEventTicketsModel$5.$jacocoData;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        // The size of 15 covers the probe indices 0 through 14 used in this class.
        $jacocoData = Offline.getProbes(-2883233133271455049L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$5", 15);
        TmxEventTicketsModel$5.$jacocoData = $jacocoData;
        return $jacocoData;
    }
}
