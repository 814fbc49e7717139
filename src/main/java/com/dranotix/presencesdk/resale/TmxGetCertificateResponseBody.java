/*
 * Parses a JSON object with "id" and "value" keys into a read-only pair of certificate id and
 * certificate text using Gson.
 */
package com.dranotix.presencesdk.resale;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

class TmxGetCertificateResponseBody {

    @SerializedName(value="id")
    private String mId;
    @SerializedName(value="value")
    private String mCertificate;

    /**
     * A missing key leaves the matching field null.
     */
    public static final TmxGetCertificateResponseBody fromJson(String json) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, TmxGetCertificateResponseBody.class);
    }

    String getId(){
        return mId;
    }

    String getCertificate() {
        return mCertificate;
    }
}
