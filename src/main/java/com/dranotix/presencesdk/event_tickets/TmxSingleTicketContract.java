package com.dranotix.presencesdk.event_tickets;

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.mfa.MultiFactorAuthError;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;

import java.util.List;

/**
 * Contract between the single-ticket presenter and the two views it drives. View covers the whole
 * ticket page, and ViewVariant covers the block that changes with the ticket's state. The
 * interfaces are package-private, so every implementation lives in this package.
 */
interface TmxSingleTicketContract {

  /**
   * Page events such as taps, loading and connectivity changes, and MFA results arrive here. The
   * presenter answers through View and ViewVariant.
   */
  interface Presenter {

    /**
     * The variant view is handed over through this call rather than a constructor, so the
     * presenter can be built before its variant block exists.
     */
    void takeVariantView(ViewVariant view);

    /**
     * isRecreated tells the presenter that the page is being rebuilt rather than shown for the
     * first time.
     */
    void start(boolean isRecreated);

    int getPosition();

    TmxSingleTicketModel getModel();

    void ticketInfoIconTapped();

    void ticketDetailsTapped();

    void showPdfViewer();

    /**
     * The two flags are separate, so a loading change can be shown with or without animation.
     */
    void onLoadingChanged(boolean isLoading, boolean isLoadingAnimated);

    void onConnectionChanged(boolean isConnected);

    /**
     * refresh asks for the ticket to be loaded again instead of reusing what is already held.
     */
    void loadAvailableTicket(boolean refresh);

    void viewBarcodeTapped();

    void viewSuperbowlTapped();

    void viewUPSTrackPackageTapped();

    void viewFlashSeatsTapped();

    void viewParkwhizTapped();

    void downloadThirdPartyTicket();

    void cancelTransferTapped();

    void editPostedTicketTapped();

    void setupEditPostingAvailability();

    void cancelPostedTicketTapped();

    void watchOnTapped();

    void onPostedTicketManageCancelEditActions();

    void onPendingTransferManageCancelButton();

    /**
     * MFA results come in three pairs: this general pair, and one pair each for save-to-phone and
     * barcode. These match the separate MFA prompts on View, so each result goes back to the
     * action that asked for it.
     */
    void onMfaSuccess();

    void onMfaFailure(MultiFactorAuthError error);

    void onSaveToAndroidPayClicked();

    void onMFASuccessForSaveToPhone();

    void onMFASuccessForBarcode();

    void onMFAFailureForSaveToPhone(MultiFactorAuthError error);

    void onMFAFailureForBarcode(MultiFactorAuthError error);
  }

  /**
   * Page-level view: ticket header, seat data, branding, dialogs and launching other screens.
   * Content that depends on the ticket's state goes through ViewVariant instead.
   */
  interface View {

    void displayTicketImageData(TicketImageData ticketImageData);

    void setAvailableTicket();

    void displayTicketInfo(EventTicket ticket);

    void displayTicketsForSuperbowl(int ticketsSize, EventTicket availableTicket);

    void displayDownloadError();

    void showDownloadingProgress(boolean enabled);

    void showMFAForSaveToPhone();

    void showMFAForBarcode();

    void displayBarcodedTicket(int ticketsQuantity, EventTicket event);

    void displayParkwhizTickets(EventTicket eventTicket);

    void applyBranding(EventTicket ticket);

    /**
     * Section, row and seat each take their own state, so they can be set up differently from one
     * another.
     */
    void setupSection(SeatLocationStateType state);

    void setupRow(SeatLocationStateType state);

    void setupSeat(SeatLocationStateType state);

    void checkIfSeatRangeFits();

    void displayNoInfoTicketHeader();

    void displaySectionAndRow(String section, String row);

    void displaySeatInfo(String seatInfo);

    void displayGATitle();

    void hideGATitle();

    void displayInfoIcon(boolean displayed);

    void displayVerifiedLogo(boolean displayed);

    void displayFlashSeatsTickets(EventTicket ticket);

    void showUrl(EventTicket ticket, String url);

    void displayTicketDetails(EventTicket ticket, int ticketsSize);

    void showNoInternetDialog();

    void displayTmxToast();

    /**
     * isEnabled and isShown are independent, so the button can be visible but disabled.
     */
    void setCancelTransferButtonState(boolean isEnabled, boolean isShown);

    void launchLiveStream(String liveStreamUrl);

    void launchAddToGoogleWallet(String uuid, String productLink);

    void launchCancelPostingWebView(String postingId, String url);

    void displayCancelTransferForTicket(EventTicket ticket);

    void displayEditPosting(EventTicket ticket);

    void showMfaForEditListing();

    void onAndroidPayPresenceError();

    void displayCancelPostedTicket(EventTicket ticket);

    void setEditPostingButtonState(boolean state);

    void hideEditPostingButton();

    void showEditPostingButton();

    void setCancelPostingButtonState(boolean isChecked);

    void launchEditListingWebView(String postingId, String url);

    void displayUPSTrackPackage(EventTicket eventTicket);

    void hideProgressBarOnEditListingBtn();

    void showProgressBarOnEditListingBtn();

    void displayIntentChooser(String packageName);
  }

  /**
   * The presenter picks the setup method that matches the ticket's state. The display methods
   * below then fill in the third-party delivery cases.
   */
  interface ViewVariant {

