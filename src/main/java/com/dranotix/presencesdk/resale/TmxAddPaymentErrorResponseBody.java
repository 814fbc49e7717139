/*
 * Maps a JSON error body, an "error" object carrying codes, messages and field-level validation
 * errors, onto plain fields with Gson; fromJson is the entry point and yields null instead of
 * throwing when the text cannot be parsed.
 */
package com.dranotix.presencesdk.resale;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class TmxAddPaymentErrorResponseBody {

    TmxAddPaymentErrorResponseBody() {

    }

    /**
     * Any exception from Gson is swallowed, so callers must treat a null result as unparseable
     * input.
     */
    static TmxAddPaymentErrorResponseBody fromJson(String json) {
        Gson gson = new GsonBuilder().create();
        TmxAddPaymentErrorResponseBody dto = null;
        try {
            dto = gson.fromJson(json, TmxAddPaymentErrorResponseBody.class);
        } catch (Exception ignored) {}
        return dto;
    }

    @SerializedName("error")
    Error mError;

    static class Error {

        @SerializedName("code")
        int mCode;

        @SerializedName("http_code")
        int mHttpCode;

        @SerializedName("message")
        String mMessage;

        @SerializedName("user_resolution")
        String mUserResolution;

        @SerializedName("timestamp")
        String mTimeStamp;

        @SerializedName("unique_id")
        String mUniqueId;

        @SerializedName("information_code")
        String mInformationCode;

        @SerializedName("hostname")
        String mHostName;

        @SerializedName("severity")
        String mSeverity;

        /**
         * Starts empty so a response without "validation_errors" gives an empty list rather than
         * null, since Gson keeps field initializers when building through the no-argument
         * constructor.
         */
        @SerializedName("validation_errors")
        List<Validation> mValidationErrors = new ArrayList<>();
        static class Validation {
            @SerializedName("field")
            String mField;

            @SerializedName("message")
            String mMessage;
        }
    }
}
