/*
 * Hosts the ticket resale flow in a bottom sheet. It either creates a new posting or updates the
 * price of an existing one, and the "is_resale_edit" argument picks which. onCreate builds the
 * model and its dependencies, then chooses a create or update presenter. onViewCreated starts that
 * presenter with tickets read from a stored file. The presenter reports back through
 * handleViewState and handleShowPage, which swap child page fragments into a container, toggle
 * progress and error display, and pass results to the listener. A static flag records whether a
 * dialog is showing; it is set when the view is built and cleared on dismiss.
 */
package com.dranotix.presencesdk.resale;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseBottomSheetFragment;
import com.dranotix.presencesdk.entrance.VerificationCodeActivity;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.eventanalytic.AnalyticsApi;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.mfa.VerifiedLocalStorageApiIml;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.resale.TmxResaleDialogPresenter.PaymentOptionsResult;
import com.dranotix.presencesdk.resale.TmxResaleDialogPresenter.ResellFlowTypes;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepoImpl;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.TmxToast;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are child fragments of this sheet. The back button is wired here, but the forward button's
 * click handler has to be supplied from outside through setOnNextClickListener.
 */
public class TmxResaleDialogView extends TmxBaseBottomSheetFragment {
    private static final String TAG = TmxResaleDialogView.class.getSimpleName();
    /**
     * Passed to startActivityForResult in linkAccount and matched in onActivityResult, which
     * ignores every other request code.
     */
    private static final int LINK_ACCOUNT_REQUEST_CODE = 1;
    public static final float HIGH_DIALOG = 496f;
    public static final float MEDIUM_DIALOG = 385f;

    private TextView mTvBack;
    private TextView mTvForward;
    private TextView mTvMessage;

    private TmxInitiateResaleListener mListener;

    private TmxResaleDialogPresenter mPresenter;
    private ProgressBar mPbForward;
    private View mVOverlay;
    /**
     * Static, so it is shared by every instance in the process: onCreateView sets it to true and
     * onDismiss sets it to false.
     */
    public static boolean isResaleDialogShown = false;


