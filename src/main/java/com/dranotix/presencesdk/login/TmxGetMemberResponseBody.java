/*
 * Gson mapping for a get-member response. fromJson turns the body into an instance whose
 * package-private fields carry the client cert id, client id, member id, member token and
 * username, each bound to the JSON key in its @SerializedName.
 */
package com.dranotix.presencesdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class TmxGetMemberResponseBody {
    private static transient boolean[] $jacocoData;

    private static final String TAG = TmxGetMemberResponseBody.class.getSimpleName();

    @SerializedName("client_cert_id")
    String mClientCertId;

    @SerializedName("client_id")
    String mClientId;

    @SerializedName("member_id")
    String mMemberId;

    /**
     * The key is "umember_token", not "member_token"; a response using the latter leaves
     * mMemberToken null.
     */
    @SerializedName("umember_token")
    String mMemberToken;

    @SerializedName("username")
    String mUserName;

    /**
     * A new default Gson is built per call; null or empty input returns null, and malformed JSON
     * throws.
     */
    static TmxGetMemberResponseBody fromJson(String body) {
        boolean[] probes = $jacocoInit();
        Gson gson = new GsonBuilder().create();
        probes[1] = true;
        TmxGetMemberResponseBody responseBody = gson.fromJson(body, TmxGetMemberResponseBody.class);
        probes[2] = true;
        return responseBody;
    }

    static {
        boolean[] probes = $jacocoInit();
        probes[3] = true;
    }

    public TmxGetMemberResponseBody() {
        $jacocoInit()[0] = true;
    }

    // Coverage probes for this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-5552413669861665470L, "com/dranotix/presencesdk/login/TmxGetMemberResponseBody",
                    4);
            $jacocoData = probes;
        }
        return probes;
    }

}
