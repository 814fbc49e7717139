/*
 * Walks a create-resale dialog through pages indexed 0 to 2 and turns each page into a fragment
 * pushed through ViewModelShowPage consumers. start shows the current page, and onNextBtnClicked
 * and onPreviousBtnClicked move the index; getFragmentForPage builds the fragment for each page.
 * To leave page 0, the presenter asks the posting-policy repository for the policy and passes
 * itself as the listener, and the policy callbacks then either advance the page or report an error
 * through a ViewModel. The last page sends the tickets, host flag, sale price and chosen payout
 * method to the model's initiateResale, and the response goes to handleModelResponse.
 */
package com.dranotix.presencesdk.resale;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.common.TmxSpecificSeatSelectionView;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;

import java.util.List;

class TmxCreateResaleDialogPresenter extends TmxResaleDialogPresenter implements PostingPolicyRepo.PostingPolicyListener {
    /**
     * Page indices map to enum constants in declaration order, so reordering ResaleFlowPage
     * changes which fragment each index shows.
     */
    private static final ResaleFlowPage[] CREATE_PAGES_ARRAY = ResaleFlowPage.values();

    TmxCreateResaleDialogPresenter(TmxResaleDialogModel model,
                                   PostingPolicyRepo policyRepo,
                                   TmxResaleDialogView.Parameters parameters,
                                   Consumer<ViewModel> viewModelConsumer,
                                   Consumer<ViewModelShowPage> consumer) {
        super(model, policyRepo, parameters, viewModelConsumer, consumer);
    }

    @Override
    void start(List<TmxEventTicketsResponseBody.EventTicket> selectedTickets, Consumer<ViewModelShowPage> consumer) {
        // Host status comes from the first ticket only; with an empty list, mIsHost keeps whatever
        // value it already had.
        if (!selectedTickets.isEmpty()) {
            mIsHost = selectedTickets.get(0).mIsHostTicket;
        }
        // The first page is shown with no ticket list and no back-button setting, which are the
        // two null arguments of ViewModelShowPage.
        consumer.accept(new ViewModelShowPage(
                getFragmentForPage(CREATE_PAGES_ARRAY[mCurrentPage], consumer),
                null,
                null
                )
        );
    }

    @Override
    void onNextBtnClicked(Consumer<ViewModel> onNextConsumer,
                          Consumer<ViewModelShowPage> showPageConsumer) {
        // Index 0 waits for the policy, 1 advances directly and 2 submits the resale; any other
        // index does nothing.
        switch (mCurrentPage) {
            case 0:
                // the page changes once the requested policy arrives
                if (!mPostingPolicyRepo.isPostingPolicyLoaded()) {
                    mPostingPolicyRepo
                            .getPostingPolicy(
                                    mIsHost,
                                    mSelectedTickets,
                                    this
                            );
                }
                break;
            case 1:
                changePage(showPageConsumer);
                break;
            case 2:
                createResale(onNextConsumer);
                break;
            default:
                break;
        }
    }

    /**
     * No upper bound is checked here, so an index past the end of CREATE_PAGES_ARRAY would throw
     * on the lookup. Moving from 0 to 1 gives isBackVisible true, and it stays true for every
     * later page.
     */
    private void changePage(Consumer<ViewModelShowPage> showPageConsumer) {
        mCurrentPage++;
        Fragment contentFragment = getFragmentForPage(CREATE_PAGES_ARRAY[mCurrentPage], showPageConsumer);
        Boolean isBackVisible = mCurrentPage > 0;
        showPageConsumer.accept(new ViewModelShowPage(
                contentFragment,
                null,
                isBackVisible)
        );
    }

    /**
     * Both received-policy callbacks call this method, and it checks the repo again instead of
     * trusting the callback. It advances only when the policy is loaded; otherwise it sends the
     * same error ViewModel as a host-policy failure.
     */
    void handleOnReceivedPolicy() {
        if (mPostingPolicyRepo.isPostingPolicyLoaded()) {
            mViewModelConsumer.accept(new ViewModel(false, null));
            changePage(mShowPageConsumer);
        } else {
            mViewModelConsumer.accept(new ViewModel(false, true));
        }
    }

    /**
     * Sends a ViewModel whose first argument is true before the asynchronous request, as
     * onPostingPolicyRequested does; handleModelResponse later reports the result through the same
     * consumer.
     */
    void createResale(Consumer<ViewModel> editCreateConsumer) {
        editCreateConsumer.accept(new ViewModel(true, null));
        mModel
                .initiateResale(
                        mSelectedTickets,
                        mIsHost,
                        mSalePrice,
                        paymentOptionsResult.chosenPayoutMethod,
                        (modelResponse) -> handleModelResponse(
                                modelResponse,
                                editCreateConsumer
                        )
                );

    }

    /**
     * PRICE_PAGE and CONFIRMATION_PAGE first push a ViewModelShowPage that carries only the
     * selected tickets and then return the fragment, which the caller pushes in a second
     * ViewModelShowPage.
     */
    Fragment getFragmentForPage(ResaleFlowPage page, Consumer<ViewModelShowPage> consumer) {
        switch (page) {
            case SEAT_SELECTION_PAGE:
                return TmxSpecificSeatSelectionView.newInstanceWithoutPreselectedSeats(
                        mParameters.getEventTicketsFileName(),
                        TmxSpecificSeatSelectionView.TicketOperation.RESELL
                );
            case PRICE_PAGE:
                consumer.accept(new ViewModelShowPage(
                        null,
                        mSelectedTickets,
                        null));
                // Needs at least one selected ticket; the first ticket's F2F exchange flag chooses
                // the fixed-price view for all of them.
                if (mSelectedTickets.get(0).mIsF2FExchangeEnabled) {
                    return TmxResaleFixedPriceView.newInstance(
                            "presence_sdk_tickets_store_for_selected_ticket_in_resell_flow.ser"
                    );
                } else {
                    return TmxResalePriceView.newInstance(
                            "presence_sdk_tickets_store_for_selected_ticket_in_resell_flow.ser",
                            false,
                            null
                    );
                }
            case CONFIRMATION_PAGE:
                consumer.accept(
                        new ViewModelShowPage(
                                null,
                                mSelectedTickets,
                                null
                        )
                );
                return TmxResaleConfirmationView.newInstance(
                        mEventInfo,
                        mIsHost,
                        false,
                        "presence_sdk_tickets_store_for_selected_ticket_in_resell_flow.ser",
                        mListedPrice,
                        mSalePrice
                );
        }
        // Reached for any constant that is not listed above, and the caller then shows a null
        // fragment.
        return null;
    }

    @Override
    void onPreviousBtnClicked(Consumer<ViewModelShowPage> consumer) {
        // Stops at page 0; going back from page 1 to page 0 sends isBackVisible false.
        if (mCurrentPage > 0) {
            mCurrentPage--;
            Fragment contentFragment = getFragmentForPage(CREATE_PAGES_ARRAY[mCurrentPage], consumer);
            Boolean isBackVisible = mCurrentPage > 0;
            consumer.accept(new ViewModelShowPage(
                    contentFragment,
                    null,
                    isBackVisible));
        }
    }

    // PostingPolicyListener implementation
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
        // A host failure reports the error state directly, while an Archtics failure passes its
        // message to the shared handleArchticsPolicyError.
        mViewModelConsumer.accept(new ViewModel(false, true));
    }

    @Override
    public void onArchticsPolicyReceived() {
        handleOnReceivedPolicy();
    }

    @Override
    public void onArchticsPolicyError(int code, String message) {
        handleArchticsPolicyError(message);
    }
}
