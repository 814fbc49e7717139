/*
 * Hosts a three-step ticket transfer flow inside a bottom-sheet dialog: pick seats, pick a
 * recipient, then review and send. onCreateView reads the ticket list from a file named in the
 * arguments, builds the model (email pattern, network queue, an MFA validator backed by shared
 * preferences, user info) and wraps it in a presenter. onViewCreated attaches this view to the
 * presenter and starts it. The show methods of the view contract each swap one child fragment into
 * the container, record the current page and reconfigure the back, forward and initiate buttons.
 * Child fragments hand selections and contact details back through the public setters, which
 * forward them to the presenter.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseBottomSheetFragment;
import com.dranotix.presencesdk.common.TmxSpecificSeatSelectionView;
import com.dranotix.presencesdk.event_tickets.EventTicketsInterface;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.mfa.ValidatorApi;
import com.dranotix.presencesdk.mfa.ValidatorApiImpl;
import com.dranotix.presencesdk.mfa.VerifiedLocalStorageApiIml;
import com.dranotix.presencesdk.mfa.VerifiedTokenStorageApi;
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsExtKt;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DialogUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.TmxToast;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A fragment that represents the Event Transfer Dialog.
 */
public final class TmxTransferDialogView extends TmxBaseBottomSheetFragment implements TmxTransferDialogContract.View, TmxSendToView.Callback {

    /**
     * Height handed to setHeight once the views are looked up in onCreateView.
     */
    private static final float HIGH_DIALOG = 480f;
    private static final String TAG = TmxTransferDialogView.class.getSimpleName();

    /**
     * Used to determined if the transfer dialog is shown.
     */
    public static boolean isTransferDialogShown = false;

    /**
     * Created in onCreateView; every button, back key and setter in this class routes its action
     * through it.
     */
    private TmxTransferDialogPresenter mPresenter;
    private FrameLayout progressBar;
    private View overlay;
    private Button initiateTransferButton;
    /**
     * The parent fragment, if it implements the listener; it is cleared in onDestroyView, so every
     * use except the transfer click checks for null.
     */
    @Nullable
    private TmxInitiateTransferListener mInitiateTransferListener;
    private AppCompatButton backButton;
    private AppCompatButton forwardButton;
    /**
     * Null until the first show method runs; the back key handler decides what to do from it.
     */
    private TransferPage page;
    private TextView sendTicketsMessage;
    /**
     * Last fragment passed to showFragment; the transfer click casts it to read the form's
     * validity.
     */
    private Fragment childFragment;

    /**
     * The extras become the fragment arguments, which onCreateView reads for the "event_tickets"
     * file name.
     */
    public static TmxTransferDialogView newInstance(Bundle extras) {
        TmxTransferDialogView fragment = new TmxTransferDialogView();

        if (extras != null) {
            fragment.setArguments(extras);
        }

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.presence_sdk_fragment_base_bottom_sheet, parent, false);

        // A parent that is not a listener is only logged and leaves the listener null; a missing
        // parent fragment also yields null.
        try {
            mInitiateTransferListener = (TmxInitiateTransferListener) getParentFragment();
        } catch (ClassCastException ex) {
            Log.e(TAG, "TmxTicketsPagerView must implement TmxInitiateTransferListener", ex);
        }

        // The arguments carry a file name rather than the tickets; the list itself is read back
        // from that file.
        String eventTicketsFileName = getArguments().getString("event_tickets");
        List<TmxEventTicketsResponseBody.EventTicket> eventTicketsList =
                PresenceSdkFileUtils.retrieveTicketList(getContext(), eventTicketsFileName);

        TmxTransferDetailsRepo transferDetailsRepo = new TmxTransferDetailsRepoImpl(getContext());
        TmxNetworkRequestQueue networkRequestQueue = TmxNetworkRequestQueue.getInstance(getContext());
        // Accepts 1 to 256 local characters from letters, digits and + . _ % -, then @, a domain
        // label starting with a letter or digit of up to 65 characters, then one or more dot
        // labels of up to 26 characters each; an address with no dot after the @ does not match.
        Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        // Private preferences file that backs the verified-token storage used by the validator
        // below.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("mfa_shared_preferences", Context.MODE_PRIVATE);
        VerifiedTokenStorageApi localApiIml = new VerifiedLocalStorageApiIml(sharedPreferences);
        ValidatorApi validatorApi = new ValidatorApiImpl(getContext(), TmxNetworkRequestQueue.getInstance(getContext()), localApiIml);
        UserInfoManager userInfoManager = UserInfoManager.getInstance(getContext());
        TmxTransferDialogModel model = new TmxTransferDialogModel(getContext(),
                                                                  emailPattern,
                                                                  networkRequestQueue,
                                                                  eventTicketsList,
                                                                  transferDetailsRepo,
                                                                  validatorApi,
                                                                  userInfoManager
        );

