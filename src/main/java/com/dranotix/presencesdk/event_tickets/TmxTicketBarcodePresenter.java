/*
 * Drives the single-ticket barcode screen. start fills the view from the model along one of two
 * paths: a short seat-and-delivery display when the model reports isForTheSuperbowl, or the full
 * path with entry details, heading, barcode area, seat restrictions and customer data.
 * displayTicket decides the barcode area, choosing among a delayed notice, a deliverable-ticket
 * notice, the secured entry view, or nothing, and updateTickets reruns it after the model takes a
 * new ticket. The header section, row and seat views are set last on both paths. Every method
 * needs an attached view, since each call goes through getView.
 */
package com.dranotix.presencesdk.event_tickets;

import android.text.TextUtils;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.login.ConfigManager;

class TmxTicketBarcodePresenter extends BasePresenter<TmxTicketBarcodeContract.View>
        implements TmxTicketBarcodeContract.Presenter {

    /**
     * Single source of ticket values; because updateTickets swaps its ticket in place, every later
     * getter call reads the new data.
     */
    private TmxTicketBarcodeModel model;
    private ConfigManager configManager;

    TmxTicketBarcodePresenter(TmxTicketBarcodeModel model, ConfigManager configManager) {
        this.model = model;
        this.configManager = configManager;
    }

    @Override
    public void start(boolean isDeviceConnected) {
        // Progress is turned on before and off after the synchronous view calls, so it brackets
        // only this filling work.
        getView().showProgress(true);

        if (model.isForTheSuperbowl()) {
            getView().displaySuperBowlTicket(model.getSectionInfo(), model.getRowInfo(),
                    model.getSeatInfo(), model.getDelivery());
        } else {
            getView().displayGeneralTicketInfo(model.getEntryGate(), model.getSectionInfo(),
                    model.getRowInfo(), model.getSeatInfo(), model.getSeatType());
            getView().displayTicketHeading(model.getTicketHeading());
            displayTicket(isDeviceConnected);
            displaySeatData(model.getSeatData());
            displayCustomerData(model.getCustomerData());
        }

        getView().showProgress(false);
        setupHeaderViews();
    }

    private void displayCustomerData(TMXCustomerData customerData) {
        // Name and reference number are shown independently, each only when present; null customer
        // data shows neither.
        if (customerData == null) return;

        if (customerData.getCustomerReferenceNumber() != null) {
            getView().displayCustomerReferenceNumber(customerData.getCustomerReferenceNumber());
        }

        if (customerData.getCustomerDisplayName() != null) {
            getView().displayCustomerName(customerData.getCustomerDisplayName().getDisplayName());
        }
    }

    private void displaySeatData(TMXSeatData seatData) {
        if (seatData == null) return;

        // Restrictions are shown only when both the seat data and its restriction value are
        // non-null.
        if (seatData.getSeatRestrictions() == null) return;
        getView().displaySeatRestrictions(seatData.getSeatRestrictions());
    }

    private void displayTicket(boolean isDeviceConnected) {
        if (model.isTicketDelayed()) {
            getView().displayDelayedTicket();
            return;
        }

        // Any delivery type other than null, NONE or UNKNOWN (compared ignoring case) skips the
        // barcode and shows the deliverable-ticket view instead.
        if (model.getDeliveryServiceType() == null ||
                "NONE".equalsIgnoreCase(model.getDeliveryServiceType()) ||
                "UNKNOWN".equalsIgnoreCase(model.getDeliveryServiceType())) {
            if (model.getRenderStatus() == null) return;

            if (model.getRenderStatus().equalsIgnoreCase("AVAILABLE")) {
                handleTicketDisplay();
            } else if (model.getRenderStatus().equalsIgnoreCase("NOT AVAILABLE")) {

                // With status NOT AVAILABLE and a connection nothing is drawn; offline, the entry
                // view still opens if a barcode number or a URL is non-empty, e.g. an empty number
                // with a non-empty URL still reaches handleTicketDisplay.
                if (isDeviceConnected) {
                    return;
                }

                if (!TextUtils.isEmpty(model.getAppropiateBarcodeNumber())) {
                    handleTicketDisplay();
                } else if (!TextUtils.isEmpty(model.getBarcodeUrl())) {
                    handleTicketDisplay();
                }
            }
        } else {
            getView().displayDeliverableTicket(model.getDeliveryServiceType(), false);
        }
    }

    private void handleTicketDisplay() {
        getView().displaySecuredEntryView(model.getAppropiateBarcodeNumber(),
                model.getTicketSource().equalsIgnoreCase("THIRD_PARTY"));
        // The two wallet buttons never both show: with a JWT, binding required selects the Google
        // Wallet button and no binding selects save-to-phone; without a JWT neither appears.
        getView().displaySaveToPhoneButton((model.getAndroidWalletJwt() != null) &&
                (!model.getBindingRequired()));
        getView().displayGoogleWalletButton((model.getAndroidWalletJwt() != null) &&
                (model.getBindingRequired()));
        // Screen capture stays allowed only for the BARCODE segment type, matched ignoring case.
        if (!TmxTicketBarcodeModel.SegmentType.BARCODE.name()
                .equalsIgnoreCase(model.getSegmentType())) {
            getView().disableScreenCapture();
        }

    }

    @Override
    public void updateTickets(TmxEventTicketsResponseBody.EventTicket updatedTicket) {
        model.updateEventTicket(updatedTicket);
        // Passes true as connected, so a refreshed ticket whose status is NOT AVAILABLE draws no
        // barcode.
        displayTicket(true);
    }

    @Override
    public void saveToAndroidPayClicked() {
        // Both wallet actions pass the same save URL; they differ only in sending the event id or
        // the whole ticket.
        getView()
                .displayAndroidPay(model.getSaveToAndroidPayUrl(), model.getEventTicket().mEventId);
    }

    @Override
    public void saveToGoogleWalletClicked() {
        getView()
                .displayGoogleWallet(model.getSaveToAndroidPayUrl(), model.getEventTicket());
    }

    @Override
    public String getTicketId() {
        return model.getEventTicket().mTicketId;
    }

    @Override
    public String getEventId() {
        return model.getEventTicket().getEventId();
    }

    @Override
    public void handleLiveNationColorization() {
        // Colors apply only when the app supports them and every level down to background, label
        // and foreground is non-null; the active shade of each is passed.
        if (!getView().isAppSupportingColorization()) {
            return;
        }

        if (model.getHostV3Branding() == null) {
            return;
        }

        if (model.getHostV3Branding().wayFinding == null) {
            return;
        }

        TmxEventTicketsResponseBody.EventTicket.HostV3Branding.WayFinding.Colors colors =
                model.getHostV3Branding().wayFinding.colors;

        if (colors == null || colors.background == null || colors.label == null
                || colors.foreground == null) {
            return;
        }

        getView().applyLiveNationColorization(
                colors.background.active,
                colors.label.active,
                colors.foreground.active);
    }

    private void setupHeaderViews() {
        TmxEventTicketsResponseBody.EventTicket ticketInfo = model.getEventTicket();

        boolean isArchticsEnable = !TextUtils.isEmpty(configManager.getArchticsApiKey());

        // True only for host tickets when the config reports the US or Canada.
        boolean isDelracoFacilityAndUSOrCA = false;
        if (ticketInfo.mIsHostTicket) {
            if (configManager.isUS()) {
                isDelracoFacilityAndUSOrCA = true;
            } else if (configManager.isCanada()) {
                isDelracoFacilityAndUSOrCA = true;
            }
        }

        // The three header fields use identical inputs and differ only in the SecRowSeatTypes
        // value.
        getView().setupSection(SeatLocationUtilsKt.getSeatLocationStatusWithGA(ticketInfo, isArchticsEnable,
                isDelracoFacilityAndUSOrCA, SecRowSeatTypes.SEC, true));
        getView().setupRow(SeatLocationUtilsKt.getSeatLocationStatusWithGA(ticketInfo, isArchticsEnable,
                isDelracoFacilityAndUSOrCA, SecRowSeatTypes.ROW, true));
        getView().setupSeat(SeatLocationUtilsKt.getSeatLocationStatusWithGA(ticketInfo, isArchticsEnable,
                isDelracoFacilityAndUSOrCA, SecRowSeatTypes.SEAT, true));
    }
}
