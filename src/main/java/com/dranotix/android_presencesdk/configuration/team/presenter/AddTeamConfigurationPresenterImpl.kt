package com.dranotix.android_presencesdk.configuration.team.presenter

import android.content.Context
import com.dranotix.android_presencesdk.configuration.team.view.AddTeamConfigurationView
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.login.apigee.ConfigRepoManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.Log

/*
    validates and stores the team configuration entered in the view
     */
class AddTeamConfigurationPresenterImpl(private val addTeamConfigurationView: AddTeamConfigurationView) : AddTeamConfigurationPresenter {

    private val tag = javaClass.name

    /*
    unique shared pref keys used to store values
     */
    private val apiKeySharedPrefKey = "apiKey"
    /**
     * Stored values are read and written under these keys, so renaming one makes earlier saved
     * values unreadable.
     */
    private val teamNameSharedPrefKey = "teamName"
    private val hostTypeSharedPrefKey = "hostType"
    private val environmentTypeSharedPrefKey = "environmentType"

    /*
    get Host list
     */
    override fun getHostTypeList(): List<PresenceSDK.HostEnvironment> {
        return listOf(PresenceSDK.HostEnvironment.US, PresenceSDK.HostEnvironment.UK)
    }

    /*
    get Environment list
     */
    override fun getEnvironmentTypeList(): List<PresenceSDK.SDKEnvironment> {
        return listOf(PresenceSDK.SDKEnvironment.Production, PresenceSDK.SDKEnvironment.Staging, PresenceSDK.SDKEnvironment.Preprod)
    }

    /*
    validate Team name
     */
    private fun validateTeamName(teamName: String?): Boolean {
        // Returns true when the name is null or empty, so true means invalid. The other validate
        // functions use the same sense.
        return teamName.isNullOrEmpty()
    }

    /*
    validate api key
     */
    private fun validateApiKey(apiKey: String?): Boolean {
        return apiKey.isNullOrEmpty()
    }

    /*
    validate Environment
     */
    private fun validateEnvironment(environmentType: PresenceSDK.SDKEnvironment?): Boolean {
        return environmentType == null
    }

    /*
    validate host
     */
    private fun validateHost(hostType: PresenceSDK.HostEnvironment?): Boolean {
        return hostType == null
    }

    /*
    get Team API Key from CommonUtils
     */
    override fun getApiKey(context: Context): String {
        return CommonUtils.getPreferenceValue(context, apiKeySharedPrefKey, "")
    }

    /*
    save API Key to CommonUtils
     */
    override fun saveApiKey(apiKey: String, context: Context) {
        CommonUtils.savePreference(context, apiKeySharedPrefKey, apiKey)
    }

    /*
    get Team Name from CommonUtils
     */
    override fun getTeamName(context: Context): String {
        return CommonUtils.getPreferenceValue(context, teamNameSharedPrefKey, "")
    }

    /*
    save Team Name to CommonUtils
     */
    override fun saveTeamName(teamName: String, context: Context) {
        CommonUtils.savePreference(context, teamNameSharedPrefKey, teamName)
    }

    /*
    get Host environment from CommonUtils
     */
    override fun getHostType(context: Context): PresenceSDK.HostEnvironment? {
        val hostTypeString = CommonUtils.getPreferenceValue(context, hostTypeSharedPrefKey, "")
        // valueOf needs an exact constant name. The empty default used when nothing is saved
        // throws, so null means either unset or unrecognised.
        return try {
            PresenceSDK.HostEnvironment.valueOf(hostTypeString)
        } catch (e: Exception) {
            null
        }
    }

    /*
    save Host environment to CommonUtils
     */
    override fun saveHostType(hostType: String, context: Context) {
        // The string is saved without checking. getHostType returns null unless it is an exact
        // HostEnvironment name.
        CommonUtils.savePreference(context, hostTypeSharedPrefKey, hostType)
    }

    /*
    get Sdk Environment from CommonUtils
     */
    override fun getEnvironmentType(context: Context): PresenceSDK.SDKEnvironment? {
        val environmentTypeString = CommonUtils.getPreferenceValue(context, environmentTypeSharedPrefKey, "")
        return try {
            PresenceSDK.SDKEnvironment.valueOf(environmentTypeString)
        } catch (e: Exception) {
            null
        }
    }

    /*
    save Sdk Environment into CommonUtils
     */
    override fun saveEnvironmentType(environmentType: String, context: Context) {
        CommonUtils.savePreference(context, environmentTypeSharedPrefKey, environmentType)
    }

    /*
    validate data and configure SDK
     */
    override fun login(teamName: String, apiKey: String, hostType: String, environment: String) {
        /*
        check if host and sdk environment are correct
         */
        var sdkEnvironment: PresenceSDK.SDKEnvironment? = null
        var hostEnvironment: PresenceSDK.HostEnvironment? = null

        // Host is parsed first, so an unknown host name throws before the environment is parsed
        // and both stay null. The host error is then shown, once team name and API key have
        // passed.
        try {
            hostEnvironment = PresenceSDK.HostEnvironment.valueOf(hostType)
            sdkEnvironment = PresenceSDK.SDKEnvironment.valueOf(environment)
        } catch (e: Exception) {
            Log.d(tag, e.toString())
        }

        // Checks stop at the first failure, so only one error is shown at a time, in this order.
        if (validateTeamName(teamName)) {
            addTeamConfigurationView.showTeamNameError()
            return
        }

        if (validateApiKey(apiKey)) {
            addTeamConfigurationView.showApiKeyEmptyError()
            return
        }

        if (validateHost(hostEnvironment)) {
            addTeamConfigurationView.showHostTypeEmptyError()
            return
        }

        if (validateEnvironment(sdkEnvironment)) {
            addTeamConfigurationView.showEnvironmentTypeEmptyError()
            return
        }

        /*
        call open login, if everything is fine
         */
        if (hostEnvironment != null && sdkEnvironment != null) {
            // The progress shown here is hidden again by whichever config callback fires.
            addTeamConfigurationView.progressBarVisibility(true)
            addTeamConfigurationView.openLogin(teamName, apiKey, hostEnvironment, sdkEnvironment)
        }
    }


    /*
    hide progress bar and report config error
     */
    override fun onPresenceSdkConfigFailed(errorMessage: String?) {
        addTeamConfigurationView.progressBarVisibility(false)
        /*
        a server error is reported as api key not found
         */
        if (errorMessage == ConfigRepoManager.ApigeeError.SERVER_ERROR.message) {
            // The message must match exactly. Any other message, or null, falls through to the
            // generic config error.
            addTeamConfigurationView.onAPIKeyNotFoundError()
        } else {
            addTeamConfigurationView.onConfigError()
        }
    }

    /*
    report config success and hide progress bar
     */
    override fun onPresenceSdkConfigSuccessful() {
        addTeamConfigurationView.onConfigSuccess()
        addTeamConfigurationView.progressBarVisibility(false)
    }


}
