/*
 * Builds the ordered list of label/value rows for a ticket details page from one event ticket.
 * getTicketData is the entry point: it calls the set* helpers in a fixed order, and each returns a
 * pair or null. addResult drops the nulls, so a field that is absent leaves no row. Values are
 * usually strings, but one can be a list of price breakdowns or a TicketDetailsHostUSCAWithGA,
 * which is why the list is typed Pair<String, ?>. setVenueInfo, setPriceCodes and setPurchaseDate
 * also write into the list directly, so where they are called decides where their rows appear.
 */
package com.dranotix.presencesdk.event_tickets.details;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.SeatLocationUtilsKt;
import com.dranotix.presencesdk.event_tickets.SecRowSeatTypes;
import com.dranotix.presencesdk.event_tickets.TicketDetailsHostUSCAWithGA;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.CurrencyExtKt;
import com.dranotix.presencesdk.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class TmxTicketDetailsHelper {

    /**
     * The rows come out in this order: seat location, event name, entry info, ticket info,
     * barcode, venue, order id or account number, ticket type, seat attributes, purchase date,
     * price, price codes and terms. showSeatLocationAccessibility must not be null, because
     * setSeatLocation unboxes it.
     */
    static List<Pair<String, ?>> getTicketData(Boolean showSeatLocationAccessibility,
                                               @NonNull Context context,
                                               @NonNull TmxEventTicketsResponseBody.EventTicket ticketDetails) {
        List<Pair<String, ?>> ticketData = new ArrayList<>();

        //Section: TOP seat location INFO
        if (!ticketDetails.mGeneralAdmission) {
            addResult(ticketData, setSeatLocation(showSeatLocationAccessibility, context, ticketDetails));

        } else if (SeatLocationUtilsKt.isTicketHostUSCA(ticketDetails, ConfigManager.getInstance(context))) {
            // General admission host ticket in US/CA: show the section label only
            String sectionLabel = ticketDetails.mSectionLabel;
            TicketDetailsHostUSCAWithGA ticketDetailsHostUSCAWithGA = new TicketDetailsHostUSCAWithGA(sectionLabel);
            // This row has an empty key and a non-string value, so whatever renders the list has
            // to check the value's type instead of reading it as text.
            addResult(ticketData, new Pair<>("", ticketDetailsHostUSCAWithGA));

        } else {
            // General admission tickets that are not US/CA host tickets still get a normal seat
            // location row, with the general admission prefix added in setSeatLocation.
            addResult(ticketData, setSeatLocation(showSeatLocationAccessibility, context, ticketDetails));
        }

        //Section: MIDDLE Describe EVENT INFO
        addResult(ticketData, setEventName(context, ticketDetails));
        addResult(ticketData, setEntryInfo(context, ticketDetails));
        addResult(ticketData, setTicketInfo(context, ticketDetails));
        addResult(ticketData, setBarcodeNumber(context, ticketDetails));
        // The list is passed in because setVenueInfo may add its row itself and then return null,
        // which addResult ignores.
        addResult(ticketData, setVenueInfo(context, ticketDetails, ticketData));

        //ACCOUNT NUMBER OR ORDER ID
        if (ticketDetails.mIsHostTicket) {
            //No reference to account number
            addResult(ticketData, setOrderId(context, ticketDetails));
        } else {
            Pair<String, String> accountNumber = setAccountNumber(context);
            // setAccountNumber always returns a pair, so an account number that is null or empty
            // is filtered out here.
            if (accountNumber.second != null && !accountNumber.second.isEmpty()) {
                addResult(ticketData, accountNumber);
            }
        }

        //Additional Ticket Details,same for host & non-host tickets
        if (!TextUtils.isEmpty(ticketDetails.mTicketType)) {
            ticketData.add(new Pair<>(
                    context.getString(R.string.presence_sdk_ticket_details_page_ticket_type)
                    , ticketDetails.mTicketType));
        }
        // Seat attributes shown as additional information
        if (ticketDetails.mSeatAttributes != null && !ticketDetails.mSeatAttributes.isEmpty()) {
            for (TmxEventTicketsResponseBody.SeatAttributes sa : ticketDetails.mSeatAttributes) {
                if (sa.getLabel() != null && sa.getValue() != null) {
                    // Attributes missing a label or a value are skipped. The row key comes from
                    // formatting the resource string with the attribute label in upper case.
                    String label = String.format(context.getResources()
                            .getString(R.string.presence_sdk_ticket_details_page_additional_information)
                            , sa.getLabel().toUpperCase());
                    ticketData.add(new Pair<>(label, sa.getValue()));
                }
            }
        }

        // If the purchase date does not parse, the error is logged and only the date row is
        // missing; the remaining rows are still built.
        try {
            setPurchaseDate(context, ticketData, ticketDetails);
        } catch (ParseException e) {
            Log.e(TmxTicketDetailsHelper.class.getSimpleName(), e.toString());
        }

        addResult(ticketData, setTicketPrice(context, ticketDetails));
        setPriceCodes(ticketData, ticketDetails);

        if (!TextUtils.isEmpty(ticketDetails.mTerms)) {
            ticketData.add(new Pair<>(
                    context.getString(R.string.presence_sdk_ticket_details_page_terms_and_conditions)
                    , ticketDetails.mTerms));
        }

        return ticketData;
    }

    /**
     * When a breakdown exists, the result is a price row whose value is the breakdown plus a total
     * entry. Amounts 40.0 and 5.5, for example, add a final entry of 45.5, labelled with the total
     * string.
     */
    @Nullable
    protected static Pair<String, ?> setTicketPrice(Context context, TmxEventTicketsResponseBody.EventTicket ticketDetails) {
        if (ticketDetails.getTicketPriceBreakdown() != null && !ticketDetails.getTicketPriceBreakdown().isEmpty()) {
            double priceTotal = 0;
            for (TmxEventTicketsResponseBody.BreakdownPrice breakdownPrice : ticketDetails.getTicketPriceBreakdown()) {
                priceTotal += breakdownPrice.getAmount();
            }
            String currency = CurrencyExtKt.getCurrencyFromPriceBreakdown(ticketDetails.getTicketPriceBreakdown());

            // The breakdown is copied before the total is appended, so the ticket's own list is
            // left unchanged.
            List<TmxEventTicketsResponseBody.BreakdownPrice> breakdownPrices = new ArrayList<>(ticketDetails.getTicketPriceBreakdown());
            breakdownPrices.add(new TmxEventTicketsResponseBody.BreakdownPrice(currency, priceTotal, context.getString(R.string.presence_sdk_ticket_details_page_ticket_price_total)));

            return new Pair<>(context.getString(R.string.presence_sdk_ticket_details_page_ticket_price), breakdownPrices);
        } else if (ticketDetails.getTicketPrice() > 0) {
            String price = String.valueOf(ticketDetails.getTicketPrice());
            String data = CurrencyExtKt.getFormattedPriceWithCurrencyByLocale(ticketDetails.mCurrency, price, price);
            return new Pair<>(context.getString(R.string.presence_sdk_ticket_details_page_ticket_price), data);
        } else {
            return null;
        }
    }

    /**
     * The value can be null or empty, so callers must check it before adding the row, as
     * getTicketData does.
     */
    @NonNull
    protected static Pair<String, String> setAccountNumber(Context context) {
        String accountID = UserInfoManager.getInstance(context).getMemberId();
        String accNumber = UserInfoManager.getArchticsAccountId(accountID);

        return new Pair<>(context.getString(R.string.presence_sdk_ticket_details_page_account_number), accNumber);
    }

    @Nullable
    protected static Pair<String, String> setOrderId(Context context, TmxEventTicketsResponseBody.EventTicket ticketDetails) {
        // The "cop-order-" prefix is stripped from the order id, so "cop-order-123" becomes "123".
        // An empty order id falls back to the event id, and if both are empty there is no row.
        String number = TextUtils.isEmpty(ticketDetails.mOrderId) ? ticketDetails.mEventId :
                ticketDetails.mOrderId.replace("cop-order-", "");
        if (!TextUtils.isEmpty(number)) {
            return new Pair<>(context.getString(R.string.presence_sdk_ticket_details_page_order_number), number);
        } else {
            return null;
        }
    }


    /**
     * Adds the venue name with its details straight to the list when both exist;
     * otherwise returns a venue name entry, if there is a venue name.
     */
    protected static Pair<String, String> setVenueInfo(Context context,
                                                       TmxEventTicketsResponseBody.EventTicket ticketDetails,
                                                       List<Pair<String, ?>> ticketData) {
        String venue = ticketDetails.mVenue;
        String venueDetails = ticketDetails.mVenueDetails;

        if (TextUtils.isEmpty(venue) || TextUtils.isEmpty(venueDetails)) {
            if (!TextUtils.isEmpty(venue))
                return new Pair<>(context.getString(R.string.presence_sdk_ticket_details_page_venue_name), venue);
        } else {
            // The row's key is the venue name itself and its value is the venue details. Returning
            // null afterwards stops the caller from adding a second row.
            ticketData.add(new Pair<>(venue, venueDetails));
        }
        return null;
    }

    @Nullable
    protected static Pair<String, String> setBarcodeNumber(Context context, TmxEventTicketsResponseBody.EventTicket ticketDetails) {
        // A non-empty delivery date with a positive duration to that date hides the barcode.
        boolean isAvailableForDownload = false;
        if (ticketDetails.getDelivery() != null) {
            if (!TextUtils.isEmpty(ticketDetails.getDelivery().getDeliveryDate())) {
                isAvailableForDownload = ticketDetails.getDurationToDeliveryDate() > 0;
            }
        }

        String barcode = "";
        if (!isAvailableForDownload) {
            // The barcode is also hidden when the delivery service type is CREDITCARD, compared
            // without regard to case.
            if (!"CREDITCARD".equalsIgnoreCase(ticketDetails.mDeliveryServiceType)) {
                barcode = ticketDetails.getBarcode();
            }
        }

        if (!TextUtils.isEmpty(barcode)) {
            return new Pair<>(context.getString(R.string.presence_sdk_ticket_details_page_barcode_number), barcode);
        } else {
            return null;
        }
    }

    /**
     * Uses the VIP text if available; otherwise the ticket lines of host tickets,
     * then the ticket description, then the event description.
     */
    @Nullable
    protected static Pair<String, String> setTicketInfo(Context context, TmxEventTicketsResponseBody.EventTicket ticketDetails) {
        String ticketInfo = "";
        if (!TextUtils.isEmpty(ticketDetails.getVipText())) { //Display VIP text
            ticketInfo = ticketDetails.getVipText();
        } else {
            if (ticketDetails.mIsHostTicket && ticketDetails.getTicketLines() != null) { //Display Ticket Lines
                // Host ticket lines are joined with CRLF, so ["A", "B"] becomes "A\r\nB". An empty
                // join still falls through to the description fallbacks below.
                StringBuilder sb = new StringBuilder();
                for (String ticketLine : ticketDetails.getTicketLines()) {
                    if (sb.length() > 0) {
                        sb.append("\r\n"); //new line /line break
                    }
                    sb.append(ticketLine);
                }
                ticketInfo = sb.toString();
            }
            if (TextUtils.isEmpty(ticketInfo)) { //Display ticket description
                ticketInfo = ticketDetails.getTicketDescription();
            }
            if (TextUtils.isEmpty(ticketInfo)) { //Display Event description
                ticketInfo = ticketDetails.mEventDescription;
            }
        }
        if (!TextUtils.isEmpty(ticketInfo)) {
            return new Pair<>(context.getString(R.string.presence_sdk_ticket_info), ticketInfo);
        }
        return null;
    }

    @Nullable
    protected static Pair<String, String> setEntryInfo(Context context, TmxEventTicketsResponseBody.EventTicket ticketDetails) {
        // No row is produced when the entry gate is empty.
        String data = ticketDetails.getEntryGate();
        if (!TextUtils.isEmpty(data)) {
            return new Pair<>(context.getString(R.string.presence_sdk_entry_info), data);
        }
        return null;
    }

    /**
     * Always returns a row. A missing event name is replaced by the default title string, and the
     * value is the event description, which may be null.
     */
    @NonNull
    protected static Pair<String, String> setEventName(Context context, TmxEventTicketsResponseBody.EventTicket ticketDetails) {
        String title = ticketDetails.mEventName;
        String event = ticketDetails.mEventDescription;
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.title_event_default);
        }
        return new Pair<>(title, event);
    }

    @NonNull
    protected static Pair<String, String> setSeatLocation(Boolean showSeatLocationAccessibility, Context context, TmxEventTicketsResponseBody.EventTicket ticketDetails) {
        // For each of section, row and seat, a label is taken from the shared utility. It is given
        // the label type, the general admission flag, the status derived from that part's
        // override, the default label string and the raw value.
        String section = SeatLocationUtilsKt.getLabel(SecRowSeatTypes.SEC, ticketDetails.mGeneralAdmission
                , SeatLocationUtilsKt.getSeatLocationStatusNoGA(ticketDetails.mSectionLabelOverride)
                , context.getString(R.string.presence_sdk_section_label)
                , ticketDetails.mSectionLabel);

        String row = SeatLocationUtilsKt.getLabel(SecRowSeatTypes.ROW, ticketDetails.mGeneralAdmission
                , SeatLocationUtilsKt.getSeatLocationStatusNoGA(ticketDetails.mRowLabelOverride)
                , context.getString(R.string.presence_sdk_row_label)
                , ticketDetails.mRowLabel);

        String seat = SeatLocationUtilsKt.getLabel(SecRowSeatTypes.SEAT, ticketDetails.mGeneralAdmission
                , SeatLocationUtilsKt.getSeatLocationStatusNoGA(ticketDetails.mSeatLabelOverride)
                , context.getString(R.string.presence_sdk_seat_label), getSeatInfo(ticketDetails));

        StringBuilder seatLabel = new StringBuilder();
        // Because && binds tighter than ||, the general admission prefix is added when the ticket
        // is general admission, or when the accessibility flag is on and the seat type is GA.
        if (showSeatLocationAccessibility && ticketDetails.isSeatTypeGA() || ticketDetails.mGeneralAdmission) {
            seatLabel.append(context.getString(R.string.presence_sdk_general_admission_label));
            seatLabel.append(" ");
        }
        seatLabel.append(SeatLocationUtilsKt.getFormattedSeatInfoLabel(section, row, seat));

        String sectionLabel = context.getString(R.string.presence_sdk_ticket_details_page_seat_location);

        return new Pair<>(sectionLabel, seatLabel.toString());
    }

    /**
     * Null rows are silently skipped; this is how every optional field stays off the page.
     */
    protected static void addResult(List<Pair<String, ?>> ticketData, Pair<String, ?> data) {
        if (data != null) {
            ticketData.add(data);
        }
    }

    /**
     * Non-range seats show the seat label, or "-" when the seat type is GA or the label is empty.
     * Range seats use the third-party seat fields, chosen by quantity.
     */
    private static String getSeatInfo(TmxEventTicketsResponseBody.EventTicket ticketInfo) {
        String seatLabel = null;

        if (ticketInfo.mSeatType == null || !ticketInfo.mSeatType.equalsIgnoreCase("RANGE")) {
            if (isGeneralAdmission(ticketInfo)) {
                seatLabel = "-";
            } else if (ticketInfo.mSeatLabel != null && ticketInfo.mSeatLabel.length() != 0) {
                seatLabel = ticketInfo.mSeatLabel;
            } else {
                seatLabel = "-";
            }
        } else if (ticketInfo.mThirdPartySeatQty == 1) {
            if (!TextUtils.isEmpty(ticketInfo.mThirdPartySeatFrom)) {
                seatLabel = ticketInfo.mThirdPartySeatFrom;
            } else {
                seatLabel = "-";
            }
        } else if (ticketInfo.mThirdPartySeatQty > 1) {
            // A quantity above one shows the range as "from-thru", so from 5 thru 8 gives "5-8". A
            // quantity of zero or less falls to "-".
            seatLabel = String.format(Locale.getDefault(), "%s-%s", ticketInfo.mThirdPartySeatFrom, ticketInfo.mThirdPartySeatThru);
        } else {
            seatLabel = "-";
        }
        return seatLabel;
    }

    /**
     * Each non-null, non-empty price code becomes its own row, with the code as the key and an
     * empty value.
     */
    static void setPriceCodes(List<Pair<String, ?>> ticketData, TmxEventTicketsResponseBody.EventTicket ticketDetails) {
        if (ticketDetails.getPriceCodes() != null && ticketDetails.getPriceCodes().size() > 0) {
            for (String priceCode : ticketDetails.getPriceCodes()) {
                if (priceCode == null) {
                    continue;
                }
                if (priceCode.length() == 0) {
                    continue;
                }
                //Not going to display a Value in the KV label...
                addResult(ticketData, Pair.create(priceCode, ""));
            }
        }
    }

    private static boolean isGeneralAdmission(TmxEventTicketsResponseBody.EventTicket ticketInfo) {
        return ticketInfo != null && ticketInfo.isSeatTypeGA();
    }

    protected static void setPurchaseDate(Context context, List<Pair<String, ?>> ticketData,
                                          TmxEventTicketsResponseBody.EventTicket ticketDetails)
            throws ParseException {
        if (ticketDetails.mPurchaseDate != null) {
            // parse(String) does not have to consume the whole text, so any characters after the
            // minutes are ignored. A ParseException is thrown only when the start of the text does
            // not match the pattern.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
            Date purchaseDate = formatter.parse(ticketDetails.mPurchaseDate);
            String label = context.getString(R.string.presence_sdk_purchase_date_label);
            // The parsed Date is passed as the format argument of the date format resource string,
            // and that string decides how the date looks.
            String data = context.getString(R.string.presence_sdk_date_format, purchaseDate);
            addResult(ticketData, Pair.create(label, data));
        }
    }

}
