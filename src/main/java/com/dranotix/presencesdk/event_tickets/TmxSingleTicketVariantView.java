/*
 * Renders one ticket's current state inside the container frame `mflTicketState`. Each setup or
 * display method follows the same pattern: it inflates a state layout without attaching it, clears
 * the container, adds the new view, fills its texts and wires its buttons to the shared
 * `ButtonListener`. Text widgets are added to the host view's `widgetsWithText` collection, and
 * `TypeFaceUtil.setTypeFace` is applied to that whole collection. Some methods also set
 * `entryType` for analytics. The pending-transfer, posted and resold views are kept in fields,
 * because follow-up methods look up their cancel, edit and description widgets later, so those
 * follow-ups need the matching setup call first.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventanalytic.AnalyticsConstants;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.resale.TmxPostingDetailsResponseBody;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.ContextKt;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TmxSingleTicketVariantView extends SingleTicketVariantBase implements TmxSingleTicketContract.ViewVariant {

    /**
     * Shared by all instances, with the default locale captured once when the class loads. The
     * pattern gives an abbreviated weekday, an abbreviated month, an unpadded day and a four-digit
     * year. `SimpleDateFormat` is not thread-safe, so it must only be used from one thread at a
     * time, as on the UI thread here.
     */
    private static final SimpleDateFormat MONTH_AND_DAY_FORMAT = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault());

    /**
     * Holds the last view inflated by `setupPendingTransfer`. It stays null until that call, and
     * both cancel-action methods dereference it.
     */
    View transferPendingView;
    /**
     * Holds the last view inflated by `setupPostedTicket`. `showEditCancelActionsForPostedTicket`
     * reads its buttons, so it must not run before that setup.
     */
    View postedTicketView;
    /**
     * Holds the last view inflated by `setupResoldTicket`. Both `showSoldDescription` methods read
     * its description text from here.
     */
    View completedResaleView;

    /**
     * Package-private, so only code in this package creates variants. The host view and the frame
     * that receives every state layout are handed to the base class, which exposes them as `mView`
     * and `mflTicketState`.
     */
    TmxSingleTicketVariantView(TmxSingleTicketView view, FrameLayout flTicketState) {
        super(view, flTicketState);
    }

    /**
     * Shows the unavailable state by reusing the same layout as the available state, without the
     * wallet and barcode buttons that `setupAvailableTicket` reveals. An empty `entryDescription`
     * leaves the layout's default gate text in place.
     */
    @Override
    public void setupUnavailableTicket(String entryDescription) {
        // Inflating with `attachToRoot` set to false lets the container's layout params apply
        // without adding the view yet. The view is added only after the old state has been
        // removed.
        View ticketUnavailableView = LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_available, mflTicketState, false);
        // Removing the previous state view first ensures that only one state layout is ever shown
        // in the frame.
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketUnavailableView);
        AppCompatTextView gateText = ticketUnavailableView.findViewById(R.id.presence_sdk_tv_entry_description);
        mView.widgetsWithText.add(gateText);
        if (!TextUtils.isEmpty(entryDescription)) {
            gateText.setText(entryDescription);
        }
        AppCompatButton btTicketDetails = ticketUnavailableView.findViewById(R.id.presence_sdk_view_caption_bar);
        mView.widgetsWithText.add(btTicketDetails);
        btTicketDetails.setOnClickListener(ButtonListener);
        // Applies the typeface to everything collected so far, including widgets registered by
        // earlier state calls, not just the two added here.
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows the scannable-ticket state and decides the analytics `entryType`. The type starts as
     * BARCODE and changes only for NFC segment types. With a null `delivery`, neither wallet
     * button is wired or revealed, and the entry type stays BARCODE.
     */
    @Override
    public void setupAvailableTicket(String entryGate, TmxEventTicketsResponseBody.Delivery delivery) {
        View ticketAvailableView = LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_available, mflTicketState, false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketAvailableView);
        TextView gateText = ticketAvailableView.findViewById(R.id.presence_sdk_tv_entry_description);
        mView.widgetsWithText.add(gateText);
        if (!TextUtils.isEmpty(entryGate)) {
            gateText.setText(entryGate);
        }
        Button btnTicketDetails = ticketAvailableView.findViewById(R.id.presence_sdk_view_caption_bar);
        mView.widgetsWithText.add(btnTicketDetails);
        btnTicketDetails.setOnClickListener(ButtonListener);
        // Default for the analytics entry type. It is overwritten below only when the delivery's
        // segment type names one of the two NFC variants.
        entryType = AnalyticsConstants.EntryType.BARCODE;
        if (delivery != null) {
            // Both wallet buttons get the listener even when neither becomes visible, so their
            // click behavior does not depend on the branch taken below.
            Button btnSaveToAndroidPay = ticketAvailableView.findViewById(R.id.presence_sdk_btn_save_to_android_pay);
            btnSaveToAndroidPay.setOnClickListener(ButtonListener);
            Button btnSaveToWallet = ticketAvailableView.findViewById(R.id.presence_sdk_btn_save_to_google_wallet);
            btnSaveToWallet.setOnClickListener(ButtonListener);
            // Without a wallet JWT, neither button's visibility is changed, so the layout defaults
            // decide what shows.
            if (!TextUtils.isEmpty(delivery.getAndroidWalletJwt())) {
                // Binding-required passes go to the wallet button, the rest to the pay button
                if (delivery.getBindingRequired()) {
                    mView.widgetsWithText.add(btnSaveToWallet);
                    btnSaveToWallet.setVisibility(View.VISIBLE);
                    btnSaveToAndroidPay.setVisibility(View.GONE);
                } else {
                    mView.widgetsWithText.add(btnSaveToAndroidPay);
                    btnSaveToAndroidPay.setVisibility(View.VISIBLE);
                    btnSaveToWallet.setVisibility(View.GONE);
                }
            }
            // The comparison ignores case. For example, a segment type of "nfc_rotating_symbology"
            // matches `NFC_ROTATING_SYMBOLOGY.name()` and sets PRESENCE, while any other
            // unrecognised value keeps BARCODE.
            if (delivery.segmentType == null) {
                // keep the barcode entry type
            } else if (delivery.segmentType.equalsIgnoreCase(TmxTicketBarcodeModel.SegmentType.NFC.name())) {
                entryType = AnalyticsConstants.EntryType.PRESENCE;
            } else if (delivery.segmentType.equalsIgnoreCase(TmxTicketBarcodeModel.SegmentType.NFC_ROTATING_SYMBOLOGY.name())) {
                entryType = AnalyticsConstants.EntryType.PRESENCE;
            }
        }
        // The borderless barcode button is always revealed in this state, whatever the delivery
        // data says.
        Button viewBarcodeBtn = ticketAvailableView.findViewById(R.id.presence_sdk_view_barcode_btn_borderless);
        mView.widgetsWithText.add(viewBarcodeBtn);
        viewBarcodeBtn.setVisibility(View.VISIBLE);
        viewBarcodeBtn.setOnClickListener(ButtonListener);
        // Copies the barcode button's `LayoutParams` object onto the details button. Both buttons
        // then hold the same instance, so a later change to one button's params also moves the
        // other.
        btnTicketDetails.setLayoutParams(viewBarcodeBtn.getLayoutParams());
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows a countdown until the barcode becomes available. The host view is registered as the
     * expiry listener, so it handles what happens when the timer reaches zero. The timer is
     * configured before the view is attached.
     */
    @Override
    public void setupAvailableTicketWithTimer(TmxEventTicketsResponseBody.EventTicket eventTicketModel, long countDownDuration) {
        View timerView = LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_available_soon, mflTicketState, false);
        mflTicketState.removeAllViews();
        AppCompatButton btnTicketDetails = timerView.findViewById(R.id.presence_sdk_view_caption_bar);
        mView.widgetsWithText.add(btnTicketDetails);
        btnTicketDetails.setOnClickListener(ButtonListener);
        CountdownTimerView mCountdownTimerView = timerView.findViewById(R.id.presence_sdk_barcode_timer);
        // The duration is passed straight to `CountdownTimerView`. Its unit and its handling of
        // zero or negative values are defined by that class.
        mCountdownTimerView.setCountDownDuration(countDownDuration);
        mCountdownTimerView.setCountDownExpiredListener(mView);
        mCountdownTimerView.setVisibility(View.VISIBLE);
        mflTicketState.addView(timerView);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows a non-mobile delivery state. It picks an icon, a label and an analytics entry type
     * from `deliveryType`, matched without regard to case; for example, "printer" selects the
     * print-at-home set. An empty `deliveryType` skips the whole delivery button setup and the
     * typeface call.
     */
    @Override
    public void setupAvailableTicketForDeliveryType(String entryGate, String deliveryType) {
        View ticketAvailableView = LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_available_with_delivery, mflTicketState, false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketAvailableView);
        AppCompatTextView gateText = ticketAvailableView.findViewById(R.id.presence_sdk_tv_entry_description);
        if (!TextUtils.isEmpty(entryGate)) {
            gateText.setText(entryGate);
        }
        mView.widgetsWithText.add(gateText);
        AppCompatButton btTicketDetails = ticketAvailableView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        if (!TextUtils.isEmpty(deliveryType)) {
            RelativeLayout btnCombinedViewDelivery = ticketAvailableView.findViewById(R.id.presence_sdk_btn_combined_view_delivery_button);
            btnCombinedViewDelivery.setOnClickListener(ButtonListener);
            AppCompatImageView imgLogoBtn = ticketAvailableView.findViewById(R.id.presence_sdk_btn_combined_view_delivery_image);
            AppCompatTextView txtButton = ticketAvailableView.findViewById(R.id.presence_sdk_btn_combined_view_non_mobile_delivery_text_type);
            AppCompatTextView txtDisclosure = ticketAvailableView.findViewById(R.id.presence_sdk_btn_combined_view_non_mobile_delivery_text_disclosure);
            // Each recognised type sets the same disclosure text and differs only in icon, label
            // and entry type. An unrecognised type keeps the layout's defaults and leaves
            // `entryType` at whatever an earlier call set.
            if ("CREDITCARD".equalsIgnoreCase(deliveryType)) {
                imgLogoBtn.setImageResource(R.drawable.presence_sdk_icon_credit_card_btn);
                // An `ImageView` does not expose which resource it shows, so the drawable id is
                // also stored as the tag where other code can read it back.
                imgLogoBtn.setTag(Integer.valueOf(R.drawable.presence_sdk_icon_credit_card_btn));
                txtButton.setText(R.string.presence_sdk_ticket_view_delivery_type_name_credit_card_entry);
                txtDisclosure.setText(R.string.presence_sdk_ticket_view_delivery_type_disclosure_not_ticket);
                entryType = AnalyticsConstants.EntryType.CREDIT_CARD;
            } else if ("PRINTER".equalsIgnoreCase(deliveryType)) {
                imgLogoBtn.setImageResource(R.drawable.presence_sdk_icon_printer_on_btn);
                imgLogoBtn.setTag(Integer.valueOf(R.drawable.presence_sdk_icon_printer_on_btn));
                txtButton.setText(R.string.presence_sdk_ticket_view_delivery_type_name_print_at_home);
                txtDisclosure.setText(R.string.presence_sdk_ticket_view_delivery_type_disclosure_not_ticket);
                entryType = AnalyticsConstants.EntryType.PRINT_AT_HOME;
            } else if ("BOXOFFICE".equalsIgnoreCase(deliveryType)) {
                imgLogoBtn.setImageResource(R.drawable.presence_sdk_icon_will_call_btn);
                imgLogoBtn.setTag(Integer.valueOf(R.drawable.presence_sdk_icon_will_call_btn));
                txtButton.setText(R.string.presence_sdk_ticket_view_delivery_type_name_pickup_info);
                txtDisclosure.setText(R.string.presence_sdk_ticket_view_delivery_type_disclosure_not_ticket);
                entryType = AnalyticsConstants.EntryType.PICK_UP_INFO;
            } else if ("MAIL".equalsIgnoreCase(deliveryType)) {
                imgLogoBtn.setImageResource(R.drawable.presence_sdk_envelope);
                imgLogoBtn.setTag(Integer.valueOf(R.drawable.presence_sdk_envelope));
                txtButton.setText(R.string.presence_sdk_ticket_view_delivery_type_name_mail);
                txtDisclosure.setText(R.string.presence_sdk_ticket_view_delivery_type_disclosure_not_ticket);
                entryType = AnalyticsConstants.EntryType.SENT_BY_MAIL;
            } else if ("NONE".equalsIgnoreCase(deliveryType)) {
                btnCombinedViewDelivery.setVisibility(View.INVISIBLE);
                imgLogoBtn.setVisibility(View.INVISIBLE);
                txtButton.setVisibility(View.INVISIBLE);
                txtDisclosure.setVisibility(View.INVISIBLE);
            }
            mView.widgetsWithText.add(txtButton);
            mView.widgetsWithText.add(txtDisclosure);
            TypeFaceUtil.setTypeFace(mView.widgetsWithText);
        }
    }

    /**
     * Lists the voided order numbers, one per line, with a trailing newline after the last. For
     * example, ["cop-order-12", "34"] displays "12\n34\n". The list and every entry must be
     * non-null, since each entry is dereferenced by `replace`.
     */
    @Override
    public void setupVoidedOrder(List<String> orderIds) {
        View ticketVoidedView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_voided, mflTicketState, false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketVoidedView);
        TextView voidedOrderNumberTv = ticketVoidedView.findViewById(R.id.presence_sdk_tv_voided_order_number);
        mView.widgetsWithText.add(voidedOrderNumberTv);
        StringBuilder sb = new StringBuilder();
        for (String orderId : orderIds) {
            // Order ids are shown without their internal prefix, one per line
            sb.append(orderId.replace("cop-order-", ""));
            sb.append('\n');
        }
        voidedOrderNumberTv.setText(sb);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Same as `setupVoidedOrder` but for the fake-ticket layout. Null entries are skipped here
     * instead of failing, so [null, "cop-order-7"] displays "7\n".
     */
    @Override
    public void setupFakeTicket(List<String> orderIds) {
        View ticketFakeView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_fake, mflTicketState, false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketFakeView);
        TextView fakeOrderNumberTv = ticketFakeView.findViewById(R.id.presence_sdk_tv_fake_ticket_order_number);
        mView.widgetsWithText.add(fakeOrderNumberTv);
        StringBuilder sb = new StringBuilder();
        for (String orderId : orderIds) {
            if (orderId != null) {
                sb.append(orderId.replace("cop-order-", ""));
                sb.append('\n');
            }
        }
        fakeOrderNumberTv.setText(sb);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows the delayed state with a barcode button and a details button. Both go to
     * `ButtonListener`, which decides the action for each. No text widgets are registered and no
     * typeface is applied.
     */
    @Override
    public void setupDelayedTicket() {
        View ticketNotReadyView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_tickets_delayed, mflTicketState, false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketNotReadyView);
        AppCompatButton btnBarcode = ticketNotReadyView.findViewById(R.id.presence_sdk_ticket_not_ready_button_barcode);
        btnBarcode.setOnClickListener(ButtonListener);
        AppCompatButton btnDetails = ticketNotReadyView.findViewById(R.id.presence_sdk_ticket_not_ready_button_details);
        btnDetails.setOnClickListener(ButtonListener);
    }

    /**
     * Shows a third-party ticket's entry description. Unlike the other states, the text is set
     * even when empty; `TextView` shows null as empty text, so the layout's default is replaced.
     */
    @Override
    public void setupThirdPartyTicket(String entryDescription) {
        View ticketUnavailableView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party, mflTicketState, false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketUnavailableView);
        AppCompatTextView gateText = ticketUnavailableView.findViewById(R.id.presence_sdk_tv_entry_description);
        gateText.setText(entryDescription);
        AppCompatButton btTicketDetails = ticketUnavailableView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
    }

    /**
     * Shows a completed transfer. When a recipient name is available, the title uses the plural
     * form that includes it; otherwise the recipient line is hidden. The date line falls back to a
     * plain "claimed" text when the date is missing or unreadable.
     */
    @Override
    public void setupCompletedTransfer(String orderId, String transferredDate, String transferredTo, String transferredToLast,
                                       int transferQuantity) {
        View completedTransferView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_transfer_completed, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(completedTransferView);
        AppCompatTextView transferredTicketTitle =
                completedTransferView.findViewById(R.id.presence_sdk_tv_claimed_ticket_title);
        AppCompatTextView transferredTicketRecipient =
                completedTransferView.findViewById(R.id.presence_sdk_tv_claimed_recipient);
        int titleResId;
        // An empty result from `getNameString` means no recipient line is shown. The choice of
        // plural resource depends only on this value.
        String fullRecipientName = CommonUtils.getNameString(transferredTo, transferredToLast);
        if (TextUtils.isEmpty(fullRecipientName)) {
            transferredTicketRecipient.setVisibility(View.GONE);
            titleResId = R.plurals.presence_sdk_claimed_ticket;
        } else {
            transferredTicketRecipient.setText(fullRecipientName);
            transferredTicketRecipient.setVisibility(View.VISIBLE);
            titleResId = R.plurals.presence_sdk_claimed_ticket_by;
        }
        // The quantity is passed twice: first to choose the plural form and then as the format
        // argument. For example, 1 selects the "one" form and 3 selects "other" in English.
        String title = mView.getResources().getQuantityString(titleResId, transferQuantity, transferQuantity);
        transferredTicketTitle.setText(title);
        AppCompatTextView orderNumberTv =
                completedTransferView.findViewById(R.id.presence_sdk_tv_order_number_completed_transfer);
        // With an empty order id, the order-number view keeps the layout default text.
        if (!TextUtils.isEmpty(orderId)) {
            orderNumberTv.setText(mView.getString(R.string.presence_sdk_tmx_order_number,
                                                  orderId.replace("cop-order-", "")));
        }
        AppCompatTextView transferredTicketDate =
                completedTransferView.findViewById(R.id.presence_sdk_tv_claimed_date);
        // `DateFormat.parse` throws `NullPointerException` on a null date and `ParseException` on
        // text it cannot read; both lead to the plain "claimed" label. It parses from the start of
        // the string, so trailing extra characters are tolerated.
        try {
            Date date = ORIGINAL_FORMAT.parse(transferredDate);
            transferredTicketDate.setText(mView.getString(R.string.presence_sdk_claimed_on_date, dateFormat.format(date)));
        } catch (NullPointerException | ParseException e) {
            Log.d(TAG, "setupCompletedTransfer: Error parsing date", e);
            transferredTicketDate.setText(R.string.presence_sdk_claimed);
        }
        mView.widgetsWithText.add(transferredTicketTitle);
        mView.widgetsWithText.add(transferredTicketRecipient);
        mView.widgetsWithText.add(orderNumberTv);
        mView.widgetsWithText.add(transferredTicketDate);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows a pending transfer. The view is stored in `transferPendingView` and attached before
     * the presenter is notified, so `setupCancelActionForPendingTransfer` and
     * `disableCancelActionForPendingTransfer` can safely run from that call. The title, recipient
     * and order-number logic mirrors `setupCompletedTransfer`.
     */
    @Override
    public void setupPendingTransfer(String orderId, boolean isLoading, String transferId, String transferDate,
                                     String firstName, String lastName, int transferSentCount) {
        transferPendingView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_transfer_pending, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(transferPendingView);
        // The presenter is told about the cancel button here, after the field is set. Moving this
        // call above the inflation would leave the field null or stale for any callback.
        mView.mPresenter.onPendingTransferManageCancelButton();
        AppCompatTextView pendingTransferTitle =
                transferPendingView.findViewById(R.id.presence_sdk_tv_transferred_ticket_title);
        AppCompatTextView pendingTransferRecipient =
                transferPendingView.findViewById(R.id.presence_sdk_tv_transferred_ticket_recipient);
        int titleResId;
        String fullPendingRecipientName = CommonUtils.getNameString(firstName, lastName);
        if (TextUtils.isEmpty(fullPendingRecipientName)) {
            pendingTransferRecipient.setVisibility(View.GONE);
            titleResId = R.plurals.presence_sdk_sent_ticket;
        } else {
            pendingTransferRecipient.setText(fullPendingRecipientName);
            pendingTransferRecipient.setVisibility(View.VISIBLE);
            titleResId = R.plurals.presence_sdk_sent_ticket_to;
        }
        String title = mView.getResources().getQuantityString(titleResId, transferSentCount, transferSentCount);
        pendingTransferTitle.setText(title);
        AppCompatTextView pendingTransferDesc =
                transferPendingView.findViewById(R.id.presence_sdk_tv_transferred_ticket_desc);
        pendingTransferDesc.setText(mView.getString(R.string.presence_sdk_waiting_for_recipient));
        AppCompatTextView pendingTransferOrderNumber =
                transferPendingView.findViewById(R.id.presence_sdk_tv_order_number);
        if (!TextUtils.isEmpty(orderId)) {
            pendingTransferOrderNumber.setText(mView.getString(R.string.presence_sdk_tmx_order_number,
                                                               orderId.replace("cop-order-", "")));
        }
        AppCompatTextView pendingTransferSentDate = transferPendingView.findViewById(R.id.presence_sdk_tv_transfer_date);
        // The sent-date badge uses the SDK branding color as its background and the theme color as
        // its text, so its look follows the host configuration.
        pendingTransferSentDate.setBackgroundColor(PresenceSdkBrandingColor.getBrandingColor(mView.getActivity()));
        pendingTransferSentDate.setTextColor(PresenceSdkThemeUtil.getTheme(mView.getActivity()).getColor());
        // Null or unreadable dates fall back to the plain "sent" label instead of failing.
        try {
            Date date = ORIGINAL_FORMAT.parse(transferDate);
            pendingTransferSentDate.setText(mView.getString(R.string.presence_sdk_sent_on_date, dateFormat.format(date)));
        } catch (NullPointerException | ParseException e) {
            Log.d(TAG, "setupPendingTransfer: Error parsing date", e);
            pendingTransferSentDate.setText(R.string.presence_sdk_sent);
        }
        mView.widgetsWithText.add(pendingTransferTitle);
        mView.widgetsWithText.add(pendingTransferRecipient);
        mView.widgetsWithText.add(pendingTransferDesc);
        mView.widgetsWithText.add(pendingTransferOrderNumber);
        mView.widgetsWithText.add(pendingTransferSentDate);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Configures the pending transfer's cancel button, so `setupPendingTransfer` must have run
     * first. With a transfer id, the button becomes visible and is enabled unless loading. With a
     * null id, only host events in Australia or New Zealand continue; otherwise the button is
     * disabled and its visibility is left as the layout sets it.
     */
    @Override
    public void setupCancelActionForPendingTransfer(String transferId, boolean isLoading, boolean isHostEvent) {
        AppCompatButton btnCancelTransfer = transferPendingView.findViewById(R.id.presence_sdk_btn_cancel_transfer);
        // Looked up on every call; only its region checks are used, and only when `transferId` is
        // null.
        ConfigManager configManager = ConfigManager.getInstance(mView.getContext());
        if (transferId == null) {
            // Without a transfer id only host events in Australia or New Zealand can be cancelled
            if (!isHostEvent) {
                btnCancelTransfer.setEnabled(false);
                return;
            } else if (!configManager.isNewZealand() && !configManager.isAustralia()) {
                btnCancelTransfer.setEnabled(false);
                return;
            }
        }
        // Example: a null id on a host event in New Zealand with `isLoading` false reaches here,
        // so the button is enabled, visible and wired to the listener.
        btnCancelTransfer.setEnabled(!isLoading);
        btnCancelTransfer.setVisibility(View.VISIBLE);
        btnCancelTransfer.setOnClickListener(ButtonListener);
    }

    /**
     * Hides the cancel button entirely with GONE. It needs `transferPendingView` from an earlier
     * `setupPendingTransfer` call.
     */
    @Override
    public void disableCancelActionForPendingTransfer() {
        AppCompatButton btnCancelTransfer = transferPendingView.findViewById(R.id.presence_sdk_btn_cancel_transfer);
        btnCancelTransfer.setVisibility(View.GONE);
    }

    /**
     * Shows a resale listing. The title combines the plural ticket count with an optional " on
     * date" suffix. The date badge shows a pending, priced or plain listed label, and the
     * description appears only when a payout price is known.
     */
    @Override
    public void setupPostedTicket(TmxPostingDetailsResponseBody.TmxPostingItem tmxPostingItem, String orderId,
                                  boolean isPending, boolean isLoading, int quantity, String postedDate, boolean isF2F) {
        postedTicketView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_resale_posted, mflTicketState, false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(postedTicketView);
        // Notified after `postedTicketView` is stored, so `showEditCancelActionsForPostedTicket`
        // can find its buttons if it runs from this call.
        mView.mPresenter.onPostedTicketManageCancelEditActions();
        AppCompatTextView postedTicketTitle = postedTicketView.findViewById(R.id.presence_sdk_tv_posted_ticket_title);
        mView.widgetsWithText.add(postedTicketTitle);
        String postedDateString = tryParseDate(postedDate);
        String ticketsNum =
                mView.getResources().getQuantityString(R.plurals.presence_sdk_resale_pending_title, quantity, quantity);
        // `tryParseDate` returns either an empty string or a suffix starting with a space, so
        // plain concatenation works. For example, quantity 2 with an unreadable date gives just
        // the plural text.
        String title = ticketsNum + postedDateString;
        postedTicketTitle.setText(title);
        AppCompatTextView postedTicketOrderNumber =
                postedTicketView.findViewById(R.id.presence_sdk_tv_posted_ticket_order_number);
        if (!TextUtils.isEmpty(orderId)) {
            postedTicketOrderNumber.setText(mView.getString(R.string.presence_sdk_tmx_order_number,
                                                            orderId.replace("cop-order-", "")));
        }
        mView.widgetsWithText.add(postedTicketOrderNumber);
        AppCompatTextView postedTicketDate = postedTicketView.findViewById(R.id.presence_sdk_tv_posted_ticket_date);
        postedTicketDate.setBackgroundColor(PresenceSdkBrandingColor.getBrandingColor(mView.getActivity()));
        postedTicketDate.setTextColor(PresenceSdkThemeUtil.getTheme(mView.getActivity()).getColor());
        mView.widgetsWithText.add(postedTicketDate);
        // A pending listing ignores any price and shows the pending label.
        if (isPending) {
            postedTicketDate.setText(mView.getString(R.string.presence_sdk_listing_pending));
        } else {
            try {
                // Both the item and its ticket price are checked, so a missing price falls back to
                // the plain "listed" text.
                if (tmxPostingItem != null && tmxPostingItem.getTicketPrice() != null) {
                    postedTicketDate.setText(mView.getString(R.string.presence_sdk_listed_at_price,
                                                             CommonUtils.makePriceWithCurrency(
                                                                     tmxPostingItem.getTicketPrice())));
                } else {
                    postedTicketDate.setText(mView.getString(R.string.presence_sdk_listed));
                }
            } catch (NullPointerException e) {
                Log.d(TAG, "setupPostedTicket: Error parsing date", e);
                postedTicketDate.setText(mView.getString(R.string.presence_sdk_listed));
            }
        }
        AppCompatTextView postedTicketDescription = postedTicketView.findViewById(R.id.presence_sdk_tv_posted_ticket_descr);
        mView.widgetsWithText.add(postedTicketDescription);
        // Without a posting item or a payout price, the description is removed with GONE instead
        // of showing placeholder text.
        if (tmxPostingItem == null) {
            postedTicketDescription.setVisibility(View.GONE);
        } else if (tmxPostingItem.getPayoutPrice() != null) {
            postedTicketDescription.setText(
                    mView.getResources().getString(R.string.presence_sdk_posted_ticket_description,
                                                   CommonUtils.makePriceWithCurrency(tmxPostingItem.getPayoutPrice())));
            postedTicketDescription.setVisibility(View.VISIBLE);
        } else {
            postedTicketDescription.setVisibility(View.GONE);
        }
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Formats the posting date with the original format, falling back to the additional one.
     * Returns an empty string when the date is empty or matches neither format.
     */
    private String tryParseDate(String postedDate) {
        if (TextUtils.isEmpty(postedDate)) {
            return "";
        }
        try {
            Date date = ORIGINAL_FORMAT.parse(postedDate);
            // The leading space lets callers append the result directly after the count text.
            String postedDateString = " " + mView.getResources().getString(R.string.presence_sdk_on_date, dateFormat.format(date));
            return postedDateString;
        } catch (Exception e1) {
            Log.e(TAG, "the posting Date field does not comply format " + ORIGINAL_FORMAT);
            try {
                Date date2 = ADDITIONAL_FORMAT.parse(postedDate);
                String postedDateString2 = " " + mView.getResources().getString(R.string.presence_sdk_on_date,
                                                                                dateFormat.format(date2));
                return postedDateString2;
            } catch (Exception e) {
                Log.e(TAG, "the posting Date field does not comply format " + ADDITIONAL_FORMAT);
                return "";
            }
        }
    }

    /**
     * Sets up the cancel and edit buttons of the posted-ticket view, so `setupPostedTicket` must
     * run first. Both buttons are disabled while loading. For face-to-face listings, the whole
     * edit container is hidden, and the edit button itself is neither configured nor registered
     * for typeface.
     */
    @Override
    public void showEditCancelActionsForPostedTicket(boolean isPending, boolean isLoading, boolean isF2F) {
        Button btnPostedCancel = postedTicketView.findViewById(R.id.presence_sdk_btn_cancel_posting);
        setButtonVisibility(btnPostedCancel, isPending);
        btnPostedCancel.setEnabled(!isLoading);
        btnPostedCancel.setOnClickListener(ButtonListener);
        mView.widgetsWithText.add(btnPostedCancel);
        Button btnPostedEdit = postedTicketView.findViewById(R.id.presence_sdk_btn_edit_posting);
        FrameLayout flEditListing = postedTicketView.findViewById(R.id.presence_sdk_fl_edit_listing);
        if (isF2F) {
            flEditListing.setVisibility(View.GONE);
        } else {
            setButtonVisibility(btnPostedEdit, isPending);
            btnPostedEdit.setEnabled(!isLoading);
            btnPostedEdit.setOnClickListener(ButtonListener);
            mView.widgetsWithText.add(btnPostedEdit);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so a hidden button keeps its space. Not pending outside
     * Australia and New Zealand gives VISIBLE. Pending anywhere, or not pending in either of those
     * countries, gives INVISIBLE.
     */
    private void setButtonVisibility(Button btn, boolean isPending) {
        // Hidden while pending and always in Australia or New Zealand
        int visibility = View.INVISIBLE;
        if (!isPending && !ContextKt.isAustraliaOrNewZeland(mView.getActivity())) {
            visibility = View.VISIBLE;
        }
        btn.setVisibility(visibility);
    }

    /**
     * Shows a completed resale. The title is set only when `soldQuantity` is positive, and takes
     * the same optional date suffix as `tryParseDate` but with only `ORIGINAL_FORMAT`. The
     * presenter then chooses which sold description to show. The date line shows the buyer price
     * when known.
     */
    @Override
    public void setupResoldTicket(TmxPostingDetailsResponseBody.TmxPostingItem tmxPostingItem, String soldOrderId,
                                  boolean isHostTicket, int soldQuantity, String soldDate) {
        completedResaleView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_resale_completed, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(completedResaleView);
        AppCompatTextView soldTicketTitle = completedResaleView.findViewById(R.id.presence_sdk_tv_sold_ticket_title);
        AppCompatTextView soldTicketMessage = completedResaleView.findViewById(R.id.presence_sdk_tv_sold_ticket_desc);
        mView.widgetsWithText.add(soldTicketTitle);
        mView.widgetsWithText.add(soldTicketMessage);
        // With zero or a negative quantity, the title keeps the layout default and no date is
        // parsed.
        if (soldQuantity > 0) {
            String soldInDate = "";
            try {
                if (!TextUtils.isEmpty(soldDate)) {
                    Date date = ORIGINAL_FORMAT.parse(soldDate);
                    soldInDate = " " + mView.getResources().getString(R.string.presence_sdk_on_date, dateFormat.format(date));
                }
            } catch (Exception e) {
                soldInDate = "";
                Log.e(TAG, "the posting Date field is wrong or empty");
            }
            Resources resources = mView.getResources();
            String soldTitle = resources.getQuantityString(R.plurals.presence_sdk_resale_complete_title, soldQuantity,
                                                           soldQuantity) + soldInDate;
            soldTicketTitle.setText(soldTitle);
        }
        // Called after `completedResaleView` is stored, so whichever `showSoldDescription` method
        // the presenter picks can find the description view.
        mView.mPresenter.onResoldTicketManageSoldDescription(tmxPostingItem);
        AppCompatTextView soldTicketOrderNumber =
                completedResaleView.findViewById(R.id.presence_sdk_tv_sold_ticket_order_number);
        mView.widgetsWithText.add(soldTicketOrderNumber);
        if (!TextUtils.isEmpty(soldOrderId)) {
            soldTicketOrderNumber.setText(mView.getString(R.string.presence_sdk_tmx_order_number,
                                                          soldOrderId.replace("cop-order-", "")));
        }
        AppCompatTextView soldTicketDate = completedResaleView.findViewById(R.id.presence_sdk_tv_sold_date);
        mView.widgetsWithText.add(soldTicketDate);
        try {
            // A missing item or buyer price falls back to the plain "sold" label.
            if (tmxPostingItem != null && tmxPostingItem.getBuyerPrice() != null) {
                soldTicketDate.setText(mView.getString(R.string.presence_sdk_sold_at_price,
                                                       CommonUtils.makePriceWithCurrency(tmxPostingItem.getBuyerPrice())));
            } else {
                soldTicketDate.setText(mView.getString(R.string.presence_sdk_sold));
            }
        } catch (NullPointerException e2) {
            Log.d(TAG, "setupResoldTicket: Error parsing date", e2);
            soldTicketDate.setText(mView.getString(R.string.presence_sdk_sold));
        }
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Fills the sold description of the completed-resale view, so `setupResoldTicket` must run
     * first. It includes the payout amount only when the item and its payout price are both
     * present; otherwise it uses the generic text.
     */
    @Override
    public void showSoldDescriptionForResoldTicketWithBusinessDays(TmxPostingDetailsResponseBody.TmxPostingItem tmxPostingItem) {
        AppCompatTextView soldTicketMessage = completedResaleView.findViewById(R.id.presence_sdk_tv_sold_ticket_desc);
        if (tmxPostingItem == null) {
            soldTicketMessage.setText(mView.getString(R.string.presence_sdk_sold_ticket_description));
        } else if (tmxPostingItem.getPayoutPrice() != null) {
            soldTicketMessage.setText(mView.getResources().getString(R.string.presence_sdk_sold_ticket_description_with_price,
                                                                      CommonUtils.makePriceWithCurrency(tmxPostingItem.getPayoutPrice())));
        } else {
            soldTicketMessage.setText(mView.getString(R.string.presence_sdk_sold_ticket_description));
        }
    }

    /**
     * Replaces the sold description with the payout-timing text. It needs `completedResaleView`
     * from `setupResoldTicket`.
     */
    @Override
    public void showSoldDescriptionForResoldTicketWithPayoutTiming() {
        AppCompatTextView soldTicketMessage = completedResaleView.findViewById(R.id.presence_sdk_tv_sold_ticket_desc);
        soldTicketMessage.setText(mView.getString(R.string.presence_sdk_sold_ticket_description_payout_timing_orders));
    }

    /**
     * Shows when a third-party ticket will be ready. The calendar and the confirmed message are
     * filled only when both month and day are non-empty, and `quantity` is used only in that case.
     * Otherwise the calendar is hidden and the message keeps its layout text.
     */
    @Override
    public void displayThirdPartyTicketReadyBy(int quantity, String month, String day) {
        View ticketView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_ready_by, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketView);
        AppCompatTextView stateTitle = ticketView.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        mView.widgetsWithText.add(stateTitle);
        AppCompatButton btTicketDetails = ticketView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
            AppCompatTextView thirdPartyConfirmedStateMessage =
                    ticketView.findViewById(R.id.presence_sdk_tv_third_party_confirmed_state_message);
            thirdPartyConfirmedStateMessage.setText(
                    mView.getResources().getQuantityString(R.plurals.presence_sdk_third_party_confirmed_title, quantity, quantity));
            AppCompatTextView calendarMonth = ticketView.findViewById(R.id.presence_sdk_tv_month);
            calendarMonth.setText(month);
            AppCompatTextView calendarDay = ticketView.findViewById(R.id.presence_sdk_tv_day);
            calendarDay.setText(day);
            mView.widgetsWithText.add(thirdPartyConfirmedStateMessage);
            mView.widgetsWithText.add(calendarMonth);
            mView.widgetsWithText.add(calendarDay);
            TypeFaceUtil.setTypeFace(mView.widgetsWithText);
            TypeFaceUtil.setTypeFace(mView.widgetsWithText);
            return;
        }
        // No ready-by date: hide the calendar
        RelativeLayout calendarContainer = ticketView.findViewById(R.id.presence_sdk_rlCalendar);
        calendarContainer.setVisibility(View.GONE);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows the generic in-progress state, with only the state title registered for typeface.
     */
    @Override
    public void displayThirdPartyTicketInProgress() {
        View ticketInProgressView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_in_progress, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketInProgressView);
        AppCompatButton btTicketDetails = ticketInProgressView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        TextView stateTitle = ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        mView.widgetsWithText.add(stateTitle);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows a not-ready state with a date message. The delivery date is shown when it falls
     * strictly before the event date. With both dates equal, or delivery after the event, the
     * event date is shown. Without an event date, the no-date text appears, even if a delivery
     * date exists.
     */
    @Override
    public void displayThirdPartyTicketInProgressFlashSeats(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketInProgressView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_general, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketInProgressView);
        AppCompatTextView stateMessage =
                ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_broken_state_message);
        mView.widgetsWithText.add(stateMessage);
        String linkToDisplay;
        // Both dates come from the presenter's model, not from `eventTicketModel`.
        Date deliveryDate = mView.mPresenter.getModel().getDeliveryDate();
        Date eventDate = mView.mPresenter.getModel().getEventDate();
        // Show the delivery date when it comes before the event, otherwise the event date
        if (deliveryDate != null && eventDate != null && eventDate.after(deliveryDate)) {
            // The `Date` object is passed directly as a format argument, so its rendering depends
            // on the conversion used in the string resource.
            linkToDisplay = mView.getResources().getString(R.string.presence_sdk_view_ticket_third_party_in_progress_flash_seats_date,
                                                           deliveryDate);
        } else if (eventDate != null) {
            linkToDisplay = mView.getResources().getString(R.string.presence_sdk_view_ticket_third_party_in_progress_flash_seats_date,
                                                           eventDate);
        } else {
            linkToDisplay = mView.getResources().getString(R.string.presence_sdk_view_ticket_third_party_in_progress_flash_seats_text_no_date);
        }
        stateMessage.setText(linkToDisplay);
        AppCompatButton btTicketDetails = ticketInProgressView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        AppCompatButton btMoreInfo = ticketInProgressView.findViewById(R.id.presence_sdk_view_more_info);
        btMoreInfo.setVisibility(View.VISIBLE);
        btMoreInfo.setOnClickListener(ButtonListener);
        TextView stateTitle = ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        stateTitle.setText(R.string.presence_sdk_tickets_are_not_ready_yet);
        mView.widgetsWithText.add(stateTitle);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows a not-ready state with the delivery date formatted by `MONTH_AND_DAY_FORMAT`. Without
     * a delivery date, the message is set to an empty string.
     */
    @Override
    public void displayThirdPartyTicketInProgressUPS(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketInProgressView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_general, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketInProgressView);
        AppCompatTextView stateMessage =
                ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_broken_state_message);
        mView.widgetsWithText.add(stateMessage);
        String linkToDisplay = "";
        Date deliveryDate = mView.mPresenter.getModel().getDeliveryDate();
        if (deliveryDate != null) {
            String monthAndDay = MONTH_AND_DAY_FORMAT.format(deliveryDate);
            linkToDisplay =
                    mView.getResources().getString(R.string.presence_sdk_view_ticket_third_party_in_progress_ups_text, monthAndDay);
        }
        stateMessage.setText(linkToDisplay);
        AppCompatButton btTicketDetails = ticketInProgressView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        TextView stateTitle = ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        stateTitle.setText(R.string.presence_sdk_tickets_are_not_ready_yet);
        mView.widgetsWithText.add(stateTitle);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows the in-progress state with a fixed message and a visible more-info button. The title
     * keeps its layout text.
     */
    @Override
    public void displayThirdPartyTicketInProgressSuperbowl(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketInProgressView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_general, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketInProgressView);
        AppCompatTextView stateMessage =
                ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_broken_state_message);
        stateMessage.setText(R.string.presence_sdk_view_ticket_third_party_in_progress_superbowl_text);
        mView.widgetsWithText.add(stateMessage);
        AppCompatButton btTicketDetails = ticketInProgressView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        AppCompatButton btMoreInfo = ticketInProgressView.findViewById(R.id.presence_sdk_view_more_info);
        btMoreInfo.setVisibility(View.VISIBLE);
        btMoreInfo.setOnClickListener(ButtonListener);
        TextView stateTitle = ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        mView.widgetsWithText.add(stateTitle);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows a completed delivery with details, tracking-info and track-package buttons. No text
     * widgets are added, so the typeface call only restyles the ones registered earlier.
     */
    @Override
    public void displayThirdPartyTicketCompletedUPS(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketCompleteView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_ups_completed,
                                                                mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketCompleteView);
        AppCompatButton btTicketDetails = ticketCompleteView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        AppCompatButton btMoreInfo = ticketCompleteView.findViewById(R.id.presence_sdk_view_tracking_info);
        btMoreInfo.setOnClickListener(ButtonListener);
        AppCompatButton btTrackPackage = ticketCompleteView.findViewById(R.id.presence_sdk_ticket_track_package_btn);
        btTrackPackage.setOnClickListener(ButtonListener);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Reuses the general third-party layout with a visible more-info button and a fixed
     * notification message.
     */
    @Override
    public void displayThirdPartyTicketDelayedUPS(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketInProgressView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_general, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketInProgressView);
        AppCompatTextView stateTitle = ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        mView.widgetsWithText.add(stateTitle);
        AppCompatButton btTicketDetails = ticketInProgressView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        AppCompatButton btMoreInfo = ticketInProgressView.findViewById(R.id.presence_sdk_view_more_info);
        btMoreInfo.setVisibility(View.VISIBLE);
        btMoreInfo.setOnClickListener(ButtonListener);
        AppCompatTextView stateMessage =
                ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_broken_state_message);
        stateMessage.setText(mView.getString(R.string.presence_sdk_third_party_ticket_notification_state_message_flash_seats));
        mView.widgetsWithText.add(stateMessage);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows a notification message whose second part becomes a tappable link that opens a web
     * page. The link text is passed into the first-part string as its format argument, and the
     * span is placed where that text appears.
     */
    @Override
    public void setupThirdPartyNotificationTicket(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketInProgressView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_notification,
                                                                mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketInProgressView);
        AppCompatButton btTicketDetails = ticketInProgressView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        AppCompatTextView stateTitle = ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        mView.widgetsWithText.add(stateTitle);
        String ticketNotificationLink =
                mView.getString(R.string.presence_sdk_third_party_ticket_notification_state_message_second_part);
        String ticketNotificationMessage =
                mView.getString(R.string.presence_sdk_third_party_ticket_notification_state_message_first_part,
                                ticketNotificationLink);
        // Make the second part of the message a link to customer service
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ticketNotificationMessage);
        // The first-part resource must actually contain the inserted link text. If it does not,
        // `indexOf` returns -1 and `setSpan` throws an `IndexOutOfBoundsException`.
        int start = ticketNotificationMessage.indexOf(ticketNotificationLink);
        int end = start + ticketNotificationLink.length();
        URLSpan urlSpan = new URLSpan(
                "http://www.support.example/h/customer-service.html?link=help_nav_4_contact") {
                                         // Overrides the default click so an explicit
                                         // `ACTION_VIEW` intent for the same address is started
                                         // from the clicked view's context.
                                         @Override
                                         public void onClick(View view) {
                                             Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(
                                                     "http://www.support.example/h/customer-service.html?link=help_nav_4_contact"));
                                             view.getContext().startActivity(intent);
                                         }
                                     };
        // 33 is `Spanned.SPAN_EXCLUSIVE_EXCLUSIVE`, so the link does not grow when text is
        // inserted at either of its ends.
        spannableStringBuilder.setSpan(urlSpan, start, end, 33);
        AppCompatTextView stateMessage =
                ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_broken_state_message);
        // Without `LinkMovementMethod`, the `TextView` would not deliver taps to the `URLSpan`,
        // and the link would not respond.
        stateMessage.setMovementMethod(LinkMovementMethod.getInstance());
        stateMessage.setText(spannableStringBuilder);
        stateMessage.setLinkTextColor(ContextCompat.getColor(mView.getActivity(),
                                                             R.color.presence_sdk_tm_brand_blue));
        mView.widgetsWithText.add(stateMessage);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Same layout and fixed message as `displayThirdPartyTicketDelayedUPS`, with the more-info
     * button shown.
     */
    @Override
    public void setupThirdPartyNotificationFlashSeatsTicket(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketInProgressView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_general, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketInProgressView);
        AppCompatTextView stateTitle = ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        mView.widgetsWithText.add(stateTitle);
        AppCompatButton btTicketDetails = ticketInProgressView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        AppCompatButton btMoreInfo = ticketInProgressView.findViewById(R.id.presence_sdk_view_more_info);
        btMoreInfo.setVisibility(View.VISIBLE);
        btMoreInfo.setOnClickListener(ButtonListener);
        AppCompatTextView stateMessage =
                ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_broken_state_message);
        stateMessage.setText(mView.getString(R.string.presence_sdk_third_party_ticket_notification_state_message_flash_seats));
        mView.widgetsWithText.add(stateMessage);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows the delivered state with a view-tickets button. `eventTicketModel` must be non-null
     * because its entry gate is read directly; an empty gate shows the "no info" text.
     */
    @Override
    public void displayThirdPartyTicketCompletedFlashSeats(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketDeliveredView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_completed_flash_seats,
                                                                mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketDeliveredView);
        AppCompatTextView gateText = ticketDeliveredView.findViewById(R.id.presence_sdk_tv_third_party_gate);
        Button btViewTickets = ticketDeliveredView.findViewById(R.id.presence_sdk_ticket_view_flash_seats_btn);
        btViewTickets.setOnClickListener(ButtonListener);
        if (TextUtils.isEmpty(eventTicketModel.getEntryGate())) {
            gateText.setText(R.string.presence_sdk_no_info);
        } else {
            gateText.setText(eventTicketModel.getEntryGate());
        }
        AppCompatButton btTicketDetails = ticketDeliveredView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        AppCompatButton btMoreInfo = ticketDeliveredView.findViewById(R.id.presence_sdk_view_more_info);
        btMoreInfo.setVisibility(View.VISIBLE);
        btMoreInfo.setOnClickListener(ButtonListener);
        mView.widgetsWithText.add(gateText);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows the PDF download state. The download button and its progress spinner are tinted with
     * the branding color, and the subtitle is hidden. The analytics entry type is set to PDF. No
     * text widgets are registered and no typeface is applied.
     */
    @Override
    public void displayThirdPartyTicketPDF() {
        View pdfView = LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_pdf, mflTicketState
                , false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(pdfView);
        RelativeLayout btnCombinedViewDelivery = pdfView.findViewById(R.id.presence_sdk_btn_download_pdf);
        btnCombinedViewDelivery.setOnClickListener(ButtonListener);
        // SRC_ATOP draws the tint color over the background's opaque pixels, keeping the button's
        // shape while replacing its color.
        btnCombinedViewDelivery.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
        btnCombinedViewDelivery.setBackgroundTintList(ColorStateList.valueOf(
                PresenceSdkBrandingColor.getBrandingColor(mView.getContext())));
        AppCompatTextView pdfTextView = pdfView.findViewById(R.id.presence_sdk_view_pdf_title);
        pdfTextView.setTextColor(mView.getContext().getResources().getColor(R.color.presence_sdk_white));
        pdfTextView.setText(R.string.presence_sdk_view_pdf_tickets_only);
        View viewPdfSubtitle = pdfView.findViewById(R.id.presence_sdk_view_pdf_subtitle);
        viewPdfSubtitle.setVisibility(View.GONE);
        AppCompatButton btTicketDetails = pdfView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        ProgressBar pbLoadPdf = pdfView.findViewById(R.id.presence_sdk_pb_downloading_pdf);
        // MULTIPLY mixes the branding color into the spinner's own drawable instead of replacing
        // it.
        pbLoadPdf.getIndeterminateDrawable().setColorFilter(
                PresenceSdkBrandingColor.getBrandingColor(mView.getContext()),
                PorterDuff.Mode.MULTIPLY);
        entryType = AnalyticsConstants.EntryType.PDF;
    }

    /**
     * Fallback for unrecognised states: it shows the ticket's raw order status as the title. A
     * non-null model is required.
     */
    @Override
    public void setupUnknownTicketPlaceholder(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketStateDisplay =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_general, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketStateDisplay);
        AppCompatTextView stateTitle = ticketStateDisplay.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        mView.widgetsWithText.add(stateTitle);
        stateTitle.setText(eventTicketModel.mOrderStatus);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Parking variant of the delivered view. It has the same gate fallback and the same more-info
     * button as `displayThirdPartyTicketCompletedFlashSeats`, but uses its own view-tickets
     * button.
     */
    @Override
    public void displayThirdPartyTicketParkwhiz(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketParkwhizView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_parkwhiz, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketParkwhizView);
        AppCompatTextView gateText = ticketParkwhizView.findViewById(R.id.presence_sdk_tv_third_party_gate);
        Button btViewTickets = ticketParkwhizView.findViewById(R.id.presence_sdk_ticket_view_parkwhiz_btn);
        btViewTickets.setOnClickListener(ButtonListener);
        if (TextUtils.isEmpty(eventTicketModel.getEntryGate())) {
            gateText.setText(R.string.presence_sdk_no_info);
        } else {
            gateText.setText(eventTicketModel.getEntryGate());
        }
        AppCompatButton btTicketDetails = ticketParkwhizView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        AppCompatButton btMoreInfo = ticketParkwhizView.findViewById(R.id.presence_sdk_view_more_info);
        btMoreInfo.setVisibility(View.VISIBLE);
        btMoreInfo.setOnClickListener(ButtonListener);
        mView.widgetsWithText.add(gateText);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows pickup location text from the delivery's two description lines. Each line replaces the
     * layout default only when it is non-empty, and a null delivery leaves both defaults in place.
     */
    @Override
    public void displayThirdPartyTicketSuperbowl(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketDeliveredView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_superbowl,
                                                                mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketDeliveredView);
        AppCompatTextView addressLabel = ticketDeliveredView.findViewById(R.id.presence_sdk_tv_third_party_location_label);
        AppCompatTextView locationText = ticketDeliveredView.findViewById(R.id.presence_sdk_tv_third_party_location);
        View btViewTickets = ticketDeliveredView.findViewById(R.id.presence_sdk_ticket_view_superbowl_btn);
        btViewTickets.setOnClickListener(ButtonListener);
        if (eventTicketModel.getDelivery() != null) {
            if (!TextUtils.isEmpty(eventTicketModel.getDelivery().descriptionLine1)) {
                addressLabel.setText(eventTicketModel.getDelivery().descriptionLine1);
            }
            if (!TextUtils.isEmpty(eventTicketModel.getDelivery().descriptionLine2)) {
                locationText.setText(eventTicketModel.getDelivery().descriptionLine2);
            }
        }
        AppCompatButton btTicketDetails = ticketDeliveredView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        mView.widgetsWithText.add(addressLabel);
        mView.widgetsWithText.add(locationText);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Uses the same date choice as `displayThirdPartyTicketInProgressFlashSeats`: delivery date
     * only when strictly before the event, else the event date, else the no-date text. The
     * more-info button keeps its layout visibility here.
     */
    @Override
    public void displayThirdPartyMobileTransferTicketInProgress(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketInProgressView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_mobile_transfer_in_progress,
                                                                mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketInProgressView);
        TextView stateMessage =
                ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_in_progress_message);
        Date deliveryDate = mView.mPresenter.getModel().getDeliveryDate();
        Date eventDate = mView.mPresenter.getModel().getEventDate();
        if (deliveryDate != null && eventDate != null && eventDate.after(deliveryDate)) {
            stateMessage.setText(mView.getString(R.string.presence_sdk_view_ticket_third_party_in_progress_flash_seats_date,
                                                 deliveryDate));
        } else if (eventDate != null) {
            stateMessage.setText(
                    mView.getString(R.string.presence_sdk_view_ticket_third_party_in_progress_flash_seats_date, eventDate));
        } else {
            stateMessage.setText(
                    mView.getString(R.string.presence_sdk_view_ticket_third_party_in_progress_flash_seats_text_no_date));
        }
        Button btTicketDetails = ticketInProgressView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        Button btMoreInfo = ticketInProgressView.findViewById(R.id.presence_sdk_view_more_info);
        btMoreInfo.setOnClickListener(ButtonListener);
        TextView stateTitle = ticketInProgressView.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        mView.widgetsWithText.add(stateTitle);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows the completed mobile-transfer state. An empty entry gate keeps the layout default. No
     * typeface call is made, so the newly registered entry view is styled only by a later call.
     */
    @Override
    public void displayThirdPartyMobileTransferTicketCompleted(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View thirdPartyTicketView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_mobile_transfer_completed,
                                                                mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(thirdPartyTicketView);
        TextView tvEntry = thirdPartyTicketView.findViewById(R.id.presence_sdk_tv_entry_description);
        mView.widgetsWithText.add(tvEntry);
        String entryGate = eventTicketModel.getEntryGate();
        if (!TextUtils.isEmpty(entryGate)) {
            tvEntry.setText(entryGate);
        }
        Button getTicketsBtn = thirdPartyTicketView.findViewById(R.id.presence_sdk_btn_get_tickets);
        getTicketsBtn.setOnClickListener(ButtonListener);
        Button btTicketDetails = thirdPartyTicketView.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
    }

    /**
     * Reuses the in-progress layout and overrides its title and message with the delayed texts.
     */
    @Override
    public void displayThirdPartyMobileTransferTicketDelayed(TmxEventTicketsResponseBody.EventTicket eventTicketModel) {
        View ticketStateDisplay =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_ticket_third_party_mobile_transfer_in_progress,
                                                                mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(ticketStateDisplay);
        TextView stateTitle = ticketStateDisplay.findViewById(R.id.presence_sdk_tv_third_party_ticket_state);
        stateTitle.setText(mView.getString(R.string.presence_sdk_order_delayed));
        TextView stateMessage = ticketStateDisplay.findViewById(R.id.presence_sdk_tv_third_party_in_progress_message);
        stateMessage.setText(mView.getString(R.string.presence_sdk_third_party_mobile_transfer_ticket_delayed_text));
        Button btTicketDetails = ticketStateDisplay.findViewById(R.id.presence_sdk_view_caption_bar);
        btTicketDetails.setOnClickListener(ButtonListener);
        Button btMoreInfo = ticketStateDisplay.findViewById(R.id.presence_sdk_view_more_info);
        btMoreInfo.setOnClickListener(ButtonListener);
        mView.widgetsWithText.add(stateTitle);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Streaming counterpart of `setupAvailableTicketWithTimer`: the timer's duration and expiry
     * listener are set before the view is attached to the cleared container.
     */
    @Override
    public void setupStreamingTicketWithTimer(long countDownDuration) {
        View liveStreamTimer =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_streaming_ticket_with_timer, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        Button btnTicketDetails = liveStreamTimer.findViewById(R.id.presence_sdk_btn_details);
        mView.widgetsWithText.add(btnTicketDetails);
        btnTicketDetails.setOnClickListener(ButtonListener);
        CountdownTimerView mCountdownTimerView = liveStreamTimer.findViewById(R.id.presence_sdk_cdt_watch_on);
        mCountdownTimerView.setCountDownDuration(countDownDuration);
        mCountdownTimerView.setCountDownExpiredListener(mView);
        mCountdownTimerView.setVisibility(View.VISIBLE);
        mflTicketState.addView(liveStreamTimer);
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }

    /**
     * Shows the streaming state. The description is hidden and not registered when empty. The
     * watch button appears only when the presenter's model holds a live-stream link, and only then
     * can the promoter color restyle it.
     */
    @Override
    public void setupStreamingAvailableTicket(String entryDescription, TmxEventListResponseBody.PromoterBranding promoterBranding) {
        View shareToZoomView =
                LayoutInflater.from(mView.getContext()).inflate(R.layout.presence_sdk_view_streaming_ticket, mflTicketState,
                                                                false);
        mflTicketState.removeAllViews();
        mflTicketState.addView(shareToZoomView);
        TextView liveStreamDescription = shareToZoomView.findViewById(R.id.presence_sdk_tv_title);
        if (TextUtils.isEmpty(entryDescription)) {
            liveStreamDescription.setVisibility(View.GONE);
        } else {
            liveStreamDescription.setVisibility(View.VISIBLE);
            mView.widgetsWithText.add(liveStreamDescription);
            liveStreamDescription.setText(entryDescription);
        }
        Button btTicketDetails = shareToZoomView.findViewById(R.id.presence_sdk_btn_details);
        mView.widgetsWithText.add(btTicketDetails);
        btTicketDetails.setOnClickListener(ButtonListener);
        Button btnNonZoomShareFacilitator = shareToZoomView.findViewById(R.id.presence_sdk_btn_watch_live_stream);
        if (TextUtils.isEmpty(mView.mPresenter.getModel().getLinkForLiveStream())) {
            btnNonZoomShareFacilitator.setVisibility(View.GONE);
        } else {
            btnNonZoomShareFacilitator.setVisibility(View.VISIBLE);
            mView.widgetsWithText.add(btnNonZoomShareFacilitator);
            // A null promoter branding or an empty color keeps the button's default background.
            if (promoterBranding != null && !TextUtils.isEmpty(promoterBranding.color)) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException otherwise; such a promoter color is ignored.
                try {
                    btnNonZoomShareFacilitator.setBackgroundColor(Color.parseColor(promoterBranding.color));
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Invalid promoter branding color " + e.getMessage());
                }
            }
            btnNonZoomShareFacilitator.setOnClickListener(ButtonListener);
        }
        TypeFaceUtil.setTypeFace(mView.widgetsWithText);
    }
}
