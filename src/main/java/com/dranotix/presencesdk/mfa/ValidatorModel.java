/*
 * Decides whether a device verification token should be validated and relays the validation
 * result, delegating token storage and the network call to a ValidatorApi. shouldValidateDvt needs
 * both a stored token and host MFA enabled for a host event. validateDeviceToken wraps the
 * caller's listener, logging each result before forwarding it.
 */
package com.dranotix.presencesdk.mfa;

import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.util.Log;

public class ValidatorModel {

    private final static String TAG = ValidatorModel.class.getSimpleName();
    private boolean mIsMfaEnabledHost;
    private boolean mIsMfaEnabledArchtics;
    private ValidatorApi mValidatorApi;

    public ValidatorModel(boolean isMfaEnabledHost, boolean isMfaEnabledArchtics, ValidatorApi validatorApi) {
        mIsMfaEnabledHost = isMfaEnabledHost;
        mIsMfaEnabledArchtics = isMfaEnabledArchtics;
        mValidatorApi = validatorApi;
    }

    /**
     * Any non-host event gets false whatever the host flag holds; a host event with the flag set
     * gets true.
     */
    public boolean isHostMfaEnabled(boolean isHostEvent) {
        if (!isHostEvent) {
            return false;
        }
        return mIsMfaEnabledHost;
    }

    public boolean shouldValidateDvt(boolean isHostEvent) {
        // The stored-token check is evaluated first, and the host check runs only when a token is
        // present.
        return mValidatorApi.hasDvt() && isHostMfaEnabled(isHostEvent) ;

    }

    public String getDvt() {
        return mValidatorApi.readDvt();
    }

    public boolean hasDvt() {
        return mValidatorApi.hasDvt();
    }

    public void validateDeviceToken(final TmxNetworkRequestListener callback) {
        mValidatorApi.validateDvt(
                new TmxNetworkRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse() called with: response = [" + response + "]");
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        Log.d(TAG, "onError() called with: " +
                                "statusCode = [" + statusCode + "], error = [" + error + "]");
                        callback.onError(statusCode, error);
                        // The stored token is deleted only after the caller's onError has run, and
                        // on every error status; a successful response leaves it in place.
                        mValidatorApi.deleteDvt();
                    }
                });
    }

}
