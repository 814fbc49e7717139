/*
 * Routes taps on a single ticket's views to the presenter held by the owning TmxSingleTicketView,
 * and keeps date formats for ticket display. The constructor stores the view and the state
 * container, builds a locale-aware date format from a string resource, and fills the set of
 * info-related view ids. ButtonListener then reads that set and mView.mPresenter on every click.
 * Its fields are package-private, so other classes in the package can read them directly.
 */
package com.dranotix.presencesdk.event_tickets;

import android.view.View;
import android.widget.FrameLayout;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventanalytic.AnalyticsConstants;
import com.dranotix.presencesdk.network.TmxNetworkUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

class SingleTicketVariantBase {
    static final String TAG = SingleTicketVariantBase.class.getSimpleName();

    /**
     * Handles timestamps that end in a literal Z character, which is matched as text rather than
     * read as a zone.
     */
    static final DateFormat ORIGINAL_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    /**
     * Same layout as ORIGINAL_FORMAT, but the trailing Z is a pattern letter, so it reads a
     * numeric zone offset such as -0500.
     */
    static final DateFormat ADDITIONAL_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    final TmxSingleTicketView mView;
    /**
     * View ids that all lead to ticketInfoIconTapped, so one membership test stands in for four id
     * comparisons.
     */
    private Set<Integer> ticketInfoIds = new HashSet<>();

    final FrameLayout mflTicketState;
    AnalyticsConstants.EntryType entryType;
    DateFormat dateFormat;

    SingleTicketVariantBase(TmxSingleTicketView view, FrameLayout state) {
        mView = view;
        mflTicketState = state;
        // The pattern comes from a string resource and uses the device locale, so it can vary by
        // translation, unlike the two US-locale formats above.
        dateFormat = new SimpleDateFormat(mView.getString(R.string.presence_sdk_date_format_transfer), Locale.getDefault());

        // Filled only here; ButtonListener only reads the set.
        ticketInfoIds.add(R.id.presence_sdk_ib_info_icon);
        ticketInfoIds.add(R.id.presence_sdk_view_more_info);
        ticketInfoIds.add(R.id.presence_sdk_view_tracking_info);
        ticketInfoIds.add(R.id.presence_sdk_btn_get_tickets);
    }

    /**
     * Dispatches on the clicked view's id. Branches are tested in order, and an id that matches
     * none of them is ignored.
     */
    final View.OnClickListener ButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.presence_sdk_btn_edit_posting) {
                mView.mPresenter.editPostedTicketTapped();

            } else if (v.getId() == R.id.presence_sdk_btn_cancel_posting) {
                mView.mPresenter.cancelPostedTicketTapped();

            } else if (v.getId() == R.id.presence_sdk_btn_cancel_transfer) {
                mView.mPresenter.cancelTransferTapped();

            } else if (v.getId() == R.id.presence_sdk_view_caption_bar){
                mView.mPresenter.ticketDetailsTapped();

            } else if (v.getId() == R.id.presence_sdk_btn_details){
                mView.mPresenter.ticketDetailsTapped();

            } else if (v.getId() == R.id.presence_sdk_ticket_not_ready_button_details) {
                mView.mPresenter.ticketDetailsTapped();

            } else if (v.getId() == R.id.presence_sdk_btn_save_to_android_pay) {
                // Without a connection the presenter is not called, and the user sees the
                // no-internet dialog instead.
                if (!TmxNetworkUtil.isDeviceConnected(mView.getActivity())) {
                    mView.showNoInternetDialog();
                } else {
                    mView.mPresenter.onSaveToAndroidPayClicked();
                }

            } else if (v.getId() == R.id.presence_sdk_btn_save_to_google_wallet) {
                if (!TmxNetworkUtil.isDeviceConnected(mView.getActivity())) {
                    mView.showNoInternetDialog();
                } else {
                    mView.mPresenter.onSaveToGoogleWalletClicked();
                }

            } else if (ticketInfoIds.contains(v.getId())) {
                mView.mPresenter.ticketInfoIconTapped();

            } else if (v.getId() == R.id.presence_sdk_btn_download_pdf) {
                mView.mPresenter.downloadThirdPartyTicket();
            } else if (v.getId() == R.id.presence_sdk_view_barcode_btn_borderless) {
                mView.mPresenter.viewBarcodeTapped();
            } else if (v.getId() == R.id.presence_sdk_btn_combined_view_delivery_button) {
                mView.mPresenter.viewBarcodeTapped();
            } else if (v.getId() == R.id.presence_sdk_ticket_not_ready_button_barcode) {
                mView.mPresenter.viewBarcodeTapped();
            } else if (v.getId() == R.id.presence_sdk_ticket_view_flash_seats_btn) {
                mView.mPresenter.viewFlashSeatsTapped();
            }else if(v.getId() == R.id.presence_sdk_ticket_track_package_btn){
                mView.mPresenter.viewUPSTrackPackageTapped();
            }else if(v.getId() == R.id.presence_sdk_ticket_view_parkwhiz_btn){
                mView.mPresenter.viewParkwhizTapped();
            }else if(v.getId() == R.id.presence_sdk_ticket_view_superbowl_btn){
                mView.mPresenter.viewSuperbowlTapped();
            }else if(v.getId() == R.id.presence_sdk_btn_watch_live_stream){
                mView.mPresenter.watchOnTapped();
            }
        }
    };
}
