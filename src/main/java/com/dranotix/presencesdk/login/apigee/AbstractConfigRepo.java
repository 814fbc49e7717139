/*
 * Gives each ConfigRepo operation an empty body, so a subclass overrides only the calls it needs;
 * any call it leaves alone returns at once without touching the callback.
 */
package com.dranotix.presencesdk.login.apigee;

public abstract class AbstractConfigRepo implements ConfigRepo {
    @Override
    public void refreshApigeeKeys(ConfigResponseCallback callback) {
    }

    @Override
    public void checkApigeeKeys(ConfigResponseCallback callback) {
    }

    @Override
    public void getApigeeKeys(ConfigResponseCallback callback) {
    }

    @Override
    public void storeApigeeData(TmxGetApigeeResponseBody apigeeResponse) {
    }

    @Override
    public void setConsumerKey(String consumerKey) {
    }
}