        mPresenter = new TmxTransferDialogPresenter(model);
        progressBar = root.findViewById(R.id.presence_sdk_fl_progress);
        overlay = root.findViewById(R.id.presence_sdk_resell_overlay_main);
        initiateTransferButton = root.findViewById(R.id.presence_sdk_btn_initiate_transfer);
        // Must follow the view lookups, since the dialog height applies to the inflated sheet.
        setHeight(HIGH_DIALOG);

        initiateTransferButton.setOnClickListener(transferListener);

        CommonUtils.changeButtonsToBranding(getContext(), new Button[]{initiateTransferButton});

        backButton = root.findViewById(R.id.presence_sdk_tv_back);
        // Initial back action; each show method reassigns the back and forward listeners for its
        // page.
        backButton.setOnClickListener(goToSeatSelectionListener);

        forwardButton = root.findViewById(R.id.presence_sdk_tv_forward);
        forwardButton.setText(R.string.presence_sdk_transfer_send_to);
        forwardButton.setOnClickListener(goToSendToScreenListener);

        sendTicketsMessage = root.findViewById(R.id.presence_sdk_tv_message_send);

        // Reacts only to ACTION_DOWN so one press moves one step, not two. On seat selection, or
        // before any page is set, it returns false and the dialog handles back normally; on the
        // recipient page it returns to seat selection; on the review page it goes through
        // nextScreen, which asks the presenter for the recipient page.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (page == TransferPage.PAGE_SEAT_SELECTION) {
                        return false;
                    }
                    else if (page == TransferPage.PAGE_SEND_TO) {
                        goToSeatSelectionListener.onClick(null);
                        return true;
                    }
                    else if (page == TransferPage.PAGE_SEND_TICKETS) {
                        goToSendToScreenListener.onClick(null);
                        return true;
                    }
                }
                return false;
            }
        });

        List<View> widgets = new ArrayList<>();
        widgets.add(initiateTransferButton);
        widgets.add(backButton);
        widgets.add(forwardButton);
        widgets.add(sendTicketsMessage);
        TypeFaceUtil.setTypeFace(widgets);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Static flag set here and cleared in onDismiss, so it reflects one open transfer dialog
        // at a time.
        isTransferDialogShown = true;
        // The view must be attached before start so the presenter's first calls can reach the show
        // methods.
        mPresenter.setView(this);
        mPresenter.start();
        MoreTicketActionsExtKt.subscribeMoreTicketActions(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isTransferDialogShown = false;

        // Lets the parent react to the sheet closing, however it was closed.
        if (mInitiateTransferListener != null) {
            mInitiateTransferListener.onTransferDismissed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the parent reference once the view is gone; later callbacks then skip the
        // notification.
        mInitiateTransferListener = null;
    }

    @Override
    public void showSeatSelectionFragment(List<EventTicket> eventTicketsList) {
        // Forward stays disabled until setSelectedTickets reports at least one ticket.
        enableDragging();
        page = TransferPage.PAGE_SEAT_SELECTION;

        backButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.VISIBLE);
        forwardButton.setEnabled(false);
        forwardButton.setOnClickListener(goToSendToScreenListener);

        // The child fragment receives the tickets through a file of this fixed name, which is
        // overwritten on every visit to this page.
        String mEventTicketsFileName = "presence_sdk_tickets_for_barcode_view.ser";
        PresenceSdkFileUtils.storeTicketList(getContext(), eventTicketsList, mEventTicketsFileName);

        Fragment selectSeatsToTransferView =
                TmxSpecificSeatSelectionView.newInstanceWithoutPreselectedSeats(mEventTicketsFileName,
                                                                                TmxSpecificSeatSelectionView.TicketOperation.TRANSFER);

        showFragment(selectSeatsToTransferView);
    }

    /**
     * Same as the plain seat page, but also passes the ids of the selected tickets and the group
     * key so the child opens with those seats chosen.
     */
    @Override
    public void showSeatSelectionFragmentWithPreselectedSeats(List<EventTicket> eventTicketsList,
                                                              List<EventTicket> selectedTickets,
                                                              String preSelectedTicketGroupKey)
    {
        enableDragging();
        page = TransferPage.PAGE_SEAT_SELECTION;

        backButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.VISIBLE);
        forwardButton.setEnabled(false);
        forwardButton.setOnClickListener(goToSendToScreenListener);

        String mEventTicketsFileName = "presence_sdk_tickets_for_barcode_view.ser";
        PresenceSdkFileUtils.storeTicketList(getContext(), eventTicketsList, mEventTicketsFileName);

        Fragment selectSeatsToTransferView =
                TmxSpecificSeatSelectionView.newInstanceWithPreselectedSeats(
                        mEventTicketsFileName,
                        TmxSpecificSeatSelectionView.TicketOperation.TRANSFER,
                        MoreTicketActionsExtKt.getTicketIdsFromEventTickets(selectedTickets),
                        preSelectedTicketGroupKey
                );

        showFragment(selectSeatsToTransferView);
    }

    @Override
    public void showProgress(boolean isLoading) {
        // Locking the dialog together with a clickable overlay keeps the sheet from being dragged
        // or tapped while a request runs.
        setDialogLocked(isLoading);

        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        overlay.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        overlay.setClickable(isLoading);
    }

    @Override
    public void showErrorMessageToRetry() {
        // Only the label changes; the button keeps the same transfer listener, so a second tap
        // simply retries.
        initiateTransferButton.setText(R.string.presence_sdk_transfer_initiate_retry);
    }

    @Override
    public void showOfflineError() {
        TmxToast.showLong(getContext(), R.string.presence_sdk_tmx_error_view_offline_error);
    }

    @Override
    public void dismissWithStateLoss() {
        // Allows dismissal even after the fragment's state has been saved, where a plain dismiss
        // would throw.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void showError(TmxTransferError resellError) {
        // Errors are handed to the parent; with no listener attached they are dropped silently.
        if (mInitiateTransferListener != null) {
            mInitiateTransferListener.onTransferInitiateError(resellError);
        }
    }

    @Override
    public void showSendToFragment() {
        enableDragging();
        // On this page navigation happens inside the child, so forward and the initiate button are
        // hidden and back returns to seat selection.
        page = TransferPage.PAGE_SEND_TO;

        sendTicketsMessage.setVisibility(View.GONE);
        initiateTransferButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(goToSeatSelectionListener);
        forwardButton.setVisibility(View.GONE);
        // The announcement still fires although the button is hidden, so screen readers hear the
        // page change.
        forwardButton.announceForAccessibility(getString(R.string.presence_sdk_transfer_send_to));

        TmxSendToView mTmxSendToView = TmxSendToView.newInstance();
        showFragment(mTmxSendToView);
    }

    @Override
    public void showSendTicketsFragment(String firstName, String lastName, String email,
                                        String phone, List<EventTicket> selectedTickets)
    {
        // Dragging is disabled here, likely so the form is not closed by a stray swipe; back now
        // routes through nextScreen to the recipient page.
        disableDragging();
        page = TransferPage.PAGE_SEND_TICKETS;

        initiateTransferButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(goToSendToScreenListener);
        forwardButton.setVisibility(View.GONE);
        forwardButton.announceForAccessibility(getString(R.string.presence_sdk_transfer_send_tickets));

        TmxSendTicketsView mTmxSendTicketsView = TmxSendTicketsView.getInstance(firstName, lastName, email, phone, selectedTickets);
        showFragment(mTmxSendTicketsView);
    }

    /**
     * The fragment is recorded before the commit, which runs asynchronously, so childFragment may
     * point at a fragment not yet attached.
     */
    private void showFragment(Fragment fragment) {
        this.childFragment = fragment;
        this.getChildFragmentManager().beginTransaction()
            .replace(R.id.presence_sdk_fragments_container, fragment)
            .commit();
    }

    @Override
    public void showNeedDifferentRecipientDialog() {
        // Skips the dialog when the fragment is detached and has no context.
        if (getContext() == null) {
            return;
        }

        DialogUtils.showNeedDifferentRecipientDialog(getContext(), null);
    }

    /**
     * For a non-null list of 3 tickets both texts use the plural form for 3, the message shows and
     * forward is enabled; an empty list hides the message and disables forward, and the presenter
     * receives the list and group key either way.
     */
    public void setSelectedTickets(List<EventTicket> tickets, String preSelectedTicketGroupKey) {
        final int ticketCount = tickets.size();
        initiateTransferButton.setText(
                getResources().getQuantityString(
                        R.plurals.presence_sdk_button_text_send_tickets_plural, ticketCount, ticketCount));
        sendTicketsMessage.setText(getResources().getQuantityString(
                R.plurals.presence_sdk_transfer_quantity_selected_plural, ticketCount, ticketCount));
        sendTicketsMessage.announceForAccessibility(getString(R.string.presence_sdk_transfer_quantity_selected_to_transfer, ticketCount));
        sendTicketsMessage.setVisibility(ticketCount > 0 ? View.VISIBLE : View.GONE);
        forwardButton.setEnabled(ticketCount > 0);
        mPresenter.setSelectedTickets(tickets);
        mPresenter.setSelectedGroupKey(preSelectedTicketGroupKey);
    }

    @Override
    public void setContactName(String firstName, String lastName) {
        mPresenter.setContactName(firstName, lastName);
    }

    @Override
    public void setContactEmailOrPhone(String emailOrPhone) {
        mPresenter.setContactEmailOrPhone(emailOrPhone);
    }

    /**
     * Package-private entry for the review page to pass the optional note to the presenter.
     */
    void setNote(String note) {
        mPresenter.setNote(note);
    }

    @Override
    public void resetContactDetails() {
        mPresenter.resetContactDetails();
    }

    @Override
    public void onEnterRecipientSelected() {
        mPresenter.enterRecipientTapped();
    }

    /**
     * Sends connectivity, the review form's validity and the parent listener to the presenter,
     * which decides whether to transfer; if the current child is not the review view the cast
     * fails, is logged and nothing is sent.
     */
    private final View.OnClickListener transferListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                TmxSendTicketsView mTmxSendTicketsView = (TmxSendTicketsView) childFragment;

                mPresenter.onTransferClicked(TmxNetworkUtil.isDeviceConnected(v.getContext()),
                                             mTmxSendTicketsView.isFormInputValid(),
                                             mInitiateTransferListener);
            }
            catch (ClassCastException ex) {
                Log.e(TAG, "The parent view is not a TmxSendTicketsView", ex);
            }
        }
    };

    /**
     * Lets the presenter decide how to return to the seat page.
     */
    private final View.OnClickListener goToSeatSelectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.backToSeatsTapped();
        }
    };

    /**
     * Shared by forward on the seat page and back on the review page; both ask the presenter for
     * the recipient page.
     */
    private final View.OnClickListener goToSendToScreenListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            nextScreen();
        }
    };

    /**
     * With the keyboard on, the sheet's parent is shifted up by the keyboard height, e.g. 600
     * pixels gives a top margin of -600 and a bottom margin of 600, and the window is told not to
     * adjust so the shift is not applied twice; with it off, margins return to 0 and the window
     * pans instead.
     */
    void scrollToBottomWithKeyboardOn(boolean setModeWithKeyboardOn) {
        if (getActivity() == null || getDialog() == null) {
            return;
        }

        Window mWindow = getDialog().getWindow();
        if (mWindow == null || getView() == null) {
            return;
        }

        // Relies on the sheet's parent sitting in a CoordinatorLayout; margins are reset first so
        // each call starts from zero.
        ViewGroup oView = (ViewGroup) getView().getParent();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) oView.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;

        if (setModeWithKeyboardOn) {
            int softKeyboardHeight = 0;

            // Any failure here, including an activity that is not an EventTicketsInterface, leaves
            // the height at 0, so the margins stay 0 while the soft input mode still switches.
            try {
                EventTicketsInterface eventTicketsInterface = (EventTicketsInterface) getActivity();
                softKeyboardHeight = eventTicketsInterface.calcSoftKeyboardSize();
            }
            catch (Exception e) {
                // do nothing
            }

            layoutParams.topMargin = -softKeyboardHeight;
            layoutParams.bottomMargin = softKeyboardHeight;
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        else {
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // Margin changes take effect only once the params are set back on the view.
        oView.setLayoutParams(layoutParams);
    }

    /**
     * Public so code outside this class can advance the flow the same way the forward button does.
     */
    public void nextScreen() {
        mPresenter.sendToTapped();
    }

    /**
     * The pages the flow moves through, stored in page and read by the back key handler.
     */
    enum TransferPage {
        PAGE_SEAT_SELECTION,
        PAGE_SEND_TO,
        PAGE_SEND_TICKETS
    }
}
