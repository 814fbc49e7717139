/*
 * Collects a team name, API key, host type and environment on one screen and passes them to the
 * presenter's login when the open button is pressed. Each field is also saved through the
 * presenter as soon as the user leaves it or picks an item. The presenter is built with this
 * activity as its view, so the view methods below are how it shows progress, reports errors,
 * applies the chosen team in openLogin or moves on to MainActivity. Between onStart and onStop the
 * activity is the SDK's config listener (through the presenter) and watches for a local restart
 * broadcast.
 */
package com.dranotix.android_presencesdk.configuration.team.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.textfield.TextInputEditText
import com.dranotix.android_presencesdk.MainActivity
import com.dranotix.android_presencesdk.R
import com.dranotix.android_presencesdk.configuration.ConfigurationPreferences
import com.dranotix.android_presencesdk.configuration.team.presenter.AddTeamConfigurationPresenter
import com.dranotix.android_presencesdk.configuration.team.presenter.AddTeamConfigurationPresenterImpl
import com.dranotix.android_presencesdk.persistence.TeamConfig
import com.dranotix.android_presencesdk.splash.WelcomeScreenActivity
import com.dranotix.android_presencesdk.utils.NonFilteringArrayAdapter
import com.dranotix.android_presencesdk.utils.PsdkSampleAppUtils
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.login.ConfigManager

class AddTeamConfigurationActivity : AppCompatActivity(), AddTeamConfigurationView {

    private val ACTION_RESTART_APPLICATION = "com.dranotix.android_presencesdk.ACTION_RESTART"
    private var progressBar: ProgressBar? = null
    /**
     * The same instance is registered and unregistered as the SDK config listener, so
     * unregistering a different object would leave this one attached.
     */
    private val presenter: AddTeamConfigurationPresenter = AddTeamConfigurationPresenterImpl(this)

    /**
     * Reacts only to ACTION_RESTART_APPLICATION and is registered with LocalBroadcastManager only
     * between onStart and onStop. It therefore gets in-process broadcasts only, and only while the
     * screen is started.
     */
    private val environmentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_RESTART_APPLICATION -> {
                    PresenceSDK.getPresenceSDK(context).logOut()
                    // CLEAR_TASK together with NEW_TASK empties the current task, so the welcome
                    // screen becomes its root and this activity is dropped from the back stack.
                    startActivity(Intent(this@AddTeamConfigurationActivity, WelcomeScreenActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or  Intent.FLAG_ACTIVITY_NEW_TASK })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_team_configuration)
        val apiKeyTextInputEditText = findViewById<TextInputEditText>(R.id.apiKeyTextInputEditText)
        val teamNameTextInputEditText = findViewById<TextInputEditText>(R.id.teamNameTextInputEditText)
        val hostTypeAutoCompleteTextView = findViewById<AutoCompleteTextView>(R.id.hostTypeAutoCompleteTextView)
        val environmentTypeAutoCompleteTextView = findViewById<AutoCompleteTextView>(R.id.environmentTypeAutoCompleteTextView)
        val openButton = findViewById<Button>(R.id.openButton)
        progressBar = findViewById(R.id.progress_indicator)
        val hostTypeList = presenter.getHostTypeList()
        val hostTypeArrayAdapter = NonFilteringArrayAdapter(this, R.layout.list_item, hostTypeList)
        hostTypeAutoCompleteTextView.setAdapter(hostTypeArrayAdapter)
        // An input type of 0 blocks keyboard entry, so the field's text can come only from the
        // dropdown list or from the setText call below.
        hostTypeAutoCompleteTextView.inputType = 0
        val envTypeList = presenter.getEnvironmentTypeList()
        val envTypeArrayAdapter = NonFilteringArrayAdapter(this, R.layout.list_item, envTypeList)
        environmentTypeAutoCompleteTextView.setAdapter(envTypeArrayAdapter)
        environmentTypeAutoCompleteTextView.inputType = 0
        // A saved host type is restored only if the offered list still contains it; otherwise the
        // field stays empty. The same rule applies to the environment below.
        presenter.getHostType(applicationContext)?.let {
            if (!hostTypeList.contains(it)) return@let
            hostTypeAutoCompleteTextView.setText(it.name)
        }
        presenter.getEnvironmentType(applicationContext)?.let {
            if (!envTypeList.contains(it)) return@let
            environmentTypeAutoCompleteTextView.setText(it.name)
        }

