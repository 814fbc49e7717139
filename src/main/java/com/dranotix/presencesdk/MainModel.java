/*
 * Holds the token, user-info, login-API and configuration collaborators and passes token reads,
 * token refreshes, login-state checks and forced Archtics user-info fetches straight through to
 * them. Its own logic is getTypeOfLogin, which reads configuration flags in a fixed priority order
 * to choose a login flow. Only the quick-login result carries a backend name; every other result
 * carries null.
 */
package com.dranotix.presencesdk;

import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.PresenceLoginListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;

public class MainModel {
    private final TokenManager mTokenManager;
    private final UserInfoManager mUserInfoManager;
    private final TMLoginApi mLoginApi;
    private final ConfigManager mConfigManager;

    public MainModel(TokenManager tokenManager, UserInfoManager userInfoManager,
                     TMLoginApi tmLoginApi, ConfigManager configManager) {
        mTokenManager = tokenManager;
        mUserInfoManager = userInfoManager;
        mLoginApi = tmLoginApi;
        mConfigManager = configManager;
    }

    String getAccessToken(TMLoginApi.BackendName backend) {
        return mTokenManager.getAccessToken(backend);
    }

    void refreshAccessToken(TMLoginApi.BackendName backend, PresenceLoginListener callBack) {
        mTokenManager.refreshAccessToken(backend, callBack);
    }

    /**
     * Returns true for both null and zero-length input, so a missing consumer key counts the same
     * as a blank one.
     */
    boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    boolean isLoggedIn(TMLoginApi.BackendName backend) {
        return mLoginApi.isLoggedIn(backend);
    }

    void forceGetArchticsUserInfoFromServer() {
        mUserInfoManager.forceGetUserInfoFromServer(TMLoginApi.BackendName.ARCHTICS);
    }

    /**
     * Picks the login flow to use, based on the current configuration.
     *
     * @return the login type and, for quick login, the backend it applies to.
     */
    BackendLogin getTypeOfLogin() {
        // A non-empty SportsXR consumer key takes priority over every other setting, including the
        // modern-accounts flags checked below.
        if (!isEmpty(mConfigManager.getSportsXRServiceSettings().getConsumerKey()))
            return new BackendLogin(Login.SPORTSXR, null);

        if (mConfigManager.mHostLoginModernAccountsEnabled || mConfigManager.mArchticsLoginModernAccountsEnabled) {
            // If both modern-accounts flags are set, Archtics wins over Host.
            final TMLoginApi.BackendName backendName = mConfigManager.mArchticsLoginModernAccountsEnabled ?
                    TMLoginApi.BackendName.ARCHTICS :
                    TMLoginApi.BackendName.HOST;
            // Quick login needs quick login switched on and not disabled. If either check fails,
            // the plain modern-accounts flow is used instead and the backend chosen above is
            // dropped.
            if (mConfigManager.getQuickLogin() && !mConfigManager.getDisableQuickLogin()) {
                return new BackendLogin(Login.MODERN_ACCOUNTS_QUICK_LOGIN, backendName);
            }
            return new BackendLogin(Login.MODERN_ACCOUNTS, null);
        }

        // Identity login is chosen for the UK host environment, or for an es-MX locale matched
        // without regard to case, before the dual-identity flag is looked at.
        if (mConfigManager.getHostEnvironment() == PresenceSDK.HostEnvironment.UK) {
            return new BackendLogin(Login.IDENTITY, null);
        }
        if (mConfigManager.getLocale().equalsIgnoreCase("es-MX")) {
            return new BackendLogin(Login.IDENTITY, null);
        }

        if (mConfigManager.mDualLoginIdentityEnabled) {
            return new BackendLogin(Login.DUAL_IDENTITY, null);
        }
        // This is the fallback when no SportsXR key, modern-accounts flag, UK host, es-MX locale
        // or dual-identity flag applies.
        return new BackendLogin(Login.FEDERATED, null);
    }

    /**
     * Pairs the chosen flow with a backend name; the backend is non-null only for
     * MODERN_ACCOUNTS_QUICK_LOGIN.
     */
    static final class BackendLogin {
        private final Login mLogin;
        private final TMLoginApi.BackendName mBackendName;

        public BackendLogin(Login login, TMLoginApi.BackendName backendName) {
            mLogin = login;
            mBackendName = backendName;
        }

        public Login getLogin() {
            return mLogin;
        }

        public TMLoginApi.BackendName getBackendName() {
            return mBackendName;
        }
    }

    enum Login {
        MODERN_ACCOUNTS_QUICK_LOGIN,
        MODERN_ACCOUNTS,
        DUAL_IDENTITY,
        FEDERATED,
        IDENTITY,
        SPORTSXR
    }
}
