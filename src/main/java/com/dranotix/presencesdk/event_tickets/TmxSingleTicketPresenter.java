/*
 * Presents one ticket on a ticket screen: it reads the ticket from the model, picks a layout by
 * the ticket's resale, transfer, order and render status, and pushes the matching calls to the
 * base view and to a separate variant view. User taps come in through the contract methods, and
 * several of them are gated by multi-factor checks that can run an asynchronous device-token
 * validation before the view is told what to show. The presenter also downloads a third-party PDF
 * through the model, which reports back through this class's Volley response and error callbacks.
 * takeVariantView must be called before start, because the ticket setup path writes to the variant
 * view without a null check.
 */
package com.dranotix.presencesdk.event_tickets;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.mfa.MultiFactorAuthError;
import com.dranotix.presencesdk.mfa.ValidatorModel;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;

/**
 * Acts as its own Volley byte-array listener and error listener, so the third-party PDF download
 * in downloadThirdPartyTicket reports back through onResponse and onErrorResponse below.
 */
class TmxSingleTicketPresenter extends BasePresenter<TmxSingleTicketContract.View> implements TmxSingleTicketContract.Presenter, Response.Listener<byte[]>, Response.ErrorListener {
    final private TmxSingleTicketModel  mModel;
    /**
     * Holds the last connectivity value applied to the posting and transfer buttons. It starts
     * false, so the first onConnectionChanged(false) changes nothing.
     */
    private boolean isConnected;
    private ConfigManager mConfigManager;
    /**
     * Receives the status-specific layouts. It is set only through takeVariantView and is
     * dereferenced without a null check in initTicket and the manage callbacks.
     */
    private TmxSingleTicketContract.ViewVariant viewVariant;
    private ValidatorModel mValidatorModel;

    /**
     * Base name for the downloaded PDF when the ticket has no order id, giving
     * "tempThirdPartyTicket.pdf".
     */
    static final String TEMP_PDF_FILE_NAME = "tempThirdPartyTicket";
    static final String TMX_PDF_PROVIDER_NAME = "TmxProvider";
    private static final String TAG = TmxSingleTicketPresenter.class.getSimpleName();

    TmxSingleTicketPresenter(TmxSingleTicketModel model, ValidatorModel validatorModel,
                             ConfigManager configManager) {
        mModel = model;
        mValidatorModel = validatorModel;
        mConfigManager = configManager;
    }

    @Override
    public void takeVariantView(TmxSingleTicketContract.ViewVariant view) {
        viewVariant = view;
    }

    @Override
    public TmxSingleTicketModel getModel() {
        return mModel;
    }

    @Override
    public int getPosition() {
        return mModel.getPosition();
    }

    @Override
    public void start(boolean isConnected) {
        initTicket(isConnected);
    }

