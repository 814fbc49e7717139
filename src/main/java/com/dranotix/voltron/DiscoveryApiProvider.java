/*
 * Lazily creates and then reuses, per instance, the Retrofit DiscoveryApi and what it needs: an
 * OkHttpClient derived from the shared default client, an on-disk HTTP cache and a Gson converter.
 * getDiscoveryApi is the entry point and pulls in the other getters in turn. Voltron's config and
 * app context must therefore be ready before the first request.
 */
package com.dranotix.voltron;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DiscoveryApiProvider {

    /**
     * 2,000,000 bytes, the maximum size given to the OkHttp disk cache.
     */
    private static final int CACHE_SIZE = 2000000; // 2MB
    private static final String CACHE_DIRECTORY = "voltron-discovery";

    private DiscoveryApi discoveryApi;
    private GsonConverterFactory gsonConverterFactory;
    private OkHttpClient discoveryClient;
    private Cache httpCache;

    public DiscoveryApi getDiscoveryApi() {
        if (discoveryApi == null) {
            // Retrofit rejects a base URL that does not end in "/". The standin.url setting, where set,
            // points the data host at this machine.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("standin.url", "https://" + DiscoveryEndpointHelper.getDiscoveryEndpoint()) + "/")
                    .client(getDiscoveryClient())
                    .addConverterFactory(getConverter())
                    .build();

            discoveryApi = retrofit.create(DiscoveryApi.class);
        }

        return discoveryApi;
    }

    protected OkHttpClient getDiscoveryClient() {
        if (discoveryClient == null) {
            OkHttpClient.Builder build = OkHttpProvider.getInstance().getDefaultOkhttpClient().newBuilder();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

            // BODY logs headers and full bodies of each exchange, while NONE makes the interceptor
            // a pass-through.
            logging.setLevel(Voltron.getConfig().isLoggingEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            // Logging is added before the key interceptor, so the request it logs does not yet
            // carry the api key parameter.
            build.cache(getHttpCache())
                    .addInterceptor(logging)
                    .addInterceptor(new DiscoveryClientInterceptor());
            discoveryClient = build.build();
        }
        return discoveryClient;
    }

    private Cache getHttpCache() {
        if (httpCache == null) {
            // The app context must already be set when the first client is built.
            Context context = Voltron.getAppContext();
            File cacheDir = new File(context.getCacheDir(), CACHE_DIRECTORY);
            httpCache = new Cache(cacheDir, CACHE_SIZE);
        }
        return httpCache;
    }

    private GsonConverterFactory getConverter() {
        if (gsonConverterFactory == null) {
            gsonConverterFactory = GsonConverterFactory.create(GsonProvider.getGson());
        }
        return gsonConverterFactory;
    }
}
