/*
 * Builds the Retrofit GoogleAnalyticsApi on first request and caches it, along with the OkHttp
 * client and Gson converter it is built from. The first getGoogleAnalyticsApi call reads the
 * endpoint helper, OkHttpProvider and Voltron config, so those must be usable by then. Later calls
 * return the same cached instance.
 */
package com.dranotix.voltron;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides GoogleAnalyticsApi
 *
 */
public class GoogleAnalyticsApiProvider {


    private GoogleAnalyticsApi googleAnalyticsApi;
    private GsonConverterFactory gsonConverterFactory;
    private OkHttpClient googleAnalyticsClient;

    public GoogleAnalyticsApiProvider() {
    }

    public GoogleAnalyticsApi getGoogleAnalyticsApi() {
        if (googleAnalyticsApi == null) {
            googleAnalyticsApi = new Retrofit.Builder()
                    .baseUrl(GoogleAnalyticsEndpointHelper.getGoogleAnalyticsEndpoint())
                    .client(getGoogleAnalyticsClient())
                    .addConverterFactory(getConverter())
                    .build()
                    .create(GoogleAnalyticsApi.class);
        }
        return googleAnalyticsApi;
    }

    protected OkHttpClient getGoogleAnalyticsClient() {
        if (googleAnalyticsClient == null) {
            // newBuilder derives a separate client from the shared default one, so the logging
            // interceptor is added only here; the level is BODY when the config enables logging,
            // otherwise NONE.
            googleAnalyticsClient = OkHttpProvider.getInstance().getDefaultOkhttpClient()
                    .newBuilder()
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(Voltron.getConfig().isLoggingEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                    .build();
        }
        return googleAnalyticsClient;
    }

    private GsonConverterFactory getConverter() {
        if (gsonConverterFactory == null) {
            // Reuses the process-wide Gson, so pretty printing follows whatever logging flag was
            // set when that Gson was first created.
            gsonConverterFactory = GsonConverterFactory.create(GsonProvider.getGson());
        }
        return gsonConverterFactory;
    }
}
