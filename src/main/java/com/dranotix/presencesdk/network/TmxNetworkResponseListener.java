/*
 * Passes each successful Volley string response on to a TmxNetworkRequestListener, or drops it
 * when no listener was given.
 */
package com.dranotix.presencesdk.network;

import com.android.volley.Response;

public class TmxNetworkResponseListener implements Response.Listener<String> {

    TmxNetworkRequestListener mListener;

    public TmxNetworkResponseListener(TmxNetworkRequestListener pListener) {
        mListener = pListener;
    }

    @Override
    public void onResponse(String response) {
        if (mListener == null) {
            return;
        }
        mListener.onResponse(response);
    }
}
