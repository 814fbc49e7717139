/*
 * Holds nothing but its own coverage probe lookup; the type is used only as the parameter of a
 * ViewHolder constructor, which EventsAdapter calls with null.
 */
package com.dranotix.android_presencesdk.eventselection;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class EventsAdapter$1 {
    private static transient /* synthetic */ boolean[] $jacocoData;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] zArr2 = Offline.getProbes(8791455499003466997L, "com/dranotix/android_presencesdk/eventselection/EventsAdapter$1", 0);
        $jacocoData = zArr2;
        return zArr2;
    }
}
