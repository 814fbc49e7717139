/*
 * Serves as the single process-wide entry point a host app uses to configure the SDK, sign users
 * in and out, and show its ticket UI. getPresenceSDK builds one instance on first use and keeps
 * only the application context. setConfig then passes the key and login options to analytics,
 * networking and ConfigManager, attaches lifecycle observers and starts a localization fetch.
 * start saves the host activity and container id, and doStartMainView then puts either MainView or
 * a wait fragment into that container under one shared back-stack tag. Login and token calls go to
 * TMLoginApi and TokenManager per backend, while the order and jump calls launch the activity
 * chosen by EventTicketsActivityChooser and raise a one-shot flag that needInvalidateCache
 * consumes.
 */
package com.dranotix.presencesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dranotix.presencesdk.util.ConfigMessageView;
import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.event_tickets.EventTicketsActivityChooser;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.eventlist.ContextMenuListener;
import com.dranotix.presencesdk.eventlist.TmxEventListView;
import com.dranotix.presencesdk.localization.LocalLocalizationRepository;
import com.dranotix.presencesdk.localization.RemoteLocalizationRepository;
import com.dranotix.presencesdk.login.CompletionCallback;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.DualLoginView;
import com.dranotix.presencesdk.login.IdentityLoginView;
import com.dranotix.presencesdk.login.PresenceLoginListener;
import com.dranotix.presencesdk.login.PresenceSdkConfigListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginNotifier;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.mfa.MultiFactorAuthListener;
import com.dranotix.presencesdk.mfa.MultiFactorAuthentication;
import com.dranotix.presencesdk.network.monitoring.NetworkMonitoringLifecycleObserver;
import com.dranotix.presencesdk.network.monitoring.PresenceSdkNetworkConnectivity;
import com.dranotix.presencesdk.network.retrofit.RetrofitObject;
import com.dranotix.presencesdk.orderupgrade.OrderUpgrade;
import com.dranotix.presencesdk.util.BrandLogoHelper;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.LifecycleObserverKt;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton with a private constructor, so callers always go through getPresenceSDK.
 */
@SuppressWarnings("WeakerAccess")
public class PresenceSDK {
    /**
     * Receives the result of getMemberInfo; the callback is handed unchanged to UserInfoManager,
     * which decides when it is invoked and with which arguments.
     */
    public interface MemberInfoCompletionCallback {
        void onMemberInfoLoaded(UserInfoManager.MemberInfo memberInfo, String errorMessage);
    }

    private static final String TAG = PresenceSDK.class.getSimpleName();
    /**
     * Used both as the fragment tag and as the back-stack name for MainView and for the config
     * wait view, so one inclusive pop in removeMainView clears whichever of them is in the
     * container.
     */
    private static final String MAIN_VIEW_FRAGMENT_TAG = "MainViewId";
    /**
     * Created lazily under the class lock in getPresenceSDK and never reset afterwards.
     */
    private static PresenceSDK mPresenceSDK = null;

    /**
     * Always the application context, taken in the constructor, so the singleton does not keep an
     * activity alive.
     */
    private Context mContext;
    /**
     * Container view id saved by start; every replace in doStartMainView and
     * showConfigWaitFragment targets it, so start has to run before either of them.
     */
    private int mMainViewLayoutId;
    private ExperienceConfiguration mExperienceConfiguration;
    /**
     * Weak, so a finished activity can be collected; doStartMainView and showConfigWaitFragment
     * fall back to it when passed null and only log an error once it has been cleared.
     */
    private WeakReference<AppCompatActivity> mAppCompatActivityWeakReference;
    /**
     * Created on the first start that shows events and reused by later starts; getSdkState and the
     * jump methods treat null as "not started".
     */
    private MainView mMainView;

    /**
     * Reassigned from checkExperienceSDK by doStartMainView and by setExperienceConfiguration.
     */
    private boolean mExperienceEnabled = false;

    /**
     * Host region; setConfig and the two-argument setEnvironment replace a null value with US.
     */
    public enum HostEnvironment {
        US,
        UK
    }

    /**
     * Backend stage passed to TmxGlobalConstants together with a host region through
     * setEnvironment.
     */
    public enum SDKEnvironment {
        Production,
        Staging,
        Preprod,
        QA,
        TEST
    }

    /**
     * The name() is sent as the JUMPTOEVENT_id_type intent extra; any is the value the
     * two-argument jumpToOrderOrEvent uses.
     */
    public enum EventIdType {
        event,
        order,
        any;
    }

