/*
 * Adds the discovery API key to each request URL. The parameter is named apikey when the URL
 * contains the app host literal and api-key otherwise, and the rewritten request is then passed
 * on.
 */
package com.dranotix.voltron;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DiscoveryClientInterceptor implements Interceptor {

    private static final String DISCOVERY_API_KEY = "apikey";
    private static final String UWD_API_KEY = "api-key";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalUrl = originalRequest.url();
        HttpUrl.Builder builder = originalUrl.newBuilder();

        // This is a substring match on the whole URL, so the host text appearing in a path or
        // query also selects apikey.
        if (originalUrl.url().toString().contains("app.dranotix.com")) {
            builder.addQueryParameter(DISCOVERY_API_KEY, DiscoveryEndpointHelper.getDiscoveryApiKey());
        } else {
            builder.addQueryParameter(UWD_API_KEY, DiscoveryEndpointHelper.getDiscoveryApiKey());
        }

        Request.Builder requestBuilder = originalRequest.newBuilder().url(builder.build());

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }
}
