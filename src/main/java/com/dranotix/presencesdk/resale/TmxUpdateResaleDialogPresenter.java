/*
 * Drives a two-step dialog for changing the price of an existing resale posting: a price page,
 * then a confirmation page whose next button submits the update. start records the selection, asks
 * the posting-policy repo for policy with this presenter as listener, and shows the first page.
 * The next and previous handlers move an inherited page index through a fixed page array. Policy
 * callbacks and the update request report progress as ViewModel objects, while page switches and
 * ticket lists go out as ViewModelShowPage objects.
 */
package com.dranotix.presencesdk.resale;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

class TmxUpdateResaleDialogPresenter extends TmxResaleDialogPresenter implements PostingPolicyRepo.PostingPolicyListener {

    private static final String TAG = TmxUpdateResaleDialogPresenter.class.getSimpleName();

    TmxUpdateResaleDialogPresenter(TmxResaleDialogModel model, PostingPolicyRepo postingPolicyRepo, TmxResaleDialogView.Parameters parameters, Consumer<ViewModel> viewModelViewModelConsumer, Consumer<ViewModelShowPage> viewModelShowPageConsumer) {
        super(model, postingPolicyRepo, parameters, viewModelViewModelConsumer, viewModelShowPageConsumer);
    }

    /**
     * Index 0 is the price page and index 1 the confirmation page; the switch in onNextBtnClicked
     * and the bounds in changePage and onPreviousBtnClicked rely on exactly these two entries.
     */
    private static final ResaleFlowPage[] UPDATE_PAGES_ARRAY = new ResaleFlowPage[]{
            ResaleFlowPage.PRICE_PAGE,
            ResaleFlowPage.CONFIRMATION_PAGE};

    @Override
    void start(final List<TmxEventTicketsResponseBody.EventTicket> selectedTickets, final Consumer<ViewModelShowPage> viewModelShowPageConsumer) {

        // The host flag comes from the first ticket only; on an empty list the inherited value is
        // kept.
        if (!selectedTickets.isEmpty()) {
            mIsHost = selectedTickets.get(0).mIsHostTicket;
        }
        // Publishes the selected tickets before any page fragment is built.
        viewModelShowPageConsumer.accept(new ViewModelShowPage(null, selectedTickets, null));

        // Must run before the policy request, which is passed mSelectedTickets rather than the
        // argument.
        setSelectedTickets(selectedTickets);
        mPostingPolicyRepo.getPostingPolicy(mIsHost, mSelectedTickets, this);

        // Uses the inherited page index, so the page shown on start is whatever that index holds,
        // PRICE_PAGE when it is 0.
        ResaleFlowPage nextPage = UPDATE_PAGES_ARRAY[mCurrentPage];
        viewModelShowPageConsumer.accept(new ViewModelShowPage(getFragmentForPage(nextPage, viewModelShowPageConsumer), null, null));
    }


    @Override
    void onNextBtnClicked(Consumer<ViewModel> viewModelConsumer, Consumer<ViewModelShowPage> viewModelShowPageConsumer) {
        // Index 0 advances to confirmation; index 1 submits the new price instead of moving
        // further, so changePage is only reached from the first entry.
        switch (mCurrentPage) {
            case 0:
                changePage(viewModelShowPageConsumer);
                break;
            case 1:
                priceUpdate(viewModelConsumer);
                break;
            default:
                break;
        }
    }

    private void changePage(Consumer<ViewModelShowPage> viewModelShowPageConsumer) {
        mCurrentPage++;
        final ResaleFlowPage nextPage = UPDATE_PAGES_ARRAY[mCurrentPage];
        Fragment fragmentForPage = getFragmentForPage(nextPage, viewModelShowPageConsumer);
        // The third argument is false only on the price page; for example, index 1 gives true.
        viewModelShowPageConsumer.accept(new ViewModelShowPage(fragmentForPage, null, mCurrentPage > 0));
    }

    /**
     * Sends ViewModel(false, null), the counterpart of the (true, null) sent by
     * onPostingPolicyRequested; host and Archtics success both end here.
     */
    void handleOnReceivedPolicy() {
        mViewModelConsumer.accept(new ViewModel(false, null));
    }