    /**
     * The name() is sent as the JUMPTOEVENT_action_type extra by the jumpToOrderOrEvent overload
     * that takes an ActionType.
     */
    public enum ActionType {
        view,
        sell,
        transfer
    }

    /**
     * Selects which account button the login screen shows; stored as given and returned by
     * getLoginAccountOptionButton, FORGOT_PASSWORD until it is set.
     */
    public enum LoginAccountOption {
        FORGOT_PASSWORD,
        CREATE_ACCOUNT
    }

    /**
     * Process observer created by the first setConfig and reused by later calls; stop removes it
     * and clears the field so the next setConfig creates a new one.
     */
    private TmxAppObserver mTmxAppObserver;
    /**
     * Host-supplied delegates, held strongly until replaced; this class only stores them and hands
     * them back.
     */
    private PresenceModuleDelegate mPresenceModuleDelegate = null;
    private PresenceOrderDelegate mPresenceOrderDelegate = null;
    private LoginAccountOption mLoginAccountOption = LoginAccountOption.FORGOT_PASSWORD;

    /**
     * One-shot flag set by displayOrder and by both jumpToOrderOrEvent overloads and cleared by
     * needInvalidateCache, so only the first reader after a jump sees true.
     */
    private AtomicBoolean mDoInvalidateServerCache = new AtomicBoolean(false);
    /**
     * Boxed, so setCanShowHelp(null) is stored as given and getCanShowHelp can then return null.
     */
    private Boolean mCanShowHelp = false;
    /**
     * Weakly held, so the host must keep its own strong reference; the field is null before
     * registration and after unregisterContextMenuListener.
     */
    private WeakReference<ContextMenuListener> contextMenuListener;

    /**
     * Network monitoring observer fetched once in the constructor and registered with the
     * lifecycle there.
     */
    private NetworkMonitoringLifecycleObserver mNetworkMonitoringLifeCycleObserver;

    /**
     * Runs once per process, from getPresenceSDK.
     */
    private PresenceSDK(Context context) {
        mContext = context.getApplicationContext();
        // Limited to API 28 and above, the level from which Android allows a per-process WebView
        // data directory.
        if (Build.VERSION.SDK_INT >= 28) {
            CommonUtils.setUniqueWebViewDataDirectory(mContext);
        }
        // The field is still null in a freshly built instance, so the observer is fetched exactly
        // once per singleton.
        if (mNetworkMonitoringLifeCycleObserver == null)
            mNetworkMonitoringLifeCycleObserver = PresenceSdkNetworkConnectivity.INSTANCE
                    .getNetworkMonitoringLifeCycleObserver(mContext.getApplicationContext());

        // Goes through addObserverOnMainThread because lifecycle observers must be added on the
        // main thread, while getPresenceSDK has no thread check of its own.
        LifecycleObserverKt.addObserverOnMainThread(mNetworkMonitoringLifeCycleObserver);
    }

    /**
     * Synchronized on the class so concurrent first calls build only one instance; once it exists,
     * the context argument is ignored, even when it is null.
     */
    public static synchronized PresenceSDK getPresenceSDK(Context context) {
        if (mPresenceSDK == null) {
            if (context == null) {
                Log.e(TAG, "Context is null.");
                throw new IllegalArgumentException("Context must not be null.");
            } else if (context instanceof Activity && context.getApplicationContext() == null) {
                Log.e(TAG, "Context is an activity context.");
                throw new RuntimeException("You must not pass an activity context object. Please pass an application context.");
            }
            mPresenceSDK = new PresenceSDK(context);
        }
        return mPresenceSDK;
    }

    @Deprecated
    public void setConfig(String consumerKey, String displayName, boolean useNewAccountManager) {
        // Defaults quickLogin and autoQuickLogin to true and the host to US.
        setConfig(consumerKey, displayName, useNewAccountManager, true, true, HostEnvironment.US);
    }

    public void setConfig(String consumerKey, String displayName, boolean useNewAccountManager,
                          boolean quickLogin, boolean autoQuickLogin) throws RuntimeException {
        // Defaults the host environment to US.
        setConfig(consumerKey, displayName, useNewAccountManager, quickLogin, autoQuickLogin, HostEnvironment.US);
    }

