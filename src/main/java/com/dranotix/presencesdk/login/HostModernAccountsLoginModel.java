/*
 * Specializes the modern-accounts login flow for the HOST backend: it builds the authorization URI
 * from the stored parameters, exchanges an authorization code for tokens, and requests user info,
 * tagging each result with BackendName.HOST.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;

import androidx.core.util.Consumer;

import java.util.Map;

class HostModernAccountsLoginModel extends ModernAccountsLoginModel {

    HostModernAccountsLoginModel(final Context context,
                                        final Map<String, String> parameters,
                                        final UserInfoManager userInfoManager) {

        super(context, parameters, userInfoManager);
    }

    @Override
    String getModernAccountsUri() {
        StringBuilder modernAccountsUri = ModernAccountsUriCreator.create("/as/authorization.oauth2", mParams);
        return modernAccountsUri.toString();
    }

    @Override
    void exchangeTokens(final String code, final Consumer<ModernAccountsLoginModel.Data> consumer) {
        // Wraps the caller's consumer so that the boolean outcome of the exchange reaches it as a
        // Data tagged with the HOST backend.
        Consumer<Boolean> modelConsumer = aBoolean -> consumer.accept(new ModernAccountsLoginModel.Data(aBoolean, TMLoginApi.BackendName.HOST));
        ModernAccountApi.exchangeTokens(mContext, code, modelConsumer, TMLoginApi.BackendName.HOST, mParams.get("redirect_uri"));
    }

    @Override
    void getUserInformation(final Consumer<Boolean> consumer) {
        mUserInfoManager.requestUserInfo(TMLoginApi.BackendName.HOST, consumer);
    }
}
