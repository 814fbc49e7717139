/*
 * Fragment that shows one full-screen notice: an error, an empty ticket list, resale price info,
 * or a third-party ticket delivery status, chosen by a NotificationInfoState in its arguments
 * Bundle. onCreateView inflates the shared layout, applies fonts and decides whether the account
 * switcher shows. For the tickets-list error type it also installs a custom action bar with a
 * title and a back or close button. onViewCreated runs next, reads the state again and fills the
 * icon, message, details and retry button. Link phrases in the details are mapped to URLs or app:
 * targets, and modifySpannableString turns them into tappable spans; the retry button hands the
 * current state to a RetryCallback set by the host.
 */
package com.dranotix.presencesdk.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventlist.AccountSwitchPresenter;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.CountryHelper;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Created through newInstance with an arguments Bundle, and every screen choice is read from those
 * arguments. When NOTIFICATION_INFO_STATE is missing, the views keep what the inflated layout
 * gives them.
 */
public class TmxNotificationInfoView extends Fragment {

    private static final String TAG = TmxNotificationInfoView.class.getSimpleName();
    /**
     * Start of an HTML anchor; the mobile transfer parsing loop in onViewCreated keeps running
     * while the details string still contains it.
     */
    private static final String LINK_TAG_PREFIX = "<a";
    /**
     * Only targets starting with one of these prefixes become links in modifySpannableString. A
     * target with any other start, such as an empty string, leaves its phrase as plain text.
     */
    private static final String LINK_PREFIX_HTTP = "http:";
    private static final String LINK_PREFIX_HTTPS = "https:";
    /**
     * An app: target carries a package id after the prefix; for example "app:a.b" gives "a.b" to
     * LaunchAppClickListener.
     */
    private static final String LINK_PREFIX_APP = "app:";

    /**
     * Argument key for the screen type. onCreateView compares its value with ERROR_TICKETS_LIST
     * and ERROR_DUAL_LOGIN, and any other value, including a missing key read as an empty string,
     * selects neither mode.
     */
    public static final String ERROR_TYPE = "error_type_key";
    public static final String ERROR_TICKETS_LIST = "tickets_list_error";
    public static final String ERROR_DUAL_LOGIN = "dual_login_error";
    public static final String ERROR_EVENT_LIST = "event_list_error";

    public static final String NOTIFICATION_INFO_TITLE_TEXT =
            "notification_info_title_text";
    public static final String NOTIFICATION_INFO_MESSAGE_TEXT =
            "notification_info_message_text";
    /**
     * Read only for a completed mobile transfer, where the string may hold HTML anchors that are
     * split into link text and URL pairs.
     */
    public static final String NOTIFICATION_INFO_DETAILS_TEXT =
            "notification_info_details_text";
    public static final String NOTIFICATION_INFO_DETAILS_URLS =
            "notification_info_details_urls";
    public static final String NOTIFICATION_INFO_DETAILS_LINKS =
            "notification_info_details_links";
    public static final String NOTIFICATION_INFO_IMAGE = "notification_info_custom_image";
    /**
     * Holds a serialized NotificationInfoState; both onCreateView and onViewCreated read it, and
     * getSerializable returns null when the key is absent.
     */
    public static final String NOTIFICATION_INFO_STATE = "notification_info_state_key";
    /**
     * Boolean flags that pick the third-party variant for the THIRD_PARTY_* states; a missing flag
     * reads as false.
     */
    public static final String NOTIFICATION_INFO_3PE_IS_FLASH_SEAT = "notification_info_3pe_is_flash_seat";
    public static final String NOTIFICATION_INFO_3PE_IS_UPS = "notification_info_3pe_is_ups";
    /**
     * Read with defaults: the tracking number falls back to "-" and the tracking URL to an empty
     * string, which matches no link prefix.
     */
    public static final String NOTIFICATION_INFO_3PE_UPS_TRACKING_NUMBER = "notification_info_3pe_ups_tracking_number";
    public static final String NOTIFICATION_INFO_3PE_UPS_TRACKING_URL = "notification_info_3pe_ups_tracking_url";
    /**
     * Passed as the isHost argument to isCountryMatches whenever a branch chooses between the CA
     * links and the default links.
     */
    public static final String NOTIFICATION_INFO_IS_HOST = "notification_info_is_host";
    /**
     * Copied into mIsMobileTransfer only inside the tickets-mode action bar setup, so on screens
     * without that setup the mobile transfer branches of onViewCreated stay off.
     */
    public static final String NOTIFICATION_INFO_3PE_IS_MOBILE_TRANSFER = "notification_info_3pe_is_mobile_transfer";