    public void setConfig(String consumerKey, String displayName, boolean useNewAccountManager, boolean quickLogin,
                          boolean autoQuickLogin,
                          HostEnvironment hostEnvironment) throws RuntimeException {
        Log.d(TAG, "setConfig() called with: consumerKey = [" + consumerKey + "], displayName = [" + displayName + "], useNewAccountManager = [" + useNewAccountManager + "]");
        // Both strings are checked before any state changes; for example, an empty consumerKey
        // throws with the consumer-key message even when displayName is empty as well.
        if (TextUtils.isEmpty(consumerKey)) {
            throw new RuntimeException("Consumer key cannot be null or empty.");
        }
        if (TextUtils.isEmpty(displayName)) {
            throw new RuntimeException("Display name cannot be null or empty.");
        }

        // Analytics gets the key before RetrofitObject.build runs; ConfigManager then receives the
        // login flags and host before getApigeeKeys is given the key, name and account-manager
        // flag.
        TmxProxyAnalyticsApi.getInstance(mContext).setApiKey(consumerKey);
        RetrofitObject.INSTANCE.build(mContext);

        ConfigManager.getInstance(mContext).setQuickLogin(quickLogin);
        ConfigManager.getInstance(mContext).setAutoQuickLogin(autoQuickLogin);
        ConfigManager.getInstance(mContext).setHostEnvironment(hostEnvironment == null ? HostEnvironment.US : hostEnvironment);
        ConfigManager.getInstance(mContext).getApigeeKeys(consumerKey, displayName, useNewAccountManager);

        // The observer object is created once, but addObserverOnMainThread is called again on
        // every setConfig.
        if (mTmxAppObserver == null) {
            mTmxAppObserver = new TmxAppObserver(mContext.getApplicationContext());
        }

        LifecycleObserverKt.addObserverOnMainThread(mTmxAppObserver);

        // Skipped when RemoteLocalizationRepository reports that a fetch is done; otherwise a
        // remote repository backed by a local store over TmxObjectDataStorage starts one.
        if (!RemoteLocalizationRepository.isFetched()) {
            RemoteLocalizationRepository remoteLocalizationRepository = new RemoteLocalizationRepository(
                    new LocalLocalizationRepository(
                            new TmxObjectDataStorage<>(mContext)
                    ),
                    mContext);
            remoteLocalizationRepository.fetch();
        }
    }

    public void setEnvironment(SDKEnvironment env, HostEnvironment hostEnvironment) {
        // A null host becomes US before it is forwarded.
        TmxGlobalConstants.setEnvironment(env, hostEnvironment == null ? HostEnvironment.US : hostEnvironment, mContext);
    }

    public void setEnvironment(SDKEnvironment env) {
        TmxGlobalConstants.setEnvironment(env, HostEnvironment.US, mContext);
    }

    @Deprecated
    public void setBrandingColor(final int brandingColor) {
        // Applies the same color to the branding, header and ticket slots.
        setBrandingColors(brandingColor, brandingColor, brandingColor);
    }

    public void setBrandingColors(final int brandingColor,
                                  final int headerColor, final int ticketColor) {
        // Each color is stored through PresenceSdkBrandingColor with the application context, in
        // branding, header, ticket order.
        PresenceSdkBrandingColor.setBrandingColor(mContext, brandingColor);
        PresenceSdkBrandingColor.setHeaderColor(mContext, headerColor);
        PresenceSdkBrandingColor.setTicketColor(mContext, ticketColor);
    }

    public void enableTMBrandingColorOverride() {
        ConfigManager.getInstance(mContext).enableTMBrandingButtons();
    }

    public void setTheme(PresenceSdkTheme theme) {
        PresenceSdkThemeUtil.setTheme(mContext, theme);
    }

    public void setLogoResourceId(int resourceId) {
        BrandLogoHelper.setBrandLogoResourceId(mContext, resourceId);
    }

    public void setLoginAccountOptionButton(LoginAccountOption button) {
        mLoginAccountOption = button;
    }

    public void setCanShowHelp(Boolean canShowHelp) {
        mCanShowHelp = canShowHelp;
    }

    public Boolean getCanShowHelp() {
        return mCanShowHelp;
    }

    public void registerContextMenuListener(ContextMenuListener listener) {
        // Replaces any previous listener; once nothing else holds the listener,
        // getContextMenuListener().get() returns null.
        contextMenuListener = new WeakReference<>(listener);
    }

    public void unregisterContextMenuListener() {
        contextMenuListener = null;
    }

