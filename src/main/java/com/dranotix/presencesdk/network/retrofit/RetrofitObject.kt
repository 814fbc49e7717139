/*
 * Builds Retrofit clients that share one base URL and Gson conversion but differ in their OkHttp
 * interceptor stack: environment headers only, then session tokens added, then the SportXR token
 * added as well. Each builder makes a new OkHttpClient, stores the result in the shared retrofit
 * property and returns it, so that property holds whichever client was built last.
 */
package com.dranotix.presencesdk.network.retrofit

import android.content.Context
import com.dranotix.presencesdk.TmxGlobalConstants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Provides the base retrofit client */
object RetrofitObject {

    /**
     * Every build call overwrites this, so readers get the most recent client, or null before any
     * build.
     */
    var retrofit: Retrofit? = null

    /**
     * No timeouts are set here, so OkHttp's defaults apply instead of the 30-second limits that
     * the session builders use.
     */
    fun build(context: Context): Retrofit {
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(EnvironmentInterceptor(context))
                .build()

        retrofit = Retrofit.Builder()
                .baseUrl(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()

        return retrofit as Retrofit
    }

    fun buildSessionRetrofit(
            context: Context,
            data: SessionInterceptor.Data
    ): Retrofit {
        // Interceptors run in the order they are added: EnvironmentInterceptor sets the common
        // headers, then SessionInterceptor adds the token headers to that same request.
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(EnvironmentInterceptor(context))
                .addInterceptor(SessionInterceptor(data))
                .callTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

        retrofit = Retrofit.Builder()
                .baseUrl(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()

        return retrofit as Retrofit
    }

    fun buildSportXRSessionRetrofit(
            context: Context,
            data: SessionInterceptor.Data
    ): Retrofit {
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(EnvironmentInterceptor(context))
                .addInterceptor(SessionInterceptor(data))
                .addInterceptor(SportXRInterceptor(data))
                .callTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

        retrofit = Retrofit.Builder()
                .baseUrl(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()

        return retrofit as Retrofit
    }
}
