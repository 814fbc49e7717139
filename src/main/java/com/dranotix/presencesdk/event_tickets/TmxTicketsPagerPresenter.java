/*
 * Presenter for a ticket pager screen. It restores ticket lists and loading state from a saved
 * bundle, pushes the model's state into the view, and routes send and sell taps through
 * device-token validation or MFA before opening the transfer or resale UI. The model holds the
 * ticket lists and the transfer/resale in-progress flags. The presenter keeps the loading and
 * connectivity flags that updateActionButtonsState combines into button states. Expected order:
 * the constructor fills the model, start() draws the view, and later callbacks refine it.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dranotix.presencesdk.PresenceEventOrders;
import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.mfa.MultiFactorAuthError;
import com.dranotix.presencesdk.mfa.ValidatorModel;
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsJSInterface;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Mediates between the pager view and TmxTicketsPagerModel; network callbacks re-check getView()
 * because the view may be detached before they return.
 */
class TmxTicketsPagerPresenter extends BasePresenter<TmxTicketsPagerContract.View> implements TmxTicketsPagerContract.Presenter {

    private static final String TAG = TmxTicketsPagerPresenter.class.getSimpleName();

    private TmxTicketsPagerModel mTmxTicketsPagerModel;
    private ValidatorModel mValidatorModel;
    /**
     * True while tickets are still loading; seeded from the bundle's "is_loading" key and changed
     * by setTicketsLoading. While true, send, sell, experience and more-options buttons are
     * disabled.
     */
    private boolean mIsTicketsLoading;
    /**
     * Last connectivity value given to updateActionButtonsState, reused by setTicketsLoading. It
     * starts false, so a loading change before any connectivity update disables every action
     * button.
     */
    private boolean mIsConnected;

    private String mEventId;
    private String mGameId;

    /**
     * The view is set before anything else, so the early return on a null bundle still leaves a
     * usable presenter with an untouched model. Each list key holds a file name, and the list is
     * read from that file; a missing or empty name leaves the model's list as it was.
     */
    TmxTicketsPagerPresenter(TmxTicketsPagerContract.View view, TmxTicketsPagerModel tmxTicketsPagerModel,
                             Context context, Bundle bundle, ValidatorModel validatorModel) {
        setView(view);
        this.mTmxTicketsPagerModel = tmxTicketsPagerModel;
        this.mValidatorModel = validatorModel;

        // No saved state to restore, so mIsTicketsLoading stays false and no ticket is
        // preselected.
        if (bundle == null) {
            return;
        }

        String eventTicketsFileName = bundle.getString("event_tickets");
        if (!TextUtils.isEmpty(eventTicketsFileName)) {
            List<TmxEventTicketsResponseBody.EventTicket> allTickets = PresenceSdkFileUtils.retrieveTicketList(context, eventTicketsFileName);
            mTmxTicketsPagerModel.setEventTicketList(allTickets);
        }

        String saleableTicketsFileName = bundle.getString("resellable_tickets");
        if (!TextUtils.isEmpty(saleableTicketsFileName)) {
            List<TmxEventTicketsResponseBody.EventTicket> saleableTickets = PresenceSdkFileUtils.retrieveTicketList(context, saleableTicketsFileName);
            mTmxTicketsPagerModel.setSaleableTickets(saleableTickets);
        }

        String transferrableTickets = bundle.getString("transferrable_tickets");
        if (!TextUtils.isEmpty(transferrableTickets)) {
            List<TmxEventTicketsResponseBody.EventTicket> transferrableTicketList = PresenceSdkFileUtils.retrieveTicketList(context, transferrableTickets);
            mTmxTicketsPagerModel.setTransferableTickets(transferrableTicketList);
        }

        mIsTicketsLoading = bundle.getBoolean("is_loading", false);

        // containsKey is used rather than a null check, so a key stored with a null value still
        // reaches the model as a null ticket to select.
        if (bundle.containsKey("ticket_to_select")) {
            final TmxEventTicketsResponseBody.EventTicket ticketToSelect =
                    (TmxEventTicketsResponseBody.EventTicket) bundle.getSerializable("ticket_to_select");
            mTmxTicketsPagerModel.setTicketToSelect(ticketToSelect);
        }
    }

    @Override
    public void start() {
        Log.d(TAG, "start() called");
        refreshView();
    }

    @Override
    public String getEventName() {
        Log.d(TAG, "getEventName() called");

        return mTmxTicketsPagerModel.getEventName();
    }

