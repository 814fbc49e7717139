/*
 * Wraps VerificationCodeApi for the verification screen, supplies the account-link URL and turns
 * raw failure messages into a single error text. A success Response passes through unchanged. On
 * failure, the message is parsed as an ErrorResponse and the first entry's description becomes the
 * error. A null, blank or unparseable message, or an empty error list, leaves the error null.
 * submitCode also maps error code 5000 to the WRONG_VALIDATION_STRING marker.
 */
package com.dranotix.presencesdk.entrance;

import androidx.core.util.Consumer;

import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.ErrorResponse;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.UserInfoManager;

class VerificationCodeModel {

    /**
     * Returned as the error text instead of a server description, so callers can detect a rejected
     * code by comparing against this constant.
     */
    static final String WRONG_VALIDATION_STRING = "WRONG_VALIDATION_STRING";
    private VerificationCodeApi mApi;
    private UserInfoManager mUserInfoManager;

    /**
     * Compared with the errorCode of the first error entry returned by submitCode.
     */
    private static final double WRONG_VALIDATION_CODE = 5000;

    VerificationCodeModel(VerificationCodeApi api, UserInfoManager userInfoManager) {
        mApi = api;
        mUserInfoManager = userInfoManager;
    }

    /**
     * Both operations use this same URL and differ only by HTTP method.
     */
    String getAccountLinkUrl() {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG
                + "/postings/accountlink";
    }

    void resendCode(final Consumer<VerificationCodeApi.Response> consumer) {
        Consumer<VerificationCodeApi.Response> modelConsumer = response -> {
            if(response.isSuccess()) {
                consumer.accept(response);
            } else if(!isEmpty(response.getError())) {
                // errorFromJson can return null, for example on text it cannot parse, which gives
                // a null error.
                ErrorResponse errorResponse = ErrorResponse.errorFromJson(response.getError());
                if(errorResponse == null) {
                    consumer.accept(response.setNullError());
                } else if(errorResponse.errors == null) {
                    consumer.accept(response.setNullError());
                } else if(!errorResponse.errors.isEmpty()){
                    // Only the first error entry is used; any later entries are dropped.
                    String description = errorResponse.errors.get(0).description;
                    consumer.accept(response.setNewError(description));
                } else {
                    consumer.accept(response.setNullError());
                }
            } else {
                consumer.accept(response.setNullError());
            }
        };
        mApi.resendCode(getAccountLinkUrl(), modelConsumer);
    }

    void submitCode(String code, final Consumer<VerificationCodeApi.Response> consumer) {
        Consumer<VerificationCodeApi.Response> modelConsumer = response -> {
            if(response.isSuccess()) {
                consumer.accept(response);
            } else if(!isEmpty(response.getError())) {
                ErrorResponse errorResponse = ErrorResponse.errorFromJson(response.getError());
                if(errorResponse == null) {
                    consumer.accept(response.setNullError());
                } else if(errorResponse.errors == null) {
                    consumer.accept(response.setNullError());
                } else if(!errorResponse.errors.isEmpty()){
                    // If errors[0].errorCode is 5000, the caller gets WRONG_VALIDATION_STRING
                    // instead of the server's description.
                    if(errorResponse.errors.get(0).errorCode == WRONG_VALIDATION_CODE) {
                        consumer.accept(response.setNewError(WRONG_VALIDATION_STRING));
                    } else {
                        String description = errorResponse.errors.get(0).description;
                        consumer.accept(response.setNewError(description));
                    }
                } else {
                    consumer.accept(response.setNullError());
                }
            } else {
                consumer.accept(response.setNullError());
            }
        };
        mApi.submitCode(getAccountLinkUrl(), code, modelConsumer);
    }

    /**
     * Reads locally stored member info for the ARCHTICS backend without a network call.
     */
    UserInfoManager.MemberInfo getArchticsMemberInfoFromStorage() {
        return mUserInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);
    }

    /**
     * Returns true for null or zero-length input, so both "" and null skip JSON parsing.
     */
    boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
}
