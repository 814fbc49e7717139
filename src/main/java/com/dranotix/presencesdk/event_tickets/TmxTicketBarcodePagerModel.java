/*
 * Holds the ticket list and start index for the barcode pager, and derives from them a filtered
 * list of tickets that can show a barcode, along with index conversions between that filtered list
 * and the full list. It also supplies the background image URL and VIP colour. It decides whether
 * a one-time popup is due using two SharedPreferences entries, a time-changed flag and the time
 * the popup was last shown. TmxTicketBarcodePagerPresenter reads the filtered list and start
 * position on start and after a swap, and calls saveNtpPopupTime then clearTimeBeenChangedFlag
 * once needShowTOTPPopup returns true.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class TmxTicketBarcodePagerModel {
    private static transient boolean[] $jacocoData;
    /**
     * Full ticket list in its given order; the count, first-ticket, image and event-date helpers
     * treat null here as an empty list.
     */
    private List<TmxEventTicketsResponseBody.EventTicket> mAllTickets;
    /**
     * Index into mAllTickets, not into the filtered barcode list; it is set only in the
     * constructor and is kept unchanged by swapTickets.
     */
    private int mAllTicketsIndex;
    /**
     * Store for the time_changed_pref flag and the ntp_popup_time timestamp that are read and
     * written below.
     */
    private SharedPreferences sharedPreferences;

    TmxTicketBarcodePagerModel(List<TmxEventTicketsResponseBody.EventTicket> allTickets
            , int allTicketsIndex, SharedPreferences sharedPrefs) {
        boolean[] $jacocoInit = $jacocoInit();
        this.sharedPreferences = sharedPrefs;
        this.mAllTickets = allTickets;
        this.mAllTicketsIndex = allTicketsIndex;
        $jacocoInit[0] = true;
    }

    /**
     * Replaces the list but keeps mAllTicketsIndex, so the same start index is resolved against
     * the new list.
     */
    void swapTickets(List<TmxEventTicketsResponseBody.EventTicket> allTickets) {
        boolean[] $jacocoInit = $jacocoInit();
        this.mAllTickets = allTickets;
        $jacocoInit[1] = true;
    }

    List<TmxEventTicketsResponseBody.EventTicket> getAvailableTickets() {
        $jacocoInit()[2] = true;
        return this.mAllTickets;
    }

    List<TmxEventTicketsResponseBody.EventTicket> getTicketsAvailableToRenderBarcode() {
        boolean[] $jacocoInit = $jacocoInit();
        // Works on a copy, so the filter's removals never touch mAllTickets; each call builds a
        // new filtered list.
        List<TmxEventTicketsResponseBody.EventTicket> ticketsAvailableToRenderBarcode = new ArrayList<>(getAvailableTickets());
        $jacocoInit[3] = true;
        filterTicketsAvailableToRenderBarcode(ticketsAvailableToRenderBarcode);
        $jacocoInit[4] = true;
        return ticketsAvailableToRenderBarcode;
    }

    /**
     * Removes tickets that are not delayed, have no usable delivery type and cannot render a barcode.
     */
    private void filterTicketsAvailableToRenderBarcode(List<TmxEventTicketsResponseBody.EventTicket> ticketsAvailableToRenderBarcode) {
        boolean[] $jacocoInit = $jacocoInit();
        Iterator<TmxEventTicketsResponseBody.EventTicket> it = ticketsAvailableToRenderBarcode.iterator();
        $jacocoInit[5] = true;
        while (it.hasNext()) {
            $jacocoInit[6] = true;
            TmxEventTicketsResponseBody.EventTicket ticket = (TmxEventTicketsResponseBody.EventTicket) it.next();
            $jacocoInit[7] = true;
            boolean isDelayed = ticket.isInDelayedStatus();
            $jacocoInit[8] = true;
            boolean isApplicableDeliveryType;
            // Null, empty, NONE and UNKNOWN, in any case, count as no usable delivery type; any
            // other string counts as usable.
            if (TextUtils.isEmpty(ticket.mDeliveryServiceType)) {
                $jacocoInit[9] = true;
                isApplicableDeliveryType = false;
                $jacocoInit[14] = true;
            } else {
                String str = ticket.mDeliveryServiceType;
                $jacocoInit[10] = true;
                if ("NONE".equalsIgnoreCase(str)) {
                    $jacocoInit[11] = true;
                    isApplicableDeliveryType = false;
                    $jacocoInit[14] = true;
                } else if ("UNKNOWN".equalsIgnoreCase(ticket.mDeliveryServiceType)) {
                    $jacocoInit[12] = true;
                    isApplicableDeliveryType = false;
                    $jacocoInit[14] = true;
                } else {
                    $jacocoInit[13] = true;
                    isApplicableDeliveryType = true;
                }
            }
            $jacocoInit[15] = true;
            boolean isRenderStatusAvailable = false;
            // AVAILABLE alone is enough; NOT AVAILABLE still counts when the ticket has a
            // non-empty barcode or barcode URL; any other status, including null, does not.
            if (!"AVAILABLE".equalsIgnoreCase(ticket.mRenderStatus)) {
                String str2 = ticket.mRenderStatus;
                $jacocoInit[17] = true;
                if (!"NOT AVAILABLE".equalsIgnoreCase(str2)) {
                    $jacocoInit[18] = true;
                    $jacocoInit[24] = true;
                } else {
                    $jacocoInit[19] = true;
                    if (!TextUtils.isEmpty(ticket.getBarcode())) {
                        $jacocoInit[20] = true;
                        isRenderStatusAvailable = true;
                        $jacocoInit[23] = true;
                    } else if (!TextUtils.isEmpty(ticket.getBarcodeUrl())) {
                        $jacocoInit[22] = true;
                        isRenderStatusAvailable = true;
                        $jacocoInit[23] = true;
                    } else {
                        $jacocoInit[21] = true;
                        $jacocoInit[24] = true;
                    }
                }
            } else {
                $jacocoInit[16] = true;
                isRenderStatusAvailable = true;
                $jacocoInit[23] = true;
            }
            // A ticket stays if any one of the three tests passes and is removed only when all
            // three fail; for example, a non-delayed ticket with delivery type NONE and render
            // status NOT AVAILABLE but with a barcode URL is kept by the render test.
            if (isDelayed) {
                $jacocoInit[25] = true;
            } else if (isApplicableDeliveryType) {
                $jacocoInit[26] = true;
            } else if (isRenderStatusAvailable) {
                $jacocoInit[27] = true;
            } else {
                $jacocoInit[28] = true;
                // Removing through the iterator lets the list shrink during the loop without a
                // ConcurrentModificationException.
                it.remove();
                $jacocoInit[29] = true;
            }
            $jacocoInit[30] = true;
        }
        $jacocoInit[31] = true;
    }

    int getStartPosition() {
        $jacocoInit()[32] = true;
        return this.mAllTicketsIndex;
    }

    int getStartPositionForBarcode() {
        boolean[] $jacocoInit = $jacocoInit();
        // Maps the start index from the full list to the filtered list by equals: with full list
        // [A, B, C], B filtered out and start index 2, ticket C is found at filtered index 1.
        // Falls back to 0 when the selected ticket was filtered out.
        TmxEventTicketsResponseBody.EventTicket selectedTicket = (TmxEventTicketsResponseBody.EventTicket) getAvailableTickets().get(getStartPosition());
        $jacocoInit[33] = true;
        $jacocoInit[34] = true;
        int i = 0;
        while (i < getTicketsAvailableToRenderBarcode().size()) {
            $jacocoInit[35] = true;
            if (selectedTicket.equals(getTicketsAvailableToRenderBarcode().get(i))) {
                $jacocoInit[36] = true;
                return i;
            }
            i++;
            $jacocoInit[37] = true;
        }
        $jacocoInit[38] = true;
        return 0;
    }

    int getCurrentTicketPosition(int startPosition) {
        boolean[] $jacocoInit = $jacocoInit();
        // Reverse of getStartPositionForBarcode: in the same example, filtered index 1 gives C,
        // found at full index 2. startPosition must be a valid filtered index, and the method
        // returns 0 when no full-list entry equals the ticket.
        TmxEventTicketsResponseBody.EventTicket selectedTicket = (TmxEventTicketsResponseBody.EventTicket) getTicketsAvailableToRenderBarcode().get(startPosition);
        $jacocoInit[39] = true;
        $jacocoInit[40] = true;
        int i = 0;
        while (i < getAvailableTickets().size()) {
            $jacocoInit[41] = true;
            if (selectedTicket.equals((TmxEventTicketsResponseBody.EventTicket) getAvailableTickets().get(i))) {
                $jacocoInit[42] = true;
                return i;
            }
            i++;
            $jacocoInit[43] = true;
        }
        $jacocoInit[44] = true;
        return 0;
    }

    int getAvailableTicketCount() {
        boolean[] $jacocoInit = $jacocoInit();
        // Null and empty both give 0, so callers need no null check before comparing the count.
        if (this.mAllTickets == null) {
            $jacocoInit[45] = true;
        } else if (this.mAllTickets.isEmpty()) {
            $jacocoInit[46] = true;
        } else {
            int size = this.mAllTickets.size();
            $jacocoInit[48] = true;
            return size;
        }
        $jacocoInit[47] = true;
        return 0;
    }

    String getImageUrl() {
        boolean[] $jacocoInit = $jacocoInit();
        TmxEventTicketsResponseBody.EventTicket eventTicket = getFirstAvailableTicket();
        // The image comes from the first ticket only; an empty string, not null, signals that
        // there is no image.
        if (eventTicket == null) {
            $jacocoInit[49] = true;
        } else if (eventTicket.mEventImageLink != null) {
            String str = eventTicket.mEventImageLink;
            $jacocoInit[51] = true;
            return str;
        } else {
            $jacocoInit[50] = true;
        }
        $jacocoInit[52] = true;
        return "";
    }

    int getVipColor(int position) {
        boolean[] $jacocoInit = $jacocoInit();
        try {
            // position indexes mAllTickets; a null list, a null ticket or an out-of-range index is
            // caught and gives -1, the same value TmxTicketAccessPresenter.backgroundChanged
            // treats as no VIP colour.
            TmxEventTicketsResponseBody.EventTicket eventTicket = (TmxEventTicketsResponseBody.EventTicket) this.mAllTickets.get(position);
            $jacocoInit[53] = true;
            int vipColor = eventTicket.getVipColor();
            $jacocoInit[54] = true;
            return vipColor;
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            $jacocoInit[55] = true;
            return -1;
        }
    }

    private TmxEventTicketsResponseBody.EventTicket getFirstAvailableTicket() {
        boolean[] $jacocoInit = $jacocoInit();
        // Returns null instead of throwing for a null or empty list; getImageUrl checks for that
        // null.
        if (this.mAllTickets == null) {
            $jacocoInit[56] = true;
        } else if (this.mAllTickets.isEmpty()) {
            $jacocoInit[57] = true;
        } else {
            TmxEventTicketsResponseBody.EventTicket eventTicket = (TmxEventTicketsResponseBody.EventTicket) this.mAllTickets.get(0);
            $jacocoInit[58] = true;
            $jacocoInit[60] = true;
            return eventTicket;
        }
        $jacocoInit[59] = true;
        $jacocoInit[60] = true;
        return null;
    }

    private boolean hasRETTickets() {
        boolean[] $jacocoInit = $jacocoInit();
        if (getAvailableTickets() == null) {
            $jacocoInit[61] = true;
        } else if (getAvailableTickets().size() == 0) {
            $jacocoInit[62] = true;
        } else {
            $jacocoInit[64] = true;
            // Returns true at the first ticket whose delivery segmentType exactly matches,
            // case-sensitively, the name of ROTATING_SYMBOLOGY or NFC_ROTATING_SYMBOLOGY; tickets
            // without delivery data are skipped.
            for (TmxEventTicketsResponseBody.EventTicket ticket : getAvailableTickets()) {
                if (ticket.mDelivery != null) {
                    TmxTicketBarcodeModel.SegmentType segmentType = TmxTicketBarcodeModel.SegmentType.ROTATING_SYMBOLOGY;
                    $jacocoInit[66] = true;
                    if (segmentType.name().equals(ticket.mDelivery.segmentType)) {
                        $jacocoInit[67] = true;
                        $jacocoInit[71] = true;
                        return true;
                    }
                    TmxTicketBarcodeModel.SegmentType segmentType2 = TmxTicketBarcodeModel.SegmentType.NFC_ROTATING_SYMBOLOGY;
                    $jacocoInit[68] = true;
                    if (segmentType2.name().equals(ticket.mDelivery.segmentType)) {
                        $jacocoInit[70] = true;
                        $jacocoInit[71] = true;
                        return true;
                    }
                    $jacocoInit[69] = true;
                } else {
                    $jacocoInit[65] = true;
                }
                $jacocoInit[72] = true;
            }
            $jacocoInit[73] = true;
            return false;
        }
        $jacocoInit[63] = true;
        return false;
    }

    private TmxEventListResponseBody.EventDate getEventDate() {
        boolean[] $jacocoInit = $jacocoInit();
        if (getAvailableTickets() == null) {
            $jacocoInit[74] = true;
        } else if (getAvailableTickets().size() == 0) {
            $jacocoInit[75] = true;
        } else {
            // Only the first ticket's event date is used for the game-day check.
            TmxEventListResponseBody.EventDate eventDate = ((TmxEventTicketsResponseBody.EventTicket) getAvailableTickets().get(0)).mEventDate;
            $jacocoInit[77] = true;
            return eventDate;
        }
        $jacocoInit[76] = true;
        return null;
    }

    boolean needShowTOTPPopup() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[78] = true;
        // All four conditions must hold, checked in this order: a matching segment type, a game
        // day according to DateUtil.isGameDay, the time-changed flag being set, and more than 30
        // minutes since the last popup. Checking stops at the first failure, so later preferences
        // are not read.
        boolean needShow = false;
        if (!hasRETTickets()) {
            $jacocoInit[79] = true;
            $jacocoInit[87] = true;
        } else {
            $jacocoInit[80] = true;
            if (!DateUtil.isGameDay(getEventDate(), false)) {
                $jacocoInit[81] = true;
                $jacocoInit[87] = true;
            } else {
                $jacocoInit[82] = true;
                if (!hasTimeBeenChanged()) {
                    $jacocoInit[83] = true;
                    $jacocoInit[87] = true;
                } else {
                    $jacocoInit[84] = true;
                    if (ntpPopupWasLongAgo()) {
                        $jacocoInit[86] = true;
                        needShow = true;
                    } else {
                        $jacocoInit[85] = true;
                        $jacocoInit[87] = true;
                    }
                }
            }
        }
        $jacocoInit[88] = true;
        return needShow;
    }

    void clearTimeBeenChangedFlag() {
        boolean[] $jacocoInit = $jacocoInit();
        // Removing the key makes hasTimeBeenChanged return its false default until the flag is
        // written again.
        this.sharedPreferences.edit().remove("time_changed_pref").apply();
        $jacocoInit[89] = true;
    }

    private boolean hasTimeBeenChanged() {
        $jacocoInit()[90] = true;
        return this.sharedPreferences.getBoolean("time_changed_pref", false);
    }

    void saveNtpPopupTime() {
        boolean[] $jacocoInit = $jacocoInit();
        // Stores wall-clock milliseconds, which ntpPopupWasLongAgo subtracts from the current
        // time.
        this.sharedPreferences.edit().putLong("ntp_popup_time", System.currentTimeMillis()).apply();
        $jacocoInit[91] = true;
    }

    // True if the popup was never shown or was last shown more than 30 minutes ago
    private boolean ntpPopupWasLongAgo() {
        boolean z;
        boolean[] $jacocoInit = $jacocoInit();
        // The key is checked with contains first, so a missing timestamp means never shown instead
        // of falling back to the 0 default.
        if (!this.sharedPreferences.contains("ntp_popup_time")) {
            $jacocoInit[92] = true;
            return true;
        }
        long ntpPopupTime = this.sharedPreferences.getLong("ntp_popup_time", 0);
        $jacocoInit[93] = true;
        // 1,800,000 ms is 30 minutes: saved at t and checked at t + 1,800,001 ms gives true, while
        // exactly t + 1,800,000 ms gives false. A clock set backwards gives a negative difference
        // and false.
        if (System.currentTimeMillis() - ntpPopupTime > 1800000L) {
            z = true;
            $jacocoInit[94] = true;
        } else {
            $jacocoInit[95] = true;
            z = false;
        }
        $jacocoInit[96] = true;
        return z;
    }

    /**
     * Same lazy probe lookup as in the presenters; the 97 slots cover indexes 0 to 96.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(5519105495348200538L,
                    "com/dranotix/presencesdk/event_tickets/TmxTicketBarcodePagerModel", 97);
            $jacocoData = probes;
        }
        return probes;
    }
}
