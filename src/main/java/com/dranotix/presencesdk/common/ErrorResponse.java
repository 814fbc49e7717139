/*
 * Holds an error payload parsed from JSON with Gson: a description, a numeric status code, and a
 * list of entries that each carry a description, a numeric code and the affected field names.
 * errorFromJson is the entry point. It turns a response string into this object, and when the text
 * is not valid JSON it logs the problem under TAG and returns null.
 */
package com.dranotix.presencesdk.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class ErrorResponse {
    private static transient boolean[] $jacocoData;
    private static final String TAG;
    @SerializedName("description")
    public String description;
    public List<Error> errors;
    @SerializedName("status_code")
    public double statusCode;

    static {
        boolean[] probes = $jacocoInit();
        TAG = ErrorResponse.class.getSimpleName();
        probes[6] = true;
    }

    /**
     * One entry of the errors list. Gson reads it from the keys description, error_code and
     * fields.
     */
    public static class Error {
        private static transient boolean[] $jacocoData;
        @SerializedName("description")
        public String description;
        @SerializedName("error_code")
        public double errorCode;
        @SerializedName("fields")
        public List<String> fields;

        public Error() {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
            this.fields = new ArrayList();
            probes[1] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-6479186995078408264L, "com/dranotix/presencesdk/common/ErrorResponse$Error", 2);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    public ErrorResponse() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        // Starts empty, so a payload without an errors key still yields a list to iterate, because
        // Gson builds the object through this no-arg constructor.
        this.errors = new ArrayList();
        probes[1] = true;
    }

    public static ErrorResponse errorFromJson(String response) {
        boolean[] probes = $jacocoInit();
        Gson gson = new Gson();
        try {
            probes[2] = true;
            ErrorResponse errorResponse = gson.fromJson(response, ErrorResponse.class);
            probes[3] = true;
            return errorResponse;
        } catch (JsonSyntaxException e) {
            probes[4] = true;
            Log.e(TAG, "fromJson: " + e.getMessage());
            probes[5] = true;
            return null;
        }
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(2147868143125930672L, "com/dranotix/presencesdk/common/ErrorResponse", 7);
            $jacocoData = probes;
        }
        return probes;
    }
}