    /**
     * Callers must null-check both the returned reference and its referent.
     */
    public WeakReference<ContextMenuListener> getContextMenuListener() {
        return contextMenuListener;
    }

    public void getEvents(EventsConfiguration eventsConfiguration) {
        // Runs only when CommonUtils.checkIfTmApp is true for this context; otherwise it only logs
        // the package name and never passes on the events listener.
        if (CommonUtils.checkIfTmApp(mContext)) {
            EventsManager eventsManager = new EventsManager(mContext);
            eventsManager.getEvents(eventsConfiguration.getEventsListener());
        } else {
            Log.i(TAG, "getEvents not supported for this configuration " + mContext.getApplicationInfo().packageName);
        }
    }

    public void getOrderTickets(EventTicketsConfiguration eventTicketsConfiguration) {
        // Uses the same checkIfTmApp gate as getEvents; the event, order id and listener come from
        // the configuration object.
        if (CommonUtils.checkIfTmApp(mContext)) {
            EventTicketsManager eventTicketsManager = new EventTicketsManager(mContext);
            eventTicketsManager.getOrderTickets(eventTicketsConfiguration.getPsdkEvent(),
                                                eventTicketsConfiguration.getOrderId(),
                                                eventTicketsConfiguration.getEventTicketsListener());
        } else {
            Log.i(TAG, "getOrderTickets not supported for this configuration " + mContext.getApplicationInfo().packageName);
        }
    }

    public LoginAccountOption getLoginAccountOptionButton() {
        return this.mLoginAccountOption;
    }

    public void startLoginFlow(TMLoginApi.BackendName backendName, PresenceLoginListener listener) {
        Log.d(TAG, "startLoginFlow() called with: backendName = [" + backendName + "], listener = [" + listener + "]");

        // Delegates to the static overload with the stored application context.
        startLoginFlow(mContext, backendName, listener);
    }

    public static void startLoginFlow(Context context, TMLoginApi.BackendName backendName, PresenceLoginListener listener) {
        Log.d(TAG, "startLoginFlow() called with: context = [" + context + "], backendName = [" + backendName + "], listener = [" + listener + "]");

        // Static, so login can start without an instance; the backend and listener go straight to
        // TMLoginApi.logIn.
        TMLoginApi.getInstance(context).logIn(backendName, listener);
    }

    public  void start(AppCompatActivity activity, int layoutId, PresenceLoginListener listener) {
        Log.d(TAG, "start() called with: activity = [" + activity + "], layoutId = [" + layoutId + "], listener = [" + listener + "]");
        // Defaults showEvents to true, so the event UI is shown.
        start(activity, layoutId, listener, true);
    }

    public  void start(AppCompatActivity activity,
                             final int layoutId,
                             PresenceLoginListener loginListener,
                             boolean showEvents) {
        Log.d(TAG, "start() called with: activity = [" + activity + "], layoutId = [" + layoutId + "], loginListener = [" + loginListener + "], showEvents = [" + showEvents + "]");
        // The secure entry clock sync runs on every start, before any listener or UI work.
        CommonUtils.getSecureEntryClock(activity.getApplicationContext()).syncTime();

        // Registered before the fragment is shown, so it is already in place for login events
        // raised by the new UI.
        if (null != loginListener) {
            TmxLoginNotifier.getInstance().registerLoginListener(loginListener);
        }

        // Both values must be saved before doStartMainView, which reads the layout id and falls
        // back on the weak activity.
        mMainViewLayoutId = layoutId;
        mAppCompatActivityWeakReference = new WeakReference<>(activity);
        doStartMainView(activity, showEvents);

    }

