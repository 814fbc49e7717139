package com.dranotix.presencesdk.login;

/** Told by {@link ConfigManager} whether the SDK configuration (the consumer key's config) was loaded. */
public interface PresenceSdkConfigListener {
    void onPresenceSdkConfigSuccessful();

    void onPresenceSdkConfigFailed(String errorMessage);
}
