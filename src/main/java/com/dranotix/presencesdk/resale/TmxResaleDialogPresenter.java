/*
 * Holds the shared state of a multi-page resale dialog (chosen tickets, listed and sale prices,
 * payout choices, current page) and leaves page navigation to subclasses through start,
 * onNextBtnClicked and onPreviousBtnClicked. Updates reach the view only as ViewModel objects for
 * state changes and ViewModelShowPage objects for page switches, passed to consumers. Changing the
 * ticket selection or tearing down the view flags the shared PostingPolicyCache as dirty.
 * handleModelResponse and handleArchticsPolicyError turn model results and posting-policy errors
 * into ViewModel updates.
 */
package com.dranotix.presencesdk.resale;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.common.ErrorResponse;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;

import java.util.List;

abstract class TmxResaleDialogPresenter {

    TmxResaleDialogModel mModel;
    PostingPolicyRepo mPostingPolicyRepo;
    TmxEventListModel.EventInfo mEventInfo;

    boolean mIsHost;

    /**
     * mViewModelConsumer receives the policy-error and link-account updates from
     * handleArchticsPolicyError; mShowPageConsumer is stored for page switches, while the abstract
     * navigation methods also take their own callbacks per call.
     */
    Consumer<ViewModel> mViewModelConsumer;
    Consumer<ViewModelShowPage> mShowPageConsumer;

    List<TmxEventTicketsResponseBody.EventTicket> mSelectedTickets;
    String mListedPrice;
    String mSalePrice;

    int mCurrentPage;
    TmxResaleDialogView.Parameters mParameters;

    /**
     * Starts as an instance whose four fields are all null until a caller replaces it;
     * setPaymentOptionsResult swaps the whole reference rather than merging fields.
     */
    PaymentOptionsResult paymentOptionsResult = new PaymentOptionsResult();
    static class PaymentOptionsResult {
        String chosenPayoutMethod;
        TmxSetupPaymentAccountView.PaymentType depositAccountType;
        String depositAccountLastDigits;
        String refundAccountLastDigits;
    }

    /**
     * parameters must be non-null because the event info is read from it at once;
     * hostPolicyConsumer becomes mViewModelConsumer.
     */
    TmxResaleDialogPresenter(TmxResaleDialogModel model, PostingPolicyRepo postingPolicyRepo,
                             TmxResaleDialogView.Parameters parameters, Consumer<ViewModel> hostPolicyConsumer,
                             Consumer<ViewModelShowPage> showPageConsumer) {
        mModel = model;
        mPostingPolicyRepo = postingPolicyRepo;
        mEventInfo = parameters.getEventInfo();
        mParameters = parameters;
        mViewModelConsumer = hostPolicyConsumer;
        mShowPageConsumer = showPageConsumer;
    }

    abstract void start(List<TmxEventTicketsResponseBody.EventTicket> storedTickets, Consumer<ViewModelShowPage> showPageCallback);

    abstract void onNextBtnClicked(Consumer<ViewModel> viewModelConsumer, Consumer<ViewModelShowPage> showPageCallback);

    abstract void onPreviousBtnClicked(Consumer<ViewModelShowPage> showPageCallback);

    /**
     * Marks the cached posting policies dirty when the dialog view goes away, so the flag is set
     * even if the selection never changed.
     */
    void onDestroyView() {
        PostingPolicyCache.getInstance().setIsDirty(true);
    }

    /**
     * Stores the caller's list reference as is, and marks the posting-policy cache dirty on every
     * call, even when the same list is passed again.
     */
    void setSelectedTickets(List<TmxEventTicketsResponseBody.EventTicket> selectedTickets) {
        mSelectedTickets = selectedTickets;
        PostingPolicyCache.getInstance().setIsDirty(true);
    }

    void setSalePrice(String salePrice) {
        mSalePrice = salePrice;
    }

    void setListedPrice(String listedPrice) {
        mListedPrice = listedPrice;
    }

    void setPaymentOptionsResult(PaymentOptionsResult paymentOptionsResult) {
        this.paymentOptionsResult = paymentOptionsResult;
    }

    /**
     * A null ticket list from the model is the error signal: the callback gets showProgress false,
     * showError true and the model's error code, with dismiss left null. Otherwise it gets dismiss
     * true, showProgress false, and the resale tickets and sale price carried over from the
     * response.
     */
    void handleModelResponse(TmxResaleDialogModel.ModelResponse modelResponse, Consumer<ViewModel> editCreateErrorPageCallback) {
        if (modelResponse.getResaleTickets() == null) {
            editCreateErrorPageCallback.accept(new ViewModel(null, false,
                    true, modelResponse.getErrorCode()));
        }
        else {
            editCreateErrorPageCallback.accept(new ViewModel(true, false, null, null,
                    modelResponse.getResaleTickets(), modelResponse.getSalePrice()));
        }
    }