    private  void doStartMainView(@Nullable AppCompatActivity activity,
                                  boolean showEvents) {
        // A null argument makes it use the activity saved by start.
        if (null == activity) {
            activity = mAppCompatActivityWeakReference.get();
        }
        if (null != activity) {
            Log.d(TAG, "PresenceSDK.DO start");

            // Game-day settings are reloaded from storage on each start before isGameDayEnabled is
            // checked.
            GameDayHelper.loadFromStorage(activity.getApplicationContext());
            if (GameDayHelper.isGameDayEnabled()) {
                GameDayHelper.launchGameDayIfEnabled(mContext);
            }
            mExperienceEnabled = checkExperienceSDK();
            // With showEvents false, only the wait fragment goes into the container and MainView
            // is not created; a later start with true replaces the wait view.
            if (!showEvents) {
                Log.d(TAG, "PresenceSDK started without UI. Issue start() once more to show UI");
                showConfigWaitFragment(activity);
                return;
            }

            // MainView is kept across starts, so a second start re-adds the same fragment
            // instance.
            if (null == mMainView) {
                mMainView = MainView.newInstance();
            } else {
                Log.i(TAG, "start called extra time");
            }

            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            // Pops any earlier MainView or wait view first so that repeated starts do not stack
            // copies under the same tag whenever the pop is allowed.
            removeMainView(fragmentManager, activity);

            // commitAllowingStateLoss lets the swap go through after onSaveInstanceState instead
            // of throwing, but then the change can be lost if the activity is restored.
            fragmentManager
                    .beginTransaction()
                    .replace(mMainViewLayoutId, mMainView, MAIN_VIEW_FRAGMENT_TAG)
                    .addToBackStack(MAIN_VIEW_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            Log.e(TAG, "PresenceSDK is going to start the UI, but containing Activity object is destroyed!");
        }
    }

    public  void startMfaValidation(AppCompatActivity activity, Map<String, Object> additionalProperties, MultiFactorAuthListener listener) {
        // Defaults smartQueue to true.
        startMfaValidation(activity, additionalProperties, true, listener);
    }

    public  void startMfaValidation(AppCompatActivity activity, Map<String, Object> additionalProperties, boolean smartQueue, MultiFactorAuthListener listener) {
        // The dialog is built, given the listener, then shown under the MfaDialog tag in the
        // activity's fragment manager.
        MultiFactorAuthentication multiFactorAuthentication = MultiFactorAuthentication.newInstance(additionalProperties, smartQueue);
        multiFactorAuthentication.setMultiFactorAuthListener(listener);
        multiFactorAuthentication.show(activity.getSupportFragmentManager(), "MfaDialog");
    }

    private  void removeMainView(FragmentManager fragmentManager , AppCompatActivity activity) {
        // The pop is skipped when the activity is finishing or the manager is destroyed or has
        // saved state, because popBackStackImmediate would throw then; any other
        // IllegalStateException is logged and not rethrown.
        if (!activity.isFinishing() && !fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
            try {
                // POP_BACK_STACK_INCLUSIVE also removes the entry named by the tag, not only the
                // entries above it.
                fragmentManager.popBackStackImmediate(MAIN_VIEW_FRAGMENT_TAG,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException ispe) {
                Log.e(TAG, "Can't pop MainView back stack: " + ispe.getMessage());
            }
        }
    }

    private  void showConfigWaitFragment(@Nullable AppCompatActivity activity) {
        if (null == activity) {
            activity = mAppCompatActivityWeakReference.get();
        }
        if (null != activity) {

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            removeMainView(fragmentManager, activity);
            // Uses the same container and tag as MainView, so the next start pops this wait view
            // before inserting MainView.
            ConfigMessageView configWaitFragment = ConfigMessageView.newWaitView();
            fragmentManager
                    .beginTransaction()
                    .replace(mMainViewLayoutId, configWaitFragment, MAIN_VIEW_FRAGMENT_TAG)
                    .addToBackStack(MAIN_VIEW_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            Log.e(TAG, "PresenceSDK.showConfigWaitFragment. Activity object is null.");
        }
    }


    @Deprecated
    private synchronized boolean checkExperienceSDK() {
        // Returns false, so mExperienceEnabled is false after any call that assigns it from here.
        return false;
    }

    @Deprecated
    public synchronized boolean isExperienceEnabled() {
        return mExperienceEnabled;
    }

    public boolean needInvalidateCache() {
        // compareAndSet reads and clears in one atomic step: with the flag set, the first call
        // returns true and later calls return false until another jump sets it again.
        return mDoInvalidateServerCache.compareAndSet(true, false);
    }

    @Deprecated
    public void stop() {
        Log.d(TAG, "stop() called");
        // Unregisters every listener added through start.
        if (TMLoginApi.getInstance(mContext) != null)
            TmxLoginNotifier.getInstance().unregisterAllLoginListeners();

        // The observer field is cleared as well, so a later setConfig builds and registers a fresh
        // one.
        if (null != mTmxAppObserver) {
            LifecycleOwner processLifeCycleOwner = ProcessLifecycleOwner.get();
            processLifeCycleOwner.getLifecycle().removeObserver(mTmxAppObserver);
            mTmxAppObserver = null;
        }

        // Flushes pending analytics last, after listeners and the observer are gone.
        TmxProxyAnalyticsApi.getInstance(mContext).forceSend();

    }

    @SuppressWarnings("unused")
    public void logIn(String accessToken, String refreshToken, long expiresIn, CompletionCallback completion) {
        // Throws before TMLoginApi is contacted; the tokens and expiresIn are forwarded exactly as
        // given.
        if (completion == null) {
            Log.e(TAG, "Completion callback interface is null.");
            throw new IllegalArgumentException("Completion callback interface object must not be null.");
        }
        TMLoginApi.getInstance(mContext).logIn(accessToken, refreshToken, expiresIn, completion);
    }

    @SuppressWarnings("unused")
    public void loginToHost() {
        // Passes a null listener, so the caller gets no result back from this call.
        TMLoginApi.getInstance(mContext).logIn(TMLoginApi.BackendName.HOST, null);
    }

    @Deprecated
    public  void getAccessToken(TMLoginApi.BackendName backendName, PresenceLoginListener loginListener) {
        Log.d(TAG, "getAccessToken() called with: backendName = [" + backendName + "], loginListener = [" + loginListener + "]");

        // Delegates to the static overload with the stored application context.
        getAccessToken(mContext, backendName, loginListener);
    }

    public static void getAccessToken(Context context, TMLoginApi.BackendName backendName, PresenceLoginListener loginListener) {
        // Defaults presentLoginUI to true, so the login UI appears when no token is stored.
        getAccessToken(context, backendName, loginListener, true);
    }

    public static void getAccessToken(Context context, TMLoginApi.BackendName backendName, PresenceLoginListener loginListener, boolean presentLoginUI) {
        Log.d(TAG, "getAccessToken() called with: backendName = [" + backendName + "], loginListener = [" + loginListener + "]");

        // There are four outcomes: logged in with an empty guaranteed token refreshes; logged in
        // with a token calls logIn; not logged in but holding a stored access token refreshes;
        // nothing stored shows login or reports failure.
        if (TMLoginApi.getInstance(context).isLoggedIn(backendName)) {
            String accessToken = TokenManager.getInstance(context).getGuaranteeAccessToken(backendName);
            if (TextUtils.isEmpty(accessToken)) {
                Log.d(TAG, "Access token is empty, refreshing...");
                TokenManager.getInstance(context).refreshAccessToken(backendName, loginListener);
            } else {
                Log.d(TAG, "Logging in with refresh token");
                TMLoginApi.getInstance(context).logIn(backendName, loginListener);
            }
        } else {
            if (!TextUtils.isEmpty(TokenManager.getInstance(context).getAccessToken(backendName))) {
                Log.d(TAG, "Access token is not empty, refreshing...");
                TokenManager.getInstance(context).refreshAccessToken(backendName, loginListener);
            } else {
                Log.d(TAG, "Logging in for the first time");
                // With presentLoginUI false, loginListener is dereferenced directly, so it must
                // not be null on that path.
                if (presentLoginUI) {
                    TMLoginApi.getInstance(context).logIn(backendName, loginListener);
                } else {
                    loginListener.onRefreshTokenFailed(backendName);
                }
            }
        }
    }

    public void logOut() {
        // Signs out of every backend at once, unlike logOutHost and logOutTeam, which each sign
        // out of one backend.
        TMLoginApi.getInstance(mContext).logOutAll();
    }

    @SuppressWarnings("unused")
    public void logOutHost() {
        TMLoginApi.getInstance(mContext).logOut(TMLoginApi.BackendName.HOST);
    }

    @SuppressWarnings("unused")
    public void logOutTeam() {
        // The team sign-out targets the ARCHTICS backend, the same one isLoggedIntoTeam checks.
        TMLoginApi.getInstance(mContext).logOut(TMLoginApi.BackendName.ARCHTICS);
    }


    @SuppressWarnings("unused")
    public void clearCache() {
        TMLoginApi.getInstance(mContext).clearCache();
    }

    public boolean isLoggedIn() {
        // True if either backend reports logged in; the host check runs first and the team check
        // runs only when it is false.
        return isLoggedIntoHost() || isLoggedIntoTeam();
    }

    @SuppressWarnings("unused")
    public boolean isLoggedIntoHost() {
        return TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.HOST);
    }

    @SuppressWarnings("unused")
    public boolean isLoggedIntoTeam() {
        return TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.ARCHTICS);
    }

    public boolean hasUserSignedIn() {
        // Same either-backend rule, but through TMLoginApi.hasUserSignedIn, which is a separate
        // query from isLoggedIn.
        return hasUserSignedIntoHost() || hasUserSignedIntoTeam();
    }

    public boolean hasUserSignedIntoHost() {
        return TMLoginApi.getInstance(mContext).hasUserSignedIn(TMLoginApi.BackendName.HOST);
    }

    public boolean hasUserSignedIntoTeam() {
        return TMLoginApi.getInstance(mContext).hasUserSignedIn(TMLoginApi.BackendName.ARCHTICS);
    }

    @Deprecated
    public void displayOrder(Context context, String orderId) {

        // Raises the one-shot flag so the next needInvalidateCache call returns true.
        mDoInvalidateServerCache.set(true);

        // orderId must not be null; a '#' is added only when none appears anywhere, e.g. "12345"
        // becomes "#12345" while "AB#1" is left unchanged.
        if (!orderId.contains("#")) {
            orderId = "#" + orderId;
        }

        // The target activity class comes from EventTicketsActivityChooser using the current
        // ConfigManager.
        Intent intent = EventTicketsActivityChooser.Companion.chooseActivity(context, ConfigManager.getInstance(mContext));
        intent.setAction(Intent.ACTION_VIEW);

        Uri.Builder builder = new Uri.Builder()
                .scheme("https");
        builder.authority("www.dranotix.com");
        builder.appendEncodedPath("member/order/" + orderId);

        intent.setData(builder.build());

        // CLEAR_TOP together with SINGLE_TOP reuses a running instance of the target and delivers
        // the intent to it instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A non-Activity context has no task to launch into, so startActivity needs NEW_TASK
        // there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void jumpToOrderOrEvent(Context context, String searchString) {
        // Searches with EventIdType.any.
        jumpToOrderOrEvent(context, searchString, EventIdType.any);
    }

    public void jumpToOrderOrEvent(Context context, String searchString, ActionType actionType) {
        if (getMainView() == null)
            Log.i(TAG, "jumpToOrder but SDK is not started! It could be that JTO from Experience flow.");

        Log.d(TAG, "jumpToOrder launched");

        mDoInvalidateServerCache.set(true);

        // When MainView exists but has no event list fragment, the list is loaded first with both
        // stored tokens so the user has a screen to return to.
        if (getMainView() != null && getMainView().getFragmentByClass(TmxEventListView.class.getName()) == null) {
            Log.d(TAG, "EventListView is not found, launching in background to have the way to return");
            getMainView().loadEventList(TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST),
                    TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.ARCHTICS));

        }