    /**
     * View references found in onCreateView and written in onViewCreated, which the fragment
     * lifecycle runs after onCreateView returns.
     */
    private ProgressBar mRetryProgress;
    private AppCompatTextView mTvErrorDetails;
    private AppCompatTextView mTvErrorMessage;
    private AppCompatImageView mIvErrorState;
    private AppCompatButton mBtnRetry;
    /**
     * Starts as UNKNOWN but is overwritten from the arguments, possibly with null; the retry
     * callback receives whatever value it holds at the time of the tap.
     */
    NotificationInfoState mNotificationInfoState = NotificationInfoState.UNKNOWN;
    /**
     * Views handed to TypeFaceUtil in onCreateView so they get the shared typeface.
     */
    List<View> widgetsToSetFont = new ArrayList<>();
    /**
     * Title view inside the custom action bar. It stays null unless tickets mode found an action
     * bar, so every write to it in onViewCreated checks for null first.
     */
    private TextView titleView;
    /**
     * Created in every onCreateView call; either attached to the layout or told to hide its part
     * of it.
     */
    private AccountSwitchPresenter accountSwitchPresenter;
    /**
     * Set only in tickets mode; it picks the back icon and the mobile transfer branches of the
     * THIRD_PARTY_* states.
     */
    private boolean mIsMobileTransfer = false;
    /**
     * Screens this fragment can show. onViewCreated switches on the value; UNKNOWN leaves the
     * inflated layout untouched, and the three DUAL_LOGIN_* values share one look.
     */
    public enum NotificationInfoState {
        OFFLINE_ERROR,
        ZERO_TICKETS_ERROR,
        GENERIC_ERROR,
        VOIDED_ORDER_ERROR,
        PAST_EVENT_EMPTY_TICKET,
        RESALE_LIST_PRICE_INFO,
        DUAL_LOGIN_ERROR_FATAL,
        DUAL_LOGIN_ERROR_APIGEE,
        DUAL_LOGIN_ERROR_JS,
        THIRD_PARTY_TICKET_STATE_COMPLETED,
        THIRD_PARTY_TICKET_STATE_CONFIRMED,
        THIRD_PARTY_TICKET_STATE_TICKET_NOTIFICATION,
        OBSOLETE_MODERN_ACCOUNTS_LOGIN,
        UNKNOWN

    }

    /**
     * A null bundle leaves the fragment with no arguments, so both lifecycle methods skip their
     * argument-driven setup and the retry listener still gets set.
     */
    public static TmxNotificationInfoView newInstance(Bundle bundle) {
        TmxNotificationInfoView notificationInfoView = new TmxNotificationInfoView();
        if (bundle != null) {
            notificationInfoView.setArguments(bundle);
        }
        return notificationInfoView;
    }

    /**
     * Without a callback the retry button does nothing when tapped, because the click listener
     * checks for null before changing any view.
     */
    public void setRetryCallback(RetryCallback retryCallback) {
        mRetryCallback = retryCallback;
    }

    private RetryCallback mRetryCallback;

    /**
     * Called with the current state when retry is tapped, after the button has been hidden and the
     * progress bar shown. The fragment never restores those two views, so the callback owns
     * whatever happens next.
     */
    public interface RetryCallback {
        void onRetry(NotificationInfoState state);
    }

