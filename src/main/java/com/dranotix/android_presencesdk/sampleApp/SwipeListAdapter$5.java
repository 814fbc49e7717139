/*
 * Click handler for a SwipeListAdapter row that launches the row's item. onClick resolves the
 * clicked view to a ViewHolder, hands holder.index to onLaunch on the object returned by
 * access$1100, and then collapses the row. Coverage probes mark each branch taken.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.view.View;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class SwipeListAdapter$5 implements View.OnClickListener {
    
    SwipeListAdapter$5(final SwipeListAdapter swipeListAdapter) {
        this.adapter = swipeListAdapter;
        boolean[] $jacocoInit = $jacocoInit();

        $jacocoInit[0] = true;
    }

    @Override
    public void onClick(final View view) {
        boolean[] $jacocoInit = $jacocoInit();
        // If the view has no holder, the method returns early and no row collapses.
        final SwipeListAdapter.ViewHolder holder = SwipeListAdapter.access$000(this.adapter, view);
        if (holder == null) {
            $jacocoInit[1] = true;
            return;
        }
        // When access$1100 yields null, onLaunch is skipped but collapse still runs.
        if (SwipeListAdapter.access$1100(this.adapter) == null) {
            $jacocoInit[2] = true;
        } else {
            $jacocoInit[3] = true;
            SwipeListAdapter.access$1100(this.adapter).onLaunch(holder.index);
            $jacocoInit[4] = true;
        }
        holder.collapse();
        $jacocoInit[5] = true;
    }

    /**
     * Creates the six-entry probe array once through Offline.getProbes and keeps it in $jacocoData
     * for later calls.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-3119481283350798956L,
                    "com/dranotix/android_presencesdk/sampleApp/SwipeListAdapter$5", 6);
            $jacocoData = probes;
        }
        return probes;
    }

    private static transient boolean[] $jacocoData;
    final SwipeListAdapter adapter;
}
