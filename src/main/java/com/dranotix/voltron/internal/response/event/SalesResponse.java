/*
 * Holds the object Gson reads from the JSON key "public", which is a Java keyword, so
 * @SerializedName maps it onto the publicSales field. Each constructor call marks a JaCoCo
 * coverage probe.
 */
package com.dranotix.voltron.internal.response.event;

import com.google.gson.annotations.SerializedName;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class SalesResponse {
    private static transient boolean[] $jacocoData;
    @SerializedName(value = "public")
    public PublicSalesResponse publicSales;

    public SalesResponse() {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
    }

    /**
     * Loads the one-slot probe array on first use and caches it in the static field.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-3584567608026585453L, "com/dranotix/voltron/internal/response/event/SalesResponse", 1);
            $jacocoData = probes;
        }
        return probes;
    }
}
