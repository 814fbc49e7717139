/*
 * Picks which session-aware Retrofit client to build for the given session data. It uses the
 * SportXR builder when the config manager's isSportXR flag is set and the standard session builder
 * otherwise.
 */
package com.dranotix.presencesdk.login

import android.content.Context
import com.dranotix.presencesdk.network.retrofit.RetrofitObject
import com.dranotix.presencesdk.network.retrofit.SessionInterceptor
import retrofit2.Retrofit

internal class ConfigurationWrapper(private val configManager: ConfigManager) {

    internal fun getRetrofit(context: Context, sessionData: SessionInterceptor.Data): Retrofit {
        // The flag is read from configManager on each call rather than cached here.
        return if (configManager.isSportXR) {
            RetrofitObject.buildSportXRSessionRetrofit(context, sessionData)
        } else {
            RetrofitObject.buildSessionRetrofit(context, sessionData)
        }
    }
}
