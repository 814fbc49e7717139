package com.dranotix.presencesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.dranotix.presencesdk.event_tickets.EventTicketsView;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.DualLoginView;
import com.dranotix.presencesdk.login.FederatedLoginAPI;
import com.dranotix.presencesdk.login.IdentityLoginView;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginNotifier;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.resale.TmxResaleDialogView;
import com.dranotix.presencesdk.transfer.TmxTransferDialogView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Test support for the core tests: a fresh SDK for each test's application, and waiting on the main looper. */
public final class CoreTests {
    /** A team and a member the stand-in holds (stubs/standin-data.json, sections "teams" and "members"). */
    public static final String CONSUMER_KEY = "4f1c2a9e7b3d4c5a8e6f0b1d2a3c4e5f";
    public static final String TEAM_NAME = "Stand-in Team";
    public static final String EMAIL = "fan@example.com";
    public static final String PASSWORD = "standin1";

    private CoreTests() {
    }

    /**
     * Configures the SDK with the stand-in's team (environment TEST) and waits for the configuration;
     * the stand-in must be started.
     */
    public static PresenceSDK configure(Application app) {
        return configure(app, CONSUMER_KEY);
    }

    /** Configures the SDK with the stand-in team of this consumer key (environment TEST). */
    public static PresenceSDK configure(Application app, String consumerKey) {
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(app);
        sdk.setEnvironment(PresenceSDK.SDKEnvironment.TEST);
        sdk.setConfig(consumerKey, TEAM_NAME, true);
        await(() -> ConfigManager.getInstance(app).isApigeeEntryPresent());
        return sdk;
    }

    /**
     * Signs the member in for HOST and ARCHTICS as the federated entrance does (one login call, then
     * the account details of each service), and waits until that has completed.
     */
    public static void signIn(Application app, String username, String password) {
        signIn(app, CONSUMER_KEY, username, password);
    }

    /** Signs the member in with the stand-in team of this consumer key. */
    public static void signIn(Application app, String consumerKey, String username, String password) {
        configure(app, consumerKey);
        FederatedLoginAPI login = FederatedLoginAPI.getInstance(app);
        login.loginAll(Arrays.asList(
                new FederatedLoginAPI.OneLoginData(username, password, TMLoginApi.BackendName.HOST),
                new FederatedLoginAPI.OneLoginData(username, password, TMLoginApi.BackendName.ARCHTICS)),
                new FederatedLoginAPI.LoginListener() {
                    @Override
                    public void onLoginCompleted() {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
        // Each service ends signed in (its member stored) or failed.
        await(() -> finished(login.findAccount(TMLoginApi.BackendName.HOST).getState())
                && finished(login.findAccount(TMLoginApi.BackendName.ARCHTICS).getState()));
    }

    private static boolean finished(int state) {
        return state != FederatedLoginAPI.OneLoginData.STATE_NOT_LOGGED
                && state != FederatedLoginAPI.OneLoginData.STATE_GETTING_USERINFO;
    }

    /** Drops the SDK's process state: singletons, which would otherwise hold the previous test's application, and screen flags. */
    public static void resetSdk() {
        clear(PresenceSDK.class, "mPresenceSDK");
        clear(ConfigManager.class, "mInstance");
        clear(TokenManager.class, "mInstance");
        clear(UserInfoManager.class, "mInstance");
        clear(TMLoginApi.class, "mInstance");
        clear(FederatedLoginAPI.class, "sFederatedLoginAPI");
        // The previous test's requests still in flight would answer into this test (a late token refresh signs it in).
        TmxNetworkRequestQueue queue = (TmxNetworkRequestQueue) clear(TmxNetworkRequestQueue.class, "sInstance");
        if (queue != null) {
            ((RequestQueue) field(queue, "mRequestQueue")).cancelAll(request -> true);
        }
        clear(TmxProxyAnalyticsApi.class, "mAnalyticsApi");
        TmxLoginNotifier.getInstance().unregisterAllLoginListeners();
        // The screens' shown flags that MainView.getSdkState reads, left set by a screen a test did not close.
        EventTicketsView.Companion.setTicketsShown(false);
        TmxTransferDialogView.isTransferDialogShown = false;
        TmxResaleDialogView.isResaleDialogShown = false;
        IdentityLoginView.isIdentityLoginShown = false;
        DualLoginView.isDualLoginShown = false;
    }

    /** Runs the main looper until the condition holds (at most 60 s) (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    private static Object clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            Object old = f.get(null);
            f.set(null, null);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String field) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
