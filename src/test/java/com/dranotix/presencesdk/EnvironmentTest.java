/*
 * Checks that switching the SDK environment rewrites the host constants in TmxGlobalConstants.
 * Each test gets a fresh SDK singleton through resetSdk and then getPresenceSDK. tearDown puts
 * back the standin.url property and the Production environment, so the next test sees the same
 * hosts. With the property set, every host constant checked follows its value. With the property
 * cleared, the literal hosts stay, but the API path still changes with the environment.
 */
package com.dranotix.presencesdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dranotix.presencesdk.PresenceSDK.HostEnvironment;
import com.dranotix.presencesdk.PresenceSDK.SDKEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvironmentTest {
    private PresenceSDK sdk;
    /**
     * Read when the instance is built, and JUnit builds one instance per test, so this holds the
     * value from before any test cleared it.
     */
    private final String standIn = System.getProperty("standin.url");

    @Before
    public void setUp() {
        CoreTests.resetSdk();
        sdk = PresenceSDK.getPresenceSDK(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.setProperty("standin.url", standIn);
        // Setting Production again after the property is back recomputes the constants from the
        // restored value.
        sdk.setEnvironment(SDKEnvironment.Production);
    }

    @Test
    public void everyEnvironmentPointsItsHostsAtTheStandIn() {
        sdk.setEnvironment(SDKEnvironment.Production, HostEnvironment.UK);
        assertEquals(standIn, TmxGlobalConstants.TMX_BASE_URL);
        assertEquals("/tmx-prod/v1", TmxGlobalConstants.TMX_URL_CONFIG);
        assertEquals(standIn + "/", TmxGlobalConstants.IDENTITY_LOGIN_URL);
        assertEquals(URI.create(standIn).getAuthority(), TmxGlobalConstants.MODERN_ACCOUNTS_LOGIN_DOMAIN);
        assertEquals(URI.create(standIn).getHost(), TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE);

        // The one-argument form gives no host environment, yet the hosts still follow the
        // property.
        sdk.setEnvironment(SDKEnvironment.QA);
        assertEquals(standIn, TmxGlobalConstants.TMX_BASE_URL);
        assertEquals("/tmx-preprod/v1", TmxGlobalConstants.TMX_URL_CONFIG);
        assertEquals(URI.create(standIn).getAuthority(), TmxGlobalConstants.ARCHTICS_OAUTH_URL);
        assertEquals(SDKEnvironment.QA, TmxGlobalConstants.getEnvironment());
    }

    @Test
    public void withoutTheHostSettingTheHostsStayAsWritten() {
        // Clearing the property before calling setEnvironment shows the property is read on each
        // call, not once.
        System.clearProperty("standin.url");
        sdk.setEnvironment(SDKEnvironment.Production);
        assertEquals("https://app.dranotix.com", TmxGlobalConstants.TMX_BASE_URL);
        assertEquals("auth.dranotix.com", TmxGlobalConstants.MODERN_ACCOUNTS_LOGIN_DOMAIN);
        sdk.setEnvironment(SDKEnvironment.Preprod);
        assertEquals("/tmx-preprod/v1", TmxGlobalConstants.TMX_URL_CONFIG);
    }
}
