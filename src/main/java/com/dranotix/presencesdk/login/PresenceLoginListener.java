package com.dranotix.presencesdk.login;

/**
 * Callbacks of the SDK's login state, notified by {@link TmxLoginNotifier} on the UI thread.
 * {@link PresenceSimpleLoginListener} logs every callback, for listeners that handle only a few.
 */
public interface PresenceLoginListener {

    /** The notification methods {@link TmxLoginNotifier#notifyLoginListeners} dispatches, one per callback. */
    enum Method {
        MEMBER_UPDATED,
        LOGIN_SUCCESSFUL,
        LOGOUT_SUCCESSFUL,
        LOGOUT_FAILED,
        LOGOUT_ALL_SUCCESSFUL,
        LOGIN_FAILED,
        LOGIN_CANCELLED,
        TOKEN_REFRESHED,
        REFRESH_TOKEN_FAILED,
        CACHE_CLEARED,
        LOGIN_METHOD_USED,
        FORGOT_PASSWORD_CLICKED,
        LOGIN_WINDOW_DID_DISPLAY
    }

    void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken);

    void onLoginFailed(TMLoginApi.BackendName backendName, String errorMessage);

    void onLoginCancelled(TMLoginApi.BackendName backendName);

    void onLoginMethodUsed(TMLoginApi.BackendName backendName, TMLoginApi.LoginMethod method);

    void onLoginForgotPasswordClicked(TMLoginApi.BackendName backendName);

    void onCacheCleared();

    void onMemberUpdated(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo member);

    void onLogoutSuccessful(TMLoginApi.BackendName backendName);

    void onLogoutAllSuccessful();

    void onLogoutFailed(TMLoginApi.BackendName backendName, String errorMessage);

    void onTokenRefreshed(TMLoginApi.BackendName backendName, String accessToken);

    void onRefreshTokenFailed(TMLoginApi.BackendName backendName);

    void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName);
}
