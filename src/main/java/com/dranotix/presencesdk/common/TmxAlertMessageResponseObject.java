/*
 * Models an alert message parsed from JSON with Gson: a title, a body, a list of actions that each
 * have a title and a type, and metadata holding a trigger point. fromJson is the entry point. When
 * the text is not valid JSON, it logs the parse error under TAG and returns an empty instance
 * rather than null. The outer class and its Action and Meta classes are Serializable and declare
 * fixed serialVersionUID values, so instances can be passed through Java serialization.
 */
package com.dranotix.presencesdk.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class TmxAlertMessageResponseObject implements Serializable {
    private static transient boolean[] $jacocoData;
    private static final String TAG;
    /**
     * Fixed, so serialized instances remain readable across builds as long as the fields stay
     * compatible.
     */
    static final long serialVersionUID = 38512842938575L;
    @SerializedName("actions")
    public List<Action> actions;
    @SerializedName("body")
    public String body;
    @SerializedName("meta")
    public Meta meta;
    @SerializedName("title")
    public String title;

    static {
        boolean[] probes = $jacocoInit();
        TAG = TmxAlertMessageResponseObject.class.getSimpleName();
        probes[7] = true;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing alert. Its JSON keys
     * title and type map to actionTitle and actionType.
     */
    public class Action implements Serializable {
        private static transient boolean[] $jacocoData;
        static final long serialVersionUID = 613932842904931L;
        @SerializedName("title")
        public String actionTitle;
        @SerializedName("type")
        public String actionType;

        public Action() {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(2385443487299338209L, "com/dranotix/presencesdk/common/TmxAlertMessageResponseObject$Action", 1);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    /**
     * Carries only trigger_point from the JSON meta object. It is also a non-static inner class.
     */
    public class Meta implements Serializable {
        private static transient boolean[] $jacocoData;
        static final long serialVersionUID = 613932842984381L;
        @SerializedName("trigger_point")
        public String triggerPoint;

        public Meta() {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-661584644103371889L, "com/dranotix/presencesdk/common/TmxAlertMessageResponseObject$Meta", 1);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    public TmxAlertMessageResponseObject() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        // Starts empty, so an alert whose JSON has no actions key still gives callers a list to
        // iterate.
        this.actions = new ArrayList();
        probes[1] = true;
    }

    /**
     * Returns the parsed object on success. For text such as "{not json" it logs the Gson error
     * and returns a new instance with no title, body or meta and an empty actions list, so a
     * syntax error never yields null.
     */
    public static TmxAlertMessageResponseObject fromJson(String response) {
        TmxAlertMessageResponseObject responseObject;
        boolean[] probes = $jacocoInit();
        Gson gson = new GsonBuilder().create();
        try {
            probes[2] = true;
            responseObject = gson.fromJson(response, TmxAlertMessageResponseObject.class);
        } catch (JsonSyntaxException e) {
            probes[4] = true;
            Log.e(TAG, "fromJson: " + e.getMessage());
            probes[5] = true;
            responseObject = new TmxAlertMessageResponseObject();
            probes[6] = true;
            return responseObject;
        }
        // Reached only on the success path, because the catch block returns before this point.
        probes[3] = true;
        return responseObject;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-1987420276341819104L, "com/dranotix/presencesdk/common/TmxAlertMessageResponseObject", 8);
            $jacocoData = probes;
        }
        return probes;
    }
}
