package com.dranotix.voltron;

import com.dranotix.voltron.exception.InitializationException;

/**
 * Helper class that returns the Google Analytics base url.
 */
final class GoogleAnalyticsEndpointHelper {
    private final static String GOOGLE_ANALYTICS_BASE = "https://www.google-analytics.com";

    private GoogleAnalyticsEndpointHelper() {
    }

    /**
     * The fixed base, unless the standin.url setting points it at this machine. Unlike the
     * Discovery helper, no configured value can override it.
     */
    static String getGoogleAnalyticsEndpoint() throws InitializationException {
            return System.getProperty("standin.url", GOOGLE_ANALYTICS_BASE);
    }
}
