/*
 * Provides a base listener that turns each login, logout, token and member callback it implements
 * into a single debug log line, so a subclass can override just the events it needs and inherit
 * logging for the rest. None of these overrides changes any state or calls back into the login
 * API.
 */
package com.dranotix.presencesdk.login;

import com.dranotix.presencesdk.util.Log;

public abstract class PresenceSimpleLoginListener implements PresenceLoginListener {
    /**
     * Built from this base class rather than the runtime class, so every subclass logs under the
     * same tag.
     */
    private static final String TAG = PresenceSimpleLoginListener.class.getSimpleName();
    @Override
    public void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken) {
        // Only the backend name is logged. The access token argument is kept out of the message.
        Log.d(TAG, "onLoginSuccessful() called with: backendName = [" + backendName + "]");
    }
    @Override
    public void onLoginFailed(TMLoginApi.BackendName backendName, String errorMessage) {
        // The failure message is included here, unlike in onLogoutFailed below.
        Log.d(TAG, "onLoginFailed() called with: backendName = [" + backendName + "], errorMessage = [" + errorMessage + "]");
    }
    @Override
    public void onLoginCancelled(TMLoginApi.BackendName backendName) {
        Log.d(TAG, "onLoginCancelled() called with: backendName = [" + backendName + "]");
    }

    @Override
    public void onLoginMethodUsed(TMLoginApi.BackendName backendName, TMLoginApi.LoginMethod method) {
        Log.d(TAG, "onLoginMethodUsed() called with: backendName = [" + backendName + "], method = [" + method + "]");
    }

    @Override
    public void onLoginForgotPasswordClicked(TMLoginApi.BackendName backendName) {
        Log.d(TAG, "onLoginForgotPasswordClicked() called with: backendName = [" + backendName + "]");
    }
    @Override
    public void onCacheCleared() {
        Log.d(TAG, "onCacheCleared() called");
    }



    @Override
    public void onMemberUpdated(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo member) {
        // The member is concatenated into the message, so its toString output is what appears in
        // the log.
        Log.d(TAG, "onMemberUpdated() called with: backendName = [" + backendName + "], member = [" + member + "]");
    }

    @Override
    public void onLogoutSuccessful(TMLoginApi.BackendName backendName) {
        Log.d(TAG, "onLogoutSuccessful() called with: backendName = [" + backendName + "]");
    }

    @Override
    public void onLogoutAllSuccessful() {
        Log.d(TAG, "onLogoutAllSuccessful() called");
    }

    @Override
    public void onLogoutFailed(TMLoginApi.BackendName backendName, String errorMessage) {
        // Logs only the backend name and drops errorMessage, so a subclass that needs the failure
        // reason must override this method.
        Log.d(TAG, "onLogoutFailed() called with: backendName = [" + backendName + "]");
    }

    @Override
    public void onTokenRefreshed(TMLoginApi.BackendName backendName, String accessToken) {
        // As with onLoginSuccessful, the refreshed token is not written to the log.
        Log.d(TAG, "onTokenRefreshed() called with: backendName = [" + backendName + "]");
    }
    @Override
    public void onRefreshTokenFailed(TMLoginApi.BackendName backendName) {
        Log.d(TAG, "onRefreshTokenFailed() called with: backendName = [" + backendName + "]");
    }

    @Override
    public void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName) {
        Log.d(TAG, "onLoginWindowDidDisplay() called with: backendName = [" + backendName + "]");
    }
}
