/*
 * Holds a login response parsed from JSON by Gson, which fills each field from the snake_case key
 * named in its annotation. Callers create it through fromJson and then read the access token,
 * refresh token, expiry and member id through the getters.
 */
package com.dranotix.presencesdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

class TmxLoginResponseBody {
    @SerializedName("access_token")
    String mAccessToken;
    @SerializedName("refresh_token")
    String mRefreshToken;
    @SerializedName("expires_in")
    long mExpiresIn;
    @SerializedName("member_id")
    String mMemberId;
    @SerializedName("token_type")
    String mTokenType;


    TmxLoginResponseBody() {

    }


    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefershToken() {
        return mRefreshToken;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public String getMemberId() {
        return mMemberId;
    }

    /**
     * Builds a fresh default Gson on every call; any key missing from the JSON leaves its field
     * null, or zero for the expiry.
     */
    static TmxLoginResponseBody fromJson(String jsonString) {
        Gson gson = new GsonBuilder()
                .create();
        TmxLoginResponseBody response = gson.fromJson(jsonString, TmxLoginResponseBody.class);
        return response;
    }
}
