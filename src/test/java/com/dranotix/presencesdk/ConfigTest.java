/*
 * Tests PresenceSDK.setConfig against the StandInServer. A known key succeeds and fills
 * ConfigManager; after an SDK reset with the network turned off, it still configures from a kept
 * copy. An unknown key reports the server error message, and an empty key or team name throws at
 * once. Each test reads result, a listener whose outcome holds "successful" or the failure
 * message.
 */
package com.dranotix.presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.PresenceSdkConfigListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.apigee.ConfigRepoManager;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigTest {
    private Application app;
    private PresenceSDK sdk;
    /**
     * Registered in setUp; outcome stays null until a listener call arrives, which is what each
     * wait checks.
     */
    private final Result result = new Result();

    @Before
    public void setUp() {
        StandInServer.start();
        CoreTests.resetSdk();
        app = RuntimeEnvironment.getApplication();
        sdk = PresenceSDK.getPresenceSDK(app);
        sdk.setEnvironment(PresenceSDK.SDKEnvironment.TEST);
        sdk.registerConfigListener(result);
    }

    @After
    public void tearDown() {
        // Turns the network back on even when a test fails, so later tests are not left offline.
        TmxNetworkUtil.testDisableNetwork(false);
    }

    @Test
    public void setConfigFetchesTheKeysConfigCachesItAndTellsTheListeners() {
        sdk.setConfig(CoreTests.CONSUMER_KEY, CoreTests.TEAM_NAME, true);
        CoreTests.await(() -> result.outcome != null);
        assertEquals("successful", result.outcome);
        assertEquals("harbour-team-client", ConfigManager.getInstance(app).getClientId(TMLoginApi.BackendName.ARCHTICS));

        // Offline, a new start of the SDK is configured from the cached copy.
        TmxNetworkUtil.testDisableNetwork(true);
        // The reset drops the in-memory ConfigManager, so the second configuration can only come
        // from the kept copy.
        CoreTests.resetSdk();
        sdk = PresenceSDK.getPresenceSDK(app);
        // A fresh listener for the new SDK instance, since result was registered on the one just
        // dropped.
        Result offline = new Result();
        sdk.registerConfigListener(offline);
        sdk.setConfig(CoreTests.CONSUMER_KEY, CoreTests.TEAM_NAME, true);
        CoreTests.await(() -> offline.outcome != null);
        assertEquals("successful", offline.outcome);
        assertEquals("harbour-team-client", ConfigManager.getInstance(app).getClientId(TMLoginApi.BackendName.ARCHTICS));
    }

    @Test
    public void anUnknownKeyFailsWithItsMessage() {
        sdk.setConfig("no-such-consumer-key", CoreTests.TEAM_NAME, true);
        CoreTests.await(() -> result.outcome != null);
        // The listener receives SERVER_ERROR's message text as it stands.
        assertEquals(ConfigRepoManager.ApigeeError.SERVER_ERROR.getMessage(), result.outcome);
    }

    @Test
    public void anEmptyKeyOrNameIsRefused() {
        // Both refusals are thrown synchronously by setConfig, before any request is made.
        assertThrows(RuntimeException.class, () -> sdk.setConfig("", CoreTests.TEAM_NAME, true));
        assertThrows(RuntimeException.class, () -> sdk.setConfig(CoreTests.CONSUMER_KEY, "", true));
    }

    static final class Result implements PresenceSdkConfigListener {
        /**
         * volatile because the listener may be called on another thread while await polls on the
         * test thread.
         */
        volatile String outcome;

        @Override
        public void onPresenceSdkConfigSuccessful() {
            outcome = "successful";
        }

        @Override
        public void onPresenceSdkConfigFailed(String errorMessage) {
            outcome = errorMessage;
        }
    }
}
