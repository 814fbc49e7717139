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
     * Always the fixed base. Unlike the Discovery helper, no configured value can override it.
     */
    static String getGoogleAnalyticsEndpoint() throws InitializationException {
            return GOOGLE_ANALYTICS_BASE;
    }
}
