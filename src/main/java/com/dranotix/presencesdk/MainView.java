/*
 * Hosts the SDK's main screen as a fragment that swaps login, entrance, event-list and error
 * screens in and out of one child container. onCreate builds a TmxMainPresenter from the token,
 * user-info, login and config singletons, and onViewCreated hands this view to it and asks it to
 * refresh; the launch and load methods are the view-contract callbacks that then change the
 * container. The fragment registers with TmxLoginNotifier in onCreate and unregisters in
 * onDestroy, and it routes login completion either to an event-list load or to a relogin reload.
 * Relogin state is held in public fields of TMLoginApi plus a local flag that is cleared on the
 * next resume. getSdkState combines static "shown" flags of other screens with the visible child
 * fragment, and the error banner logic relies on it.
 */
package com.dranotix.presencesdk;

import static com.dranotix.presencesdk.login.TMLoginApi.BackendName.ARCHTICS;
import static com.dranotix.presencesdk.login.TMLoginApi.BackendName.HOST;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.dranotix.presencesdk.common.TmxErrorCallback;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.customui.ErrorBannerHelper;
import com.dranotix.presencesdk.customui.TmxSnackbar;
import com.dranotix.presencesdk.entrance.FederatedEntranceView;
import com.dranotix.presencesdk.entrance.TermsOfUseDialogFragment;
import com.dranotix.presencesdk.entry.PresenceEntry;
import com.dranotix.presencesdk.event_tickets.EventTicketsActivityChooser;
import com.dranotix.presencesdk.event_tickets.EventTicketsView;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListView;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.DualLoginView;
import com.dranotix.presencesdk.login.FederatedLoginAPI;
import com.dranotix.presencesdk.login.IdentityLoginView;
import com.dranotix.presencesdk.login.ModernAccountEntryPointFragment;
import com.dranotix.presencesdk.login.PresenceInternalLoginListener;
import com.dranotix.presencesdk.login.QuickModernAccountsLoginFragment;
import com.dranotix.presencesdk.login.SportsXRLoginActivity;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TMLoginApi.BackendName;
import com.dranotix.presencesdk.login.TmxLoginNotifier;
import com.dranotix.presencesdk.login.TmxSessionExpiredAlert;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.resale.TmxResaleDialogView;
import com.dranotix.presencesdk.transfer.TmxTransferDialogView;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

/**
 * A single instance acts as the presenter's view, the login listener, the event-list click
 * listener and the error callback, so all of those paths share the fields below.
 */
