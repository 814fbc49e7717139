package com.dranotix.presencesdk.network;

/** Result of an SDK network call: the response body, or the HTTP status code and error message. */
public interface TmxNetworkRequestListener {
    void onResponse(String response);

    void onError(int statusCode, String errorMessage);
}
