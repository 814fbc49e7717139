package com.dranotix.voltron;

import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.internal.MapperProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import retrofit2.Call;

/**
 * Provides abstracted way of Google Analytics.
 * One may call {@linkplain #trackData(Map)} to send tracking data to GoogleAnalytics.
 *
 */
public class GoogleAnalytics implements VoltronUnit {

    private final int endpoint;
    private final GoogleAnalyticsApiProvider apiProvider;
    private final MapperProvider mapperProvider;

    /**
     * Builds its own provider and mapper. The endpoint int is only stored and read back through
     * getEndpoint; it does not choose the base url.
     */
    public GoogleAnalytics(int endpoint) {
        apiProvider = new GoogleAnalyticsApiProvider();
        mapperProvider = new MapperProvider();
        this.endpoint = endpoint;
    }

    int getEndpoint() {
        return endpoint;
    }


    /**
     * Returns the unit registered with Voltron rather than creating a new one.
     */
    public static GoogleAnalytics getInstance() throws InitializationException {
        return Voltron.getUnit(GoogleAnalytics.class);
    }

    /*
     * This method tracks the data to google analytics
     * @return NetworkCall<Object> with the response from google analytics.
     */
    public NetworkCall<Object> trackData(Map<String, String> queryMap) {

        // The query map is sent as given. A Void body means a success carries no parsed data.
        Call<Void> trackDataResponse = apiProvider.getGoogleAnalyticsApi().trackData(queryMap);
        return new NetworkCall<>(GoogleAnalyticsRetrofitExecutor.withOutMapper(trackDataResponse));
    }


    /**
     * SOURCE retention means the constants are checked at compile time and the annotation is
     * absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Endpoint {
        int ENDPOINT_PRODUCTION = 0;

    }
}
