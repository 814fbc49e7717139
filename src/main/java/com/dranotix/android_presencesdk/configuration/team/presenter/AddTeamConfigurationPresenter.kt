package com.dranotix.android_presencesdk.configuration.team.presenter

import android.content.Context
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.login.PresenceSdkConfigListener

/**
 * Save methods take host and environment as plain strings, while the matching getters return
 * parsed values or null when nothing usable is stored. Extending PresenceSdkConfigListener lets
 * the same object receive the SDK configuration result.
 */
interface AddTeamConfigurationPresenter : PresenceSdkConfigListener {

    /*
    get Host list
     */
    fun getHostTypeList(): List<PresenceSDK.HostEnvironment>

    /*
    get Environment list
     */
    fun getEnvironmentTypeList(): List<PresenceSDK.SDKEnvironment>

    /*
    get Team Name from shared prefs
     */
    fun getTeamName(context: Context): String

    /*
    save team name in shared prefs
     */
    fun saveTeamName(teamName: String, context: Context)

    /*
    get API Key from shared prefs
     */
    fun getApiKey(context: Context): String

    /*
    save ApiKey in shared prefs
     */
    fun saveApiKey(apiKey: String, context: Context)

    /*
    get Host environment from shared prefs
     */
    fun getHostType(context: Context): PresenceSDK.HostEnvironment?

    /*
    save Host environment in shared prefs
     */
    fun saveHostType(hostType: String, context: Context)

    /*
    get Sdk Environment from shared prefs
     */
    fun getEnvironmentType(context: Context): PresenceSDK.SDKEnvironment?

    /*
    save Sdk Environment in shared prefs
     */
    fun saveEnvironmentType(environmentType: String, context: Context)

    /*
    validate data and configure SDK
     */
    fun login(teamName: String, apiKey: String, hostType: String, environment: String)

}
