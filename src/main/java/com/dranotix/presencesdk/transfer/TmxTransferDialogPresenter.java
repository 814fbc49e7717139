/*
 * Presenter that drives the ticket-transfer dialog: it routes taps to the view's fragments, keeps
 * seat selections and contact input in the model, and runs the transfer request. onTransferClicked
 * must run before either network callback fires, because it stores the listener that
 * notifyTransferCompleted reports to. A successful initiate response finishes at once for hosts.
 * Otherwise a transfer-details request runs first, and both its success and its error end in
 * notifyTransferCompleted.
 */
package com.dranotix.presencesdk.transfer;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

/**
 * Presenter of the transfer dialog. This essentially is responsible for
 * delegating all UI calls to the actual fragments
 */
class TmxTransferDialogPresenter extends BasePresenter<TmxTransferDialogContract.View> implements TmxTransferDialogContract.Presenter {

    private TmxTransferDialogModel mModel;
    private TmxInitiateTransferListener mListener;

    TmxTransferDialogPresenter(TmxTransferDialogModel model) {
        mModel = model;
    }

    @Override
    public void start() {
        getView().showSeatSelectionFragment(mModel.getEventTickets());
    }

    @Override
    public void backToSeatsTapped() {
        //We're intentionally set this so that user can come back to the transfer dialog with
        //their selections still intact
        getView().showSeatSelectionFragmentWithPreselectedSeats(mModel.getEventTickets(),
                mModel.getSelectedTickets(), mModel.getSelectedGroupKey());
    }

    @Override
    public void sendToTapped() {
        getView().showSendToFragment();
    }

    @Override
    public void enterRecipientTapped() {

        //We're intentionally set this so that user can come back to the transfer dialog with
        //their form input still intact
        getView().showSendTicketsFragment(mModel.getContactFirstName(), mModel.getContactLastName(),
                mModel.getContactEmail(), mModel.getContactPhone(), mModel.getSelectedTickets());
    }

    @Override
    public void setSelectedTickets(List<TmxEventTicketsResponseBody.EventTicket> selectedTickets) {
        mModel.setSelectedTickets(selectedTickets);
    }

    @Override
    public void setSelectedGroupKey(String groupKey) {
        mModel.setSelectedGroupKey(groupKey);
    }

    @Override
    public void setContactName(String firstName, String lastName) {
        mModel.setContactName(firstName, lastName);
    }

    @Override
    public void setContactEmailOrPhone(String text) {
        mModel.setEmailOrPhone(text);
    }

    @Override
    public void setNote(String note) {
        mModel.setTransferNote(note);
    }

    @Override
    public void resetContactDetails() {
        mModel.resetContactDetails();
    }

    @Override
    public void onTransferClicked(boolean isOnline,boolean isFormInputValid, TmxInitiateTransferListener listener) {

        // Stored before any check, so the asynchronous callbacks below report to the listener from
        // the latest tap, even if this tap then stops early.
        mListener = listener;
        if (!isOnline){
            getView().showOfflineError();
        } else {

            // Checked before form validation, so a host sending to themselves gets this dialog
            // even when the form is invalid.
            if (mModel.isHost() && mModel.isRecipientEqualSender()){
                getView().showNeedDifferentRecipientDialog();
                return;
            }

            if (!isFormInputValid){
                // Invalid input returns here without any view call and without starting progress.
                return;
            }

            getView().showProgress(true);

            // A non-null result is the post body JSON, parsed and reported to the listener as
            // started while the response arrives through mInitiateTransferListener. On null,
            // progress is hidden and a retry message is shown.
            String initiateTransferPostBody = mModel.initiateTransfer(mInitiateTransferListener);
            if (initiateTransferPostBody != null) {
                mListener.onTransferInitiateStarted(TmxInitiateTransferPostBody.fromJson(initiateTransferPostBody));
            } else {
                getView().showProgress(false);
                getView().showErrorMessageToRetry();
            }
        }
    }

    private final TmxNetworkRequestListener mInitiateTransferListener = new TmxNetworkRequestListener() {
        @Override
        public void onError(int errorCode, String errorMessage) {
            Log.e("TmxTransferDialogModel", "Transfer failed:" + errorMessage);
            getView().showProgress(false);
            getView().showErrorMessageToRetry();
            // The model turns the error code and message into the value showError displays, after
            // the retry message is already shown.
            getView().showError(mModel.handleTransferErrorResponse(errorCode, errorMessage));
        }

        @Override
        public void onResponse(String response) {
            mModel.handleTransferResponse(response);

            // Host transfers complete on this response alone, while others first fetch transfer
            // details, handled by transferDetailsListener.
            if (mModel.isHost()) {
                notifyTransferCompleted();
            } else {
                mModel.getTransferDetailsArchtics(transferDetailsListener);
            }
        }
    };


    private final TmxNetworkRequestListener transferDetailsListener = new TmxNetworkRequestListener() {
        @Override
        public void onResponse(String response) {
            mModel.processTransferDetailsResponse(response);
            notifyTransferCompleted();
        }

        // A details failure still completes the transfer, reporting whatever the model kept from
        // the initiate response.
        @Override
        public void onError(int errorCode, String errorMessage) {
            //Even though we failed, we'll notify client about the transfer status
            notifyTransferCompleted();
        }
    };

    /**
     * Shared end point of both success paths and of the details error. It hides progress, reports,
     * clears the model's transferring tickets and dismisses the dialog.
     */
    private void notifyTransferCompleted(){
        getView().showProgress(false);

        // Reported before clearTransferringTickets, so the listener receives the tickets before
        // the model drops them.
        mListener.onTransferInitiateResponse(
                mModel.getTransferringTickets(),
                mModel.getTransferInitiateResponseBody()
        );

        mModel.clearTransferringTickets();

        getView().dismissWithStateLoss();
    }
}