    /**
     * Inflates the shared error layout and sets up the parts that depend on the error type. The
     * screen content is filled later in onViewCreated, which relies on the view fields found here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.presence_sdk_fragment_error_view, container, false);
        mIvErrorState = (AppCompatImageView) view.findViewById(R.id.presence_sdk_iv_error_state);
        mTvErrorMessage = (AppCompatTextView) view.findViewById(R.id.presence_sdk_tv_error_message);
        mTvErrorDetails = (AppCompatTextView) view.findViewById(R.id.presence_sdk_tv_error_details);
        mBtnRetry = (AppCompatButton) view.findViewById(R.id.presence_sdk_btn_retry);
        mRetryProgress = (ProgressBar) view.findViewById(R.id.presence_sdk_retry_progress);
        widgetsToSetFont.add(mTvErrorDetails);
        widgetsToSetFont.add(mTvErrorMessage);
        widgetsToSetFont.add(mBtnRetry);
        // The list holds the details, message and retry views, so all three get the same typeface.
        TypeFaceUtil.setTypeFace(widgetsToSetFont);
        boolean ticketsMode = false;
        boolean dualLoginError = false;

        // getString with an empty default keeps equals from being called on null when ERROR_TYPE
        // is absent; the two checks can't both be true.
        Bundle args = getArguments();
        if (args != null && args.getString(ERROR_TYPE, "").equals(ERROR_TICKETS_LIST)) {
            ticketsMode = true;
        }

        if (args != null && args.getString(ERROR_TYPE, "").equals(ERROR_DUAL_LOGIN)) {
            dualLoginError = true;
        }

        //show account switch unless in the TM app, on the tickets or dual login screen, or in the UK
        accountSwitchPresenter = new AccountSwitchPresenter(getActivity());
        if (!CommonUtils.checkIfTmApp(getContext()) && !ticketsMode && !dualLoginError
                && (ConfigManager.getInstance(getActivity()).getHostEnvironment() != PresenceSDK.HostEnvironment.UK)) {
            // takeView attaches the presenter to this layout, while hideView keeps the switcher
            // hidden on screens where it shouldn't appear.
            accountSwitchPresenter.takeView(view);
        } else {
            accountSwitchPresenter.hideView(view);
        }
        // Only the tickets-list error type replaces the action bar. The host activity must be an
        // AppCompatActivity for this cast to work.
        if (ticketsMode) {
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab == null) {
                Log.e(TAG, "NO action bar to set ExperienceSDK functions button");
            } else {
                // Passing DISPLAY_SHOW_CUSTOM as the only display option turns off the default
                // title and home items, leaving just the custom view set below.
                ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                ab.setDisplayShowCustomEnabled(true);
                ab.setCustomView(R.layout.presence_sdk_tickets_action_bar);
                View toolbarView = ab.getCustomView();
                titleView = (TextView) toolbarView.findViewById(R.id.presence_sdk_actionbar_title);
                // The theme color tints both the title text and the back icon, so they match.
                int textThemeColor = PresenceSdkThemeUtil.getTheme(getContext()).getColor();
                titleView.setTextColor(textThemeColor);
                boolean isThirdPartyTicketDetails = false;
                // The state is read here as well as in onViewCreated because the back icon depends
                // on it before the content is filled.
                if (getActivity() != null && getArguments() != null) {
                    mNotificationInfoState = (NotificationInfoState)
                            getArguments().getSerializable(NOTIFICATION_INFO_STATE);
                    mIsMobileTransfer =
                            getArguments().getBoolean(NOTIFICATION_INFO_3PE_IS_MOBILE_TRANSFER, false);
                }

                // Calling equals on the constant keeps a null state from throwing; a null state
                // counts as not third-party.
                if (NotificationInfoState.THIRD_PARTY_TICKET_STATE_COMPLETED.equals(mNotificationInfoState) ||
                        NotificationInfoState.THIRD_PARTY_TICKET_STATE_CONFIRMED.equals(mNotificationInfoState) ||
                        NotificationInfoState.THIRD_PARTY_TICKET_STATE_TICKET_NOTIFICATION.equals(mNotificationInfoState)) {
                    isThirdPartyTicketDetails = true;
                }
                ImageView backButton = (ImageView) toolbarView
                        .findViewById(R.id.presence_sdk_action_bar_back);
                Drawable backIcon;
                // Third-party details that are not a mobile transfer get the cancel icon, and
                // every other case gets the back arrow. For example,
                // THIRD_PARTY_TICKET_STATE_CONFIRMED with the mobile transfer flag false shows
                // cancel, and the same state with the flag true shows the arrow.
                if (isThirdPartyTicketDetails && !mIsMobileTransfer) {
                    backIcon = ContextCompat.getDrawable(getActivity(),
                            R.drawable.presence_sdk_ic_cancel_white);
                } else {
                    backIcon = ContextCompat.getDrawable(getActivity(),
                            R.drawable.presence_sdk_ic_arrow_back);
                }
                // ContextCompat.getDrawable can return null, so tinting is skipped then and the
                // button gets no image.
                if (backIcon != null) {
                    DrawableCompat.setTint(backIcon,textThemeColor);
                }
                backButton.setImageDrawable(backIcon);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is taken from the clicked view's context, and the tap is
                        // only logged when none is found.
                        FragmentActivity activity = (FragmentActivity) ContextExtKt.getActivity(v.getContext());
                        if (activity == null) {
                            Log.d(TAG, "Failed to get activity object.");
                            return;
                        }
                        FragmentManager fm = activity.getSupportFragmentManager();
                        //pop the back stack if it holds more than one entry, otherwise finish the activity
                        if (fm != null && fm.getBackStackEntryCount() > 1) {
                            // For example, a back stack count of 2 pops one entry, while a count
                            // of 1 or 0 finishes the whole activity.
                            fm.popBackStack();
                        } else if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the layout for the state in the arguments. Each case sets only the views it changes,
     * so anything a case leaves alone keeps its layout default or the value set in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null && getArguments() != null) {
            // Re-reading overwrites the value onCreateView may have stored. A missing key yields
            // null, which skips the whole switch, but the retry listener below is still attached.
            mNotificationInfoState = (NotificationInfoState)
                    getArguments().getSerializable(NOTIFICATION_INFO_STATE);
            if (mNotificationInfoState != null) {

                // Maps each visible link phrase in the details text to its target;
                // modifySpannableString later looks each phrase up in the built text.
                Map<String, String> linkUrlPairs = new HashMap<>();
                // Collects the details text. Spans are added only after all text is appended,
                // because each span is placed by searching for its phrase in the finished text.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // Help pages used as link targets in the mobile transfer branches; the second is
                // chosen when isCountryMatches reports CA.
                String seatMapUrl = "https://help.vendor.example/s/article/resale";
                String seatMapUrlCa = "https://help.vendor-ca.example/s/article/resale?language=FR";

                switch (mNotificationInfoState) {

                    // The retry button keeps its layout visibility here and only gets a new label.
                    case OFFLINE_ERROR:
                        mIvErrorState.setImageResource(R.drawable.presence_sdk_connection_error_icon);
                        mTvErrorMessage.setText(R.string.presence_sdk_tmx_error_view_offline_error);
                        mBtnRetry.setText(R.string.presence_sdk_tmx_error_view_button_try_again);
                        break;
                    case ZERO_TICKETS_ERROR:
                        // Both the retry button and the details line are made visible explicitly,
                        // with a refresh label on the button.
                        mIvErrorState.setImageResource(R.drawable.presence_sdk_icon_find);
                        mTvErrorMessage.setText(getZeroTicketsText());
                        mBtnRetry.setText(R.string.presence_sdk_tmx_error_view_button_refresh);
                        mBtnRetry.setVisibility(View.VISIBLE);
                        mTvErrorDetails.setText(R.string.presence_sdk_tmx_error_view_zero_tickets_detail);
                        mTvErrorDetails.setVisibility(View.VISIBLE);
                        break;
                    case RESALE_LIST_PRICE_INFO:
                        // Sets the activity title, not titleView, and hides retry since this
                        // screen is information only.
                        getActivity().setTitle(R.string.presence_sdk_about_ticket_sell_price);
                        mTvErrorDetails.setVisibility(View.VISIBLE);
                        mTvErrorDetails.setText(R.string.presence_sdk_buyers_fee_and_commission_explanation);
                        mIvErrorState.setImageResource(R.drawable.presence_sdk_ic_ticket_icon_bg);
                        mTvErrorMessage.setText(R.string.presence_sdk_buyers_fee_and_commission);
                        mBtnRetry.setVisibility(View.GONE);
                        break;
                    // All three dual-login states fall through to the same generic error look as
                    // GENERIC_ERROR.
                    case DUAL_LOGIN_ERROR_FATAL:
                    case DUAL_LOGIN_ERROR_APIGEE:
                    case DUAL_LOGIN_ERROR_JS:
                        mIvErrorState.setImageResource(R.drawable.presence_sdk_icon_something_wrong);
                        mTvErrorMessage.setText(R.string.presence_sdk_tmx_error_view_generic_error);
                        mBtnRetry.setText(R.string.presence_sdk_tmx_error_view_button_try_again);
                        break;
                    case GENERIC_ERROR:
                        mIvErrorState.setImageResource(R.drawable.presence_sdk_icon_something_wrong);
                        mTvErrorMessage.setText(R.string.presence_sdk_tmx_error_view_generic_error);
                        mBtnRetry.setText(R.string.presence_sdk_tmx_error_view_button_try_again);
                        break;
                    // Voided orders and past events show no retry button, since retrying would not
                    // change the result.
                    case VOIDED_ORDER_ERROR:
                        mIvErrorState.setImageResource(R.drawable.presence_sdk_icon_voided_tickets);
                        mTvErrorMessage.setText(R.string.presence_sdk_tmx_error_view_voided_order_error);
                        mBtnRetry.setVisibility(View.GONE);
                        break;
                    case PAST_EVENT_EMPTY_TICKET:
                        mIvErrorState.setImageResource(R.drawable.presence_sdk_icon_voided_tickets);
                        mTvErrorMessage.setText(R.string.presence_sdk_tmx_error_view_past_event_empty_tickets);
                        mBtnRetry.setVisibility(View.GONE);
                        break;
                    // The button is labeled logout, but tapping it still only calls onRetry with
                    // this state; the callback decides what that does.
                    case OBSOLETE_MODERN_ACCOUNTS_LOGIN:
                        mIvErrorState.setImageResource(R.drawable.presence_sdk_ticket_exclamation_grey_bg_icon);
                        mTvErrorMessage.setText(R.string.presence_sdk_tmx_error_view_obsolete_modern_accounts_login);
                        mBtnRetry.setText(R.string.presence_sdk_logout);
                        break;
                    // Variants in priority order: is3PE_UPS first, then is3PE_FlashSeat, then the
                    // rest split by mIsMobileTransfer. Every variant assigns messageId, and
                    // titleId stays -1 where no title is chosen, which clears titleView below.
                    case THIRD_PARTY_TICKET_STATE_COMPLETED:
                        String uPSTrackingNumber =
                                getArguments().getString(NOTIFICATION_INFO_3PE_UPS_TRACKING_NUMBER, "-");
                        String uPSTrackingUrl =
                                getArguments().getString(NOTIFICATION_INFO_3PE_UPS_TRACKING_URL, "");
                        boolean is3PE_FlashSeat =
                                getArguments().getBoolean(NOTIFICATION_INFO_3PE_IS_FLASH_SEAT, false);
                        boolean is3PE_UPS =
                                getArguments().getBoolean(NOTIFICATION_INFO_3PE_IS_UPS, false);
                        // -1 marks no title; the title update after the variants checks for it.
                        int titleId = -1;
                        int messageId;
                        if (is3PE_UPS) {
                            titleId = R.string.presence_sdk_tracking_info;
                            messageId = R.string.presence_sdk_tracking_information;
                            String ticket_notification_state_message =
                                    getString(R.string.presence_sdk_third_party_ticket_notification_ups_complete_text, uPSTrackingNumber);
                            spannableStringBuilder.append(ticket_notification_state_message);
                            // The tracking number is itself the link phrase, so it must appear in
                            // the formatted message for the span to be placed. With the default
                            // empty URL, no prefix matches and the number stays plain text.
                            linkUrlPairs.put(uPSTrackingNumber, uPSTrackingUrl);
                            modifySpannableString(spannableStringBuilder, linkUrlPairs);
                        } else if (is3PE_FlashSeat) {
                            titleId = R.string.presence_sdk_more_info;
                            messageId = R.string.presence_sdk_third_party_ticket_notification_flash_seats_complete_message;
                            String link1 =
                                    getString(R.string.presence_sdk_third_party_ticket_notification_flash_seats_complete_link1);
                            String link2 =
                                    getString(R.string.presence_sdk_third_party_ticket_notification_flash_seats_complete_link2);
                            String ticket_notification_state_message =
                                    getString(R.string.presence_sdk_third_party_ticket_notification_flash_seats_complete_text, link1, link2);
                            spannableStringBuilder.append(ticket_notification_state_message);
                            boolean isHost =
                                    getArguments().getBoolean(NOTIFICATION_INFO_IS_HOST, false);
                            // app: target; modifySpannableString strips the prefix and hands the
                            // rest to LaunchAppClickListener as a package id.
                            String ticketLink1 = "app:com.flashseats.v2";
                            // The device locale is appended with "_" turned into "-". For example,
                            // en_US gives "lang=en-US" on the end of the chosen help link, after
                            // "?" or, when the link already has a query, after "&".
                            String ticketLink2 = isCountryMatches("CA", isHost) ?
                                    "https://help.vendor-ca.example/s/article/resale?language=FR" :
                                    ("https://help.vendor.example/s/article/resale");
                            //append the locale to the help link
                            ticketLink2 = ticketLink2 + (ticketLink2.contains("?") ? "&" : "?") + "lang=" + Locale.getDefault().toString().replace("_", "-");
                            // link1 opens the app target and link2 the help page. Both phrases
                            // come from string resources that the formatted message also embeds,
                            // which is how they are found again.
                            linkUrlPairs.put(link1, ticketLink1);
                            linkUrlPairs.put(link2, ticketLink2);
                            modifySpannableString(spannableStringBuilder, linkUrlPairs);
                        } else {
                            // titleId stays -1 in this branch, so the action bar title is cleared.
                            if (mIsMobileTransfer) {
                                String details =
                                        getArguments().getString(NOTIFICATION_INFO_DETAILS_TEXT, "");
                                messageId = R.string.presence_sdk_third_party_mobile_transfer_ticket_completed_more_info_title;
                                TmxNotificationInfoViewHelper tmxNotificationInfoViewHelper = new TmxNotificationInfoViewHelper();
                                //turn every html link in the details into a link/url pair
                                do {
                                    // The body runs once before the check, even when details holds
                                    // no anchor. Each pass records one phrase and URL pair and
                                    // removes that anchor's markup, so the loop ends once no "<a"
                                    // is left.
                                    String linkUrl = tmxNotificationInfoViewHelper.getUrlFromDynamicString(details);
                                    String linkMessage = tmxNotificationInfoViewHelper.getMessageLink(details);
                                    details = tmxNotificationInfoViewHelper.removeHtmlFromDynamicString(details, linkMessage);
                                    linkUrlPairs.put(linkMessage, linkUrl);
                                } while (details.contains(LINK_TAG_PREFIX));

                                // The cleaned text goes in first, then a blank line and the seat
                                // info sentence, whose link phrase is mapped to the help page
                                // below.
                                spannableStringBuilder.append(details);
                                String link_mobile =
                                        getString(R.string.presence_sdk_third_party_ticket_notification_flash_seats_complete_link2);
                                spannableStringBuilder.append("\n\n");
                                spannableStringBuilder.append(
                                        getString(
                                                R.string.presence_sdk_third_party_mobile_transfer_completed_more_info_text,
                                                link_mobile));
                                // Holds NOTIFICATION_INFO_IS_HOST, passed to isCountryMatches
                                // exactly like the isHost values in the other branches.
                                boolean isCa =
                                        getArguments().getBoolean(NOTIFICATION_INFO_IS_HOST, false);
                                String linkSeatMaps =
                                        isCountryMatches("CA", isCa)
                                                ? seatMapUrlCa
                                                : seatMapUrl;
                                linkUrlPairs.put(link_mobile, linkSeatMaps);
                                modifySpannableString(spannableStringBuilder, linkUrlPairs);
                            } else {
                                // Plain seat info text with no links; the map stays empty and no
                                // spans are added.
                                titleId = R.string.presence_sdk_where_can_I_see_my_seat_info;
                                messageId = R.string.presence_sdk_your_seat_info_is_on_the_pdf;
                                spannableStringBuilder.append(getString(R.string.presence_sdk_your_seats_ready));
                            }
                        }
                        // For example, the is3PE_UPS branch sets a title id, so that title shows,
                        // while the mobile transfer branch leaves -1, so the title becomes an
                        // empty string.
                        if (titleView != null && titleId != -1) {
                            titleView.setText(titleId);
                        } else if (titleView != null) {
                            titleView.setText("");
                        }
                        if (is3PE_UPS) {
                            mIvErrorState.setImageResource(R.drawable.presence_sdk_ups_delivery_icon);
                        } else {
                            mIvErrorState.setImageResource(R.drawable.presence_sdk_ic_ticket_icon_bg);
                        }
                        // messageId is assigned in every branch above, which Java requires before
                        // this read.
                        mTvErrorMessage.setText(messageId);
                        mTvErrorDetails.setText(spannableStringBuilder);
                        // LinkMovementMethod makes the spans respond to taps; without it the links
                        // would render but do nothing.
                        mTvErrorDetails.setMovementMethod(LinkMovementMethod.getInstance());
                        mTvErrorDetails.setLinkTextColor(ContextCompat.getColor(getActivity(),
                                R.color.presence_sdk_tm_brand_blue));
                        // START gravity overrides the layout's alignment for these longer texts
                        // that carry links.
                        mTvErrorDetails.setGravity(Gravity.START);
                        mTvErrorDetails.setVisibility(View.VISIBLE);
                        mBtnRetry.setVisibility(View.GONE);
                        break;
                    // The flash-seat and UPS flags share the linked branch, but only the
                    // flash-seat or mobile transfer flag selects the linked details, message and
                    // title below. With only the UPS flag, the links are built into the builder,
                    // yet the fixed "once ready" text is what gets shown.
                    case THIRD_PARTY_TICKET_STATE_CONFIRMED:
                        CharSequence messageDetailText;
                        //flash seat handle
                        boolean is3PE_FlashSeat_MessageView =
                                getArguments().getBoolean(NOTIFICATION_INFO_3PE_IS_FLASH_SEAT, false);
                        boolean is3PE_UPS_MessageView =
                                getArguments().getBoolean(NOTIFICATION_INFO_3PE_IS_UPS, false);
                        // Copied from the field that onCreateView set in tickets mode.
                        boolean is3PE_MobileTransfer = mIsMobileTransfer;
                        if (is3PE_FlashSeat_MessageView || is3PE_UPS_MessageView) {
                            mIvErrorState.setImageResource(R.drawable.presence_sdk_ic_ticket_icon_bg);
                            String link1 =
                                    getString(R.string.presence_sdk_third_party_ticket_progress_flash_seats_link1);
                            String link2 =
                                    getString(R.string.presence_sdk_third_party_ticket_progress_flash_seats_link2);
                            String ticket_notification_state_message =
                                    getString(R.string.presence_sdk_third_party_ticket_progress_flash_seats_text, link1, link2);
                            spannableStringBuilder.append(ticket_notification_state_message);
                            boolean isHost =
                                    getArguments().getBoolean(NOTIFICATION_INFO_IS_HOST, false);
                            String ticketLink1 = "app:com.flashseats.v2";
                            // Unlike the completed flash-seat variant, no lang parameter is added
                            // to this link.
                            String ticketLink2 = isCountryMatches("CA", isHost) ?
                                    seatMapUrlCa :
                                    ("https://help.vendor.example/s/article/resale");
                            linkUrlPairs.put(link1, ticketLink1);
                            linkUrlPairs.put(link2, ticketLink2);
                            modifySpannableString(spannableStringBuilder, linkUrlPairs);
                        } else if (is3PE_MobileTransfer) {
                            mIvErrorState.setImageResource(R.drawable.presence_sdk_ic_ticket_icon_bg);
                            String link2 =
                                    getString(R.string.presence_sdk_third_party_ticket_progress_flash_seats_link2);
                            String ticket_notification_state_message =
                                    getString(R.string.presence_sdk_third_party_mobile_transfer_ticket_progress_text, link2);
                            spannableStringBuilder.append(ticket_notification_state_message);
                            boolean isHost =
                                    getArguments().getBoolean(NOTIFICATION_INFO_IS_HOST, false);
                            String ticketLink2 = isCountryMatches("CA", isHost) ?
                                    seatMapUrlCa :
                                    ("https://help.vendor.example/s/article/resale");
                            linkUrlPairs.put(link2, ticketLink2);
                            modifySpannableString(spannableStringBuilder, linkUrlPairs);
                        } else {
                            // No flag set: seat icon, no links, and the builder stays empty and
                            // unused.
                            mIvErrorState.setImageResource(R.drawable.presence_sdk_seat_icon_bg);
                        }
                        mTvErrorMessage.setText(is3PE_FlashSeat_MessageView || is3PE_MobileTransfer ?
                                        R.string.presence_sdk_third_party_ticket_progress_flash_seats_message :
                                        R.string.presence_sdk_your_seats_are_on_the_way
                                                );
                        if (titleView != null) {
                            titleView.setText(is3PE_FlashSeat_MessageView || is3PE_MobileTransfer ?
                                            R.string.presence_sdk_more_info :
                                            R.string.presence_sdk_why_dont_I_have_a_seat
                                                    );
                        }
                        messageDetailText =  is3PE_FlashSeat_MessageView || is3PE_MobileTransfer ?
                                spannableStringBuilder :
                                getString(R.string.presence_sdk_once_ready_you_can_view_your_seat_number_on_the_ticket);
                        mTvErrorDetails.setText(messageDetailText);
                        mTvErrorDetails.setMovementMethod(LinkMovementMethod.getInstance());
                        mTvErrorDetails.setLinkTextColor(ContextCompat.getColor(getActivity(),
                                R.color.presence_sdk_tm_brand_blue));
                        mTvErrorDetails.setGravity(Gravity.START);
                        mTvErrorDetails.setVisibility(View.VISIBLE);
                        mBtnRetry.setVisibility(View.GONE);
                        break;
                    case THIRD_PARTY_TICKET_STATE_TICKET_NOTIFICATION:

                        String url;
                        boolean is3PE_FlashSeat_MessageViewNotification =
                                getArguments().getBoolean(NOTIFICATION_INFO_3PE_IS_FLASH_SEAT, false);
                        boolean is3PE_UPS_MessageViewNotification =
                                getArguments().getBoolean(NOTIFICATION_INFO_3PE_IS_UPS, false);
                        boolean is3PE_MobileTransferNotification = mIsMobileTransfer;
                        // The flash-seat and UPS flags share the contact link; the mobile transfer
                        // branch uses its own phrase and link.
                        if (is3PE_FlashSeat_MessageViewNotification || is3PE_UPS_MessageViewNotification) {
                            String link =
                                    getString(R.string.presence_sdk_third_party_ticket_notification_flash_seats_link_text);
                            String message = getString(R.string.presence_sdk_third_party_ticket_notification_flash_seats_text, link);
                            String BASE_CONTACT_US_URL = "https://help.vendor.example/s/article/How-do-I-contact-Customer-Service?language=en_US";
                            boolean isHost =
                                    getArguments().getBoolean(NOTIFICATION_INFO_IS_HOST, false);
                            // The default link already has a query, so "&lang=" is appended
                            // directly, and the CA link gets the same suffix. For example, locale
                            // fr_CA adds "&lang=fr-CA".
                            url = isCountryMatches("CA", isHost) ? "https://www.google.com/url?q=https://www.vendor-ca.example/h/customer-service.html?tm_link%3Dhelp_nav_4_contact&sa=D&ust=1551305892589000&usg=AFQjCNF9bb_4MEXKyxj41S5LCjLS0Yq-8g"
                                    : BASE_CONTACT_US_URL;
                            url += "&lang=" + Locale.getDefault().toString().replace("_", "-");
                            spannableStringBuilder.append(message);
                            linkUrlPairs.put(link, url);
                            modifySpannableString(spannableStringBuilder, linkUrlPairs);
                        } else if (is3PE_MobileTransferNotification) {
                            // This icon is replaced after the branches, because every non-UPS path
                            // ends by setting the same ticket icon anyway.
                            mIvErrorState.setImageResource(R.drawable.presence_sdk_ic_ticket_icon_bg);
                            String link = getString(R.string.presence_sdk_third_party_mobile_transfer_delayed_link);
                            String message = getString(R.string.presence_sdk_third_party_mobile_transfer_ticket_delayed_more_info_content, link);
                            String BASE_CONTACT_US_URL = "https://help.vendor.example/s/article/How-do-I-contact-Customer-Service?language=en_US";
                            boolean isHost =
                                    getArguments().getBoolean(NOTIFICATION_INFO_IS_HOST, false);
                            // This branch adds no lang suffix to either link.
                            url = isCountryMatches("CA", isHost) ?
                                    "https://help.vendor-ca.example/s/article/How-do-I-contact-Customer-Service?language=fr" :
                                    BASE_CONTACT_US_URL;
                            spannableStringBuilder.append(message);
                            linkUrlPairs.put(link, url);
                            modifySpannableString(spannableStringBuilder, linkUrlPairs);
                        } else {
                            // Only this fallback sets the message text; the flag branches keep
                            // whatever the message view holds from the layout.
                            mTvErrorMessage.setText(R.string.presence_sdk_your_seats_are_on_the_way);
                            String ticket_notification_link =
                                    getString(R.string.presence_sdk_third_party_ticket_notification_state_message_second_part);
                            String ticket_notification_message =
                                    getString(R.string.presence_sdk_third_party_ticket_notification_state_message_first_part,
                                            ticket_notification_link);
                            // This target starts with http:, which LINK_PREFIX_HTTP still accepts,
                            // so the phrase becomes a URL link.
                            linkUrlPairs.put(ticket_notification_link,
                                    "http://www.vendor.example/h/customer-service.html?tm_link=help_nav_4_contact");
                            spannableStringBuilder.append(ticket_notification_message);
                            modifySpannableString(spannableStringBuilder, linkUrlPairs);
                        }
                        // Every branch above filled the builder, so the details always show text
                        // in this state.
                        mTvErrorDetails.setText(spannableStringBuilder);
                        mTvErrorDetails.setMovementMethod(LinkMovementMethod.getInstance());
                        mTvErrorDetails.setLinkTextColor(ContextCompat.getColor(getActivity(),
                                R.color.presence_sdk_tm_brand_blue));
                        mTvErrorDetails.setGravity(Gravity.START);
                        mTvErrorDetails.setVisibility(View.VISIBLE);
                        if (titleView != null && (is3PE_FlashSeat_MessageViewNotification || is3PE_MobileTransferNotification)) {
                            titleView.setText(R.string.presence_sdk_more_info);
                        } else if (titleView != null) {
                            titleView.setText(R.string.presence_sdk_why_dont_I_have_a_seat);
                        }

                        // The UPS flag gets the exclamation icon; every other path ends on the
                        // ticket icon.
                        if (is3PE_UPS_MessageViewNotification) {
                            mIvErrorState.setImageResource(R.drawable.presence_sdk_ticket_exclamation_grey_bg_icon);
                        } else {
                            mIvErrorState.setImageResource(R.drawable.presence_sdk_ic_ticket_icon_bg);
                        }
                        // Hidden only for the flash-seat variant; UPS, mobile transfer and the
                        // fallback keep the message visible.
                        mTvErrorMessage.setVisibility(is3PE_FlashSeat_MessageViewNotification ? View.GONE : View.VISIBLE);
                        mBtnRetry.setVisibility(View.GONE);
                        break;
                    case UNKNOWN:
                    default:
                        break;

                }
            }
        }
        // Attached for every state, even when the arguments or state are missing. A tap hides the
        // button and shows the progress bar before calling back, and does nothing at all without a
        // callback.
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRetryCallback != null) {
                    mBtnRetry.setVisibility(View.GONE);
                    mRetryProgress.setVisibility(View.VISIBLE);
                    mRetryCallback.onRetry(mNotificationInfoState);
                }
            }
        });
    }

    /**
     * Walks every pair and adds a span for its phrase: http: and https: targets go through
     * addSpannableWithUrl, while app: targets get a click handler with the package id after the
     * prefix. Pairs whose target has any other start are skipped. HashMap order is unspecified,
     * but each phrase is found by its own search, so the order doesn't change the result.
     */
    private void modifySpannableString(SpannableStringBuilder builder, Map<String, String> linkUrlPairs) {
        for (Map.Entry<String, String> currentPair : linkUrlPairs.entrySet()) {
            if (currentPair.getValue().startsWith(LINK_PREFIX_HTTP) || currentPair.getValue().startsWith(LINK_PREFIX_HTTPS)) {
                addSpannableWithUrl(builder, currentPair.getKey(), currentPair.getValue());
            } else
            if (currentPair.getValue().startsWith(LINK_PREFIX_APP)) {
                String signature = currentPair.getValue().substring(LINK_PREFIX_APP.length());
                CommonUtils.addSpannableWithClick(builder, currentPair.getKey(), new LaunchAppClickListener(signature));
            }
        }
    }

