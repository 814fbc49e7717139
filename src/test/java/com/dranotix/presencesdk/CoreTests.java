package com.dranotix.presencesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.FederatedLoginAPI;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginNotifier;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test support for the core tests: a fresh SDK for each test's application, and waiting on the main looper. */
public final class CoreTests {
    private CoreTests() {
    }

    /** Drops the SDK's process singletons, which would otherwise hold the previous test's application. */
    public static void resetSdk() {
        clear(PresenceSDK.class, "mPresenceSDK");
        clear(ConfigManager.class, "mInstance");
        clear(TokenManager.class, "mInstance");
        clear(UserInfoManager.class, "mInstance");
        clear(TMLoginApi.class, "mInstance");
        clear(FederatedLoginAPI.class, "sFederatedLoginAPI");
        clear(TmxNetworkRequestQueue.class, "sInstance");
        clear(TmxProxyAnalyticsApi.class, "mAnalyticsApi");
        TmxLoginNotifier.getInstance().unregisterAllLoginListeners();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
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

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