    @Override
    public void onSaveToAndroidPayClicked() {
        if (shouldCheckMFA()) {
            if (mValidatorModel != null && mValidatorModel.isHostMfaEnabled(mModel.isHostTicket())) {
                // With a stored device token, validation runs asynchronously. Success shows the
                // wallet link and any error falls back to the MFA prompt. Both callbacks check
                // getView() first because they run after this method has returned.
                if(mValidatorModel.hasDvt()) {
                    mValidatorModel.validateDeviceToken(new TmxNetworkRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (getView() != null) {
                                handleAndroidPayPresence();
                            }
                        }

                        @Override
                        public void onError(int statusCode, String error) {
                            if (getView() != null) {
                                getView().showMFAForSaveToPhone();
                            }
                        }
                    });
                } else {
                    // With no token there is nothing to validate, so the MFA prompt is shown
                    // synchronously.
                    getView().showMFAForSaveToPhone();
                }
            } else {
                handleAndroidPayPresence();
            }
        } else {
            handleAndroidPayPresence();
        }

    }

    /**
     * A pass that needs binding is saved through the Google sign-in of the hosting screen.
     */
    void onSaveToGoogleWalletClicked() {
        TmxEventTicketsResponseBody.EventTicket ticketInfo = mModel.getTicketInfo();
        // Applies the same null-or-empty test on the wallet JWT as handleAndroidPayPresence. Here,
        // though, the raw JWT and ticket id go to the view instead of a built URL, and no MFA gate
        // is checked.
        if (ticketInfo.mDelivery != null && !TextUtils.isEmpty(ticketInfo.mDelivery.getAndroidWalletJwt())) {
            getView().launchAddToGoogleWallet(ticketInfo.mDelivery.getAndroidWalletJwt(), ticketInfo.mTicketId);
        } else {
            getView().onAndroidPayPresenceError();
        }
    }

    /**
     * Shared end point of the save-to-phone flow, reached directly, after token validation, or
     * from onMFASuccessForSaveToPhone.
     */
    private void handleAndroidPayPresence() {
        TmxEventTicketsResponseBody.EventTicket ticketInfo = mModel.getTicketInfo();
        if (ticketInfo.mDelivery != null
                && ticketInfo.mDelivery.getAndroidWalletJwt() != null
                && ticketInfo.mDelivery.getAndroidWalletJwt().length() != 0) {
            // The JWT is appended as-is to the save path. For example, a JWT "abc" gives the link
            // ".../gp/v/save/abc".
            final String link = "https://pay.google.com/gp/v/save/" + ticketInfo.mDelivery.getAndroidWalletJwt();
            getView().showUrl(ticketInfo, link);
        } else {
            getView().onAndroidPayPresenceError();
        }
    }

    private void setupHeaderViews() {
        TmxEventTicketsResponseBody.EventTicket ticketInfo = mModel.getTicketInfo();
        // A non-empty API key sets the flag, and the flag is passed unchanged to all three
        // seat-location lookups.
        boolean isArchticsOnly = !TextUtils.isEmpty(mConfigManager.getArchticsApiKey());
        boolean isHostUSCA = ticketInfo.mIsHostTicket && (mConfigManager.isUS() || mConfigManager.isCanada());
        // The three calls differ only in the seat-location type requested: section, row or seat.
        // The last argument is false each time.
        getView().setupSection(SeatLocationUtilsKt.getSeatLocationStatusWithGA(ticketInfo, isArchticsOnly, isHostUSCA, SecRowSeatTypes.SEC, false));
        getView().setupRow(SeatLocationUtilsKt.getSeatLocationStatusWithGA(ticketInfo, isArchticsOnly, isHostUSCA, SecRowSeatTypes.ROW, false));
        getView().setupSeat(SeatLocationUtilsKt.getSeatLocationStatusWithGA(ticketInfo, isArchticsOnly, isHostUSCA, SecRowSeatTypes.SEAT, false));
    }

    @Override
    public void downloadThirdPartyTicket() {
        // Stays null when the ticket has no delivery block, so that case takes the same
        // toast-and-return path as an empty URL.
        String pdfUrl = null;
        final TmxEventTicketsResponseBody.EventTicket ticketInfo = mModel.getTicketInfo();
        if(ticketInfo.mDelivery != null) {
            pdfUrl = ticketInfo.mDelivery.mThirdPartyUrl;
        }
        if (pdfUrl == null || pdfUrl.length() == 0) {
            Log.e(TAG, "3PE pdf url is empty or null");
            getView().displayTmxToast();
            return;
        }
        String fileName;
        // The order id names the file. Order "A1" gives "A1.pdf", and a null or empty id gives the
        // temp name, so all tickets without an order id share one file name.
        if (ticketInfo.mOrderId == null || ticketInfo.mOrderId.length() == 0) {
            fileName = TEMP_PDF_FILE_NAME;
        } else {
            fileName = ticketInfo.mOrderId;
        }

        final String pdfFileName = String.format("%s.pdf", fileName);

        // A file already on disk is shown without a network call. Otherwise the progress indicator
        // is turned on and the target name is recorded in the model before the request starts. The
        // result then arrives in onResponse or onErrorResponse.
        if (mModel.fileExists(pdfFileName)) {
            mModel.setDownloadPdfName(pdfFileName);
            showPdfViewer();
        } else {
            getView().showDownloadingProgress(true);
            mModel.setDownloadFileName(pdfFileName);
            mModel.downloadThirdPartyTicket(pdfUrl, this, this);
        }

    }

    @Override
    public void showPdfViewer() {

        // The name comes from the model, set either by the existing-file branch of
        // downloadThirdPartyTicket or by onResponse after saving. A null, empty or vanished file
        // ends the method silently.
        final String pdfFileName = mModel.getDownloadedPdfName();

        if (pdfFileName == null || pdfFileName.isEmpty()) {
            return;
        }

        if (!mModel.fileExists(pdfFileName)) {
            Log.d(TAG, "pdf does not exist");
            return;
        }

        // The chooser receives the name and the file is then deleted. A successful delete means a
        // later download request finds no file and fetches it again. A failed delete is simply not
        // logged.
        getView().displayIntentChooser(pdfFileName);

        if (mModel.deleteFile(pdfFileName)) {
            Log.d(TAG, "temp pdf was deleted!");
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // Acts only on a real change. Starting from false, calls with true, true, false update the
        // buttons twice. The cancel-transfer state also depends on whether the transfer status is
        // "TRANSFER PENDING", in any letter case.
        if (this.isConnected != isConnected) {
            getView().setCancelPostingButtonState(isConnected);
            getView().setEditPostingButtonState(isConnected);
            getView().setCancelTransferButtonState(isConnected,
                    "TRANSFER PENDING".equalsIgnoreCase(mModel.getTicketInfo().mTransferStatus));
            this.isConnected = isConnected;
        }
    }

    @Override
    public void onLoadingChanged(boolean areTicketsLoading, boolean isConnected) {
        // The loading flag is stored before initTicket runs, because the pending-transfer and
        // posted layouts read it from the model.
        mModel.setIsTicketsLoading(areTicketsLoading);
        initTicket(isConnected);
    }

    public TmxEventListModel.EventInfo getEventInfo() {
        return mModel.getEventInfo();
    }

    /**
     * Rebuilds the whole ticket display. It is called on start and on every loading change, so
     * each branch below must tolerate being applied again.
     */
    private void initTicket(boolean isConnected) {
        TmxEventTicketsResponseBody.EventTicket ticketInfo = mModel.getTicketInfo();

        getView().applyBranding(ticketInfo);

        getView().displaySectionAndRow(mModel.getDisplayTextForLabel(ticketInfo.mSectionLabel),
                                       mModel.getDisplayTextForLabel(ticketInfo.mRowLabel));

        // For a third-party resale that is not general admission, the info icon takes the place of
        // seat info. initThirdPartyResale puts the seat info back for the Superbowl case.
        if (mModel.isValidThirdPartyResale() && !mModel.isGeneralAdmission()) {
            getView().displayInfoIcon(true);
        } else {
            getView().displaySeatInfo(mModel.getSeatInfo());
        }

        // The GA title is shown only for general admission when the config reports not-NA. In
        // every other case it is hidden explicitly, so a repeated call clears an earlier state.
        if (mModel.isGeneralAdmission() && mConfigManager.isNotNA()) {
            getView().displayGATitle();
        } else {
            getView().hideGATitle();
        }

        final String transferStatus = ticketInfo.mTransferStatus;
        final String resaleStatus = ticketInfo.mPostingStatus;

        // The first matching branch wins: third-party resale, then transfer status, then posting
        // status, then voided, fake, delayed, and finally available. A ticket marked both
        // "TRANSFER PENDING" and "POSTED" is therefore shown as a pending transfer.
        if (mModel.isValidThirdPartyResale()) {
            initThirdPartyResale();
        } else if ("TRANSFER PENDING".equalsIgnoreCase(transferStatus)) {
            viewVariant.setupPendingTransfer(ticketInfo.mOrderId, mModel.isTicketsLoading(), ticketInfo.mTransferId,
                                             ticketInfo.mTransferDate, mModel.getFirstName(), mModel.getLastName(),
                                             ticketInfo.mTransferSentCount);
            getView().checkIfSeatRangeFits();
        } else if ("TRANSFER COMPLETE".equalsIgnoreCase(transferStatus)) {
            viewVariant.setupCompletedTransfer(ticketInfo.mOrderId, ticketInfo.mTransferDate, mModel.getFirstName(),
                                               mModel.getLastName(), ticketInfo.mTransferClaimedCount);
            getView().checkIfSeatRangeFits();
        } else if ("POSTED".equalsIgnoreCase(resaleStatus)) {
            // When the posting is null, an empty string is passed as the listing time. The second
            // argument differs between the posted and pending-posted calls only in the true/false
            // pending flag.
            viewVariant.setupPostedTicket(ticketInfo.mPosting, ticketInfo.mOrderId, false, mModel.isTicketsLoading(),
                                          ticketInfo.mResaleListedCount,
                                          ticketInfo.mPosting != null ? ticketInfo.mPosting.getAddDatetime() : "",
                                          mModel.isF2FExchangeEnabled());
        } else if ("PENDING POSTED".equalsIgnoreCase(resaleStatus)) {
            viewVariant.setupPostedTicket(ticketInfo.mPosting, ticketInfo.mOrderId, true, mModel.isTicketsLoading(),
                                          ticketInfo.mResaleListedCount,
                                          ticketInfo.mPosting != null ? ticketInfo.mPosting.getAddDatetime() : "",
                                          mModel.isF2FExchangeEnabled());
        } else if ("SOLD".equalsIgnoreCase(resaleStatus)) {
            viewVariant.setupResoldTicket(ticketInfo.mPosting, ticketInfo.mOrderId, ticketInfo.mIsHostTicket,
                                          ticketInfo.mResaleSoldCount,
                                          ticketInfo.mPosting != null ? ticketInfo.mPosting.getAddDatetime() : "");
        } else if (ticketInfo.isVoidedOrder) {
            getView().displayVerifiedLogo(ticketInfo.mThirdPartyResale);
            viewVariant.setupVoidedOrder(ticketInfo.voidedOrderIds);
        } else if (ticketInfo.isFakeTicket) {
            getView().displayNoInfoTicketHeader();
            getView().displayVerifiedLogo(ticketInfo.mThirdPartyResale);
            viewVariant.setupFakeTicket(ticketInfo.voidedOrderIds);
        } else if (ticketInfo.isInDelayedStatus()) {
            // Delayed tickets of third-party type get an entry-gate layout; other delayed tickets
            // get the generic delayed one.
            if (ticketInfo.isThirdPartyType()) {
                viewVariant.setupThirdPartyTicket(ticketInfo.getEntryGate());
            } else {
                viewVariant.setupDelayedTicket();
            }
        } else {
            initAvailableTicket(ticketInfo, isConnected);
        }
        // These run after every branch, so the image and the section/row/seat headers are
        // refreshed whatever layout was chosen.
        getView().displayTicketImageData(getModel().getTicketImageData());
        setupHeaderViews();
    }

    @Override
    public void ticketDetailsTapped() {
        getView().displayTicketDetails(mModel.getTicketInfo(), getPosition());
    }

    @Override
    public void editPostedTicketTapped() {
        // Unlike the barcode and wallet flows, this skips shouldCheckMFA, so only the host-MFA
        // setting gates editing a listing.
        if (mValidatorModel != null && mValidatorModel.isHostMfaEnabled(mModel.isHostTicket())) {
            if(mValidatorModel.hasDvt()) {
                // The progress bar is shown only while token validation runs, and both callbacks
                // hide it before showing their result.
                getView().showProgressBarOnEditListingBtn();
                mValidatorModel.validateDeviceToken(new TmxNetworkRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (getView() != null) {
                            getView().hideProgressBarOnEditListingBtn();
                            getView().displayEditPosting(mModel.getTicketInfo());
                        }
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        if (getView() != null) {
                            getView().hideProgressBarOnEditListingBtn();
                            getView().showMfaForEditListing();
                        }
                    }
                });
            } else {
                getView().showMfaForEditListing();
            }
        } else {
            getView().displayEditPosting(mModel.getTicketInfo());
        }
    }

    @Override
    public void onMfaSuccess() {
        if (getView() != null) {
            getView().displayEditPosting(mModel.getTicketInfo());
        }
    }

    @Override
    public void onMfaFailure(MultiFactorAuthError multiFactorAuthError) {
        // Only a device-token validation failure reopens the MFA prompt for editing; any other
        // error leaves the view unchanged. Enum names are compared as strings.
        if (multiFactorAuthError.name().equals(MultiFactorAuthError.DVT_VALIDATION_FAILED.name())) {
            getView().showMfaForEditListing();
        }
    }

    @Override
    public void cancelPostedTicketTapped() {
        getView().displayCancelPostedTicket(mModel.getTicketInfo());
    }

    @Override
    public void onPostedTicketManageCancelEditActions() {

        // Outside the US and Canada this does nothing, so the posted ticket keeps whatever actions
        // its setup gave it.
        if (mConfigManager.isUS() || mConfigManager.isCanada()) {
            viewVariant.showEditCancelActionsForPostedTicket(false,
                    mModel.isTicketsLoading(), mModel.isF2FExchangeEnabled());
        }
    }

    @Override
    public void cancelTransferTapped() {
        getView().displayCancelTransferForTicket(mModel.getTicketInfo());
    }

    @Override
    public void ticketInfoIconTapped() {
        getView().displayTicketInfo(mModel.getTicketInfo());
    }

    @Override
    public void viewBarcodeTapped() {
        // Uses the same gate order as the wallet flow. Success leads to the barcode screen, and a
        // failed or missing token leads to the barcode MFA prompt.
        if (shouldCheckMFA()) {
            if (mValidatorModel != null && mValidatorModel.isHostMfaEnabled(mModel.isHostTicket())) {
                if(mValidatorModel.hasDvt()) {
                    mValidatorModel.validateDeviceToken(new TmxNetworkRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (getView() != null) {
                                getView().displayBarcodedTicket(mModel.getPosition(), mModel.getTicketInfo());
                            }
                        }

                        @Override
                        public void onError(int statusCode, String error) {
                            if (getView() != null) {
                                getView().showMFAForBarcode();
                            }
                        }
                    });
                } else {
                    getView().showMFAForBarcode();
                }
            } else {
                getView().displayBarcodedTicket(mModel.getPosition(), mModel.getTicketInfo());
            }
        } else {
            getView().displayBarcodedTicket(mModel.getPosition(), mModel.getTicketInfo());
        }
    }

    /**
     * All three conditions must hold. A delayed ticket never triggers MFA, even when both the
     * ticket and the config enable it.
     */
    private boolean shouldCheckMFA() {
        return mModel.getTicketInfo().isMfaOnViewBarcodeEnabled()
                && !mModel.getTicketInfo().isInDelayedStatus()
                && mConfigManager.isMfaEnabled();
    }

    @Override
    public void viewSuperbowlTapped() {
        getView().displayTicketsForSuperbowl(mModel.getPosition(), mModel.getTicketInfo());
    }

    @Override
    public void viewFlashSeatsTapped() {
        getView().displayFlashSeatsTickets(mModel.getTicketInfo());
    }

    @Override
    public void viewParkwhizTapped() {
        getView().displayParkwhizTickets(mModel.getTicketInfo());
    }

    @Override
    public void watchOnTapped() {
        getView().launchLiveStream(mModel.getLinkForLiveStream());
    }

    @Override
    public void viewUPSTrackPackageTapped() {
        getView().displayUPSTrackPackage(mModel.getTicketInfo());
    }

    @Override
    public void loadAvailableTicket(boolean isConnected) {
        initAvailableTicket(mModel.getTicketInfo(), isConnected);
    }

    @Override
    public void onResponse(byte[] response) {
        // The progress indicator is cleared before the null check. A null body therefore just
        // stops the spinner, and neither the viewer nor an error is shown.
        getView().showDownloadingProgress(false);
        if (response != null) {
            // The model writes the bytes and returns the stored name, and showPdfViewer then reads
            // that name back from the model.
            String downloadFileName = mModel.saveToInternalStorage(response);
            mModel.setDownloadPdfName(downloadFileName);
            showPdfViewer();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        getView().showDownloadingProgress(false);
        getView().displayDownloadError();
    }

    private void initAvailableTicket(TmxEventTicketsResponseBody.EventTicket ticketInfo, boolean isConnected) {
        // The view is switched to the available state before any variant layout is chosen.
        getView().setAvailableTicket();

        // Streaming events are handled first. A countdown takes priority over the streaming entry
        // layout, and a countdown for a non-streaming ticket applies only when the render status
        // is "AVAILABLE".
        if (ticketInfo.mStreamingEvent && mModel.shouldShowCountDownTimer()) {
            viewVariant.setupStreamingTicketWithTimer(mModel.getCountDownDuration());
        } else if (ticketInfo.mStreamingEvent) {
            viewVariant.setupStreamingAvailableTicket(ticketInfo.getEntryGate(), ticketInfo.mPromoterBranding);
        } else if ("AVAILABLE".equalsIgnoreCase(ticketInfo.mRenderStatus) && mModel.shouldShowCountDownTimer()) {
            viewVariant.setupAvailableTicketWithTimer(ticketInfo, mModel.getCountDownDuration());
        } else {

            // Any delivery service type other than empty, "NONE" or "UNKNOWN" wins over the render
            // status. For example, a type "MAIL" with render status "NOT AVAILABLE" still gets the
            // delivery-type layout.
            if (ticketInfo.mDeliveryServiceType != null && ticketInfo.mDeliveryServiceType.length() != 0 &&
                    !ticketInfo.mDeliveryServiceType.equals("NONE") &&
                    !ticketInfo.mDeliveryServiceType.equals("UNKNOWN")) {
                viewVariant.setupAvailableTicketForDeliveryType(ticketInfo.getEntryGate(), ticketInfo.mDeliveryServiceType);
            } else if ("AVAILABLE".equalsIgnoreCase(ticketInfo.mRenderStatus) ||
                    ("NOT AVAILABLE".equalsIgnoreCase(ticketInfo.mRenderStatus)
                            && (!isConnected && (!TextUtils.isEmpty(ticketInfo.getBarcode())
                                        || !TextUtils.isEmpty(ticketInfo.getBarcodeUrl()))))) {
                // offline with a cached barcode, an unavailable ticket is still shown as available
                viewVariant.setupAvailableTicket(ticketInfo.getEntryGate(), ticketInfo.mDelivery);
            } else if ("NOT AVAILABLE".equalsIgnoreCase(ticketInfo.mRenderStatus)) {
                // Reached only when render status is "NOT AVAILABLE" and the device is online or
                // has no cached barcode. Any other render status value matches no branch, and no
                // variant layout is set.
                viewVariant.setupUnavailableTicket(ticketInfo.getEntryGate());
            }
        }
    }

    private void initThirdPartyResale() {
        // Every third-party resale shows the verified logo, whatever its order status.
        getView().displayVerifiedLogo(true);


        if (mModel.isSuperbowl()) {
            getView().displayInfoIcon(false);
            getView().displaySeatInfo(mModel.getSeatInfo());
        }

        final TmxEventTicketsResponseBody.EventTicket ticketInfo = mModel.getTicketInfo();

        // The order status picks the stage, and the provider checks inside each stage run in a
        // fixed order. A ticket reporting both UPS and Flash Seats is therefore treated as UPS.
        if ("COMPLETED".equalsIgnoreCase(ticketInfo.mOrderStatus)) {
            if (mModel.isUPS()) {
                viewVariant.displayThirdPartyTicketCompletedUPS(ticketInfo);
            } else if (mModel.isFlashSeats()) {
                viewVariant.displayThirdPartyTicketCompletedFlashSeats(ticketInfo);
            } else if (mModel.isParkwhiz()) {
                // Parkwhiz uses the same display for completed, confirmed and notification
                // statuses.
                viewVariant.displayThirdPartyTicketParkwhiz(ticketInfo);
            } else if (mModel.isSuperbowl()) {
                viewVariant.displayThirdPartyTicketSuperbowl(ticketInfo);
            } else if (mModel.isMobileTransfer()) {
                viewVariant.displayThirdPartyMobileTransferTicketCompleted(ticketInfo);
            } else {
                viewVariant.displayThirdPartyTicketPDF();
            }
        } else if ("CONFIRMED".equalsIgnoreCase(ticketInfo.mOrderStatus)) {
            if (mModel.isUPS()) {
                viewVariant.displayThirdPartyTicketInProgressUPS(ticketInfo);
            } else if (mModel.isFlashSeats()) {
                viewVariant.displayThirdPartyTicketInProgressFlashSeats(ticketInfo);
            } else if (mModel.isParkwhiz()) {
                viewVariant.displayThirdPartyTicketParkwhiz(ticketInfo);
            } else if (mModel.isSuperbowl()) {
                viewVariant.displayThirdPartyTicketInProgressSuperbowl(ticketInfo);
            } else if (mModel.isMobileTransfer()) {
                viewVariant.displayThirdPartyMobileTransferTicketInProgress(ticketInfo);
            } else {
                // For the generic provider, a ready-by date is shown only when both month and day
                // are non-empty and the ticket is not in progress. A month with an empty day falls
                // back to the in-progress layout.
                final String deliveryMonth = mModel.getMonthFromDate();
                final String deliveryDay = mModel.getDayFromDate();
                final boolean hasValidDeliveryDate = !(TextUtils.isEmpty(deliveryMonth) || TextUtils.isEmpty(deliveryDay));
                if (mModel.isTicketInProgress() ||!hasValidDeliveryDate) {
                    viewVariant.displayThirdPartyTicketInProgress();
                } else {
                    viewVariant.displayThirdPartyTicketReadyBy(ticketInfo.mThirdPartySeatQty, deliveryMonth, deliveryDay);
                }
            }
        } else if ("TICKET_NOTIFICATION".equalsIgnoreCase(ticketInfo.mOrderStatus)) {
            // This stage has no Superbowl branch, so a Superbowl ticket here gets the generic
            // notification setup.
            if (mModel.isUPS()) {
                viewVariant.displayThirdPartyTicketDelayedUPS(ticketInfo);
            } else if (mModel.isFlashSeats()) {
                viewVariant.setupThirdPartyNotificationFlashSeatsTicket(ticketInfo);
            } else if (mModel.isParkwhiz()) {
                viewVariant.displayThirdPartyTicketParkwhiz(ticketInfo);
            } else if (mModel.isMobileTransfer()) {
                viewVariant.displayThirdPartyMobileTransferTicketDelayed(ticketInfo);
            } else {
                viewVariant.setupThirdPartyNotificationTicket(ticketInfo);
            }
        } else {
            // Any order status other than the three above, including null, gets the placeholder.
            viewVariant.setupUnknownTicketPlaceholder(ticketInfo);
        }
    }

    @Override
    public void setupEditPostingAvailability() {

        // The edit button is shown only for US or Canada when the event is not a host event.
        // Either condition failing hides it.
        if (!(mConfigManager.isUS() || mConfigManager.isCanada()) || mModel.getEventInfo().mIsHostEvent) {
            getView().hideEditPostingButton();
        } else {
            getView().showEditPostingButton();
        }
    }

    @Override
    public void onMFASuccessForBarcode() {
        if (getView() != null) {
            getView().displayBarcodedTicket(mModel.getPosition(), mModel.getTicketInfo());
        }
    }

    @Override
    public void onMFASuccessForSaveToPhone() {
        if (getView() != null) {
            handleAndroidPayPresence();
        }
    }

    @Override
    public void onMFAFailureForBarcode(MultiFactorAuthError multiFactorAuthError) {
        if (getView() != null) {
            // Like onMfaFailure, only the device-token validation failure reopens the prompt. The
            // view check comes first because this can arrive after the view is gone.
            if (multiFactorAuthError.name().equals(MultiFactorAuthError.DVT_VALIDATION_FAILED.name())) {
                getView().showMFAForBarcode();
            }
        }
    }

    @Override
    public void onMFAFailureForSaveToPhone(MultiFactorAuthError multiFactorAuthError) {
        if (getView() != null) {
            if (multiFactorAuthError.name().equals(MultiFactorAuthError.DVT_VALIDATION_FAILED.name())) {
                getView().showMFAForSaveToPhone();
            }
        }
    }

    @Override
    public void onPendingTransferManageCancelButton() {
        // US and Canada get a cancel action built from the transfer id, the loading state and the
        // host flag. Other regions have the action disabled rather than left untouched.
        if (mConfigManager.isUS() || mConfigManager.isCanada()) {
            viewVariant.setupCancelActionForPendingTransfer(mModel.getTicketInfo().mTransferId, mModel.isTicketsLoading(), mModel.isHostTicket());
        } else {
            viewVariant.disableCancelActionForPendingTransfer();
        }
    }

    public void onResoldTicketManageSoldDescription(TmxPostingDetailsResponseBody.TmxPostingItem tmxPostingItem) {
        // The region decides whether the sold description uses the posting item for business days
        // or a generic payout-timing text. In the second case the posting item is ignored.
        if (mConfigManager.isUS() || mConfigManager.isCanada()) {
            viewVariant.showSoldDescriptionForResoldTicketWithBusinessDays(tmxPostingItem);
        } else {
            viewVariant.showSoldDescriptionForResoldTicketWithPayoutTiming();
        }
    }

    enum ThirdPartyOrderState {
        POSTED,
        SENT,
        COMPLETED,
        ERROR,
        THIRD_PARTY_CONFIRMED,
        THIRD_PARTY_NOTIFICATION,
        THIRD_PARTY_DELAYED
    }
}
