/*
 * Connects the voucher model to the voucher pager view. start shows the vouchers built in the
 * constructor, beginning at page 0. swapVouchers rebuilds the model from new tickets and shows
 * them again at the page given by the caller. A view must be attached with setView before either
 * call, because both call getView() directly.
 */
package com.dranotix.presencesdk.event_tickets;

import com.dranotix.presencesdk.base.BasePresenter;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class TmxVoucherPagerPresenter extends BasePresenter<TmxVoucherPagerContract.View> implements TmxVoucherPagerContract.Presenter {
    private static transient boolean[] $jacocoData;

    private TmxVoucherModel model;

    TmxVoucherPagerPresenter(TmxVoucherModel model) {
        boolean[] zArr = $jacocoInit();
        this.model = model;
        zArr[0] = true;
    }

    @Override // com.dranotix.presencesdk.event_tickets.TmxVoucherPagerContract.Presenter
    public void start() {
        boolean[] zArr = $jacocoInit();
        getView().displayVouchers(this.model.getVouchers(), 0);
        zArr[1] = true;
    }

    @Override // com.dranotix.presencesdk.event_tickets.TmxVoucherPagerContract.Presenter
    public void swapVouchers(List<TmxEventTicketsResponseBody.EventTicket> tickets, int lastViewedPosition) {
        boolean[] zArr = $jacocoInit();
        // The model is rebuilt before the display call, so the view receives the refilled list.
        // That list is the same instance the model keeps.
        this.model.createVouchers(tickets);
        zArr[2] = true;
        getView().displayVouchers(this.model.getVouchers(), lastViewedPosition);
        zArr[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(690880926307429416L,
                    "com/dranotix/presencesdk/event_tickets/TmxVoucherPagerPresenter", 4);
            $jacocoData = zArr;
        }
        return zArr;
    }
}
