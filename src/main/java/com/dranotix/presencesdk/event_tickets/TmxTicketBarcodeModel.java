/*
 * Wraps one event-ticket response record and turns its raw, often optional fields into values for
 * display and entry: section, row and seat labels with "-" placeholders, a heading, customer and
 * seat-restriction data, wallet values, and the string to encode for scanning.
 * getAppropiateBarcodeNumber picks that string from the delivery segment type, using the secure
 * token first and the barcode as a fallback. updateEventTicket can swap the wrapped record, so
 * every getter reads the current record when it is called. The barcode-v2 flag is fixed at
 * construction. Most getters guard against a missing delivery object and treat empty strings like
 * null.
 */
package com.dranotix.presencesdk.event_tickets;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class TmxTicketBarcodeModel {

    /**
     * Record read by every getter. updateEventTicket replaces it as a whole, and the getters
     * dereference it without a null check.
     */
    private TmxEventTicketsResponseBody.EventTicket mEventTicket;
    private boolean mIsBarcodeV2Enabled;

    TmxTicketBarcodeModel(TmxEventTicketsResponseBody.EventTicket eventTicket, boolean isBarcodeV2Enabled) {
        this.mEventTicket = eventTicket;
        this.mIsBarcodeV2Enabled = isBarcodeV2Enabled;
    }

    void updateEventTicket(TmxEventTicketsResponseBody.EventTicket eventTicket) {
        this.mEventTicket = eventTicket;
    }

    boolean isBarcodeV2Enabled() {
        return this.mIsBarcodeV2Enabled;
    }

    boolean isForTheSuperbowl() {
        // True only when a delivery exists and its type is exactly "WILLCALL". This comparison is
        // case-sensitive, unlike the segment-type and status comparisons elsewhere in this class.
        return mEventTicket.getDelivery() != null && "WILLCALL".equals(mEventTicket.getDelivery().mType);
    }

    boolean isTicketDelayed() {
        return mEventTicket.isInDelayedStatus();
    }

    String getSecureToken() {
        // Returns null when there is no delivery or no token. An empty token is returned as is,
        // and getSecureTokenOrBarcode then treats it like null.
        if (mEventTicket.mDelivery == null || mEventTicket.mDelivery.secureToken == null) return null;
        return mEventTicket.mDelivery.secureToken;
    }

    String getSegmentType() {
        // A missing or empty segment type becomes "", which getAppropiateBarcodeNumber reads as
        // "no type given".
        if (mEventTicket.mDelivery == null || mEventTicket.mDelivery.segmentType == null
                || mEventTicket.mDelivery.segmentType.length() == 0) return "";
        return mEventTicket.mDelivery.segmentType;
    }

    /**
     * Names compared case-insensitively against the delivery segment type in
     * getAppropiateBarcodeNumber.
     */
    enum SegmentType {
        BARCODE, NFC, ROTATING_SYMBOLOGY, NFC_ROTATING_SYMBOLOGY
    }

    /**
     * Example: "nfc" returns the ticket's barcode, and "rotating_symbology" returns the secure
     * token, or the barcode when the token is empty. No segment type behaves like the rotating
     * case. An unrecognised type such as "OTHER" falls through to "".
     */
    String getAppropiateBarcodeNumber() {
        String segmentType = getSegmentType();
        if (!TextUtils.isEmpty(segmentType)) {
            if (SegmentType.BARCODE.name().equalsIgnoreCase(segmentType) || SegmentType.NFC.name().equalsIgnoreCase(segmentType)) {
                // Reads the record's barcode directly, so unlike getBarcode an empty value is not
                // turned into null.
                return mEventTicket.getBarcode();
            }
            if (SegmentType.ROTATING_SYMBOLOGY.name().equalsIgnoreCase(segmentType) || SegmentType.NFC_ROTATING_SYMBOLOGY.name().equalsIgnoreCase(segmentType)) {
                return getSecureTokenOrBarcode();
            }
        } else {
            return getSecureTokenOrBarcode();
        }
        return "";
    }

    /**
     * Prefers the secure token. When the token is null or empty it falls back to getBarcode, so
     * the result can still be null.
     */
    private String getSecureTokenOrBarcode() {
        String tokenOrBarcode;
        tokenOrBarcode = getSecureToken();
        if (TextUtils.isEmpty(tokenOrBarcode)) {
            tokenOrBarcode = getBarcode();
        }
        return tokenOrBarcode;
    }

    String getBarcode() {
        final String barcode = mEventTicket.getBarcode();
        // Empty strings are normalised to null here and in the URL, render-status and
        // delivery-service getters below, so callers need only test for null.
        if (barcode == null || barcode.length() == 0) return null;
        return barcode;
    }

    String getBarcodeUrl() {
        final String barcodeUrl = mEventTicket.getBarcodeUrl();
        if (barcodeUrl == null || barcodeUrl.length() == 0) return null;
        return barcodeUrl;
    }

    String getRenderStatus() {
        if (mEventTicket.mRenderStatus == null || mEventTicket.mRenderStatus.length() == 0) return null;
        return mEventTicket.mRenderStatus;
    }

    /**
     * VIP text wins only when it is non-empty and both the posting and transfer statuses equal
     * "AVAILABLE" or "NOT AVAILABLE" in any case. Example: vipText "Suite" with posting
     * "available" and transfer "PENDING" falls to the ticket type, or to "" when that is empty
     * too.
     */
    String getTicketHeading() {
        if (mEventTicket.vipText != null && mEventTicket.vipText.length() > 0 &&
                ("AVAILABLE".equalsIgnoreCase(mEventTicket.mPostingStatus) ||
                        "NOT AVAILABLE".equalsIgnoreCase(mEventTicket.mPostingStatus)) &&
                ("AVAILABLE".equalsIgnoreCase(mEventTicket.mTransferStatus) ||
                        "NOT AVAILABLE".equalsIgnoreCase(mEventTicket.mTransferStatus)))
            return mEventTicket.vipText;
        else if (mEventTicket.mTicketType != null && mEventTicket.mTicketType.length() > 0)
            return mEventTicket.mTicketType;
        return "";
    }

    /**
     * Returns null when the ticket has no fan info.
     */
    TMXCustomerData getCustomerData () {
        TmxEventTicketsResponseBody.FanInfo mFanInfo = mEventTicket.mFanInfo;

        if (mFanInfo != null) {
            return new TMXCustomerData(
                    mFanInfo.id,
                    new TMXCustomerData.CustomerDisplayName(
                            mFanInfo.title,
                            mFanInfo.firstName,
                            mFanInfo.lastName
                    )
            );
        }
        return null;
    }

    TMXSeatData getSeatData () {
        List<TmxEventTicketsResponseBody.SeatAttributes> mSeatAttributes = mEventTicket.mSeatAttributes;

        // A missing list yields null, but an empty list still yields seat data with no
        // restrictions.
        if (mSeatAttributes != null) {
            return new TMXSeatData(getSeatAttributesMappedToSeatRestrictions(mSeatAttributes));
        }
        return null;
    }

    /**
     * Maps attributes in list order and replaces a null or empty label or value with "", so no
     * restriction carries null text.
     */
    private List<TMXSeatData.SeatRestriction> getSeatAttributesMappedToSeatRestrictions(List<TmxEventTicketsResponseBody.SeatAttributes> seatAttributes) {
        List<TMXSeatData.SeatRestriction> restrictions = new ArrayList<>();
        for (TmxEventTicketsResponseBody.SeatAttributes seatInfo : seatAttributes) {
            TMXSeatData.SeatRestriction seat = new TMXSeatData.SeatRestriction(
                    !TextUtils.isEmpty(seatInfo.label) ? seatInfo.label : "",
                    !TextUtils.isEmpty(seatInfo.value) ? seatInfo.value : ""
            );
            restrictions.add(seat);
        }
        return restrictions;

    }

    String getEntryGate() {
        return mEventTicket.getEntryGate();
    }

    String getSectionInfo() {
        // Section and row use "-" as the placeholder for a missing label, matching getSeatInfo.
        if (mEventTicket.mSectionLabel == null || mEventTicket.mSectionLabel.length() == 0) return "-";
        return mEventTicket.mSectionLabel;
    }

    String getRowInfo() {
        if (mEventTicket.mRowLabel == null || mEventTicket.mRowLabel.length() == 0) return "-";
        return mEventTicket.mRowLabel;
    }

    String getSeatInfo() {
        // A "RANGE" seat type, in any case, uses the third-party fields. Quantity 1 gives the
        // from-seat or "-". Quantity 2 or more gives "from-thru", e.g. "12-15". Zero or a negative
        // quantity gives "-". Any other type gives "-" for an empty label or "GA", and the seat
        // label otherwise.
        if (mEventTicket.mSeatType != null && mEventTicket.mSeatType.equalsIgnoreCase("RANGE")) {
            if (mEventTicket.mThirdPartySeatQty == 1) {
                if (TextUtils.isEmpty(mEventTicket.mThirdPartySeatFrom)) return "-";
                else return mEventTicket.mThirdPartySeatFrom;
            } else if (mEventTicket.mThirdPartySeatQty > 1) {
                // %s prints "null" when the from or thru value is missing.
                return String.format(Locale.getDefault(), "%s-%s",
                        mEventTicket.mThirdPartySeatFrom, mEventTicket.mThirdPartySeatThru);
            }
            return "-";
        } else if (mEventTicket.mSeatLabel == null || mEventTicket.mSeatLabel.length() == 0 ||
                "GA".equalsIgnoreCase(mEventTicket.mSeatType)
        ) return "-";
        else return mEventTicket.mSeatLabel;
    }

    String getSeatType() {
        return mEventTicket.mSeatType;
    }

    String getDeliveryServiceType() {
        if (mEventTicket.mDeliveryServiceType == null || mEventTicket.mDeliveryServiceType.length() == 0)
            return null;
        return mEventTicket.mDeliveryServiceType;
    }

    TmxEventTicketsResponseBody.Delivery getDelivery() {
        return mEventTicket.getDelivery();
    }

    TmxEventTicketsResponseBody.EventTicket getEventTicket() {
        return mEventTicket;
    }

    TmxEventTicketsResponseBody.EventTicket.HostV3Branding getHostV3Branding() {
        return mEventTicket.hostv3Branding;
    }

    /**
     * The fixed save prefix is always returned. The JWT is appended only when getAndroidWalletJwt
     * finds a non-empty one, so without it the result is the bare prefix.
     */
    String getSaveToAndroidPayUrl() {
        StringBuilder androidPayUri = new StringBuilder("https://pay.google.com/gp/v/save/");
        if (getAndroidWalletJwt() != null) {
            androidPayUri.append(getAndroidWalletJwt());
        }
        return androidPayUri.toString();
    }

    String getAndroidWalletJwt() {
        if (mEventTicket.mDelivery == null ||
                mEventTicket.mDelivery.getAndroidWalletJwt() == null
                || mEventTicket.mDelivery.getAndroidWalletJwt().isEmpty())
            return null;
        return mEventTicket.mDelivery.getAndroidWalletJwt();
    }

    boolean getBindingRequired() {
        // Returns false when there is no delivery.
        return mEventTicket.mDelivery != null && mEventTicket.mDelivery.getBindingRequired();
    }

    /**
     * Where the ticket's order comes from, e.g. THIRD_PARTY; empty when the ticket does not say.
     */
    String getTicketSource() {
        return mEventTicket.mOrderSource == null ? "" : mEventTicket.mOrderSource;
    }

    String getEventStartTime() {
        // Returns the raw UTC string, or null when the date or its value is missing or empty.
        if (mEventTicket.mEventDate == null || mEventTicket.mEventDate.mDateTimeUtc == null
                || mEventTicket.mEventDate.mDateTimeUtc.length() == 0)
            return null;
        return mEventTicket.mEventDate.mDateTimeUtc;
    }


    /**
     * Packs each pair of hex digits into one byte, high digit first. Example: "0aff" gives {0x0A,
     * (byte) 0xFF}. Character.digit accepts either letter case.
     */
    byte[] hexStringToByteArray(String hexValue) {
        int len = hexValue.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexValue.charAt(i), 16) << 4) +
                    Character.digit(hexValue.charAt(i + 1), 16));
        }
        return data;
    }


}