    /**
     * A null bundle leaves the arguments unset, which makes onCreate dismiss the dialog at once.
     */
    public static TmxResaleDialogView newInstance(Bundle args) {
        TmxResaleDialogView fragment = new TmxResaleDialogView();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments there is no flow type, file name or ticket. The dialog closes before
        // any presenter is built, so mPresenter stays null, which is why onViewCreated,
        // onDestroyView and onActivityResult check it.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        PostingPolicyRepo postingPolicyRepo = new PostingPolicyRepoImpl(getContext());
        // The verified local storage used by the postings API is backed by this named private
        // preference file.
        SharedPreferences sharedPreferences = getContext()
                .getSharedPreferences("mfa_shared_preferences",
                        Context.MODE_PRIVATE);
        VerifiedLocalStorageApiIml localStorage = new VerifiedLocalStorageApiIml(sharedPreferences);
        ConfigManager configManager = ConfigManager.getInstance(getContext());
        TmxNetworkRequestQueue networkRequestQueue = TmxNetworkRequestQueue.getInstance(getContext());
        UserInfoManager userInfoManager = UserInfoManager.getInstance(getContext());
        TokenManager tokenManager = TokenManager.getInstance(getContext());
        PresenceEventAnalytics presenceEventAnalytics = new PresenceEventAnalytics(getContext());
        AnalyticsApi proxyAnalyticsApi = TmxProxyAnalyticsApi.getInstance(getContext());
        TmxResalePostingsApi resalePostingsApi = new TmxResalePostingsApiImpl(getContext(), networkRequestQueue, localStorage, userInfoManager);
        TmxResaleDialogModel resaleDialogModel = new TmxResaleDialogModel(configManager, resalePostingsApi, tokenManager, presenceEventAnalytics, proxyAnalyticsApi);
        // The argument values are read once here. The file name falls back to "" when absent, but
        // the posting id can be null if the bundle exists without "posting_id".
        Parameters viewParameters = new Parameters(getEventTicketsFileName(), getPostingId(), getEventTicket(), getEventInfo());
        // Example: "is_resale_edit" true gives PRICEUPDATE and the update presenter; a false or
        // missing value gives the create presenter. Both presenters receive the same two
        // callbacks, so every state change and page arrives through handleViewState and
        // handleShowPage.
        if (getResellFlowType() == TmxResaleDialogPresenter.ResellFlowTypes.RESALECREATE) {
            mPresenter = new TmxCreateResaleDialogPresenter(resaleDialogModel, postingPolicyRepo, viewParameters, this::handleViewState, this::handleShowPage);
        } else {
            mPresenter = new TmxUpdateResaleDialogPresenter(resaleDialogModel, postingPolicyRepo, viewParameters, this::handleViewState, this::handleShowPage);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = View.inflate(getContext(), R.layout.presence_sdk_fragment_base_bottom_sheet, null);
        mTvBack = mView.findViewById(R.id.presence_sdk_tv_back);
        mTvForward = mView.findViewById(R.id.presence_sdk_tv_forward);
        mTvMessage = mView.findViewById(R.id.presence_sdk_tv_message_sell);
        // The message stays visible until the first page is placed; showPage then hides it.
        mTvMessage.setVisibility(View.VISIBLE);
        mPbForward = mView.findViewById(R.id.presence_sdk_pb_forward);
        mVOverlay = mView.findViewById(R.id.presence_sdk_resell_overlay_main);
        mTvBack.setOnClickListener(onBackClickListener);
        isResaleDialogShown = true;
        // The shared typeface is applied to the back, forward and message text views together.
        final List<View> widgetsToSetFont = new ArrayList<>();
        widgetsToSetFont.add(mTvForward);
        widgetsToSetFont.add(mTvBack);
        widgetsToSetFont.add(mTvMessage);
        TypeFaceUtil.setTypeFace(widgetsToSetFont);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Start receives the create flow's event tickets or the update flow's posted tickets, plus
        // the page callback used to display the first page.
        if (mPresenter != null) {
            mPresenter.start(getPostedOrEventTickets(), this::handleShowPage);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared on every dismissal, including those triggered from handleViewState and
        // onActivityResult.
        isResaleDialogShown = false;
    }

    public void setResaleListener(TmxInitiateResaleListener listener) {
        mListener = listener;
    }

    /**
     * This and setNextBtnEnabled rely on mTvForward, so they must be called only after
     * onCreateView has run.
     */
    public void setForwardText(String forwardString) {
        mTvForward.setText(forwardString);
    }

    public void setNextBtnEnabled(boolean enabled) {
        mTvForward.setEnabled(enabled);
    }

    private void setPreviousBtnVisibility(boolean BtnVisibility) {
        mTvBack.setVisibility(BtnVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * onDestroyView sets mListener to null, so results that arrive after teardown are dropped
     * here.
     */
    private void onResaleInitiateResponse(List<EventTicket> postedTickets, String payoutPrice) {
        if (mListener == null) {
            return;
        }
        mListener.onResaleInitiateResponse(postedTickets, payoutPrice);
    }

    private void onResaleInitiateError(int errorCode) {
        if (mListener == null) {
            return;
        }
        mListener.onResaleInitiateError(errorCode);
    }


    /**
     * One flag drives all four effects. While a request runs, the dialog is locked, the forward
     * spinner shows, and a clickable overlay absorbs touches on the page beneath.
     */
    void showProgress(boolean show) {
        setDialogLocked(show);
        mPbForward.setVisibility(show ? View.VISIBLE : View.GONE);
        mVOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
        mVOverlay.setClickable(show);
    }


    /**
     * Only the message and forward label change. The message stays until the next showPage hides
     * it.
     */
    void showError() {
        mTvMessage.setText(R.string.presence_sdk_operation_failure_message);
        mTvMessage.setVisibility(View.VISIBLE);
        mTvForward.setText(R.string.presence_sdk_operation_retry);
    }

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter decides which page comes back and whether the back button stays
            // visible, and reports both through handleShowPage.
            mPresenter.onPreviousBtnClicked(TmxResaleDialogView.this::handleShowPage);
        }
    };

    public void showNextPage() {
        // When offline, a toast is shown and the presenter is not advanced, so the current page
        // and state stay as they are.
        if (!TmxNetworkUtil.isDeviceConnected(getContext())) {
            TmxToast.showLong(getContext(), R.string.presence_sdk_tmx_error_view_offline_error);
            return;
        }
        mPresenter.onNextBtnClicked(this::handleViewState, this::handleShowPage);
    }

    public void setSelectedTickets(List<EventTicket> selectedTickets) {
        // Writes to the same file as storeSelectTicketsForResale, so both paths leave the latest
        // selection on disk before the presenter sees it.
        PresenceSdkFileUtils.storeTicketList(getContext(), selectedTickets, "presence_sdk_tickets_store_for_selected_ticket_in_resell_flow.ser");
        mPresenter.setSelectedTickets(selectedTickets);
    }

    public void setPrices(String salePrice, String listedPrice) {
        // The sale price and the listed price are set on the presenter as two separate values.
        mPresenter.setSalePrice(salePrice);
        mPresenter.setListedPrice(listedPrice);
    }

    public void setPaymentPageResult(PaymentOptionsResult paymentOptionsResult) {
        mPresenter.setPaymentOptionsResult(paymentOptionsResult);
    }

    public void setOnNextClickListener(View.OnClickListener onClickListener) {
        mTvForward.setOnClickListener(onClickListener);
    }

    /**
     * Pages are tagged by class name, so at most one instance per page class lives in the
     * container.
     */
    private void showPage(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager mFragmentManager = getChildFragmentManager();
        // Reuse an already added page, merging in the new arguments
        if (mFragmentManager.findFragmentByTag(fragment.getClass().getName()) != null) {
            Fragment existingFragment = mFragmentManager.findFragmentByTag(fragment.getClass().getName());
            existingFragment.getArguments().putAll(fragment.getArguments());
            fragment = existingFragment;
        }
        // The transaction is added to the back stack under the same class-name tag.
        // commitAllowingStateLoss lets the swap run even after the host saved its state, at the
        // cost of that transaction possibly not being restored.
        mFragmentManager.beginTransaction().
                replace(R.id.presence_sdk_fragments_container, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        mTvMessage.setVisibility(View.GONE);
    }

    private void linkAccount() {
        if (getActivity() == null) {
            return;
        }
        // The verification screen is told it is part of the posting flow; its outcome comes back
        // through onActivityResult with LINK_ACCOUNT_REQUEST_CODE.
        Intent intent = new Intent(getActivity(), VerificationCodeActivity.class);
        intent.putExtra("is_posting_flow", true);
        startActivityForResult(intent, LINK_ACCOUNT_REQUEST_CODE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroyView();
        }
        // Clearing the listener keeps later presenter results from reaching a host that may no
        // longer exist.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LINK_ACCOUNT_REQUEST_CODE:
                // A cancelled or any other non-OK result closes the whole dialog. On success the
                // flow resumes by repeating the next step, the action that required the linked
                // account.
                if (resultCode != Activity.RESULT_OK) {
                    dismissAllowingStateLoss();
                } else {
                    if (mPresenter != null) {
                        mPresenter.onNextBtnClicked(this::handleViewState, this::handleShowPage);
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each ViewModel field is nullable, and only its presence matters for the error and dismiss
     * flags. Several fields may be set together, and they run in this order: progress, error text,
     * error code to the listener, dismiss, tickets and price to the listener, account linking. The
     * early return stops late asynchronous results from touching views that are already released.
     */
    private void handleViewState(TmxResaleDialogPresenter.ViewModel viewModel) {
        if (getView() == null) {
            return;
        }
        if (viewModel.isShowProgress() != null) {
            showProgress(viewModel.isShowProgress());
        }
        if (viewModel.isShowError() != null) {
            showError();
        }
        if (viewModel.getResaleInitiateError() != null) {
            onResaleInitiateError(viewModel.getResaleInitiateError());
        }
        if (viewModel.isDismiss() != null) {
            dismiss();
        }
        if (viewModel.getResaleTickets() != null) {
            onResaleInitiateResponse(viewModel.getResaleTickets(), viewModel.getSalePrice());
        }
        if (viewModel.getLinkAccount() != null) {
            linkAccount();
        }
    }

    /**
     * Works like handleViewState: each non-null field triggers its step, in the order page, then
     * stored selection, then back-button visibility.
     */
    private void handleShowPage(TmxResaleDialogPresenter.ViewModelShowPage viewModelShowPage) {
        if (getView() == null) {
            return;
        }
        if (viewModelShowPage.getFragment() != null) {
            showPage(viewModelShowPage.getFragment());
        }
        if (viewModelShowPage.getStoreSelectedTickets() != null) {
            storeSelectTicketsForResale(viewModelShowPage.getStoreSelectedTickets());
        }
        if (viewModelShowPage.isBtnPreviousVis() != null) {
            setPreviousBtnVisibility(viewModelShowPage.isBtnPreviousVis());
        }
    }

    /**
     * The create flow reads the event tickets from the file named by "event_tickets". The update
     * flow reads the posted tickets from the file named by "resale_tickets" and never gets null
     * back.
     */
    private List<EventTicket> getPostedOrEventTickets() {
        if (getResellFlowType() == TmxResaleDialogPresenter.ResellFlowTypes.RESALECREATE) {
            return PresenceSdkFileUtils.retrieveTicketList(getContext(),
                    getEventTicketsFileName());
        } else {
            return getPostedTicketList();
        }
    }

    private void storeSelectTicketsForResale(List<EventTicket> selectedTickets) {
        PresenceSdkFileUtils.storeTicketList(getContext(), selectedTickets, "presence_sdk_tickets_store_for_selected_ticket_in_resell_flow.ser");
    }

    /**
     * A missing bundle or a missing flag both mean the create flow.
     */
    private ResellFlowTypes getResellFlowType() {
        if (getArguments() == null) {
            return ResellFlowTypes.RESALECREATE;
        }
        return getArguments().getBoolean("is_resale_edit", false) ? ResellFlowTypes.PRICEUPDATE : ResellFlowTypes.RESALECREATE;
    }


    private TmxEventListModel.EventInfo getEventInfo() {
        if (getArguments() == null) {
            return null;
        }
        return getArguments().getParcelable("selected_event");
    }

    /**
     * Returns "" and logs an error when the bundle or its "resale_tickets" value is missing or
     * empty; that "" is still passed on to the file lookup.
     */
    private String getResaleTicketsFileName() {

        if (getArguments() == null) {
            return "";
        }

        String file = getArguments().getString("resale_tickets");
        if (TextUtils.isEmpty(file)) {
            Log.e(TAG, "Error fetching file name where resale tickets are stored.");
            return "";
        }

        return file;
    }

    /**
     * Same fallback as getResaleTicketsFileName, but for the "event_tickets" key, which feeds both
     * Parameters and the create flow's ticket lookup.
     */
    private String getEventTicketsFileName() {

        if (getArguments() == null) {
            return "";
        }

        String file = getArguments().getString("event_tickets");
        if (TextUtils.isEmpty(file)) {
            Log.e(TAG, "Error fetching file name where event tickets are stored.");
            return "";
        }

        return file;
    }

    /**
     * Gives "" only when there are no arguments; a bundle without "posting_id" yields null.
     */
    private String getPostingId() {
        if (getArguments() == null) {
            return "";
        }
        return getArguments().getString("posting_id");
    }

    /**
     * Without arguments this returns a fresh empty ticket; with arguments but no
     * "ticket_info_object_key" entry it returns null.
     */
    private EventTicket getEventTicket() {
        if (getArguments() == null) {
            return new EventTicket();
        }
        return (EventTicket) getArguments().getSerializable("ticket_info_object_key");
    }

    private List<EventTicket> getPostedTicketList() {
        // A null result from the file lookup becomes an empty list, so the update presenter always
        // starts with a list.
        List<EventTicket> postedTicketList = PresenceSdkFileUtils.retrieveTicketList(getContext(), getResaleTicketsFileName());
        if (postedTicketList == null) {
            postedTicketList = new ArrayList<>();
        }
        return postedTicketList;
    }

    /**
     * Holds the argument values for the presenters. All fields are final and set once in the
     * constructor.
     */
    static class Parameters {
        private final String eventTicketsFileName;
        private final String postingId;
        private final TmxEventTicketsResponseBody.EventTicket eventTicket;
        private final TmxEventListModel.EventInfo mEventInfo;

        Parameters(String eventTicketsFileName, String postingId, TmxEventTicketsResponseBody.EventTicket eventTicket, TmxEventListModel.EventInfo eventInfo) {

            this.eventTicketsFileName = eventTicketsFileName;
            this.postingId = postingId;
            this.eventTicket = eventTicket;
            mEventInfo = eventInfo;
        }

        String getEventTicketsFileName() {
            return eventTicketsFileName;
        }

        String getPostingId() {
            return postingId;
        }

        TmxEventTicketsResponseBody.EventTicket getEventTicket() {
            return eventTicket;
        }

        TmxEventListModel.EventInfo getEventInfo() {
            return mEventInfo;
        }
    }

}