        apiKeyTextInputEditText.setText(presenter.getApiKey(applicationContext))
        teamNameTextInputEditText.setText(presenter.getTeamName(applicationContext))
        // The key is saved only when focus leaves the field. Text still being edited when the
        // button is pressed may not be saved yet, but login reads the live text anyway.
        apiKeyTextInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                presenter.saveApiKey(apiKeyTextInputEditText.text.toString(),applicationContext)
        }
        teamNameTextInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                presenter.saveTeamName(teamNameTextInputEditText.text.toString(),applicationContext)
        }
        // After an item is clicked, the field holds that item's text, and that text is what gets
        // saved.
        hostTypeAutoCompleteTextView.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
            presenter.saveHostType(hostTypeAutoCompleteTextView.text.toString(),applicationContext)
        }
        environmentTypeAutoCompleteTextView.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
            presenter.saveEnvironmentType(environmentTypeAutoCompleteTextView.text.toString(),applicationContext)
        }
        // All four values are read as raw strings at click time, with no checks here. An empty
        // dropdown yields an empty string.
        openButton.setOnClickListener {
            val enteredTeamName = teamNameTextInputEditText.text.toString()
            val enteredApiKey = apiKeyTextInputEditText.text.toString()
            val selectedHostType = hostTypeAutoCompleteTextView.text.toString()
            val selectedEnvironment = environmentTypeAutoCompleteTextView.text.toString()
            presenter.login(enteredTeamName, enteredApiKey, selectedHostType, selectedEnvironment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the spinner whenever the screen returns to the foreground, for example on coming
        // back from MainActivity, so it does not stay visible from an earlier attempt.
        progressBarVisibility(false)
    }

    /**
     * Builds a TeamConfig and reads the two quick-login flags from preferences. It writes the
     * config to the app preferences and then to the presence configuration. Finally it sets the
     * SDK environment using the host environment read back from ConfigManager, not the hostType
     * argument.
     */
    override fun openLogin(teamName: String, apiKey: String,hostType: PresenceSDK.HostEnvironment, environment:PresenceSDK.SDKEnvironment) {
        val myTeamConfig = TeamConfig(apiKey, teamName, true, hostType)
        val configurationPreferences = ConfigurationPreferences(this)
        val quickLogin =  configurationPreferences.get("Enable Quick Login")
        val autoQuickLogin =  configurationPreferences.get("Enable Quick Auto Login")
        PsdkSampleAppUtils.updateConfigPrefs(this, myTeamConfig)
        PsdkSampleAppUtils.setPresenceConfig(this, myTeamConfig, quickLogin, autoQuickLogin)
        val hostEnviromnent= ConfigManager.getInstance(applicationContext).getHostEnvironment()
        TmxGlobalConstants.setEnvironment(environment, hostEnviromnent,this)
    }



    override fun progressBarVisibility(visible: Boolean) {
        if (visible) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
    }

    override fun showHostTypeEmptyError() {
        Toast.makeText(this, R.string.host_type_empty_error, Toast.LENGTH_SHORT).show()
    }

    override fun showEnvironmentTypeEmptyError() {
        Toast.makeText(this, R.string.env_type_empty_error, Toast.LENGTH_SHORT).show()
    }

    override fun showTeamNameError() {
        Toast.makeText(this, R.string.team_name_empty_error, Toast.LENGTH_SHORT).show()
    }

    override fun showApiKeyEmptyError() {
        Toast.makeText(this, R.string.api_key_empty_error, Toast.LENGTH_SHORT).show()
    }

    override fun onConfigSuccess() {
        // This activity is not finished here, so pressing back in MainActivity returns to this
        // screen.
        val intent = Intent(this, MainActivity::class.java).apply { putExtra("login_flow_type","login_launch_psdk") }
        startActivity(intent)
    }

    override fun onConfigError() {
        Toast.makeText(this, R.string.config_error, Toast.LENGTH_SHORT).show()
    }

    override fun onAPIKeyNotFoundError() {
        Toast.makeText(this, R.string.api_key_not_found_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Registration here pairs with the unregister calls in onStop. Listener and receiver are
     * therefore attached only while the activity is started and are never registered twice.
     */
    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter().also {
            it.addAction(ACTION_RESTART_APPLICATION)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(environmentReceiver, intentFilter)
        PresenceSDK.getPresenceSDK(this).registerConfigListener(presenter)
    }

    override fun onStop() {
        super.onStop()
        PresenceSDK.getPresenceSDK(this).unregisterConfigListener(presenter)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(environmentReceiver)

    }
}
