/*
 * Declares the callbacks a team configuration screen gives its presenter: showing or hiding
 * progress, reporting each empty input or a config or API key failure, applying a chosen team
 * through openLogin and handling config success.
 */
package com.dranotix.android_presencesdk.configuration.team.view

import com.dranotix.presencesdk.PresenceSDK

interface AddTeamConfigurationView {
    fun openLogin(
        teamName: String,
        apiKey: String,
        hostType: PresenceSDK.HostEnvironment,
        environment:PresenceSDK.SDKEnvironment
    )
    fun progressBarVisibility(visible:Boolean)
    fun showHostTypeEmptyError()
    fun showEnvironmentTypeEmptyError()
    fun showTeamNameError()
    fun showApiKeyEmptyError()
    fun onConfigSuccess()
    fun onConfigError()
    fun onAPIKeyNotFoundError()
}