    void priceUpdate(Consumer<ViewModel> viewModelConsumer) {
        // Emitted before the posting check so the null-posting branch below can follow it with
        // (false, true).
        viewModelConsumer.accept(new ViewModel(true, null));
        TmxEventTicketsResponseBody.EventTicket ticketInfo = mParameters.getEventTicket();
        if (ticketInfo.mPosting == null) {
            Log.e(TAG, "createOrUpdatePosting: ticketInfo.mPosting is NULL!");
            viewModelConsumer.accept(new ViewModel(false, true));
            return;
        }

        // Split permission and seat descriptions come from the posting of the ticket in the view
        // parameters, not from the selected tickets.
        boolean splitAllowed = ticketInfo.mPosting.allowSplits();
        List<TmxPostingDetailsResponseBody.TmxPostingItem.SeatDescription> seatDescription = ticketInfo.mPosting.getSeatDescriptions();

        mModel.updateResalePostingPrice(
                mSelectedTickets,
                mIsHost,
                mParameters.getPostingId(),
                mSalePrice,
                paymentOptionsResult.chosenPayoutMethod,
                splitAllowed,
                seatDescription,
                modelResponse -> {
                    // The model result goes to the inherited handler with the same consumer the
                    // button handler received.
                    handleModelResponse(modelResponse, viewModelConsumer);
                });
    }

    Fragment getFragmentForPage(ResaleFlowPage page, Consumer<ViewModelShowPage> viewModelShowPageConsumer) {
        switch (page) {
            case PRICE_PAGE:
                // Each page build first republishes the selected tickets, so every page switch
                // emits two ViewModelShowPage objects: tickets, then the fragment.
                viewModelShowPageConsumer.accept(new ViewModelShowPage(null, mSelectedTickets, null));
                // Only the first selected ticket's face-to-face flag picks between the fixed-price
                // view and the editable price view.
                if (mSelectedTickets.get(0).mIsF2FExchangeEnabled) {
                    return TmxResaleFixedPriceView.newInstance("presence_sdk_tickets_store_for_selected_ticket_in_resell_flow.ser");
                } else {
                    return TmxResalePriceView.newInstance("presence_sdk_tickets_store_for_selected_ticket_in_resell_flow.ser", true, null);
                }
            case CONFIRMATION_PAGE:
                viewModelShowPageConsumer.accept(new ViewModelShowPage(null, mSelectedTickets, null));
                return TmxResaleConfirmationView.newInstance(mEventInfo, mIsHost, true, "presence_sdk_tickets_store_for_selected_ticket_in_resell_flow.ser", mListedPrice, mSalePrice);
        }
        // Reached only for pages outside the two handled cases.
        return null;
    }

    @Override
    void onPreviousBtnClicked(Consumer<ViewModelShowPage> viewModelShowPageConsumer) {
        // At index 0 nothing is emitted and the index stays put.
        if (mCurrentPage > 0) {
            mCurrentPage--;
            Fragment fragmentForPage = getFragmentForPage(UPDATE_PAGES_ARRAY[mCurrentPage], viewModelShowPageConsumer);
            viewModelShowPageConsumer.accept(new ViewModelShowPage(fragmentForPage, null, mCurrentPage > 0));
        }
    }

    @Override
    public void onPostingPolicyRequested() {
        mViewModelConsumer.accept(new ViewModel(true, null));
    }

    @Override
    public void onHostPolicyReceived() {
        handleOnReceivedPolicy();
    }

    @Override
    public void onHostPolicyError(int code, String message) {
        // Error code and message are ignored; only (false, true) is sent.
        mViewModelConsumer.accept(new ViewModel(false, true));
    }

    @Override
    public void onArchticsPolicyReceived() {
        handleOnReceivedPolicy();
    }

    @Override
    public void onArchticsPolicyError(int code, String message) {
        // Unlike the host error, the message is passed on to the inherited handler.
        handleArchticsPolicyError(message);
    }
}