    /**
     * A CountryHelper result of 1 counts as a match, and -1 falls back to the device locale's
     * country, compared ignoring case; any other value counts as no match. For example, a result
     * of -1 with default locale fr_CA and country "CA" returns true.
     */
    private boolean isCountryMatches(String country, boolean isHost) {
        int countryMatched = CountryHelper.isCountryMatches(getContext(),country, isHost);
        if (countryMatched == -1) {
            return Locale.getDefault().getCountry().equalsIgnoreCase(country);
        }
        return countryMatched == 1;
    }

    /**
     * Uses the team message only when the ARCHTICS login configuration exists, has a non-empty
     * team name, and has a non-empty attraction id or venue id. For example, a team name with only
     * a venue id gives the team text, and a team name with neither id gives the generic text.
     */
    private String getZeroTicketsText() {
        TMLoginConfiguration tmLoginConfiguration =
                ConfigManager.getInstance(getActivity()).getLoginConfiguration(TMLoginApi.BackendName.ARCHTICS);
        if (tmLoginConfiguration != null && !TextUtils.isEmpty(tmLoginConfiguration.getSportTeamName()) && (!TextUtils.isEmpty(tmLoginConfiguration.getAttractionId()) || !TextUtils.isEmpty(tmLoginConfiguration.getVenueId()))) {
            return getString(R.string.presence_sdk_tmx_error_view_zero_tickets_error_team, tmLoginConfiguration.getSportTeamName());
        } else {
            return getString(R.string.presence_sdk_tmx_error_view_zero_tickets_error);
        }
    }

