/*
 * Click handler for a SwipeListAdapter row that asks for that row's deletion. onClick looks up the
 * row's ViewHolder from the clicked view, passes holder.index to onDelete on the object returned
 * by access$1100, then collapses the row. JaCoCo probes record which branches ran.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.view.View;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class SwipeListAdapter$4 implements View.OnClickListener {
    
    SwipeListAdapter$4(final SwipeListAdapter swipeListAdapter) {
        this.adapter = swipeListAdapter;
        boolean[] $jacocoInit = $jacocoInit();

        $jacocoInit[0] = true;
    }

    @Override
    public void onClick(final View view) {
        boolean[] $jacocoInit = $jacocoInit();
        // If the view has no holder, the click ends here and nothing is collapsed.
        final SwipeListAdapter.ViewHolder holder = SwipeListAdapter.access$000(this.adapter, view);
        if (holder == null) {
            $jacocoInit[1] = true;
            return;
        }
        // With no receiver set, onDelete is skipped but the row still collapses below.
        if (SwipeListAdapter.access$1100(this.adapter) == null) {
            $jacocoInit[2] = true;
        } else {
            $jacocoInit[3] = true;
            SwipeListAdapter.access$1100(this.adapter).onDelete(holder.index);
            $jacocoInit[4] = true;
        }
        holder.collapse();
        $jacocoInit[5] = true;
    }

    /**
     * Fetches the six-slot probe array (indices 0 to 5) from Offline.getProbes on first use and
     * caches it in $jacocoData.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-1691569215659612842L,
                    "com/dranotix/android_presencesdk/sampleApp/SwipeListAdapter$4", 6);
            $jacocoData = probes;
        }
        return probes;
    }

    private static transient boolean[] $jacocoData;
    final SwipeListAdapter adapter;
}
