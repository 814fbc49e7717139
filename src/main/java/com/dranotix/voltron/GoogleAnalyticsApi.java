package com.dranotix.voltron;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Google Analytics measurement protocol: one hit per call, its parameters as the query.
 */
public interface GoogleAnalyticsApi {

    @GET("collect")
    Call<Void> trackData(@QueryMap Map<String, String> queryMap);
}
