/*
 * Abstract base that stores the context, the per-backend query parameters and the user info
 * manager for its subclasses. Subclasses supply the login URI and run two asynchronous steps that
 * report through callbacks. The presenter calls getModernAccountsUri to open the page and
 * exchangeTokens after the deep link, then getUserInformation only after a successful exchange.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;

import androidx.core.util.Consumer;

import java.util.Map;

/**
 * Base model for the Modern Accounts login: provides the login URI, exchanges the auth code
 * for tokens and fetches the user information.
 */
abstract class ModernAccountsLoginModel {

    /**
     * Chosen by the activity: host or Archtics login query parameters.
     */
    protected Map<String, String> mParams;
    protected Context mContext;
    UserInfoManager mUserInfoManager;

    ModernAccountsLoginModel(Context context, Map<String, String> queryParams, UserInfoManager userInfoManager){
        mContext = context;
        mParams = queryParams;
        mUserInfoManager = userInfoManager;
    }

    abstract String getModernAccountsUri();

    abstract void exchangeTokens(String authToken, Consumer<Data> callback);

    abstract void getUserInformation(Consumer<Boolean> callBack);

    /**
     * Result of a token exchange. success must be non-null, because the presenter unboxes it, and
     * backendName decides whether host account linking is offered.
     */
    static class Data {

        private Boolean success;
        private TMLoginApi.BackendName backendName;

        public Data(Boolean success, TMLoginApi.BackendName backendName) {
            this.success = success;
            this.backendName = backendName;
        }

        public Boolean getSuccess() {
            return success;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }

        public TMLoginApi.BackendName getBackendName() {
            return backendName;
        }

        public void setBackendName(TMLoginApi.BackendName backendName) {
            this.backendName = backendName;
        }

    }
}
