/*
 * Connects TmxTicketBarcodePagerModel to the barcode pager view. On start and after a ticket swap,
 * it sends the filtered barcode tickets, the start page within that filtered list and the
 * background, and on a page change it refreshes only the background. Page indexes coming back from
 * the view are converted to full-list indexes through the model. Only start checks whether the
 * one-time popup is due.
 */
package com.dranotix.presencesdk.event_tickets;

import com.dranotix.presencesdk.base.BasePresenter;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class TmxTicketBarcodePagerPresenter extends BasePresenter<TmxTicketBarcodePagerContract.View>
        implements TmxTicketBarcodePagerContract.Presenter {
    private static transient boolean[] $jacocoData;
    /**
     * Holds the tickets, the start index and the popup preferences; apart from the probe array,
     * the presenter keeps nothing else.
     */
    private TmxTicketBarcodePagerModel mModel;

    TmxTicketBarcodePagerPresenter(TmxTicketBarcodePagerModel model) {
        boolean[] $jacocoInit = $jacocoInit();
        this.mModel = model;
        $jacocoInit[0] = true;
    }

    @Override  // com.dranotix.presencesdk.event_tickets.TmxTicketBarcodePagerContract.Presenter
    public void start() {
        boolean[] $jacocoInit = $jacocoInit();
        int startPosition = mModel.getStartPositionForBarcode();
        $jacocoInit[1] = true;
        getView().displayTickets(mModel.getTicketsAvailableToRenderBarcode(), startPosition);
        $jacocoInit[2] = true;
        // The image URL always comes from the first ticket; only the colour depends on the
        // position, and -1 from the model means no colour.
        getView().displayBackgroundImage(mModel.getImageUrl(), mModel.getVipColor(startPosition));
        $jacocoInit[3] = true;
        // Called only from start and not from swapTickets, so a ticket refresh never brings the
        // popup up.
        showTOTPModalIfNeeded();
        $jacocoInit[4] = true;
    }

    @Override
    public void swapTickets(List<TmxEventTicketsResponseBody.EventTicket> allTickets, int currentPosition) {
        boolean[] $jacocoInit = $jacocoInit();
        mModel.swapTickets(allTickets);
        $jacocoInit[5] = true;
        // Recomputed after the swap because the filtered list, and the start ticket's place in it,
        // can change with the new tickets, while the full-list start index stays the same.
        int startPosition = mModel.getStartPositionForBarcode();
        $jacocoInit[6] = true;
        ((TmxTicketBarcodePagerContract.View) getView()).displayTickets(mModel.getTicketsAvailableToRenderBarcode(), startPosition);
        $jacocoInit[7] = true;
        getView().displayBackgroundImage(mModel.getImageUrl(), mModel.getVipColor(startPosition));
        $jacocoInit[8] = true;
    }

    @Override
    public void pageChanged(int newPosition) {
        boolean[] $jacocoInit = $jacocoInit();
        getView().displayBackgroundImage(mModel.getImageUrl(), mModel.getVipColor(newPosition));
        $jacocoInit[9] = true;
    }

    @Override
    public int getCurrentTicketIndex(int currentPosition) {
        boolean[] $jacocoInit = $jacocoInit();
        // Converts the pager's filtered position back to an index in the full ticket list, giving
        // 0 when the ticket is not found.
        int currentTicketPosition = mModel.getCurrentTicketPosition(currentPosition);
        $jacocoInit[10] = true;
        return currentTicketPosition;
    }

    private void showTOTPModalIfNeeded() {
        boolean[] $jacocoInit = $jacocoInit();
        if (!mModel.needShowTOTPPopup()) {
            $jacocoInit[11] = true;
        } else {
            $jacocoInit[12] = true;
            // The time is saved and the flag cleared before the modal opens, so a later start sees
            // both and does not show the popup again until the flag is set anew and more than 30
            // minutes have passed.
            mModel.saveNtpPopupTime();
            $jacocoInit[13] = true;
            mModel.clearTimeBeenChangedFlag();
            $jacocoInit[14] = true;
            getView().showTOTPModal();
            $jacocoInit[15] = true;
        }
        $jacocoInit[16] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(6793504962503072360L,
                    "com/dranotix/presencesdk/event_tickets/TmxTicketBarcodePagerPresenter", 17);
            $jacocoData = probes;
        }
        return probes;
    }
}