    /**
     * Finds the first occurrence of linkText, swaps in the same text with underscores turned into
     * spaces, and spans that range with a URLSpan. The swap keeps the length, so indexEnd still
     * marks the end of the phrase. Only the first occurrence is linked, and the overridden
     * updateDrawState drops the underline while keeping the link color.
     */
    void addSpannableWithUrl(final SpannableStringBuilder spannableStringBuilder, final String linkText, final String link) {
        int indexStart = spannableStringBuilder.toString().indexOf(linkText);
        int indexEnd = indexStart + linkText.length();
        spannableStringBuilder.replace(indexStart, indexEnd, linkText.replace("_", " "));
        URLSpan span = new URLSpan(link) {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(span, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Click handler for app: links: it opens the installed app with the stored package id, or
     * otherwise sends a view intent for that id's Google Play details page.
     */
    private class LaunchAppClickListener implements View.OnClickListener {
        private final String signature;

        LaunchAppClickListener(String sig) {
            signature = sig;
        }

        @Override
        public void onClick(View v) {
            // The fragment may already be detached when the tap arrives; with no context, the tap
            // is ignored.
            if (getContext() == null) {
                return;
            }
            if (CommonUtils.isAppInstalled(getContext(), signature)) {
                CommonUtils.launchApplication(getContext(), signature);
            } else {
                try {
                    // When nothing on the device can handle the view intent, the
                    // ActivityNotFoundException is logged instead of crashing the app.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + signature));
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "Launching PlayMarket in browser... Error " + e.getMessage());
                }
            }
        }
    }
}
