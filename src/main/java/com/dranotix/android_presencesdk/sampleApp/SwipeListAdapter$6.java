/*
 * Click handler for a SwipeListAdapter row that reports a plain tap on the row. onClick finds the
 * row's ViewHolder, passes holder.index to onItemClick on the object returned by access$1100, and
 * then collapses the row. Probe flags record the path taken.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.view.View;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class SwipeListAdapter$6 implements View.OnClickListener {
    
    SwipeListAdapter$6(final SwipeListAdapter swipeListAdapter) {
        this.adapter = swipeListAdapter;
        boolean[] $jacocoInit = $jacocoInit();

        $jacocoInit[0] = true;
    }

    @Override
    public void onClick(final View view) {
        boolean[] $jacocoInit = $jacocoInit();
        // If the clicked view has no holder, the method returns early and the row stays as it is.
        final SwipeListAdapter.ViewHolder holder = SwipeListAdapter.access$000(this.adapter, view);
        if (holder == null) {
            $jacocoInit[1] = true;
            return;
        }
        // With no receiver, onItemClick is skipped, yet the row still collapses.
        if (SwipeListAdapter.access$1100(this.adapter) == null) {
            $jacocoInit[2] = true;
        } else {
            $jacocoInit[3] = true;
            SwipeListAdapter.access$1100(this.adapter).onItemClick(holder.index);
            $jacocoInit[4] = true;
        }
        holder.collapse();
        $jacocoInit[5] = true;
    }

    /**
     * Lazily obtains and caches the six probe slots (indices 0 to 5) used by the constructor and
     * onClick.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-660002775046925425L,
                    "com/dranotix/android_presencesdk/sampleApp/SwipeListAdapter$6", 6);
            $jacocoData = probes;
        }
        return probes;
    }

    private static transient boolean[] $jacocoData;
    final SwipeListAdapter adapter;
}