    /**
     * setup views for AVAILABLE ticket state
     * - set ticket barcode data for QR code / barcode
     * - set ticket description data
     * - set ticket brand data
     * - set default PDF features
     */
    void setupAvailableTicket(String eventName, TmxEventTicketsResponseBody.Delivery delivery);

    /**
     * setup views for DISPLAY STREAMING AVAILABLE ticket state
     * - update status
     * - set link to display View Online button
     * - set promoter branding
     */
    void setupStreamingAvailableTicket(String onlineEventLink, TmxEventListResponseBody.PromoterBranding promoterBranding);

    /**
     * setup views for DISPLAY STREAMING POSTPONED ticket state
     * - set message that stream will be available in xx:yy hrs mins.
     * - set timer callback
     */
    void setupStreamingTicketWithTimer(long eventStartTimer);

    /**
     * setup views for DISPLAY AVAILABLE TICKET WITH TIMER ticket state
     * - set timer callback
     */
    void setupAvailableTicketWithTimer(EventTicket eventTicket, long eventStartTimer);

    /**
     * setup views for DELAYED ticket state
     * - showing message view with description that ticket will be available after xx.xx.xxxx
     */
    void setupDelayedTicket();

    /**
     * setup views for POSTED TICKET state
     * - showing message view with logo and listings view with pdf and ticket details view.
     * - hide Manage Listing and Cancel Ticket buttons if @isEditTicketEnabled or @isCancelTicketEnabled are false.
     */
    void setupPostedTicket(TmxPostingDetailsResponseBody.TmxPostingItem postingItem,
                           String printMethod,
                           boolean isEditTicketEnabled,
                           boolean isCancelTicketEnabled,
                           int quantity,
                           String section,
                           boolean isResale);

    /**
     * setup views for RESOLD TICKET state
     * - showing proceeds view with message and proceeds view.
     */
    void setupResoldTicket(TmxPostingDetailsResponseBody.TmxPostingItem postingItem,
                           String soldDate,
                           boolean sold,
                           int quantity,
                           String section);

    /**
     * There are two ways to describe a sold ticket. One uses business days from the posting data,
     * and the other describes the payout timing without any posting data.
     */
    void showSoldDescriptionForResoldTicketWithBusinessDays(TmxPostingDetailsResponseBody.TmxPostingItem postingData);

    void showSoldDescriptionForResoldTicketWithPayoutTiming();

    /**
     * setup views for PENDING TICKET state
     * - showing pending transfer view
     * - hide Manage Listing and Cancel Ticket buttons
     */
    void setupPendingTransfer(String transferId,
                              boolean isSelfTransfer,
                              String recipientName,
                              String recipientEmail,
                              String sectionName,
                              String rowName,
                              int transferQuantity);

    /**
     * setup views for DELIVERED TICKET state
     * - showing completed transfer view
     */
    void setupCompletedTransfer(String transferId,
                                String recipientEmail,
                                String transferDate,
                                String sectionName,
                                int transferQuantity);

    /**
     * setup views for VOIDED ORDER state
     * - showing voided order message view
     */
    void setupVoidedOrder(List<String> voidedTicketIds);

    /**
     * setup views for FAKE TICKET mode
     * - showing fake tickets views
     */
    void setupFakeTicket(List<String> ticketList);

    /**
     * post @setupAvailableTicket by barcode type.
     */
    void setupAvailableTicketForDeliveryType(String eventName, String barcodeType);

    /**
     * setup views for THIRD PARTY TICKET ticket state
     * - update status
     */
    void setupThirdPartyTicket(final String eventName);

    void displayThirdPartyTicketPDF();

    void displayThirdPartyTicketSuperbowl(EventTicket eventTicket);

    void displayThirdPartyTicketParkwhiz(EventTicket eventTicket);

    void displayThirdPartyTicketInProgress();

    void displayThirdPartyMobileTransferTicketInProgress(EventTicket eventTicket);

    void displayThirdPartyTicketInProgressSuperbowl(EventTicket eventTicket);

    void displayThirdPartyTicketInProgressUPS(EventTicket eventTicket);

    void displayThirdPartyTicketInProgressFlashSeats(EventTicket eventTicket);

    void displayThirdPartyTicketReadyBy(int dayOfWeek, String superBowlTicketDeliveryText, String buyingPrice);

    void displayThirdPartyTicketCompletedUPS(EventTicket eventTicket);

    void displayThirdPartyMobileTransferTicketCompleted(EventTicket eventTicket);

    void displayThirdPartyMobileTransferTicketDelayed(EventTicket eventTicket);

    void displayThirdPartyTicketDelayedUPS(EventTicket eventTicket);

    void setupUnavailableTicket(String eventName);

    void setupUnknownTicketPlaceholder(EventTicket eventTicket);

    void setupThirdPartyNotificationTicket(EventTicket eventTicket);

    void displayThirdPartyTicketCompletedFlashSeats(EventTicket eventTicket);

    /**
     * Takes the same isEnabled/isShown pair as View.setCancelTransferButtonState, plus the id of
     * the transfer that cancel acts on.
     */
    void setupCancelActionForPendingTransfer(String transferId, boolean isEnabled, boolean isShown);

    void disableCancelActionForPendingTransfer();

    void setupThirdPartyNotificationFlashSeatsTicket(EventTicket eventTicket);

    /**
     * The posted-ticket actions depend on which mode is active, posting or editing, and on whether
     * they are enabled.
     */
    void showEditCancelActionsForPostedTicket(boolean isPostMode,
                                              boolean isEditMode,
                                              boolean isEnabled);
  }
}
