package com.dranotix.presencesdk.login.apigee;

/** Source of the SDK configuration of a consumer key: the server, or the copy cached on the device. */
public interface ConfigRepo {
    void refreshApigeeKeys(ConfigResponseCallback callback);

    void checkApigeeKeys(ConfigResponseCallback callback);

    void getApigeeKeys(ConfigResponseCallback callback);

    void storeApigeeData(TmxGetApigeeResponseBody apigeeResponse);

    void setConsumerKey(String consumerKey);
}
