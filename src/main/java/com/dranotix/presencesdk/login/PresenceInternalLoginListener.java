package com.dranotix.presencesdk.login;

/**
 * Login listener of the SDK's own screens: also told when every login of a federated sign-in is done
 * ({@link TmxLoginNotifier} notifies it with a null method).
 */
public interface PresenceInternalLoginListener extends PresenceLoginListener {
    void onLoginAllCompleted();
}
