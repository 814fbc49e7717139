/*
 * Connects the seat selection view to TmxSeatSelectionModel. start shows the title, the grouped
 * seats and the tip message, then restores a selection. A model preselection wins over the state
 * passed in. Seat taps go through selectSeats, which either refreshes the selection or shows a
 * different-groups warning. The resale click moves on only when the selected seats are contiguous.
 */
package com.dranotix.presencesdk.common;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;

import java.util.List;

class TmxSeatSelectionPresenter
        extends BasePresenter<TmxSeatSelectionContract.View>
        implements TmxSeatSelectionContract.Presenter {

    private TmxSeatSelectionModel mModel;

    TmxSeatSelectionPresenter(TmxSeatSelectionModel model) {
        mModel = model;
    }

    @Override
    public void start(List<EventTicket> tickets, TmxSpecificSeatSelectionView.TicketOperation ticketOperation,
                      String selectedGroupKey, List<EventTicket> selectedTickets) {
        getView().showTitle(mModel.getTitle(ticketOperation));

        // The tickets list is filtered and sorted in place by this call.
        TmxSeatSelectionModel.SeatsModel model = mModel.createTicketMap(tickets, ticketOperation);
        getView().showSeats(model.getTicketMap(), mModel.getSeatingMessage(ticketOperation));

        String groupKey = selectedGroupKey;
        List<EventTicket> ticketList = selectedTickets;
        // The single-ticket auto-selection from the model overrides the key and list passed in;
        // otherwise the caller's values are kept.
        if (mModel.selectedGroupKeyisNotEmpty(model.getGroupKey())) {
            groupKey = model.getGroupKey();
        }

        if (!model.getSelectedTickets().isEmpty()) {
            ticketList = model.getSelectedTickets();
        }
        getView().selectSeats(groupKey, ticketList);
    }

    @Override
    public void onSeatGroupSelected(String groupKey,
                                    EventTicket ticket,
                                    boolean clicked,
                                    String selectedGroupKey,
                                    List<EventTicket> ticketList) {
        // Taps are ignored when no view is attached or the group key is null.
        if (getView() == null || groupKey == null) {
            return;
        }

        TmxSeatSelectionModel.AreSelectedSeats model = mModel.selectSeats(groupKey, ticket, clicked, selectedGroupKey, ticketList);
        if (model.showSelectedSeats()) {
            // ticketList was updated in place by selectSeats, so the same list now holds the new
            // selection.
            getView().selectSeats(model.getGroupKey(), ticketList);
        } else {
            // The tapped group and ticket are passed along with the current, unchanged selection.
            getView().showDialogDifferentGroupsWarning(groupKey, ticket, selectedGroupKey, ticketList);
        }
    }

    @Override
    public void onResaleClick(List<EventTicket> ticketList) {
        // Contiguity relies on ticketList being sorted by seat number, as selectSeats leaves it.
        if (mModel.areAllSeatsContiguous(ticketList)) {
            getView().showNextPage(ticketList);
        } else {
            getView().showDialogContiguousSeatsError();
        }
    }

}
