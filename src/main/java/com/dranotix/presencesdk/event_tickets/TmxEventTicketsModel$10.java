/*
 * Builds the HTTP headers for a Volley request from the owning TmxEventTicketsModel's access
 * tokens. getHeaders starts from the superclass headers, or from a new map when those are null,
 * and then adds Access-Token-Host and Access-Token-Archtics only when the matching model field is
 * non-empty. The token fields are read from the model each time getHeaders runs, not when the
 * request is built.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.dranotix.presencesdk.network.TmxNetworkRequest;

import java.util.HashMap;
import java.util.Map;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class TmxEventTicketsModel$10 extends TmxNetworkRequest {
    private static transient boolean[] $jacocoData;
    /**
     * Kept so that getHeaders reads the model's token fields at the time the headers are
     * requested.
     */
    final TmxEventTicketsModel eventTicketsModel;

    TmxEventTicketsModel$10(TmxEventTicketsModel eventTicketsModel, Context context, int method, String url, String requestBody, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, method, url, requestBody, listener, errorListener);
        boolean[] $jacocoInit = $jacocoInit();
        this.eventTicketsModel = eventTicketsModel;
        $jacocoInit[0] = true;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        boolean[] $jacocoInit = $jacocoInit();
        // When the superclass returns a map, that map is filled in place; when it returns null, an
        // empty HashMap takes its place so the puts below always have a target.
        Map<String, String> params = super.getHeaders();
        if (params != null) {
            headers = params;
            $jacocoInit[1] = true;
        } else {
            $jacocoInit[2] = true;
            headers = new HashMap();
            $jacocoInit[3] = true;
        }
        // TextUtils.isEmpty treats both null and "" as absent, so an unset token adds no header
        // rather than one with an empty value.
        if (TextUtils.isEmpty(this.eventTicketsModel.accessTokenHost)) {
            $jacocoInit[4] = true;
        } else {
            $jacocoInit[5] = true;
            headers.put("Access-Token-Host", this.eventTicketsModel.accessTokenHost);
            $jacocoInit[6] = true;
        }
        if (TextUtils.isEmpty(this.eventTicketsModel.accessTokenArchitics)) {
            $jacocoInit[7] = true;
        } else {
            $jacocoInit[8] = true;
            headers.put("Access-Token-Archtics", this.eventTicketsModel.accessTokenArchitics);
            $jacocoInit[9] = true;
        }
        $jacocoInit[10] = true;
        return headers;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = TmxEventTicketsModel$10.$jacocoData;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        // The array is cached in the static field, so later calls skip this fetch; its size of 11
        // covers indices 0 through 10 used above.
        $jacocoData = Offline.getProbes(5280574120064232587L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$10", 11);
        TmxEventTicketsModel$10.$jacocoData = $jacocoData;
        return $jacocoData;
    }
}