        Intent intent = EventTicketsActivityChooser.Companion.chooseActivity(context, ConfigManager.getInstance(mContext));
        // Custom action with the search string and the name of the action type as extras; the
        // receiving activity reads these keys.
        intent.setAction("android.intent.action.VIEW_EVENT")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("JUMPTOEVENT_search_string", searchString)
                .putExtra("JUMPTOEVENT_id_type", EventIdType.any.name())
                .putExtra("JUMPTOEVENT_action_type", actionType.name());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public  void jumpToOrderOrEvent(Context context,
                                      String searchString,
                                      EventIdType idType) {
        if (getMainView() == null)
            Log.i(TAG, "jumpToOrder but SDK is not started! It could be that JTO from Experience flow.");

        String tag = TAG;
        Log.d(tag, "jumpToOrder launched");

        mDoInvalidateServerCache.set(true);

        if (getMainView() != null && getMainView().getFragmentByClass(TmxEventListView.class.getName()) == null) {
            Log.d(tag, "EventListView is not found, launching in background to have the way to return");
            getMainView().loadEventList(TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST),
                    TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
        }

        // Same launch as the ActionType overload, but the caller's id type goes into the id-type
        // extra and no action-type extra is added.
        Intent intent = EventTicketsActivityChooser.Companion.chooseActivity(context, ConfigManager.getInstance(mContext));
        intent.setAction("android.intent.action.VIEW_EVENT")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("JUMPTOEVENT_search_string", searchString)
                .putExtra("JUMPTOEVENT_id_type", idType.name());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Deprecated
    public synchronized void setExperienceConfiguration(ExperienceConfiguration config) {

        // The config is stored and the flag recomputed under the instance lock, the same lock the
        // synchronized getters use.
        mExperienceConfiguration = config;
        mExperienceEnabled = checkExperienceSDK();
    }

    @Deprecated
    public synchronized ExperienceConfiguration getExperienceConfiguration() {
        return this.mExperienceConfiguration;
    }

    public void getMemberInfo(@NonNull TMLoginApi.BackendName backendName, @NonNull MemberInfoCompletionCallback memberInfoCompletionCallback) {
        // Forwards to UserInfoManager with the application context; a null callback makes the call
        // a no-op.
        if(memberInfoCompletionCallback != null) {
            UserInfoManager.getInstance(mContext).getMemberInfo(backendName, memberInfoCompletionCallback);
        }
    }

    public String getVersionNumber() {
        return CommonUtils.getPsdkVersionString();
    }

    public SDKState getSdkState() {
        // Unknown until a start with showEvents true has created MainView; after that, MainView
        // reports the state.
        if (getMainView() == null)
            return SDKState.Unknown;
        else
            return getMainView().getSdkState();
    }

    public void registerConfigListener(PresenceSdkConfigListener listener) {
        ConfigManager.getInstance(mContext).registerConfigListener(listener);
    }

    public void unregisterConfigListener(PresenceSdkConfigListener listener) {
        ConfigManager.getInstance(mContext).unregisterConfigListener(listener);
    }

    public MainView getMainView() {
        return mMainView;
    }

    public boolean canGoBack(AppCompatActivity activity) {
        FragmentManager frManager = activity.getSupportFragmentManager();
        // True only when something sits above the first entry, e.g. a count of 2 gives true while
        // 1 or 0 gives false.
        return frManager.getBackStackEntryCount() > 1;
    }

    @Deprecated
    public  void resetPasswordForHost(String token) {
        // Uses the stored application context, which works because the other overload always adds
        // NEW_TASK.
        resetPasswordForHost(mContext, token);
    }
    
    public void resetPasswordForHost(Context context, String token) {
        Intent intent;
        String title = context.getString(R.string.presence_sdk_login_opening_forgot_password);

        // DualLoginView in host-login mode when mHostLoginIdentityEnabled is set, otherwise
        // IdentityLoginView for the HOST backend; both receive the same flow, title and token
        // extras.
        if (ConfigManager.getInstance(context).mHostLoginIdentityEnabled) {
            intent = new Intent(context, DualLoginView.class);
            intent.putExtra("simple_webView_LOGIN_MODE", DualLoginView.LoginMode.hostLogin.name());
        } else {
            intent = new Intent(context, IdentityLoginView.class);
            intent.putExtra("Backend_Name_Key", TMLoginApi.BackendName.HOST);
        }

        // NEW_TASK is always added, so any Context, including the application context, can start
        // this activity.
        intent.putExtra("goto_flow_param", 20)
                .putExtra("simple_webView_TITLE", title)
                .putExtra("simple_webView_TOKEN", token)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void validateAccessToken(TMLoginApi.BackendName backendname, PresenceLoginListener listener){
        // Validates by forcing a refresh through TokenManager; the listener receives the outcome.
        TokenManager.getInstance(mContext).refreshAccessToken(backendname, listener);
    }

    public void setHostLoginQueryParams(Map<String, String> queryParams) {
        ConfigManager.getInstance(mContext).setHostLoginQueryParams(queryParams);
    }

    public void setArchticsLoginQueryParams(Map<String, String> queryParams) {
        ConfigManager.getInstance(mContext).setArchticsLoginQueryParams(queryParams);
    }

    public void presentOrderUpgrade(Context context, String forClientID) {
        new OrderUpgrade().openOrderUpgradeWebView(context, forClientID);
    }

    @VisibleForTesting
    public void setModernAccounts(boolean value) {
        // Takes effect only when CommonUtils.checkIfTmApp is true; otherwise the value is dropped.
        if (CommonUtils.checkIfTmApp(mContext)) {
            ConfigManager.getInstance(mContext).forceHostModernAccounts = value;
        }
    }

    public void setPresenceModuleDelegate(PresenceModuleDelegate presenceModuleDelegate) {
        this.mPresenceModuleDelegate = presenceModuleDelegate;
    }

    public PresenceModuleDelegate getPresenceModuleDelegate() {
        return this.mPresenceModuleDelegate;
    }

    public PresenceOrderDelegate getPresenceOrderDelegate() {
        return mPresenceOrderDelegate;
    }

    public void setPresenceOrderDelegate(PresenceOrderDelegate presenceOrderDelegate) {
        this.mPresenceOrderDelegate = presenceOrderDelegate;
    }
}
