/*
 * Drives the ticket access screen: start reads event, ticket and voucher data from
 * TmxTicketAccessModel, formats the date with DateUtil, and pushes the title, page arrows, ticket
 * pages, analytics and an alert to the view obtained through getView(). Later view events, such as
 * page moves, back, ticket swaps, background changes, help and the voucher check, are forwarded to
 * the model, which holds the current ticket position, and the results are sent back to the view.
 * The alert is gated by a shared preference flag, so once it has been shown it is skipped while
 * that flag stays set.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DateUtil;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class TmxTicketAccessPresenter extends BasePresenter<TmxTicketAccessContract.View>
        implements TmxTicketAccessContract.Presenter {
    /**
     * Coverage probe array shared by all instances and filled lazily by $jacocoInit; each index
     * marks that one branch or statement ran, and setting them does not change what the presenter
     * does.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Sole source of screen data and of the current ticket position; apart from the probe array,
     * the presenter keeps no state of its own.
     */
    private final TmxTicketAccessModel model;

    TmxTicketAccessPresenter(TmxTicketAccessModel model) {
        boolean[] $jacocoInit = $jacocoInit();
        this.model = model;
        $jacocoInit[0] = true;
    }

    @Override
    public void start(Context context) {
        boolean[] $jacocoInit = $jacocoInit();
        // Stays empty when the model has no event date, so the title is still displayed with a
        // blank date instead of passing null to DateUtil.
        String eventDate = "";
        if (model.getEventDate() != null) {
            eventDate = DateUtil.getFormattedDate(context, model.getEventDate());
            $jacocoInit[1] = true;
        } else {
            $jacocoInit[2] = true;
        }
        $jacocoInit[3] = true;
        getView().displayEventTitle(model.getEventName(), eventDate, model.getEventVenue());
        $jacocoInit[4] = true;
        // Arrows show when there is more than one ticket or more than one voucher: 1 ticket and 2
        // vouchers gives true through the else-if branch, and 1 ticket and 1 voucher gives false.
        boolean shouldDisplayNavigationArrows = model.getAvailableTicketCount() > 1;
        if (shouldDisplayNavigationArrows) {
            $jacocoInit[5] = true;
            $jacocoInit[7] = true;
        } else if (model.getVouchersCount() > 1) {
            $jacocoInit[6] = true;
            $jacocoInit[7] = true;
            shouldDisplayNavigationArrows = true;
        } else {
            $jacocoInit[8] = true;
        }
        getView().displayPageNavigation(shouldDisplayNavigationArrows);
        $jacocoInit[9] = true;
        String[] tabTitles = model.getTabTitles();
        $jacocoInit[10] = true;
        // The added-value layout needs both added value and at least two tab titles; added value
        // with one title gets the plain ticket list, the same as no added value.
        if (!model.hasAddedValue()) {
            $jacocoInit[11] = true;
            getView().displayTickets(model.getAvailableTickets(), model.getTicketPosition());
            $jacocoInit[15] = true;
        } else if (tabTitles.length > 1) {
            $jacocoInit[13] = true;
            ((TmxTicketAccessContract.View) getView()).displayTicketsWithAddedValue(tabTitles,
                    model.getAvailableTickets(), model.getVouchers(), model.getTicketPosition());
            $jacocoInit[14] = true;
        } else {
            $jacocoInit[12] = true;
            getView().displayTickets(model.getAvailableTickets(), model.getTicketPosition());
            $jacocoInit[15] = true;
        }
        // Analytics and help both use the first available ticket, not the ticket at the current
        // position.
        getView().sendAnalytics(model.getFirstAvailableTicket());
        $jacocoInit[16] = true;
        checkIfAlertMessageRequested(context);
        $jacocoInit[17] = true;
    }

    @Override
    public void updateTicketPosition(int currentItem) {
        boolean[] $jacocoInit = $jacocoInit();
        // Only the model is updated and nothing is redrawn; checkSecureTicketAndVoucher later
        // reads this stored position back.
        model.updateTicketPosition(currentItem);
        $jacocoInit[18] = true;
    }

    @Override
    public void onBackPressed(int currentPosition) {
        boolean[] $jacocoInit = $jacocoInit();
        // The view's position counts only available tickets, so the model converts it to an index
        // in the full ticket list before the view handles back.
        getView().handleBackPressed(model.convertAvailableToAllTicketsPosition(currentPosition));
        $jacocoInit[19] = true;
    }

    @Override
    public void swapTickets(List<TmxEventTicketsResponseBody.EventTicket> eventTickets) {
        boolean[] $jacocoInit = $jacocoInit();
        // The model is swapped first because refreshTickets is fed from the model's available
        // tickets after the swap.
        model.swapTickets(eventTickets);
        $jacocoInit[20] = true;
        ((TmxTicketAccessContract.View) getView()).refreshTickets(model.getAvailableTickets());
        $jacocoInit[21] = true;
    }

    @Override
    public void backgroundChanged(String imageUrl, int vipColor) {
        boolean[] $jacocoInit = $jacocoInit();
        // -1 means no VIP colour; a real colour takes priority over the image URL, and a null or
        // empty URL with no colour leaves the background as it was.
        if (vipColor != -1) {
            $jacocoInit[22] = true;
            model.updateVipColor(vipColor);
            $jacocoInit[23] = true;
            // The view gets the colour read back from the model rather than the argument, so it
            // shows whatever updateVipColor stored.
            getView().displayVipColor(model.getVipColor());
            $jacocoInit[24] = true;
        } else if (TextUtils.isEmpty(imageUrl)) {
            $jacocoInit[25] = true;
        } else {
            $jacocoInit[26] = true;
            model.updateImageUrl(imageUrl);
            $jacocoInit[27] = true;
            getView().displayBackgroundImage(model.getImageUrl());
            $jacocoInit[28] = true;
        }
        $jacocoInit[29] = true;
    }

    @Override
    public void checkIfAlertMessageRequested(Context context) {
        boolean[] $jacocoInit = $jacocoInit();
        TmxAlertMessageResponseObject alertMessageResponseObjectConverted = model.getAlertMessages();
        $jacocoInit[30] = true;
        // Defaults to false when the preference has never been written, so the first call that
        // finds a non-null alert shows it.
        boolean isAlertMessageRequested = ((Boolean) CommonUtils.getPreferenceValue(context, "alert_message_barcode_shown_before", false)).booleanValue();
        if (alertMessageResponseObjectConverted == null) {
            $jacocoInit[31] = true;
        } else if (isAlertMessageRequested) {
            $jacocoInit[32] = true;
        } else {
            // The alert is shown only once
            $jacocoInit[33] = true;
            // The flag is saved before the alert is displayed, so a second call, even one made
            // before the user dismisses the alert, finds the flag set and skips.
            CommonUtils.savePreference(context, "alert_message_barcode_shown_before", true);
            $jacocoInit[34] = true;
            getView().displayAlertMessage(alertMessageResponseObjectConverted);
            $jacocoInit[35] = true;
        }
        $jacocoInit[36] = true;
    }

    @Override
    public void onHelpPressed() {
        boolean[] $jacocoInit = $jacocoInit();
        getView().openHelp(model.getFirstAvailableTicket());
        $jacocoInit[37] = true;
    }

    @Override
    public void onPageChanged() {
        boolean[] $jacocoInit = $jacocoInit();
        getView().updateEventTitle(model.getEventName());
        $jacocoInit[38] = true;
    }

    @Override
    public void checkSecureTicketAndVoucher() {
        boolean[] $jacocoInit = $jacocoInit();
        // Reads the ticket at the position last stored through updateTicketPosition; the voucher
        // tab is shown only when that ticket passes both isSafetix and hasAddValue.
        TmxEventTicketsResponseBody.EventTicket eventTicket = model.getAvailableTicket(model.getTicketPosition());
        $jacocoInit[39] = true;
        boolean displayVoucherTab;
        if (!model.isSafetix(eventTicket)) {
            $jacocoInit[40] = true;
            $jacocoInit[43] = true;
            displayVoucherTab = false;
        } else if (model.hasAddValue(eventTicket)) {
            $jacocoInit[42] = true;
            displayVoucherTab = true;
        } else {
            $jacocoInit[41] = true;
            $jacocoInit[43] = true;
            displayVoucherTab = false;
        }
        getView().displayVoucherTab(displayVoucherTab);
        $jacocoInit[44] = true;
    }

    /**
     * Fetches the probe array from the JaCoCo offline agent on first use and caches it; the
     * requested length of 45 covers indexes 0 to 44 used above.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-893228193543034243L,
                    "com/dranotix/presencesdk/event_tickets/TmxTicketAccessPresenter", 45);
            $jacocoData = probes;
        }
        return probes;
    }
}