    /**
     * Redraws the whole screen from the model alone, without connectivity or loading. Button
     * states set here are later overridden by updateActionButtonsState.
     */
    private void refreshView() {
        Log.d(TAG, "refreshView() called");

        if (getView() == null) {
            return;
        }

        getView().displayHealthCheckRow(mTmxTicketsPagerModel.hasHealthCheck(), mTmxTicketsPagerModel.getHealthCheck());
        getView().populateEventList(mTmxTicketsPagerModel.getAllTickets());

        if (mTmxTicketsPagerModel.getTicketToSelect() != null) {
            // indexOf depends on EventTicket equality. It gives -1 when the ticket is not in the
            // list, so the check below navigates only when the ticket was found.
            final int ticketIndex = mTmxTicketsPagerModel.getAllTickets().indexOf(mTmxTicketsPagerModel.getTicketToSelect());
            if (ticketIndex >= 0 && ticketIndex < mTmxTicketsPagerModel.getAllTickets().size()) {
                getView().navigateTo(ticketIndex);
            }
        }

        // Takes three flags: whether a face-to-face ticket is in the list, and whether any tickets
        // can be transferred or sold. The view uses them to explain why send or sell is
        // unavailable.
        getView().showCannotTransferResaleLabel(
                mTmxTicketsPagerModel.isF2FTicketOnTheList(), mTmxTicketsPagerModel.hasTransferableTickets(),
                mTmxTicketsPagerModel.hasSaleableTickets());
        getView().setSendButtonState(mTmxTicketsPagerModel.hasTransferableTickets());
        getView().setSellButtonState(mTmxTicketsPagerModel.hasSaleableTickets());
        getView().setExperienceButtonState(mTmxTicketsPagerModel.isExperienceEnabled());
        // The more-options button and the standalone sell action button are shown as alternatives.
        // When tickets carry actions, selling is reached through the more-options bar instead.
        if (mTmxTicketsPagerModel.hasTicketActions()) {
            getView().displayMoreOptionsButton(true);
            getView().displaySellActionButton(false);
        } else {
            getView().displayMoreOptionsButton(false);
            getView().displaySellActionButton(true);

        }

    }

    @Override
    public void setTicketsLoading(boolean isLoading) {
        Log.d(TAG, "setTicketsLoading() called with: isLoading = [" + isLoading + "]");

        mIsTicketsLoading = isLoading;
        updateActionButtonsState(mIsConnected);
    }

    @Override
    public void updateAdapter(List<TmxEventTicketsResponseBody.EventTicket> eventTickets,
                              int currentSelectedPosition, TmxEventTicketsResponseBody.EventTicket ticketToSelect) {
        Log.d(TAG, "updateAdapter() called with: eventTickets = [" + eventTickets + "], currentSelectedPosition = [" + currentSelectedPosition +
                "], ticketToSelect = [" + ticketToSelect + "]");
        if (getView() == null) {
            return;
        }

        int adapterPosition = mTmxTicketsPagerModel.updateEventTicketsList(eventTickets, currentSelectedPosition, ticketToSelect);

        getView().populateEventList(mTmxTicketsPagerModel.getAllTickets());
        getView().setCurrentPageItem(adapterPosition);
    }

    @Override
    public List<TmxEventTicketsResponseBody.EventTicket> getAllTickets() {
        Log.d(TAG, "getAllTickets() called");

        return mTmxTicketsPagerModel.getAllTickets();
    }

    @Override
    public List<TmxEventTicketsResponseBody.EventTicket> getTransferableTickets() {
        Log.d(TAG, "getTransferableTickets() called");

        return mTmxTicketsPagerModel.getTransferableTickets();
    }

    @Override
    public List<TmxEventTicketsResponseBody.EventTicket> getSaleableTickets() {
        Log.d(TAG, "getSaleableTickets() called");

        return mTmxTicketsPagerModel.getSaleableTickets();
    }

    @Override
    public TmxEventListModel.EventInfo getEventInfo() {

        return mTmxTicketsPagerModel.getEventInfo();
    }

    @Override
    public void setSaleableTickets(List<TmxEventTicketsResponseBody.EventTicket> saleableTickets) {
        Log.d(TAG, "setSaleableTickets() called with: saleableTickets = [" + saleableTickets + "]");

        mTmxTicketsPagerModel.setSaleableTickets(saleableTickets);
    }

    @Override
    public void setTransferableTickets(List<TmxEventTicketsResponseBody.EventTicket> transferableTickets) {
        Log.d(TAG, "setTransferableTickets() called with: transferableTickets = [" + transferableTickets + "]");

        mTmxTicketsPagerModel.setTransferableTickets(transferableTickets);
    }

