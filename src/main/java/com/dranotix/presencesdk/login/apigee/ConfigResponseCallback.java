package com.dranotix.presencesdk.login.apigee;

/** Result of a {@link ConfigRepo} call: the configuration, or that none could be had. */
public interface ConfigResponseCallback {
    void onSuccess(TmxGetApigeeResponseBody tmxGetApigeeResponseBody);

    void onError();
}
