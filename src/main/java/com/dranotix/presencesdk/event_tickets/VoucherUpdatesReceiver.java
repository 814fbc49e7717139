/*
 * Handles ticket-update broadcasts for TmxVoucherPagerView. It takes a file name from the intent's
 * "extras" bundle, loads the ticket list stored in that file, and asks the fragment's presenter to
 * show the vouchers from those tickets while trying to stay on the current page. A null intent,
 * another action, missing extras or a missing file name each end the call with no change, and of
 * these only the missing file name is logged.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class VoucherUpdatesReceiver extends BroadcastReceiver {
    private static transient boolean[] $jacocoData;

    /**
     * Gives the receiver access to the fragment's context, presenter and pager through the
     * fragment's package-private fields.
     */
    final TmxVoucherPagerView pagerView;

    VoucherUpdatesReceiver(TmxVoucherPagerView pagerView) {
        boolean[] zArr = $jacocoInit();
        this.pagerView = pagerView;
        zArr[0] = true;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        boolean[] zArr = $jacocoInit();
        if (intent == null) {
            zArr[1] = true;
        } else if (intent.getAction() == null) {
            zArr[2] = true;
        } else if (!intent.getAction().equals("com.dranotix.presence.action.UPDATE_AVAILABLE_TICKETS")) {
            zArr[3] = true;
        } else {
            zArr[4] = true;
            Bundle extras = intent.getBundleExtra("extras");
            if (extras == null) {
                zArr[5] = true;
            } else {
                zArr[6] = true;
                // "event_tickets" is the same key that newInstance uses in the fragment's
                // arguments.
                String fileName = extras.getString("event_tickets");
                zArr[7] = true;
                // A null name and an empty name both count as missing: the error is logged and the
                // method returns early.
                if (TextUtils.isEmpty(fileName)) {
                    zArr[8] = true;
                    Log.e(TmxVoucherPagerView.TAG, "Error fetching file name where event tickets are stored.");
                    zArr[9] = true;
                    return;
                }
                // Relies on retrieveTicketList returning a list, because isEmpty is called on the
                // result directly.
                List<TmxEventTicketsResponseBody.EventTicket> tickets = PresenceSdkFileUtils.retrieveTicketList(this.pagerView.getContext(), fileName);
                zArr[10] = true;
                // An empty result keeps the vouchers already shown instead of clearing the pager.
                if (tickets.isEmpty()) {
                    zArr[11] = true;
                } else {
                    zArr[12] = true;
                    // Passing getCurrentItem lets displayVouchers return to the same page. If the
                    // new voucher list has fewer pages than that index, the position is not
                    // applied.
                    this.pagerView.mPresenter.swapVouchers(tickets, this.pagerView.mVoucherViewPager.getCurrentItem());
                    zArr[13] = true;
                }
            }
        }
        zArr[14] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(5157874290172195366L,
                    "com/dranotix/presencesdk/event_tickets/TmxVoucherPagerView$1", 15);
            $jacocoData = zArr;
        }
        return zArr;
    }
}