    @Override
    public void onDynamicActionTapped(TmxEventTicketsResponseBody.TicketAction ticketAction) {
        Log.d(TAG, "onDynamicActionTapped() called with: ticketAction = [" + ticketAction + "]");
        getView().hideMoreOptionsButtonBar();
        getView().displayTicketActionActivity(ticketAction.url);
    }

    @Override
    public void onTransferDismissed() {
        Log.d(TAG, "onTransferDismissed() called");

        mTmxTicketsPagerModel.setTransferInProgress(false);
    }

    @Override
    public void startTransfer() {
        Log.d(TAG, "startTransfer() called");

        if (getView() == null) {
            return;
        }

        if(mValidatorModel.shouldValidateDvt(mTmxTicketsPagerModel.isHostEvent())) {

            getView().setTransferButtonProgress(true);

            // The transfer button shows progress until either callback fires. Both callbacks clear
            // it, so the spinner does not stay on after a response.
            mValidatorModel.validateDeviceToken(new TmxNetworkRequestListener() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "onResponse() called with: response = [" + response + "]");
                    if (getView() == null) {
                        return;
                    }
                    getView().setTransferButtonProgress(false);

                    // Series children need confirmation first; the dialog's accept path calls
                    // onTransferForSeriesOkay, which sends the tickets.
                    if(mTmxTicketsPagerModel.getIsSeriesChild()){
                        getView().displaySeriesDialog();
                    } else {
                        getView().sendTickets();
                    }
                }

                @Override
                public void onError(int statusCode, String errorMsg) {
                    Log.d(TAG, "onError() called with: statusCode = [" + statusCode + "], error = [" + errorMsg + "]");
                    if (getView() == null) {
                        return;
                    }
                    getView().setTransferButtonProgress(false);
                    // A failed token check falls back to MFA; onMfaForTransferSuccess then
                    // continues the transfer.
                    getView().displayMfaForTransfer();
                }
            });
        } else if (mValidatorModel.isHostMfaEnabled(mTmxTicketsPagerModel.isHostEvent())) {
            getView().displayMfaForTransfer();
        } else if(mTmxTicketsPagerModel.getIsSeriesChild()){
            getView().displaySeriesDialog();
        } else {
            getView().sendTickets();
        }
    }

    @Override
    public void onTransferForSeriesOkay() {
        Log.d(TAG, "onTransferForSeriesOkay() called");

        if (getView() == null) {
            return;
        }

        getView().sendTickets();

    }

    @Override
    public void onMfaForTransferSuccess() {
        Log.d(TAG, "onMfaForTransferSuccess() called");

        if (getView() == null) {
            return;
        }

        if (mTmxTicketsPagerModel.isTransferInProgress()) {
            mTmxTicketsPagerModel.setTransferInProgress(false);
        } else {
            if(mTmxTicketsPagerModel.getIsSeriesChild()){
                getView().displaySeriesDialog();
            } else {
                getView().sendTickets();
            }
        }

    }

    @Override
    public void onMfaForTransferError(MultiFactorAuthError multiFactorAuthError) {
        Log.d(TAG, "onMfaForTransferError() called with: multiFactorAuthError = [" + multiFactorAuthError + "]");

        mTmxTicketsPagerModel.setTransferInProgress(true);

        if (multiFactorAuthError.name().equals(MultiFactorAuthError.DVT_VALIDATION_FAILED.name())) {
            getView().displayMfaForTransfer();
        }
    }

    @Override
    public void onF2FDialogResult(String url) {
        Log.d(TAG, "onF2FDialogResult() called with: url = [" + url + "]");

        getView().displayF2FInformationActivity(url);
    }

    @Override
    public void onF2FDialogDismissed() {
        Log.d(TAG, "onF2FDialogDismissed() called");

        doStartResale();
    }

    @Override
    public void startResale() {
        Log.d(TAG, "startResale() called");

        if (getView() == null) {
            return;
        }

        if (mTmxTicketsPagerModel.isNorthAmericaRegion()) {
            if (mTmxTicketsPagerModel.isArchticsOnly()) {
                if (mTmxTicketsPagerModel.hasFanToFanTickets()) {
                    getView().displayF2FResaleDialog();
                    return;
                }
            } else {
                getView().launchResaleWebView(getEventId());
                return;
            }
        }
        // Reached outside North America, or in North America with archtics-only and no
        // face-to-face tickets. In that second case this check is false, so doStartResale runs.
        if (mTmxTicketsPagerModel.hasFanToFanTickets()) {
            getView().displayF2FResaleDialog();
        } else {
            doStartResale();
        }
    }

    /**
     * Same gating as startTransfer: token validation, then host MFA, then the resale dialog with
     * saleable tickets and event info.
     */
    private void doStartResale() {
        Log.d(TAG, "doStartResale() called");

        // Read once before the asynchronous call, so the callback clears progress on the same
        // button that started it even if the model's actions change meanwhile.
        final boolean fHasTicketActions = mTmxTicketsPagerModel.hasTicketActions();

        if (mValidatorModel.shouldValidateDvt(mTmxTicketsPagerModel.isHostEvent())) {
            if (fHasTicketActions) {
                getView().setResaleActionButtonProgress(true);
            } else {
                getView().setResaleButtonProgress(true);
            }
            mValidatorModel.validateDeviceToken(new TmxNetworkRequestListener() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "onResponse() called with: response = [" + response + "]");
                    if (getView() == null) {
                        return;
                    }
                    if (fHasTicketActions) {
                        getView().setResaleActionButtonProgress(false);
                        // The action was launched from the more-options bar, so the bar is closed
                        // before the resale dialog opens.
                        getView().hideMoreOptionsButtonBar();
                    } else {
                        getView().setResaleButtonProgress(false);
                    }
                    getView().displayResaleDialog(mTmxTicketsPagerModel.getSaleableTickets(), mTmxTicketsPagerModel.getEventInfo());
                }

                @Override
                public void onError(int statusCode, String error) {
                    Log.d(TAG, "onError() called with: statusCode = [" + statusCode + "], error = [" + error + "]");
                    if (getView() == null) {
                        return;
                    }
                    if (fHasTicketActions) {
                        getView().setResaleActionButtonProgress(false);
                    } else {
                        getView().setResaleButtonProgress(false);
                    }
                    getView().displayMfaForResale();
                }
            });

        } else if (mValidatorModel.isHostMfaEnabled(mTmxTicketsPagerModel.isHostEvent())) {
            getView().displayMfaForResale();

        } else {
            getView().displayResaleDialog(mTmxTicketsPagerModel.getSaleableTickets(), mTmxTicketsPagerModel.getEventInfo());
        }
    }

    @Override
    public void onMfaForResaleError(MultiFactorAuthError multiFactorAuthError) {
        Log.d(TAG, "onMfaForResaleError() called with: multiFactorAuthError = [" + multiFactorAuthError + "]");

        mTmxTicketsPagerModel.setResaleInProgress(true);

        if (multiFactorAuthError.name().equals(MultiFactorAuthError.DVT_VALIDATION_FAILED.name())) {
            getView().displayMfaForResale();
        }
    }

    @Override
    public void onMfaForResaleSuccess(String dvt) {
        Log.d(TAG, "onMfaForResaleSuccess() called with: dvt = [" + dvt + "]");

        if (getView() == null) {
            return;
        }

        if (mTmxTicketsPagerModel.isResaleInProgress()) {
            mTmxTicketsPagerModel.setResaleInProgress(false);
        } else {
            getView().displayResaleDialog(mTmxTicketsPagerModel.getSaleableTickets(), mTmxTicketsPagerModel.getEventInfo());
        }
    }

    @Override
    public void updateActionButtonsState(boolean isConnected) {
        mIsConnected = isConnected;

        Log.d(TAG, "updateButtonsState() called with: isConnected = [" + isConnected + "]");
        if (getView() == null) {
            return;
        }

        getView().setSendButtonState(mTmxTicketsPagerModel.hasTransferableTickets() && isConnected && !mIsTicketsLoading);

        getView().setSellButtonState(mTmxTicketsPagerModel.hasSaleableTickets() && isConnected && !mIsTicketsLoading);

        getView().setExperienceButtonState(mTmxTicketsPagerModel.hasSaleableTickets() && isConnected && !mIsTicketsLoading);

        getView().setMoreOptionsButtonState(isConnected && !mIsTicketsLoading);
    }

    @Override
    public void doUpgradeTickets() {
        Log.d(TAG, "doUpgradeTickets() called");
        getView().hideExperienceButtonBar();
    }

    @Override
    public void doSitWithFriendsTickets() {
        Log.d(TAG, "doSitWithFriendsTickets() called");
        getView().hideExperienceButtonBar();
    }

    @Override
    public void doNotGoingTickets() {
        Log.d(TAG, "doNotGoingTickets() called");
        getView().hideExperienceButtonBar();
    }

    @Override
    public void experienceBtnClick() {
        Log.d(TAG, "experienceBtnClick() called");
        if (!mTmxTicketsPagerModel.hasSaleableTickets()) {
            return;
        }
        getView().showExperienceButtonBar();
    }

    @Override
    public void onMoreOptionsTapped() {
        Log.d(TAG, "onMoreOptionsTapped() called");
        if (!mTmxTicketsPagerModel.hasTicketActions()) {
            return;
        }
        getView().showMoreOptionsButtonBar();
    }

    @Override
    public void onHealthCheckMoreInfoTapped() {
        Log.d(TAG, "onHealthCheckMoreInfoTapped() called");
        if (!mTmxTicketsPagerModel.hasHealthCheck()) {
            return;
        }
        getView().showHealthCheckDialog(mTmxTicketsPagerModel.getHealthCheck());
    }

    @Override
    public void onPageChanged(int position) {
        Log.d(TAG, "onPageChanged() called with: position = [" + position + "]");

        List<TmxEventTicketsResponseBody.TicketAction> ticketActions = mTmxTicketsPagerModel.getTicketActions(position);
        /**
         * When there are no actions available at the top it should hide or pass it the available
         * actions !!
         */
        if(ticketActions != null){
            getView().showTicketActions(ticketActions);
        } else {
            getView().hideTicketActions();
        }

    }

    @Override
    public void onTransferResaleDisabledLabelClicked() {
        Log.d(TAG, "onTransferResaleDisabledLabelClicked() called");
        getView().displayTransferResaleDisabledPopup(
                mTmxTicketsPagerModel.hasTransferableTickets(),
                mTmxTicketsPagerModel.hasSaleableTickets());
    }

    @Override
    public String getVenueId() {
        if (mTmxTicketsPagerModel.getEventInfo() == null
                || mTmxTicketsPagerModel.getEventInfo().mEventVenueId == null) {
            return "";
        }
        return mTmxTicketsPagerModel.getEventInfo().mEventVenueId;
    }

    @Override
    public String getEventId() {
        return mTmxTicketsPagerModel.getEventId();
    }

    @Override
    public boolean hasSaleableTickets() {
        return mTmxTicketsPagerModel.hasSaleableTickets();
    }

    @Override
    public boolean hasHealthCheck() {
        return mTmxTicketsPagerModel.hasHealthCheck();
    }

    @Override
    public boolean isManageTicketsLabelEnabled() {
        return (mTmxTicketsPagerModel.isF2FTicketOnTheList() && !mTmxTicketsPagerModel.hasTransferableTickets())
                || (mTmxTicketsPagerModel.isF2FTicketOnTheList() && !mTmxTicketsPagerModel.hasSaleableTickets());
    }

    @Override
    public boolean isManageTicketsEnabled() {
        return mTmxTicketsPagerModel.isManageTicketsEnabled();
    }

    @Override
    public boolean isSportsXR() {
        return mTmxTicketsPagerModel.isSportsXR();
    }

    @Override
    public String getManageTicketsUrl() {
        return mTmxTicketsPagerModel.getManageTicketsUrl();
    }

    @Override
    public ArrayList<OrderData> getOrderDataList() {
        return mTmxTicketsPagerModel.getOrderDataList();
    }

    @Override
    public PresenceEventOrders getPresenceEventOrder() {
        return mTmxTicketsPagerModel.getPresenceEventOrder();
    }

    @Override
    public boolean isTransferEnabledForTickets() {
        return mTmxTicketsPagerModel.isAnyOrderTransferrable();
    }

    @Override
    public boolean isSellEnabledForTickets() {
        return mTmxTicketsPagerModel.isAnyOrderSaleable();
    }

    @Override
    public void handleTransfer() {
        if (mTmxTicketsPagerModel.isArchticsOnly()) {
            getView().startNAMTransfer(getEventId());
        } else {
            startTransfer();
        }
    }

    @Override
    public void handleSell() {
        if (mTmxTicketsPagerModel.isArchticsOnly()) {
            getView().startNAMResale(getEventId());
        } else {
            startResale();
        }
    }

    @Override
    public boolean isArchtics() {
        return mTmxTicketsPagerModel.isArchticsOnly();
    }

    @Override
    public boolean isMoreTicketActionsModuleDisabled() {
        return mTmxTicketsPagerModel.isHostEvent() || !mTmxTicketsPagerModel.isAnyTicketAvailableForMoreActionStatus();
    }

    @Override
    public boolean isSeatUpgradesModuleDisabled() {
        return mTmxTicketsPagerModel.isHostEvent() || !mTmxTicketsPagerModel.isAnyTicketAvailableForExchangeStatus();
    }

    @Override
    public void startSendTextSMS(MoreTicketActionsJSInterface.SmsData smsData) {
        getView().startSendTextSMS(smsData);
    }

    @Override
    public boolean isHostEvent() {
        return mTmxTicketsPagerModel.isHostEvent();
    }
}
