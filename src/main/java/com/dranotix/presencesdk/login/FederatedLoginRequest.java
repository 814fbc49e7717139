package com.dranotix.presencesdk.login;

import android.content.Context;

import com.android.volley.Response;
import com.dranotix.presencesdk.network.TmxNetworkRequest;

/**
 * The federated sign-in request ({@code POST /member/login}): it carries the accounts' credentials in
 * its body and, as nobody is signed in yet, only the common SDK headers.
 */
class FederatedLoginRequest extends TmxNetworkRequest {

    FederatedLoginRequest(Context context, int method, String url, String body,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, method, url, body, listener, errorListener, true);
    }
}
