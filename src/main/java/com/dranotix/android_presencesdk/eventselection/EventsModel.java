/*
 * Builds the id-to-name map shown in the event list from stored events, keeping only host events
 * keyed by their host event id. When storage yields nothing usable, five fixed entries are added
 * so the list is never empty.
 */
package com.dranotix.android_presencesdk.eventselection;

import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class EventsModel {

    private TmxListDataStorage<TmxEventListResponseBody.TmEvent> mEventListDataStore;

    EventsModel(TmxListDataStorage<TmxEventListResponseBody.TmEvent> eventListDataStore) {
        boolean[] zArr = $jacocoInit();
        mEventListDataStore = eventListDataStore;
        zArr[0] = true;
    }

    /**
     * Returns a new HashMap on every call, which the caller then owns; nothing is cached between
     * calls.
     */
    Map<String, String> getEventsCache() {
        boolean[] zArr = $jacocoInit();
        Map<String, String> eventIdHintCache = new HashMap<>();
        zArr[1] = true;
        // A null result and an empty list both skip the loop and end in the fixed fallback below.
        List<TmxEventListResponseBody.TmEvent> eventList = this.mEventListDataStore.getLatestKnownDataFromLocalFile("TmxEventList.ser");
        zArr[2] = true;
        if (eventList == null) {
            zArr[3] = true;
        } else if (eventList.size() > 0) {
            zArr[5] = true;
            zArr[6] = true;
            for (TmxEventListResponseBody.TmEvent tmEvent : eventList) {
                zArr[8] = true;
                // Non-host events are skipped, and for a repeated host id the first name seen
                // wins; e.g. host events (H1, "A") then (H1, "B") give {H1: "A"}.
                if (!tmEvent.isHostEvent()) {
                    zArr[9] = true;
                } else if (eventIdHintCache.containsKey(tmEvent.getHostEventId())) {
                    zArr[10] = true;
                } else {
                    zArr[11] = true;
                    eventIdHintCache.put(tmEvent.getHostEventId(), tmEvent.getEventName());
                    zArr[12] = true;
                }
                zArr[13] = true;
            }
            zArr[7] = true;
        } else {
            zArr[4] = true;
        }
        // Fall back to fixed sample events when nothing is stored
        if (eventIdHintCache.size() != 0) {
            zArr[14] = true;
        } else {
            zArr[15] = true;
            // These go into a HashMap, so the list's display order need not match the insertion
            // order.
            eventIdHintCache.put("vvG1YZfpx09-Uo", "the Mobile Only 20");
            zArr[16] = true;
            eventIdHintCache.put("k7vGFf9dsDJId", "the Distributed Commerce Only");
            zArr[17] = true;
            eventIdHintCache.put("vvG17ZfGnrgSNE", "the Mobile Only A");
            zArr[18] = true;
            eventIdHintCache.put("vvG1YZfS1Ib3Hu", "the Resale Only");
            zArr[19] = true;
            eventIdHintCache.put("20005705C046A91F", "CCP Only");
            zArr[20] = true;
        }
        zArr[21] = true;
        return eventIdHintCache;
    }

    private static transient /* synthetic */ boolean[] $jacocoData;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] zArr2 = Offline.getProbes(7298931518656308443L, "com/dranotix/android_presencesdk/eventselection/EventsModel", 22);
        $jacocoData = zArr2;
        return zArr2;
    }
}
