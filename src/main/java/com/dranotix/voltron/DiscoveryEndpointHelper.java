/*
 * Resolves the Discovery base address and API key from the Discovery singleton. It uses the
 * built-in production base unless the singleton supplies a non-empty endpoint.
 */
package com.dranotix.voltron;

import android.text.TextUtils;

import com.dranotix.voltron.exception.InitializationException;

/**
 * Helper class that returns the configured Discovery endpoint, falling back to the production base url.
 */
final class DiscoveryEndpointHelper {
    static final String DISCOVERY_PROD_BASE = "app.discovery.example";

    private DiscoveryEndpointHelper() {
    }

    static String getDiscoveryEndpoint() throws InitializationException {
        String endpoint = DISCOVERY_PROD_BASE;
        // A null or empty configured endpoint keeps DISCOVERY_PROD_BASE; only a non-empty value
        // replaces it, so blank configuration silently falls back to production.
        if(!TextUtils.isEmpty(Discovery.getInstance().getEndpoint())){
            endpoint = Discovery.getInstance().getEndpoint();
        }
        return endpoint;
    }

    static String getDiscoveryApiKey() {
        return Discovery.getInstance().getApikey();
    }


    protected final static InitializationException ENDPOINT_EXCEPTION = new InitializationException("Endpoint not defined. This is an internal error.");
}
