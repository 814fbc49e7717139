/*
 * Reacts to connectivity-change broadcasts by checking whether the device is connected and passing
 * that flag to updateActionButtonsState on the access$200 target. A broadcast is ignored if the
 * pager has no context, the intent has no action, or the action is a different one.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranotix.presencesdk.network.TmxNetworkUtil;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class TmxTicketsPagerView$9 extends BroadcastReceiver {
    private static transient boolean[] $jacocoData;
    final TmxTicketsPagerView pagerView;

    TmxTicketsPagerView$9(TmxTicketsPagerView pagerView) {
        boolean[] zArr = $jacocoInit();
        this.pagerView = pagerView;
        zArr[0] = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean[] zArr = $jacocoInit();
        // The context is checked first because isDeviceConnected needs it, so a pager without a
        // context skips the update.
        if (pagerView.getContext() == null) {
            zArr[1] = true;
        } else if (intent.getAction() == null) {
            zArr[2] = true;
        } else if (!intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            zArr[3] = true;
        } else {
            zArr[4] = true;
            boolean isConnected = TmxNetworkUtil.isDeviceConnected(pagerView.getContext());
            TmxTicketsPagerView.access$200(pagerView).updateActionButtonsState(isConnected);
            zArr[5] = true;
        }
        zArr[6] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(-5452895095100153732L,
                    "com/dranotix/presencesdk/event_tickets/TmxTicketsPagerView$9", 7);
            $jacocoData = zArr;
        }
        return zArr;
    }
}