public final class MainView extends Fragment implements
        PresenceInternalLoginListener,
        TmxEventListView.OnListFragmentInteractionListener,
        TmxErrorCallback,
        MainContract.View {

    static final String TAG = MainView.class.getSimpleName();
    /**
     * Used both as the fragment tag and as the back-stack entry name in launchFederated, so that
     * the pop and the re-add there target the same entry.
     */
    public static final String FRAG_ENTRANCE = "EntranceFragment";
    private static final String FRAG_EVENTS = "EventListFragment";
    private static final String FRAG_DIALOG_TERMS = "TermsOfUseDialogFragment";

    /**
     * Action of the local broadcast sent by showReloginDialog while tickets are on screen; the two
     * param keys below carry the backend and SDK state as strings.
     */
    public static final String FAILURE_DIALOG_BROADCAST =
            "TmxEventTicketsView.failureDialogBroadcast";
    public static final String FAILURE_DIALOG_PARAM_BACKEND = "FailureDialogParamBACKEND";
    public static final String FAILURE_DIALOG_PARAM_STATE = "FailureDialogParamSTATE";
    public static final String RELOGIN_TAG = "Relogin";

    private View mView;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the fragment;
     * the login success and failure callbacks are posted through it, and onDestroy clears it.
     */
    private final Handler mHandler;
    private Context mContext;
    private TmxMainPresenter mPresenter;
    /**
     * The banner currently on screen, or null; hideErrorBanner dismisses it and resets it so that
     * at most one banner is tracked.
     */
    private TmxSnackbar errorBanner;

    /**
     * Set by performReloadAfterRelogin when the relogin started outside the event list; onResume
     * then clears the relogin fields instead of clearing them at once.
     */
    private boolean dropReloginFlag = false;

    private ConfigManager mConfigManager;
    private UserInfoManager mUserInfoManager;

    public MainView() {
        mHandler = new Handler();
    }

    /**
     * Create new instance of {@link MainView} Fragment.
     * @return new Fragment instance.
     */
    public static MainView newInstance() {
        return new MainView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TMLoginApi tmLoginApi = TMLoginApi.getInstance(getContext());

        mConfigManager = ConfigManager.getInstance(getContext());
        mUserInfoManager = UserInfoManager.getInstance(getContext());
        MainModel mainModel = new MainModel(
                TokenManager.getInstance(requireContext()),
                mUserInfoManager,
                tmLoginApi,
                mConfigManager
        );
        mPresenter = new TmxMainPresenter(mainModel);

        // Both deletions run on every creation of this fragment, before any login state is
        // checked.
        PresenceEntry.shared.deleteSecretStorage(getContext());
        PresenceEntry.shared.deleteOnBoardingPreference(getContext());

        // The empty branch skips the interrupted-login check when the fragment has no context;
        // otherwise a leftover federated-login progress flag is cleared and every backend is
        // logged out.
        if (getContext() == null) {

        } else if (FederatedLoginAPI.hasLoginBeingInterrupted(getContext())){
            Log.e("FederatedLoginAPI", "Federated Login being interrupted, logging out!");
            FederatedLoginAPI.storeProgress(getContext(), false);
            tmLoginApi.logOutAll();
        }

        // Paired with the unregister in onDestroy; without it none of the login callbacks below
        // would reach this view.
        TmxLoginNotifier.getInstance().registerLoginListener(this);

        // Cached because the posted handlers and refresh calls read it later; it stays null if
        // onCreate ran while detached.
        mContext = getContext();

        if (getActivity() == null) {
            /* do nothing, can't control the device orientation. */
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Log.i(TAG,"Tmx sdk is starting.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because the snackbar and banner methods use it as their parent and cast
        // it to ViewGroup.
        mView = inflater.inflate(R.layout.presence_sdk_fragment_main, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setView must come before refreshView so the presenter has a view to call back; the
        // refresh receives the two CommonUtils app checks as flags.
        mPresenter.setView(this);
        mPresenter.refreshView(this,CommonUtils.checkIfTmApp(mContext), CommonUtils.checkIfLnApp(mContext));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove all pending runnables
        mHandler.removeCallbacksAndMessages(null);
        // Clearing the handler first means posted login callbacks queued before destruction never
        // run against a destroyed view.
        TmxLoginNotifier.getInstance().unregisterLoginListener(this);

        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Completes the deferred clearing of the relogin fields that performReloadAfterRelogin
        // postponed; the flag is reset so this runs once per relogin.
        if (dropReloginFlag) {
            TMLoginApi tmLoginApi = TMLoginApi.getInstance(getContext());
            dropReloginFlag = false;
            tmLoginApi.mReloginPreviousBackend = null;
            tmLoginApi.mReloginPreviousUser = null;
        }

        // check if game day is removed from the backstack while it's in foreground
        if (GameDayHelper.isGameDayFlowInForeground()) {
            GameDayHelper.gameDayFlowIsDismissed();
        }
    }

    @Override
    public void loadEntrance() {
        // Guards against a detached fragment, where getContext would be null.
        if (!isAdded()) {
            return;
        }

        TMLoginApi tmLoginApi = TMLoginApi.getInstance(getContext());
        // Marks the entrance as started before the presenter picks the login flow, so a later
        // onLoginCancelled sees mIsEntrance set.
        tmLoginApi.setEntranceStart();
        mPresenter.launchLogin();
    }

    @Override
    public void launchModernAccounts() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Replaces the container without a back-stack entry; commitAllowingStateLoss lets this run
        // after state is saved, at the cost that the change can be lost on restore.
        fragmentManager.beginTransaction()
        .replace(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer,
                ModernAccountEntryPointFragment.newInstance())
        .commitAllowingStateLoss();
    }

    @Override
    public void launchModernAccountsQuickLogin(TMLoginApi.BackendName backendName) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Unlike launchModernAccounts, this is pushed onto the back stack with an empty name, so
        // back returns to the previous content.
        fragmentManager.beginTransaction()
                .replace(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer,
                        QuickModernAccountsLoginFragment.Companion.newInstance(backendName))
                .addToBackStack("")
                .commitAllowingStateLoss();
    }

    @Override
    public void launchDualLogin() {
        Log.d(TAG,"MainView.loadEntrance() - launch DualLogin WebView");
        // Starts the dual-login activity with a zero countdown and the dualLogin mode name as
        // extras; FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
        final Intent launchSdkIntent = new Intent(getContext(), DualLoginView.class);
        launchSdkIntent.putExtra(
                "CountDown_Timer_Num_Of_Sec_Key",
                0);
        launchSdkIntent.putExtra(
                "simple_webView_LOGIN_MODE",
                DualLoginView.LoginMode.dualLogin.name());
       launchSdkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchSdkIntent);
    }

    @Override
    public void launchFederated() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // An existing entrance fragment is reused by tag; a new one is created only when none is
        // found.
        Fragment entranceView = fragmentManager.findFragmentByTag(FRAG_ENTRANCE);

        Log.d(TAG,"MainView.loadEntrance() - launch FederatedLogin in fragment");

        if (entranceView == null) {
            FederatedEntranceView federatedView = FederatedEntranceView.getInstance(null);
            entranceView = federatedView;
        }

        // popBackStackImmediate would throw once state is saved, so the pop is skipped in that
        // case and only the replace below runs.
        if (fragmentManager.isStateSaved()) {
            // back stack can't be popped once the state is saved
        } else {
            // Pops the FRAG_ENTRANCE entry and everything above it, so repeated launches leave a
            // single entrance entry instead of stacking copies.
            fragmentManager.popBackStackImmediate(FRAG_ENTRANCE,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer, entranceView,
                FRAG_ENTRANCE);
        transaction.addToBackStack(FRAG_ENTRANCE);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void launchIdentity() {
        Log.d(TAG,"MainView.loadEntrance() - launch Identity WebView");
        // Uses the cached mContext and always passes the HOST backend to the identity login
        // screen.
        final Intent launchSdkIntent = new Intent(mContext, IdentityLoginView.class);
        launchSdkIntent.putExtra("Backend_Name_Key", HOST);
        launchSdkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchSdkIntent);
    }

    @Override
    public void launchSportsXR() {
        // Started from the activity with no extra flags, unlike the dual and identity login
        // launches.
        startActivity(new Intent(getActivity(), SportsXRLoginActivity.class));
    }

    @Override
    public void loadEventList(String hostAccessToken, String archticsAccessToken) {
        if (!isAdded()) {
            return;
        }
        // When regetMemberInfoIfDirty returns true, no list is built in this call; the log says
        // member info is updated first.
        if (UserInfoManager.getInstance(getContext()).regetMemberInfoIfDirty()) {
            Log.d(TAG, "MemberInfo is dirty. Update MemberInfo before loading EventList.");
            return;
        }
        // The terms-of-use check always uses the ARCHTICS member info held in storage, whichever
        // backend triggered the load.
        UserInfoManager.MemberInfo memberInfo = mUserInfoManager.getMemberInfoFromStorage(ARCHTICS);
        UserInfoManager.getInstance(getContext()).checkTermsOfUse(memberInfo);

        TmxEventListView eventsListFragment = TmxEventListView.newInstance(hostAccessToken,
                archticsAccessToken);

        // Checked again after building the list fragment and running the checks above, since the
        // fragment may have been detached meanwhile.
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();

        fragmentManager.beginTransaction()
                .replace(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer,
                        eventsListFragment, FRAG_EVENTS)
                .commitAllowingStateLoss();
    }

    /**
     *  Retrieve current state (UI) of the SDK.
     */
    public SDKState getSdkState() {
        // Checks run in a fixed order and the first match wins: transfer, resale, tickets,
        // identity login, dual login, then the visible child. For example, with both the transfer
        // dialog and tickets shown, the result is Transfer.
        if (TmxTransferDialogView.isTransferDialogShown) {
            return SDKState.Transfer;
        } else if (TmxResaleDialogView.isResaleDialogShown) {
            return SDKState.Resale;
        } else if (EventTicketsView.Companion.isTicketsShown()) {
            return SDKState.Tickets;
        } else if (IdentityLoginView.isIdentityLoginShown) {
            return SDKState.Login;
        } else if (DualLoginView.isDualLoginShown) {
            return SDKState.Login;
        } else {

            // Only reached when none of the static flags is set; the child fragment type decides
            // the state, and the terms dialog counts because showTermsOfUse adds it as a child.
            Fragment frag = getVisibleFragment();
            if(frag == null) {
                return SDKState.Unknown;
            }

            if (frag instanceof FederatedEntranceView) {
                return SDKState.Login;
            } else if (frag instanceof TmxEventListView) {
                return SDKState.EventList;
            } else if (frag instanceof TermsOfUseDialogFragment) {
                return SDKState.SystemDialog;
            } else {
                return SDKState.Unknown;
            }
        }
    }

    /**
     * Returns the last visible fragment in the list from getFragments, or null if none is visible
     * or the child manager throws while the fragment is detached.
     */
    private Fragment getVisibleFragment() {
        Fragment visibleFragment = null;
        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fr : fragments) {
                if (fr.isVisible()) {
                    visibleFragment = fr;
                }
            }
        } catch (Exception e) {
            // the fragment may not be attached yet
            Log.e(TAG, "Fragment may be not attached");
        }
        return visibleFragment;
    }

    /**
     * Matches by substring of the fully qualified class name, and the last match wins; for
     * example, "EventListView" would match TmxEventListView.
     */
    Fragment getFragmentByClass(String className) {
        Fragment frag = null;
        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fr : fragments) {
                if (fr.getClass().getName().contains(className)) {
                    frag = fr;
                }
            }
        } catch (Exception e) {
            // the fragment may not be attached yet
            Log.e(TAG, "Fragment may be not attached");
        }
        return frag;
    }

    /**
     * Returns silently without an activity; the listener is set before the commit, and the dialog
     * is added under FRAG_DIALOG_TERMS with no container.
     */
    public void showTermsOfUse(TermsOfUseDialogFragment.TermsOfUseListener listener) {
        if (getActivity() == null) {
            return;
        }

        TermsOfUseDialogFragment dialog = TermsOfUseDialogFragment.newInstance();
        dialog.setListener(listener);
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().add(dialog, FRAG_DIALOG_TERMS)
                .commitAllowingStateLoss();
    }

    @Override
    public void onLoginFailed(final BackendName backendName, String message) {
        // Posted to the handler and guarded on mView and isAdded because the failure can arrive
        // after the view is gone.
        mHandler.post(() -> {
            if (mView == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }

            // The entrance is reloaded only when neither CommonUtils app check is true; in every
            // case the indefinite snackbar is shown.
            if (CommonUtils.checkIfTmApp(mContext)) {
                // TM app: entrance is not loaded
            } else if (CommonUtils.checkIfLnApp(mContext)) {
                // LN app: entrance is not loaded
            } else {
                loadEntrance();
            }
            // LENGTH_INDEFINITE keeps the message until the user taps the OK action, which
            // dismisses it.
            final Snackbar errorSnackBar = Snackbar.make(mView,
                    getString(R.string.presence_sdk_login_error_member_info_failure_message),
                    Snackbar.LENGTH_INDEFINITE);
            errorSnackBar.setAction(
                    getString(R.string.presence_sdk_login_error_user_button_ok),
                    v -> errorSnackBar.dismiss())
                    .show();
        });
    }

    @Override
    public void onLoginCancelled(BackendName backendName) {
        // Acts only when a backend is named or an entrance is in progress. The entrance is marked
        // complete only if the user is still logged out, and a pending relogin still triggers the
        // reload.
        if (backendName != null || TMLoginApi.getInstance(getContext()).mIsEntrance) {
            TMLoginApi tmLoginApi = TMLoginApi.getInstance(getContext());
            if (!PresenceSDK.getPresenceSDK(getContext()).isLoggedIn()) {
                tmLoginApi.setEntranceCompleted();
            }

            if (tmLoginApi.mReloginPreviousBackend != null) {
                performReloadAfterRelogin();
            }
        }
    }

    @Override
    public void onLoginMethodUsed(BackendName backendName, TMLoginApi.LoginMethod method) {}

    @Override
    public void onLoginForgotPasswordClicked(BackendName backendName) {}

    @Override
    public void onCacheCleared() {}

    @Override
    public void onMemberUpdated(BackendName backendName, UserInfoManager.MemberInfo memberInfo) {
    }

    @Override
    public void onLogoutSuccessful(BackendName backendName) {}

    @Override
    public void onLogoutAllSuccessful() {}

    @Override
    public void onLogoutFailed(BackendName backendName, String message) {}

    @Override
    public void onTokenRefreshed(BackendName backendName, String accessToken) {
        // Runs directly rather than through mHandler, unlike the login success and failure
        // handlers, and repeats the onViewCreated refresh.
        mPresenter.refreshView(this,CommonUtils.checkIfTmApp(mContext), CommonUtils.checkIfLnApp(mContext));
    }

    @Override
    public void onRefreshTokenFailed(BackendName backendName) {}

    @Override
    public void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName) {

    }

    @Override
    public void onLoginSuccessful(final TMLoginApi.BackendName backendName, final String userHeader) {
        // Posted to the handler; this only reports the login to analytics and returns early if the
        // login API or a context is missing.
        mHandler.post(() -> {
            TMLoginApi tmLoginApi = TMLoginApi.getInstance(getContext());
            if (tmLoginApi == null) {
                Log.d(TAG, "login api is null.");
                return;
            }

            if (mContext == null) {
                return;
            }

            if (mContext.getApplicationContext() == null) {
                return;
            }

            // The consumer key of the backend's login configuration is reported as the client id.
            String clientId = mConfigManager.getLoginConfiguration(backendName).getConsumerKey();
            TmxProxyAnalyticsApi.getInstance(mContext).trackLogin(backendName, clientId, true);
        });
    }

    @Override
    public void onLoginAllCompleted() {
        // These two calls run before the isAdded guard, so the entrance is completed and the
        // config refreshed even when the fragment is detached.
        TMLoginApi.getInstance(getContext()).setEntranceCompleted();
        ConfigManager.getInstance(getContext()).forceRefreshApigeeConfig();
        if (!isAdded()) {
            return;
        }
        TMLoginApi tmLoginApi = TMLoginApi.getInstance(getContext());
        if (tmLoginApi == null) {
            Log.d(TAG, "login api is null.");
            return;
        }

        Log.d("FederatedLoginAPI", "Main View::onLoginAllCompleted() -> load EventList.");

        // A pending relogin takes the reload path, which may skip loading; otherwise the list is
        // loaded with the current HOST and ARCHTICS tokens.
        if (tmLoginApi.mReloginPreviousBackend != null) {
            performReloadAfterRelogin();
        } else {
            loadEventList(
                    TokenManager.getInstance(mContext).getAccessToken(HOST),
                    TokenManager.getInstance(mContext).getAccessToken(ARCHTICS));
        }
    }

    /**
     * Compares the stored email for the relogin backend with the user saved before relogin. For
     * example, old "a@x" and new "a@x" means no reload, while a different or null new email
     * reloads the list. The old user is read into a local before the fields are cleared, so
     * clearing them does not affect the comparison.
     */
    private void performReloadAfterRelogin() {
        TMLoginApi tmLoginApi = TMLoginApi.getInstance(getContext());

        String newUser = null;
        String oldUser;

        UserInfoManager.MemberInfo newInfo = mUserInfoManager.getMemberInfoFromStorage(tmLoginApi.mReloginPreviousBackend);
        if (newInfo != null) {
            newUser = newInfo.getEmail();
        }
        oldUser = tmLoginApi.mReloginPreviousUser;


        // When the relogin began on the event list, the fields are cleared now; otherwise clearing
        // waits for onResume through dropReloginFlag.
        if (tmLoginApi.mReloginPreviousState == SDKState.EventList) {
            tmLoginApi.mReloginPreviousBackend = null;
            tmLoginApi.mReloginPreviousUser = null;
        } else {
            Log.d("Relogin", "MainView:: ReloginListener Cancelled - Postpone drop relogin flags");
            dropReloginFlag = true;
        }

        // same user logged in again, nothing to reload
        if (newUser != null && newUser.equals(oldUser)) {
            Log.d("Relogin", "MainView:: No need to reload after relogin");
            return;
        }

        Log.d("Relogin", "MainView:: reload EventList");

        loadEventList(
                TokenManager.getInstance(mContext).getAccessToken(HOST),
                TokenManager.getInstance(mContext).getAccessToken(ARCHTICS));
    }


    @Override
    public void onListFragmentInteraction(TmxEventListModel.EventInfo item) {
        // Any banner is dismissed before the tickets screen opens. The chooser picks the activity,
        // which receives both current tokens and the selected event.
        ErrorBannerHelper.dismissErrorBanner(errorBanner);

        Intent intent = EventTicketsActivityChooser.Companion.chooseActivity(getActivity(), mConfigManager);
        Bundle bundle = new Bundle();
        bundle.putString("host_access_token",
                TokenManager.getInstance(mContext).getAccessToken(HOST));
        bundle.putString("archtics_access_token",
                TokenManager.getInstance(mContext).getAccessToken(ARCHTICS));
        bundle.putParcelable("selected_event", item);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onError(final TmxNotificationInfoView.NotificationInfoState errorCondition) {
         // The retry callback maps states to actions: the generic, zero-tickets and offline states
         // re-run the presenter refresh, the obsolete modern-accounts state logs out every
         // backend, and any other state does nothing.
         Bundle bundle = new Bundle();
         bundle.putString("error_type_key", "event_list_error");
         bundle.putSerializable("notification_info_state_key", errorCondition);
         final TmxNotificationInfoView errorView = TmxNotificationInfoView.newInstance(bundle);
         errorView.setRetryCallback(state -> {
             switch (state){
                 case GENERIC_ERROR:
                 case ZERO_TICKETS_ERROR:
                 case OFFLINE_ERROR:
                     mPresenter.refreshView(
                             MainView.this,
                             CommonUtils.checkIfTmApp(mContext),
                             CommonUtils.checkIfLnApp(mContext)
                     );
                     break;
                 case OBSOLETE_MODERN_ACCOUNTS_LOGIN:
                     TMLoginApi.getInstance(getContext()).logOutAll();
                     break;
                 default:
                     break;
             }
         });

        // The error view is built even when detached but is only committed while the fragment is
        // added; it replaces the container under the "ErrorView" tag without a back-stack entry.
        if (!isAdded()) { return; }

        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.presence_sdk_TmxMainAcitivy_FragmentContainer,
                        errorView, "ErrorView")
                .commitAllowingStateLoss();
    }

    public void displayErrorBanner(ErrorBannerHelper.ErrorType errorType, long lastUpdatedLong,
                                   boolean repeated, TmxSnackbar.TmxSnackbarCallback callback) {
        // Builds the banner on mView through ErrorBannerHelper and hands it to the TmxSnackbar
        // overload, which handles hiding the old banner and the login check.
        TmxSnackbar errorBanner = ErrorBannerHelper.makeErrorBanner((ViewGroup) mView,
                        errorType, lastUpdatedLong, repeated, callback,
                        0);
        displayErrorBanner(errorBanner);
    }

    /**
     * display error snack bar banner.
     *
     * @param line1        first line text.
     * @param line2        second line text.
     * @param buttonType   button type IsRetry/IsDismiss/NonClickable.
     * @param vShift       vertical shift passed to the banner.
     */
    public void displayErrorBanner(String line1, String line2,
                                   TmxSnackbar.ButtonType buttonType, int vShift) {
        TmxSnackbar errorBanner = TmxSnackbar.make((ViewGroup) mView,
                        line1, line2, buttonType, vShift);
        displayErrorBanner(errorBanner);
    }

    /**
     * display error snack bar banner.
     *
     * @param banner banner to show.
     */
    public void displayErrorBanner(TmxSnackbar banner) {
        // The old banner is hidden first, so while in the Login state the result is no banner at
        // all rather than a stale one; a null banner likewise just leaves none shown.
        hideErrorBanner();
        // while the SDK shows login, do not display banner
        if (getSdkState() == SDKState.Login) {
            return;
        }
        errorBanner = banner;
        if (errorBanner == null) {
            return;
        }
        errorBanner.show((ViewGroup) mView);
    }

    /**
     * hide error banner.
     */
    public void hideErrorBanner() {
        // Safe to call repeatedly; after dismissing, the field is reset so a second call returns
        // at once.
        if (errorBanner == null) {
            return;
        }
        errorBanner.dismiss();
        errorBanner = null;
    }

    // Shows the relogin dialog, or broadcasts the request while tickets are shown.
    public void showReloginDialog(TMLoginApi.BackendName backend) {

        // The state comes from PresenceSDK before the branch. In the broadcast, the backend and
        // state are turned into strings by concatenation, so a null backend is sent as "null".
        SDKState state = PresenceSDK.getPresenceSDK(mContext).getSdkState();

        if (EventTicketsView.Companion.isTicketsShown()) {
            Intent intent = new Intent();
            intent.setAction(FAILURE_DIALOG_BROADCAST);
            intent.putExtra(FAILURE_DIALOG_PARAM_BACKEND, "" + backend);
            intent.putExtra(FAILURE_DIALOG_PARAM_STATE, "" + state);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            // Without tickets on screen, the session-expired alert is shown directly on the
            // hosting activity.
            TmxSessionExpiredAlert.showFailureAlertDialog(getActivity(), backend, state);
        }
    }

    /**
     * Only the federated entrance gets to handle back; for any other fragment, or none, this
     * returns false.
     */
    public boolean handleBackInsideFragment() {
        Fragment fr = getVisibleFragment();

        if (fr == null) {

        } else if (fr instanceof FederatedEntranceView) {
            return ( (FederatedEntranceView) fr ).handleBack();
        }

        return false;
    }

    public void refreshView() {
        // Public entry point for the same presenter refresh that onViewCreated runs.
        mPresenter.refreshView(this, CommonUtils.checkIfTmApp(mContext), CommonUtils.checkIfLnApp(mContext));
    }
}
