/*
 * Gson model for a token refresh response, mapping the accessToken, expires and refreshToken JSON
 * keys onto fields. fromJson builds a new Gson on every call, and any key that is absent leaves
 * its field null or zero.
 */
package com.dranotix.presencesdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

class IdentityLoginRefreshResponseBody {
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("expires")
    private long expires;
    @SerializedName("refreshToken")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Returns the raw expires value as received, with no unit conversion.
     */
    long getExpiresIn() {
        return expires;
    }

    static IdentityLoginRefreshResponseBody fromJson(String data) {
        final Gson gson = new GsonBuilder().create();
        return gson.fromJson(data, IdentityLoginRefreshResponseBody.class);
    }
}
