/*
 * Narrows a user's event tickets to those available for a transfer or a resale, sorts them, and
 * groups them into seat groups by event (or by order for host tickets) plus section and row.
 * createTicketMap edits the caller's list in place, removing and then sorting, before it fills an
 * insertion-ordered map, so group order follows the sorted ticket order. selectSeats then edits
 * the caller's selection list in place as seats are tapped, and it reports whether the tap stands
 * or needs a different-group warning. areAllSeatsContiguous checks the final sorted selection, and
 * the tip message depends on config flags and localized strings.
 */
package com.dranotix.presencesdk.common;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.Reader;
import com.dranotix.presencesdk.event_tickets.EventTicketComparator;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.localization.LocalizationMap;
import com.dranotix.presencesdk.login.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TmxSeatSelectionModel {
    /**
     * Matched case-insensitively against a ticket's transfer or posting status.
     */
    private static final String AVAILABLE = "AVAILABLE";

    private LocalizationMap mLocalizationMap;
    private ConfigManager mConfigManager;
    private Reader<Integer, String> mStringReader;

    TmxSeatSelectionModel(LocalizationMap localizationMap,
                          ConfigManager configManager,
                          Reader<Integer, String> stringReader) {
        mLocalizationMap = localizationMap;
        mConfigManager = configManager;
        mStringReader = stringReader;
    }

    /**
     * Any operation other than RESELL, null included, gets the transfer title.
     */
    int getTitle(TmxSpecificSeatSelectionView.TicketOperation ticketOperation) {
        return ticketOperation == TmxSpecificSeatSelectionView.TicketOperation.RESELL
                ? R.string.presence_sdk_select_specific_seats_sell
                : R.string.presence_sdk_select_specific_seats_transfer;
    }

    SeatsModel createTicketMap(List<EventTicket> eventTickets,
                               TmxSpecificSeatSelectionView.TicketOperation ticketOperation) {

        // A LinkedHashMap keeps each group in the order its first ticket appears after sorting.
        Map<String, List<EventTicket>> eventTicketMap = new LinkedHashMap<>();
        // Filtering runs before sorting and grouping so that unavailable tickets never form a
        // group; both steps change the caller's list.
        removeTicketsDifferentToAvailable(eventTickets, ticketOperation);
        Collections.sort(eventTickets, new EventTicketComparator());
        return buildMap(eventTickets, eventTicketMap);
    }

    void removeTicketsDifferentToAvailable(List<EventTicket> eventTickets,
                                           TmxSpecificSeatSelectionView.TicketOperation ticketOperation) {
        // Tickets are only collected here and removed after the loop, because removing during the
        // index loop would skip the element that shifts into the freed slot.
        List<EventTicket> itemsToRemove = new ArrayList<>();
        for (int i = 0; i < eventTickets.size(); i++) {
            EventTicket eventTicket = eventTickets.get(i);
            // For TRANSFER, a null or non-AVAILABLE transfer status drops the ticket; for RESELL
            // the posting status decides; any other operation removes nothing.
            if (ticketOperation ==  TmxSpecificSeatSelectionView.TicketOperation.TRANSFER) {
                if (eventTicket.mTransferStatus == null
                        || !eventTicket.mTransferStatus.equalsIgnoreCase(AVAILABLE)) {
                    itemsToRemove.add(eventTicket);
                }
            } else if (ticketOperation ==  TmxSpecificSeatSelectionView.TicketOperation.RESELL) {
                if (eventTicket.mPostingStatus == null) {
                    itemsToRemove.add(eventTicket);
                } else if (!eventTicket.mPostingStatus.equalsIgnoreCase(AVAILABLE)) {
                    itemsToRemove.add(eventTicket);
                }
            }
        }

        for (EventTicket item : itemsToRemove) {
            eventTickets.remove(item);
        }
    }

    private SeatsModel buildMap(List<EventTicket> eventTickets, Map<String, List<EventTicket>> eventTicketMap) {
        for (int i = 0; i < eventTickets.size(); i++) {
            EventTicket eventTicket = eventTickets.get(i);
            // Host tickets are grouped by order, others by event, then by section and row
            String key;
            if (eventTicket.mIsHostTicket) {
                // The parts are joined with no separator, so order "A1", section "101" and row "C"
                // give the key "A1101C"; a null part adds the text "null".
                key = eventTicket.mOrderId + eventTicket.mSectionLabel + eventTicket.mRowLabel;
            } else {
                key = eventTicket.mEventId + eventTicket.mSectionLabel + eventTicket.mRowLabel;
            }
            // The first ticket seen for a key creates that key's list.
            if (eventTicketMap.get(key) == null) {
                eventTicketMap.put(key, new ArrayList<EventTicket>());
            }
            List<EventTicket> tickets = eventTicketMap.get(key);
            tickets.add(eventTicket);
        }

        // Only one group holding exactly one ticket is preselected, with a copied list; otherwise
        // the key is "" and the list is empty, meaning no preselection.
        if (eventTicketMap.size() == 1) {
            String firstKey = eventTicketMap.keySet().iterator().next();
            if (eventTicketMap.get(firstKey).size() == 1) {
                return new SeatsModel(eventTicketMap, firstKey,
                        new ArrayList<>(eventTicketMap.get(firstKey)));
            }
        }

        return new SeatsModel(eventTicketMap, "", new ArrayList<>());
    }

    /**
     * With a tap in a different group, a user tap while another group is selected returns false
     * and leaves the list untouched so the caller can warn; otherwise the selection is replaced by
     * this ticket. Within the same group a tap toggles the ticket. The list is then sorted by seat
     * number.
     */
    AreSelectedSeats selectSeats(String groupKey, EventTicket ticket, boolean userSelected, String selectedGroupKey, List<EventTicket> ticketList) {
        boolean ticketIsSelected = ticketList.contains(ticket);
        boolean sameGroupKeySelected = groupKey.equals(selectedGroupKey);

        if (!sameGroupKeySelected) {
            if (userSelected
                    && selectedGroupKeyisNotEmpty(selectedGroupKey)) {
                return new AreSelectedSeats(false, groupKey);
            } else {
                ticketList.clear();
                ticketList.add(ticket);
            }
        } else if (ticketIsSelected) {
            // Removing the last selected ticket clears the group key to "".
            groupKey = handleTicketRemoved(ticketList, ticket, groupKey);
        } else {
            ticketList.add(ticket);
        }

        Collections.sort(ticketList, new SeatComparator());
        return new AreSelectedSeats(true, groupKey);
    }

    String handleTicketRemoved(List<EventTicket> ticketList, EventTicket ticket, String selectedGroupKey) {
        ticketList.remove(ticket);

        if (ticketList.size() == 0) {
            selectedGroupKey = "";
        }
        return selectedGroupKey;
    }

    boolean selectedGroupKeyisNotEmpty(String selectedGroupKey) {
        // True only for a non-null, non-empty key.
        return selectedGroupKey == null ? false : selectedGroupKey.isEmpty() ? false : true;
    }

    /**
     * Expects the list sorted by seat number, as selectSeats leaves it. With an increment of 2,
     * seats 1, 3, 5 pass, while 1, 2 fail because 2 - 1 != 2.
     */
    boolean areAllSeatsContiguous(List<EventTicket> selectedTickets) {
        if (selectedTickets.size() <= 1) {
            return true;
        }

        for (int i = 0; i < selectedTickets.size() - 1; i++) {
            EventTicket ticket1 = selectedTickets.get(i);
            EventTicket ticket2 = selectedTickets.get(i + 1);

            // A pair where either ticket is general admission is skipped, so it never breaks
            // contiguity.
            if (isNotGeneralAdmission(ticket1) && isNotGeneralAdmission(ticket2)) {
                int ticket1Value = ticket1.getTicketSeatNumber();
                int ticket2Value = ticket2.getTicketSeatNumber();

                // The step comes from the first ticket of each pair.
                int seatIncrement = getSeatIncrement(ticket1);
                if (ticket2Value - ticket1Value != seatIncrement) {
                    return false;
                }
            }
        }
        return true;
    }

    private int getSeatIncrement(EventTicket ticket) {
        // An increment of 0 is treated as 1.
        return ticket.mSeatIncrement == 0
                ? 1 : ticket.mSeatIncrement;
    }

    /**
     * A null ticket or a missing seat type counts as reserved seating; the "GA" check is
     * case-sensitive and matches anywhere in the seat type.
     */
    boolean isNotGeneralAdmission(EventTicket ticket) {
        if (ticket == null) {
            return true;
        }

        if (ticket.mSeatType != null) {
            return !ticket.mSeatType.contains("GA");
        }
        return true;
    }

    String getSeatingMessage(TmxSpecificSeatSelectionView.TicketOperation op) {
        switch (op) {
            case TRANSFER:
                return getTransferSeatingMessage();
            case RESELL:
                return getSellSeatingMessage();
        }
        return "";
    }

    private String getTransferSeatingMessage() {
        if (!mConfigManager.isTransferTipEnabled()) {
            return "";
        }
        // The resource id is turned into a key by the reader, and then the key is looked up in the
        // localization map.
        String key = mStringReader.read(R.string.transfer_seating_message);
        return mLocalizationMap.getString(key);
    }

    private String getSellSeatingMessage() {
        if (!mConfigManager.isResaleTipEnabled()) {
            return "";
        }
        String key = mStringReader.read(R.string.resale_seating_message);
        return mLocalizationMap.getString(key);
    }

    /**
     * A false flag means the tap hit another group and should raise a warning; the group key is
     * the one to apply.
     */
    static class AreSelectedSeats {
        private final boolean mSelectSeats;
        private final String mGroupKey;

        AreSelectedSeats(boolean selectSeats, String groupKey) {
            mSelectSeats = selectSeats;
            mGroupKey = groupKey;
        }

        boolean showSelectedSeats() {
            return mSelectSeats;
        }

        String getGroupKey() {
            return mGroupKey;
        }
    }

    /**
     * The groups, the preselected group key ("" when none) and the preselected tickets, as built
     * by buildMap.
     */
    static class SeatsModel {
        private final Map<String, List<EventTicket>> mTicketMap;
        private final String mGroupKey;
        private final List<EventTicket> mSelectedTickets;

        SeatsModel(Map<String, List<EventTicket>> ticketMap, String groupKey, List<EventTicket> selectedTickets) {
            this.mTicketMap = ticketMap;
            this.mGroupKey = groupKey;
            this.mSelectedTickets = selectedTickets;
        }

        Map<String, List<EventTicket>> getTicketMap() {
            return mTicketMap;
        }

        String getGroupKey() {
            return mGroupKey;
        }

        List<EventTicket> getSelectedTickets() {
            return mSelectedTickets;
        }
    }

    static class SeatComparator implements Comparator<EventTicket> {
        @Override
        public int compare(EventTicket o1, EventTicket o2) {
          // Ascending seat number; Integer.compare avoids the overflow that subtracting could
          // cause.
          return Integer.compare( o1.getTicketSeatNumber(), o2.getTicketSeatNumber());
        }
    }

}
