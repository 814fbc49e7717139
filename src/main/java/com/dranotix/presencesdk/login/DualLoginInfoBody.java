/*
 * Gson-mapped body that holds separate token records for the HOST and ARCHTICS backends, read from
 * the JSON keys hostAuth and archticsAuth. fromJson builds an instance from a JSON string. Each
 * getter picks the record for the requested backend. It returns a neutral value (empty string, 0
 * or false) when that record is absent or the backend is neither of the two.
 */
package com.dranotix.presencesdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
class DualLoginInfoBody {

    @SerializedName("hostAuth")
    private AuthInfoBody hostAuth;

    @SerializedName("archticsAuth")
    private AuthInfoBody archticsAuth;

    class AuthInfoBody {

        @SerializedName("accessToken")
        String accessToken;
        @SerializedName("refreshToken")
        String refreshToken;
        /**
         * Read from the JSON key accessTokenTTL; it stays 0 when that key is missing.
         */
        @SerializedName("accessTokenTTL")
        int expires;
        @SerializedName("hmacId")
        String hmacId;
        @SerializedName("doNotSell")
        boolean doNotSell;
    }

    public String getAccessToken(final TMLoginApi.BackendName backendName) {
        if (backendName == TMLoginApi.BackendName.HOST) {
            // Only the record is null-checked, so a present record without an accessToken key
            // yields null rather than "".
            return hostAuth == null ? "" : hostAuth.accessToken;
        }

        if (backendName == TMLoginApi.BackendName.ARCHTICS) {
            return archticsAuth == null ? "" : archticsAuth.accessToken;
        }

        return "";
    }

    String getRefereshToken(final TMLoginApi.BackendName backendName) {
        if (backendName == TMLoginApi.BackendName.HOST) {
            return hostAuth == null ? "" : hostAuth.refreshToken;
        }

        if (backendName == TMLoginApi.BackendName.ARCHTICS) {
            return archticsAuth == null ? "" : archticsAuth.refreshToken;
        }

        return "";
    }

    int getTokenExpiration(final TMLoginApi.BackendName backendName) {
        if (backendName == TMLoginApi.BackendName.HOST) {
            return hostAuth == null ? 0 : hostAuth.expires;
        }

        if (backendName == TMLoginApi.BackendName.ARCHTICS) {
            return archticsAuth == null ? 0 : archticsAuth.expires;
        }

        return 0;
    }

    /**
     * The hmacId is only read from the HOST record; ARCHTICS always gets "", even if its JSON
     * record contains an hmacId.
     */
    String getHmacId(final TMLoginApi.BackendName backendName) {
        if (backendName == TMLoginApi.BackendName.HOST) {
            return hostAuth == null ? "" : hostAuth.hmacId;
        }

        if (backendName == TMLoginApi.BackendName.ARCHTICS) {
            return "";
        }

        return "";
    }

    boolean getDoNotSell(final TMLoginApi.BackendName backendName) {
        if (backendName == TMLoginApi.BackendName.HOST) {
            return hostAuth != null && hostAuth.doNotSell;
        }

        if (backendName == TMLoginApi.BackendName.ARCHTICS) {
            return archticsAuth != null && archticsAuth.doNotSell;
        }

        return false;
    }

    /**
     * A new Gson is built on each call; malformed JSON makes Gson throw a JsonSyntaxException.
     */
    public static DualLoginInfoBody fromJson(String body) {
        final Gson gson = new GsonBuilder().create();
        return gson.fromJson(body, DualLoginInfoBody.class);
    }
}