    /**
     * The first update always turns progress off and shows the error, whatever the string holds. A
     * second update follows only when the string is non-empty (per the model's isEmpty), parses as
     * an ErrorResponse with an error list, and that list contains code 5001.
     */
    void handleArchticsPolicyError(String archticsErrorString) {
        mViewModelConsumer.accept(new ViewModel(false, true));
        if (!mModel.isEmpty(archticsErrorString)) {
            ErrorResponse errorResponse = ErrorResponse.errorFromJson(archticsErrorString);
            if (errorResponse != null && errorResponse.errors != null) {
                for (ErrorResponse.Error error : errorResponse.errors) {
                    // The first matching entry emits ViewModel(true), which sets only linkAccount,
                    // and ends the method; other codes add nothing.
                    if (error.errorCode == 5001) {
                        mViewModelConsumer.accept(new ViewModel(true));
                        return;
                    }
                }
            }
        }
    }

    enum ResaleFlowPage {
        SEAT_SELECTION_PAGE,
        PRICE_PAGE,
        CONFIRMATION_PAGE
    }

    enum ResellFlowTypes {
        RESALECREATE,
        PRICEUPDATE
    }

    /**
     * One page switch: the fragment to show, the tickets to keep, and whether the previous button
     * is visible; the Boolean can be null.
     */
    static class ViewModelShowPage {
        private final Fragment fragment;
        private final List<TmxEventTicketsResponseBody.EventTicket> storeSelectedTickets;
        private final Boolean btnPreviousVis;

        ViewModelShowPage(Fragment fragment, List<TmxEventTicketsResponseBody.EventTicket> storeSelectedTickets,
                          Boolean btnPreviousVis) {
            this.fragment = fragment;
            this.storeSelectedTickets = storeSelectedTickets;
            this.btnPreviousVis = btnPreviousVis;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public List<TmxEventTicketsResponseBody.EventTicket> getStoreSelectedTickets() {
            return storeSelectedTickets;
        }

        public Boolean isBtnPreviousVis() {
            return btnPreviousVis;
        }
    }

    /**
     * Every constructor sets each field it does not take to null, so a consumer can tell "not set"
     * (null) apart from false. Exactly one of them, the single-Boolean form, sets linkAccount.
     */
    static class ViewModel {
        private final Boolean dismiss;
        private final Boolean showProgress;
        private final Boolean showError;
        private final Integer resaleInitiateError;
        private final List<TmxEventTicketsResponseBody.EventTicket> resaleTickets;
        private final String salePrice;
        private final Boolean linkAccount;

        ViewModel(Boolean dismiss, Boolean showProgress, Boolean showError, Integer resaleInitiateError, List<TmxEventTicketsResponseBody.EventTicket> resaleTickets, String salePrice) {
            this.dismiss = dismiss;
            this.showProgress = showProgress;
            this.showError = showError;
            this.resaleInitiateError = resaleInitiateError;
            this.resaleTickets = resaleTickets;
            this.salePrice = salePrice;
            this.linkAccount = null;
        }

        ViewModel(Boolean dismiss, Boolean showProgress, Boolean showError, Integer resaleInitiateError) {
            this.dismiss = dismiss;
            this.showProgress = showProgress;
            this.showError = showError;
            this.resaleInitiateError = resaleInitiateError;
            this.resaleTickets = null;
            this.salePrice = null;
            this.linkAccount = null;
        }

        /**
         * With two Booleans this form fills showProgress and showError. A single Boolean argument
         * instead selects the linkAccount constructor below, so new ViewModel(true) never means
         * dismiss.
         */
        ViewModel(Boolean showProgress, Boolean showError) {
            this.showProgress = showProgress;
            this.showError = showError;
            this.dismiss = null;
            this.resaleInitiateError = null;
            this.resaleTickets = null;
            this.salePrice = null;
            this.linkAccount = null;
        }

        ViewModel(Boolean linkAccount) {
            this.linkAccount = linkAccount;
            this.showProgress = null;
            this.showError = null;
            this.dismiss = null;
            this.resaleInitiateError = null;
            this.resaleTickets = null;
            this.salePrice = null;
        }

        Boolean isDismiss() {
            return dismiss;
        }

        Boolean isShowProgress() {
            return showProgress;
        }

        Boolean isShowError() {
            return showError;
        }

        Integer getResaleInitiateError() {
            return resaleInitiateError;
        }

        List<TmxEventTicketsResponseBody.EventTicket> getResaleTickets() {
            return resaleTickets;
        }

        String getSalePrice() {
            return salePrice;
        }

        public Boolean getLinkAccount() {
            return linkAccount;
        }
    }

}
