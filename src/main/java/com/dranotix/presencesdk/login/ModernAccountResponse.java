/*
 * Gson-mapped holder for the login token JSON, with package-private read-only getters.
 */
package com.dranotix.presencesdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

class ModernAccountResponse {
    @SerializedName("accessToken")
    private String mAccessToken;
    @SerializedName("refreshToken")
    private String mRefreshToken;
    @SerializedName("hmacUserId")
    private String mHmacUserId;
    @SerializedName("idToken")
    private String mIdToken;
    @SerializedName("expiresAt")
    private long mExpiresAt;
    @SerializedName("doNotSell")
    private boolean mDoNotSell;

    ModernAccountResponse() {
    }

    /**
     * Builds a new Gson on each call; JSON keys that are absent leave the fields at null, 0 or
     * false, and a null or empty string makes Gson return null.
     */
    static ModernAccountResponse fromJson(String json) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, ModernAccountResponse.class);
    }

    String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Returns the parsed "expiresAt" value unchanged, with no conversion to a duration.
     */
    long getExpiresIn() {
        return mExpiresAt;
    }

    String getRefreshToken() {
        return mRefreshToken;
    }

    String getHmacId() {
        return mHmacUserId;
    }

    String getIdToken() {
        return mIdToken;
    }

    boolean isDoNotSell() {
        return mDoNotSell;
    }

}
