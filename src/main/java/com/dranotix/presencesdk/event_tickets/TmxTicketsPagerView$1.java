/*
 * Listens for page selections on the ticket pager. On each selection it refreshes the
 * accessibility description with a one-based page count and passes the selected position to
 * onPageChanged on the access$200 target.
 */
package com.dranotix.presencesdk.event_tickets;

import androidx.viewpager.widget.ViewPager;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class TmxTicketsPagerView$1 extends ViewPager.SimpleOnPageChangeListener {
    private static transient boolean[] $jacocoData;
    final TmxTicketsPagerView pagerView;

    TmxTicketsPagerView$1(TmxTicketsPagerView pagerView) {
        boolean[] zArr = $jacocoInit();
        this.pagerView = pagerView;
        zArr[0] = true;
    }

    @Override
    public void onPageSelected(int position) {
        boolean[] zArr = $jacocoInit();
        // Without an adapter there is no page count to report, so the listener returns before it
        // changes the description or notifies anything.
        if (TmxTicketsPagerView.access$000(pagerView).getAdapter() == null) {
            zArr[1] = true;
            return;
        }
        int totalPageCount = TmxTicketsPagerView.access$000(pagerView).getAdapter().getCount();
        zArr[2] = true;
        // The +1 turns the zero-based position into a count a person would read. Example: position
        // 0 with an adapter count of 3 gives "page 1 of 3".
        TmxTicketsPagerView.access$100(pagerView).setContentDescription("page " + (position + 1) + " of " + totalPageCount);
        zArr[3] = true;
        TmxTicketsPagerView.access$200(pagerView).onPageChanged(position);
        zArr[4] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(408251451848574153L,
                    "com/dranotix/presencesdk/event_tickets/TmxTicketsPagerView$1", 5);
            $jacocoData = zArr;
        }
        return zArr;
    }
}
