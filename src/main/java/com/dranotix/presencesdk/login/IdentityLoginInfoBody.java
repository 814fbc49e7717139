/*
 * Holds a login response that Gson builds from JSON. Token fields map to JSON keys through
 * @SerializedName, while the nested user classes map by their own field names. Callers read the
 * tokens through the getters after fromJson.
 */
package com.dranotix.presencesdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

class IdentityLoginInfoBody {

    @SerializedName("tmUserId")
    String tmUserId;
    @SerializedName("tmToken")
    String tmToken;
    @SerializedName("tmRToken")
    String tmRToken;
    /**
     * Parsed as an int, so a missing key leaves it at 0.
     */
    @SerializedName("expires")
    int expires;
    @SerializedName("cipher")
    String cipher;
    @SerializedName("status")
    String status;
    @SerializedName("userInfo")
    SocialUserInfo userInfo;

    IdentityLoginInfoBody() {
    }

    public String getAccessToken() {
        return tmToken;
    }

    String getRefereshToken() {
        return tmRToken;
    }

    int getTokenExpiration() {
        return expires;
    }

    public static IdentityLoginInfoBody fromJson(String json) {
        Gson gson = new GsonBuilder()
                .create();
        // Gson returns null for null or empty input and throws JsonSyntaxException on malformed
        // JSON, so callers must handle both.
        return gson.fromJson(json, IdentityLoginInfoBody.class);
    }

    class SocialUserInfo {
        SocialInfoUser user;
    }

    class SocialInfoUser {
        String displayName;
        String pictureUrl;
        SocialInfoUserLinks _links;
        String marketId;
        String id;
        String email;
        String postalCode;
        String hmacId;
        String firstName;
        String lastName;
    }

    class SocialInfoUserLinks {
        SocialInfoUserLinksEntry self;
    }

    class SocialInfoUserLinksEntry {
        String href;
    }
}
