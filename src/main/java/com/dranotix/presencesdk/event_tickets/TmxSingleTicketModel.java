/*
 * Wraps one ticket from an event-tickets response and turns its raw fields into display values for
 * a single-ticket screen: seat text, recipient names, delivery date parts, countdown, an overlay
 * state and image data. Only getTransferId, getEncodeOrderId, isGeneralAdmission and
 * getLinkForLiveStream check ticketInfo for null; the other ticket readers dereference it
 * directly. The class also queues a third-party ticket download on the shared Volley queue, and
 * saveToInternalStorage writes bytes into internalDirectory under downloadFileName, so
 * setDownloadFileName must be called before saving. getOverlayState combines the resale,
 * delivery-type, transfer and posting checks into one state that getTicketImageData passes on.
 */
package com.dranotix.presencesdk.event_tickets;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dranotix.presencesdk.TmxConstants;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.network.TmxInputStreamNetworkRequest;
import com.dranotix.presencesdk.util.DateUtil;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.MyCalendar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TmxSingleTicketModel {

    /**
     * Returned by getDeliveryTrackingNumber when there is no delivery block or no UPS tracking
     * number.
     */
    private static final String TRACKING_NUMBER_UNAVAILABLE = "<unavailable>";
    /**
     * Both formats take the device default locale when the class loads; getMonthFromDate
     * upper-cases the short month name that "MMM" produces.
     */
    private final static DateFormat MONTH_FORMAT = new SimpleDateFormat("MMM", Locale.getDefault());
    private final static DateFormat DAY_OF_MONTH_FORMAT = new SimpleDateFormat("d", Locale.getDefault());
    private TmxEventListModel.EventInfo eventInfo;
    private int position;
    private TmxEventTicketsResponseBody.EventTicket ticketInfo;
    private boolean ticketsLoading;
    private String downloadFileName;
    private String downloadedPdfName;
    private File internalDirectory;
    private RequestQueue requestQueue;

    /**
     * eventInfo is not set here and stays null until setEventInfo is called.
     */
    TmxSingleTicketModel(File internalDirectory, RequestQueue requestQueue, int position, boolean isTicketsLoading, TmxEventTicketsResponseBody.EventTicket ticketInfo) {
        this.internalDirectory = internalDirectory;
        this.requestQueue = requestQueue;
        this.position = position;
        this.ticketsLoading = isTicketsLoading;
        this.ticketInfo = ticketInfo;
    }

    public void setEventInfo(TmxEventListModel.EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    public TmxEventListModel.EventInfo getEventInfo(){
        return eventInfo;
    }

    public TmxEventTicketsResponseBody.EventTicket getTicketInfo() {
        return ticketInfo;
    }

    /**
     * The top-level mTransferId wins over the nested transfer's id, and an empty string counts as
     * missing, so an empty top-level id falls through to mTransfer; null when neither has text.
     */
    public String getTransferId() {
        if (ticketInfo == null) {
            return null;
        } else if (!TextUtils.isEmpty(ticketInfo.mTransferId)) {
            return ticketInfo.mTransferId;
        } else if (ticketInfo.mTransfer == null) {
            return null;
        } else {
            if (!TextUtils.isEmpty(ticketInfo.mTransfer.getTransferId())) {
                return ticketInfo.mTransfer.getTransferId();
            }
        }
        return null;
    }

    /**
     * An empty encoded order id is reported as null, the same as an absent one.
     */
    public String getEncodeOrderId() {
        if (ticketInfo == null) {
            return null;
        } else if (!TextUtils.isEmpty(ticketInfo.mEncodedOrderId)) {
            return ticketInfo.mEncodedOrderId;
        }
        return null;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Dereferences ticketInfo without a check, so a null ticket throws NullPointerException here.
     */
    boolean isHostTicket() {
        return ticketInfo.isHostTicket();
    }

    void setIsTicketsLoading(boolean isLoading) {
        this.ticketsLoading = isLoading;
    }

    boolean isTicketsLoading() {
        return ticketsLoading;
    }

    void setDownloadFileName(String fileName) {
        this.downloadFileName = fileName;
    }

    String getDownloadFileName() {
        return downloadFileName;
    }

    void setDownloadPdfName(String fileName) {
        this.downloadedPdfName = fileName;
    }

    String getDownloadedPdfName() {
        return downloadedPdfName;
    }

    /**
     * Null or empty names return false without touching the disk; any other name is resolved
     * inside internalDirectory.
     */
    boolean fileExists(String fileName) {
        if (fileName == null) {
            return false;
        } else if (fileName.isEmpty()) {
            return false;
        }
        File file = new File(internalDirectory.getAbsolutePath(), fileName);
        return file.exists();
    }

    // Only the temporary third party ticket PDF may be deleted
    boolean deleteFile(String fileName) {
        if (fileName == null) {
            return false;
        } else if (fileName.isEmpty()) {
            return false;
        } else if (!fileName.equalsIgnoreCase(String.format("%s.pdf", "tempThirdPartyTicket"))) {
            return false;
        }
        File file = new File(internalDirectory.getAbsolutePath(), fileName);
        // delete runs only when the file exists, so a missing file returns false.
        return file.exists() && file.delete();
    }

    String getEventName() {
        return ticketInfo.mEventName;
    }

    String getEventDescription() {
        return ticketInfo.mEventDescription;
    }

    /**
     * Returns an empty string when the delivery date is absent or cannot be parsed; the date is
     * parsed twice per call.
     */
    String getMonthFromDate() {
        if (getDeliveryDate() == null) {
            return "";
        }
        return MONTH_FORMAT.format(getDeliveryDate()).toUpperCase();
    }

    String getDayFromDate() {
        if (getDeliveryDate() == null) {
            return "";
        }
        return DAY_OF_MONTH_FORMAT.format(getDeliveryDate());
    }

    /**
     * A parse failure gives null, just like a missing date, so callers cannot tell the two apart.
     */
    Date getDeliveryDate() {
        if (ticketInfo.mDelivery == null) {
            return null;
        } else if (ticketInfo.mDelivery.mDeliveryDate != null) {
            try {
                return SingleTicketVariantBase.ORIGINAL_FORMAT.parse(ticketInfo.mDelivery.mDeliveryDate);
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    Date getEventDate() {
        return DateUtil.getEventStartDate(ticketInfo.mEventDate);
    }

    // In progress when a delivery date is set and the event starts within 72 hours
    boolean isTicketInProgress() {
        final Date eventDate = getEventDate();
        long diffHours = 0;
        if (eventDate != null) {
            // toHours truncates toward zero: an event 72 hours 59 minutes away gives 72 and counts
            // as in progress, and an event already started gives a negative value, which also
            // passes the <= 72 test.
            final long diffInMillis = eventDate.getTime() - MyCalendar.getInstance().getTimeInMillis();
            diffHours = TimeUnit.MILLISECONDS.toHours(diffInMillis);
        }
        boolean result;
        // The hour difference is computed first, but a ticket without a parsable delivery date is
        // never in progress, whatever the event time.
        if (getDeliveryDate() == null) {
            result = false;
        } else if (eventDate == null) {
            result = false;
        } else if (diffHours <= 72) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Text that URLUtil accepts as a URL is hidden behind "-", the same as null or empty; plain
     * text such as "Sec 101" is returned unchanged.
     */
    String getDisplayTextForLabel(String label) {
        if (label == null) {
            return "-";
        } else if (label.length() == 0) {
            return "-";
        } else if (!URLUtil.isValidUrl(label)) {
            return label;
        }
        return "-";
    }

    //Get first name of recipient
    String getFirstName() {
        // A recipient on the ticket wins even when its mFirstName is null; in that case null is
        // returned without falling back to the transfer's recipient.
        if (ticketInfo.getRecipient() != null) {
            return ticketInfo.getRecipient().mFirstName;
        } else if (ticketInfo.mTransfer == null) {
            return null;
        } else if (ticketInfo.mTransfer.getRecipient() == null) {
            return null;
        } else if (ticketInfo.mTransfer.getRecipient().mFirstName != null) {
            return ticketInfo.mTransfer.getRecipient().mFirstName;
        }
        return null;
    }

    //Get last name of recipient
    String getLastName() {
        // Same order as getFirstName: the ticket's own recipient first, then the transfer's
        // recipient.
        if (ticketInfo.getRecipient() != null) {
            return ticketInfo.getRecipient().mLastName;
        } else if (ticketInfo.mTransfer == null) {
            return null;
        } else if (ticketInfo.mTransfer.getRecipient() == null) {
            return null;
        } else if (ticketInfo.mTransfer.getRecipient().mLastName != null) {
            return ticketInfo.mTransfer.getRecipient().mLastName;
        }
        return null;
    }

    /**
     * Repeats the delivery-date checks of getCountDownDuration and then requires a strictly
     * positive duration, so a zero or negative duration hides the timer.
     */
    boolean shouldShowCountDownTimer() {
        boolean result;
        if (ticketInfo.mDelivery == null) {
            result = false;
        } else if (ticketInfo.mDelivery.mDeliveryDate == null) {
            result = false;
        } else if (ticketInfo.mDelivery.mDeliveryDate.length() == 0) {
            result = false;
        } else if (getCountDownDuration() > 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Zero stands for "no countdown" when the delivery block or its date string is missing or
     * empty; otherwise the value comes from the ticket's own getDurationToDeliveryDate.
     */
    long getCountDownDuration() {
        long countDownDuration;
        if (ticketInfo.mDelivery == null) {
            countDownDuration = 0;
        } else if (ticketInfo.mDelivery.mDeliveryDate == null) {
            countDownDuration = 0;
        } else if (ticketInfo.mDelivery.mDeliveryDate.length() == 0) {
            countDownDuration = 0;
        } else {
            countDownDuration = ticketInfo.getDurationToDeliveryDate();
        }
        return countDownDuration;
    }

    /**
     * Null-safe: a missing ticket counts as not general admission.
     */
    boolean isGeneralAdmission() {
        boolean result;
        if (ticketInfo == null) {
            result = false;
        } else if (ticketInfo.isSeatTypeGA()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * RANGE seat types are resolved first: quantity 1 shows the from-seat or "-", a larger
     * quantity shows from and thru joined by a hyphen (from "5", thru "8" gives "5-8"), and zero
     * or less gives "-".
     */
    String getSeatInfo() {
        if (ticketInfo.mSeatType == null) {
        } else if (ticketInfo.mSeatType.equalsIgnoreCase("RANGE")) {
            if (ticketInfo.mThirdPartySeatQty == 1) {
                if (TextUtils.isEmpty(ticketInfo.mThirdPartySeatFrom)) {
                    return "-";
                }
                return ticketInfo.mThirdPartySeatFrom;
            } else if (ticketInfo.mThirdPartySeatQty > 1) {
                return String.format(Locale.getDefault(), "%s-%s",
                        ticketInfo.mThirdPartySeatFrom, ticketInfo.mThirdPartySeatThru);
            }

            return "-";
        }

        // Reached for a null or non-RANGE seat type; general admission shows "-" even when a seat
        // label is present, otherwise the label is used when it is not empty.
        if (isGeneralAdmission()) {
        } else if (ticketInfo.mSeatLabel == null) {
        } else if (ticketInfo.mSeatLabel.length() == 0) {
        } else {
            return ticketInfo.mSeatLabel;
        }
        return "-";
    }

    String getSeatType() {
        return ticketInfo.mSeatType;
    }

    /**
     * The GET request is only queued here; the downloaded bytes or the error reach the caller
     * through the given Volley listeners.
     */
    void downloadThirdPartyTicket(String ticketUrl, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        final TmxInputStreamNetworkRequest inputStreamNetworkRequest = new TmxInputStreamNetworkRequest(Request.Method.GET, ticketUrl, listener, errorListener, null);
        requestQueue.add(inputStreamNetworkRequest);
    }

    /**
     * Creates the directory with mkdir when it is missing, then writes the bytes to
     * downloadFileName; an IOException is logged and swallowed, so the name is returned even when
     * nothing was written.
     */
    String saveToInternalStorage(byte[] bitmapBytes) {
        File filePath = new File(internalDirectory.getAbsolutePath());
        if ( filePath.exists()) {
        } else {
            filePath.mkdir();
        }

        File destination = new File(internalDirectory.getAbsolutePath(),  downloadFileName);
        try {
            if (!fileExists(downloadFileName)) {
                destination.createNewFile();
            } else {
            }
            // FileOutputStream opened without append truncates an existing file, so a repeated
            // download replaces the earlier content.
            FileOutputStream fo = new FileOutputStream(destination);
            try {
                fo.write(bitmapBytes);
            } finally {
                // Closing in finally releases the stream even when write throws; that exception
                // then reaches the catch below and is logged.
                fo.close();
            }
        } catch (IOException e) {
            Log.e("saveToInternalStorage", "Internal storage saving failed: " + e.getMessage(), e);
        }
        return downloadFileName;
    }

    /**
     * method for checking valid third party resale ticket
     */
    boolean isValidThirdPartyResale() {
        final boolean result;
        if (!ticketInfo.mThirdPartyResale) {
            result = isParkwhiz();
        } else if (ticketInfo.isVoidedOrder) {
            result = isParkwhiz();
        } else if (!ticketInfo.isFakeTicket) {
            result = true;
        } else {
            /*
             * if it's a fake ticket then result depends upon
             * if we have a parkwhiz url here or not
             * for that's set - it carries some delivery information
             * and we will exceptionally handle that ticket
             */
            result = isParkwhiz();
        }
        return result;
    }

    boolean isFlashSeats() {
        final boolean result;
        // The global force flag overrides the ticket's own delivery type.
        if (TmxConstants.sForceFlashSeats) {
            result = true;
        } else if (ticketInfo.mDelivery == null) {
            result = false;
        } else if ("FLASH".equals(ticketInfo.mDelivery.mType)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    boolean isParkwhiz() {
        // A section label that parses as a URL is what marks the ticket here; this also drives
        // isValidThirdPartyResale.
        return URLUtil.isValidUrl(ticketInfo.mSectionLabel);
    }

    boolean isUPS() {
        final boolean result;
        // As in isFlashSeats, the global flag wins over the delivery type.
        if (TmxConstants.sForceUps) {
            result = true;
        } else if (ticketInfo.mDelivery == null) {
            result = false;
        } else if ("UPS".equals(ticketInfo.mDelivery.mType)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    boolean isSuperbowl() {
        final boolean result;
        if (ticketInfo.mDelivery == null) {
            // True only for the exact, case-sensitive delivery type "WILLCALL".
            result = false;
        } else if ("WILLCALL".equals(ticketInfo.mDelivery.mType)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    String getDeliveryTrackingNumber() {
        if (ticketInfo.mDelivery == null) {
            return TRACKING_NUMBER_UNAVAILABLE;
        } else if (ticketInfo.mDelivery.mUPSTrackingNumber != null) {
            return ticketInfo.mDelivery.mUPSTrackingNumber;
        }
        return TRACKING_NUMBER_UNAVAILABLE;
    }

    /**
     * Returns an empty string rather than null when there is no delivery block or no third-party
     * URL.
     */
    String getDeliveryUrl() {
        if (ticketInfo.mDelivery == null) {
        } else if (ticketInfo.mDelivery.mThirdPartyUrl != null) {
            return ticketInfo.mDelivery.mThirdPartyUrl;
        }
        return "";
    }

    boolean isF2FExchangeEnabled() {
        return ticketInfo.mIsF2FExchangeEnabled;
    }

    boolean isMobileTransfer() {

        if (ticketInfo.mDelivery == null) {
            return false;
        }
        // Case-sensitive match on "MOBILE_TRANSFER"; a missing delivery or type gives false.
        if (ticketInfo.mDelivery.mType != null) {
            return ticketInfo.mDelivery.mType.equals("MOBILE_TRANSFER");
        }
        return false;
    }


    /**
     * Host branding is used only when its header image has text: then the header and sponsor
     * images are passed with the first flag true and the seventh false; in every other case the
     * event image is used with an empty sponsor image.
     */
    TicketImageData getTicketImageData() {
        if (getTicketInfo().mHostBranding == null) {
            return new TicketImageData(false, getEventName(), getEventDescription(),
                    getTicketInfo().mEventImageLink, "", getOverlayState(), true, getTicketInfo().mStreamingEvent,
                    getTicketInfo().mPromoterBranding
            );
        } else if (!TextUtils.isEmpty(getTicketInfo().mHostBranding.headerImage)) {
            return new TicketImageData(true, getEventName(), getEventDescription(),
                    getTicketInfo().mHostBranding.headerImage,
                    getTicketInfo().mHostBranding.sponsorImage,
                    getOverlayState(), false, getTicketInfo().mStreamingEvent,
                    getTicketInfo().mPromoterBranding
            );
        }
        return new TicketImageData(false, getEventName(), getEventDescription(),
                getTicketInfo().mEventImageLink, "", getOverlayState(), true, getTicketInfo().mStreamingEvent,
                getTicketInfo().mPromoterBranding
        );
    }

    TmxSingleTicketPresenter.ThirdPartyOrderState getOverlayState() {
        // For a valid resale with a non-null order status, this switch always returns: an unknown
        // status gives null and skips the transfer, posting and error checks below.
        if (isValidThirdPartyResale()) {
            if (getTicketInfo().mOrderStatus != null) {
                switch (getTicketInfo().mOrderStatus) {
                    case "CONFIRMED":
                        return TmxSingleTicketPresenter.ThirdPartyOrderState.THIRD_PARTY_CONFIRMED;
                    case "TICKET_NOTIFICATION":
                        // A TICKET_NOTIFICATION order shows as delayed for flash or UPS delivery
                        // and as a notification otherwise.
                        if (isFlashSeats()) {
                            return TmxSingleTicketPresenter.ThirdPartyOrderState.THIRD_PARTY_DELAYED;
                        } else if (!isUPS()) {
                            return TmxSingleTicketPresenter.ThirdPartyOrderState.THIRD_PARTY_NOTIFICATION;
                        } else {
                            return TmxSingleTicketPresenter.ThirdPartyOrderState.THIRD_PARTY_DELAYED;
                        }
                    default:
                        return null;
                }
            }
        }

        // An unmatched transfer status falls through to the posting status, so a ticket with both
        // is shown by its transfer status; for example "TRANSFER COMPLETE" gives COMPLETED.
        if (getTicketInfo().mTransferStatus != null) {
            switch (getTicketInfo().mTransferStatus) {
                case "TRANSFER PENDING":
                    return TmxSingleTicketPresenter.ThirdPartyOrderState.SENT;
                case "TRANSFER COMPLETE":
                    return TmxSingleTicketPresenter.ThirdPartyOrderState.COMPLETED;
            }
        }

        if (getTicketInfo().mPostingStatus != null) {
            switch (getTicketInfo().mPostingStatus) {
                case "PENDING POSTED":
                case "POSTED":
                    return TmxSingleTicketPresenter.ThirdPartyOrderState.POSTED;
                case "SOLD":
                    return TmxSingleTicketPresenter.ThirdPartyOrderState.COMPLETED;
            }
        }

        // ERROR appears only when no earlier status matched; a voided ticket with posting status
        // "POSTED" still shows POSTED.
        if (getTicketInfo().isVoidedOrder) {
            return TmxSingleTicketPresenter.ThirdPartyOrderState.ERROR;
        }
        if (getTicketInfo().isFakeTicket) {
            return TmxSingleTicketPresenter.ThirdPartyOrderState.ERROR;
        }
        return null;
    }

    /**
     * Null-safe throughout: any missing piece yields an empty string rather than null.
     */
    String getLinkForLiveStream() {
        if (ticketInfo == null) {
            return "";
        } else if (ticketInfo.getDelivery() == null) {
            return "";
        } else if (ticketInfo.getDelivery().mStreamUrl != null) {
            return ticketInfo.getDelivery().mStreamUrl;
        }
        return "";
    }

    /**
     * Missing, null and empty tokens all collapse to an empty string; the getter is called up to
     * three times per call.
     */
    String getAndroidWalletJwt() {
        if (ticketInfo.mDelivery == null) {
            return "";
        } else if (ticketInfo.mDelivery.getAndroidWalletJwt() == null) {
            return "";
        } else if (ticketInfo.mDelivery.getAndroidWalletJwt().length() == 0) {
            return "";
        } else {
            return ticketInfo.mDelivery.getAndroidWalletJwt();
        }
    }
}
