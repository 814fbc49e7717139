/*
 * Supplies the ARCHTICS-specific steps of the ModernAccountsLoginModel flow: the authorization URI
 * path, the token exchange and the user info request, each tied to the ARCHTICS backend name.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;

import androidx.core.util.Consumer;

import java.util.Map;

class ArchticsModernAccountsLoginModel extends ModernAccountsLoginModel {

    ArchticsModernAccountsLoginModel(Context context, Map<String, String> params, UserInfoManager userInfoManager) {
        super(context, params, userInfoManager);
    }

    @Override
    String getModernAccountsUri() {
        return ModernAccountsUriCreator.create("/archtics/as/authorization.oauth2", mParams).toString();
    }

    @Override
    void exchangeTokens(String code, Consumer<ModernAccountsLoginModel.Data> consumer) {
        // Wraps the caller's consumer so that the exchange's boolean success is passed on as Data
        // carrying that flag and the ARCHTICS backend.
        final Consumer<Boolean> modelConsumer = success -> consumer.accept(new ModernAccountsLoginModel.Data(success, TMLoginApi.BackendName.ARCHTICS));
        // The redirect_uri comes from the same params used to build the authorization URI.
        ModernAccountApi.exchangeTokens(mContext, code, modelConsumer, TMLoginApi.BackendName.ARCHTICS, mParams.get("redirect_uri"));
    }

    @Override
    void getUserInformation(Consumer<Boolean> callback) {
        mUserInfoManager.requestUserInfo(TMLoginApi.BackendName.ARCHTICS, callback);
    }
}
