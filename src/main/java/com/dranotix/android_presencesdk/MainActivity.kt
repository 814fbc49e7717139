/*
 * Hosts the Presence SDK inside this activity and, when asked, hands the user to the purchase SDK
 * and back. onCreate picks one of three paths from the launch intent: the purchase event picker, a
 * stored team configuration that starts the SDK once a config listener reports success, or a
 * direct start using preference-driven account and module settings. The purchase flow shares state
 * through order, purchaseSdkRunning and purchaseSdkInitialized: the navigation listener records a
 * completed order, onRestart then restarts the SDK and offers to jump to that order, and onDestroy
 * unregisters the purchase listeners. Options-menu items are enabled from the SDK's login state,
 * and the login listener refreshes them through invalidateOptionsMenu.
 */
package com.dranotix.android_presencesdk

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranotix.android_presencesdk.configuration.ConfigurationPreferences
import com.dranotix.android_presencesdk.configuration.accesstoken.DisplayAccessTokenFragment
import com.dranotix.android_presencesdk.eventselection.EventsFragment
import com.dranotix.android_presencesdk.persistence.TeamStorage
import com.dranotix.android_presencesdk.teamselection.TeamSelectionActivity
import com.dranotix.android_presencesdk.utils.ModuleBaseLibrary
import com.dranotix.android_presencesdk.utils.PsdkSampleAppUtils
import com.dranotix.presencesdk.PresenceEvent
import com.dranotix.presencesdk.PresenceEventOrders
import com.dranotix.presencesdk.PresenceModuleDelegate
import com.dranotix.presencesdk.PresenceOrderDelegate
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.event_tickets.PSDKModule
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.PresenceLoginListener
import com.dranotix.presencesdk.login.PresenceSdkConfigListener
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TMLoginApi.BackendName
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.mfa.MultiFactorAuthError
import com.dranotix.presencesdk.mfa.MultiFactorAuthListener
import com.dranotix.presencesdk.util.PresenceSdkTheme
import com.dranotix.presencesdk.cynetor.CyneTorModule
import com.dranotix.purchase.Event
import com.dranotix.purchase.OAuthListener
import com.dranotix.purchase.Order
import com.dranotix.purchase.TicketmasterConfig
import com.dranotix.purchase.TicketmasterPurchase
import com.dranotix.purchase.UserNavigationListener
import com.cynetor.vnwebsdk.CyneTorWeb

class MainActivity : AppCompatActivity(), EventsFragment.PurchaseSdkCallback {

    /**
     * Filled asynchronously by setCyneTor and null until a venue mapping arrives; the module
     * delegate leaves the CyneTor module out of its list while this is null.
     */
    private var cyneTorModule: CyneTorModule? = null
    /**
     * Kept across recreation under PURCHASE_SDK_KEY; onDestroy unregisters the purchase listeners
     * only while this is true.
     */
    private var purchaseSdkInitialized = false
    /**
     * Tells if the activity was started for the PurchaseFlow
     */
    var isPurchaseSdkFlow = false
    /**
     * Set true 1000 ms after the purchase activity is launched, and cleared by onRestart or
     * purchaseSdkCancelled; onRestart handles a return from the purchase flow only while this is
     * true.
     */
    private var purchaseSdkRunning = false
    /**
     * Set by onCheckoutComplete and cleared by onCheckoutDismiss for any reason other than
     * COMPLETED; a non-null value in onRestart means a purchase finished, and the confirmation
     * dialog reads its id.
     */
    private var order: Order? = null

    /**
     * Assigned in onCreate before any menu callback or listener reads it, like presenceSDK below.
     */
    private lateinit var configurationPreferences: ConfigurationPreferences
    private lateinit var presenceSDK: PresenceSDK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate() called with: savedInstanceState = [$savedInstanceState]")
        setContentView(R.layout.activity_main)

        val mainToolbar = findViewById<Toolbar>(R.id.mainToolbar)
        setSupportActionBar(mainToolbar)

        presenceSDK = PresenceSDK.getPresenceSDK(this)

        configurationPreferences = ConfigurationPreferences(this)

        // Only the initialized flag is restored; purchaseSdkRunning and order start fresh after
        // recreation.
        if(savedInstanceState != null) {
            purchaseSdkInitialized = savedInstanceState.getBoolean(PURCHASE_SDK_KEY)
        }

        PresenceSDK.getPresenceSDK(applicationContext).setTheme(PresenceSdkTheme.LIGHT)

        val intent = intent
        val loginFlowType = intent.getStringExtra("login_flow_type")

        // Only "login_launch_purchase" is handled; any other value falls through to the team and
        // default paths below.
        if (loginFlowType != null) {
            when (loginFlowType) {
                "login_launch_purchase" -> {
                    // The team config lookup is force-unwrapped, so this path throws if no team
                    // configuration is available.
                    val ticketmasterConfig = TicketmasterConfig.Builder(
                        PsdkSampleAppUtils.getTeamConfig(this)!!.consumerKey
                    ).brandName(PURCHASE_SDK_BRAND_NAME).build()

                    // Initialization has to come before the getInstance calls below, which
                    // register the listeners that receive token requests and checkout events.
                    TicketmasterPurchase.initialize(ticketmasterConfig)
                    purchaseSdkInitialized = true

                    TicketmasterPurchase.getInstance().registerOAuthListener(purchaseSdkOAuthListener)
                    TicketmasterPurchase.getInstance().registerUserNavigationListener(purchaseSdkUserNavigationListener)

                    val eventsFragment: EventsFragment = EventsFragment.newInstance()
                    eventsFragment.show(
                        supportFragmentManager,
                        "EventSelection"
                    )
                    // Returns without starting the Presence SDK; the events fragment later calls
                    // proceedToPurchaseSdk or purchaseSdkCancelled through the PurchaseSdkCallback
                    // interface.
                    return
                }
            }
        }

        val fileName: String?
        if (intent.hasExtra(EXTRA_TEAM_ID)) {
            val teamId = intent.getLongExtra(EXTRA_TEAM_ID, -1)

            // Without an explicit file name, the team is read from the default store
            // "teamConfigs.ser".
            fileName = if (intent.hasExtra(EXTRA_FILE_NAME)) {
                intent.getStringExtra(EXTRA_FILE_NAME)
            } else {
                "teamConfigs.ser"
            }

            val teamStorage = TeamStorage(this, fileName)

            val teamConfig = teamStorage.getTeamConfiguration(teamId)

            // If the team is not found, the code only logs and continues to the default start path
            // below instead of returning.
            if (teamConfig != null) {
                val enableQuickLogin = configurationPreferences.get(
                    "Enable Quick Login"
                )
                val enableQuickAutoLogin: Boolean = configurationPreferences.get(
                    "Enable Quick Auto Login"
                )

                // Registered before the config is applied, so the listener is in place when the
                // result is reported; on success it unregisters itself and starts the SDK.
                PresenceSDK.getPresenceSDK(applicationContext).registerConfigListener(
                    presenceSdkConfigListener
                )

                PsdkSampleAppUtils.updateConfigPrefs(this, teamConfig)
                PsdkSampleAppUtils.setPresenceConfig(
                    this,
                    teamConfig,
                    enableQuickLogin,
                    enableQuickAutoLogin
                )

                // Exact match on the team name; when true, later start calls pass false as their
                // last argument through !isPurchaseSdkFlow.
                isPurchaseSdkFlow = teamConfig.teamName == PURCHASE_SDK_FLOW_TEST_NAME
                // Returns without a direct start; the SDK is started from
                // presenceSdkConfigListener.onPresenceSdkConfigSuccessful.
                return
            } else {
                Log.e(TAG, "Error passing config from SampleApp, performing old flow")
            }
        }

        // Both resolve steps run before start, so the modern-accounts flag and the module delegate
        // are already set when the SDK begins.
        resolveForceModernAccounts()

        resolveModuleDelegate()

        PresenceSDK.getPresenceSDK(applicationContext).start(
            this,
            R.id.presenceSDK,
            mPresenceSimpleLoginListener
        )

        // The order delegate is attached after start, and its callbacks only log.
        PresenceSDK.getPresenceSDK(applicationContext)
            .setPresenceOrderDelegate(mPresenceOrderDelegate)

        // Observes with this activity as the lifecycle owner, so the logging stops when the
        // activity is destroyed; null values are skipped.
        PresenceAnalytics.handler.getLiveData().observe(this) { it: PresenceAnalytics.AnalyticsData? ->
            it?.let { Log.d("LiveData", it.actionName) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        inflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /**
     * Clearing the initialized flag means onDestroy will not unregister the purchase listeners;
     * the caller gets RESULT_CANCELED with no data.
     */
    override fun onBackPressed() {
        purchaseSdkInitialized = false
        setResult(Activity.RESULT_CANCELED, null)
        finish()
    }

    override fun onPrepareOptionsMenu(menu: Menu) : Boolean {
        val signOut = menu.findItem(R.id.action_sign_out)
        val resetPassword = menu.findItem(R.id.action_reset_password)
        val signOutHost = menu.findItem(R.id.action_sign_out_host)
        val tryMfa = menu.findItem(R.id.action_try_mfa)
        val accessToken = menu.findItem(R.id.action_access_token)
        val teamMemberInfo = menu.findItem(R.id.action_team_member_info)
        val signoutTeam = menu.findItem(R.id.action_sign_out_team)

        // Sign-out needs both host and team login; for example, host logged in but team not gives
        // a disabled item.
        signOut.isEnabled = if (presenceSDK.isLoggedIntoHost) presenceSDK.isLoggedIntoTeam else false
        resetPassword.isEnabled = presenceSDK.isLoggedIn
        tryMfa.isEnabled = presenceSDK.isLoggedIntoHost
        signOutHost.isEnabled = presenceSDK.isLoggedIntoHost
        accessToken.isEnabled = presenceSDK.isLoggedIntoTeam
        teamMemberInfo.isEnabled = presenceSDK.isLoggedIntoTeam
        signoutTeam.isEnabled = presenceSDK.isLoggedIntoTeam

        // Each item's enabled state is recomputed whenever invalidateOptionsMenu is called, for
        // example by the login listener after login or logout.
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This item, sign-out-host and sign-out-team all call the same logOut;
            // onLogoutSuccessful then restarts the SDK unless the activity is finishing.
            R.id.action_sign_out -> {
                presenceSDK.logOut()
                return true
            }
            R.id.action_reset_password -> {
                PresenceSDK.getPresenceSDK(applicationContext).resetPasswordForHost(applicationContext,
                    "INvdCzFwsYGaSK1AT7D57LyVkL1pNquN-00Iraw4xritgcJh8TubKJzOUksEaCbhtFlljk37yWtQZdrXrPujpHuCyZDOG0RpSFNN4V12q0a469HGfG0lJX8qQtKUeOibEFYHz2CGxY8s656OBLuXtRh9qCR6L80NWUPIdp33UAU")
                return true
            }
            R.id.action_sign_out_host -> {
                presenceSDK.logOut()
                return true
            }
            R.id.action_change_team -> {
                val teamIntent = Intent(this, TeamSelectionActivity::class.java)
                // CLEAR_TOP with SINGLE_TOP reuses an existing TeamSelectionActivity in the task
                // and removes the activities above it, including this one.
                teamIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(teamIntent)
                return true
            }
            // This branch and the token-refresh branch do not return, so both continue to
            // super.onOptionsItemSelected below; the MFA callbacks only log.
            R.id.action_try_mfa -> {
                presenceSDK.startMfaValidation(
                    this,
                    null,
                    object : MultiFactorAuthListener {
                        override fun onSuccess(deviceVerificationToken: String) {
                            Log.d(TAG, "onSuccess() called")
                        }

                        override fun onFailure(multiFactorAuthError: MultiFactorAuthError) {
                            Log.d(TAG, "onFailure() called with: multiFactorAuthError = [$multiFactorAuthError]")
                        }
                    })
            }

            R.id.action_refresh_oauth_token -> {
                val tokenManager = TokenManager.getInstance(applicationContext)
                // Only the host backend token is refreshed; the result is not handled in this
                // method.
                tokenManager.refreshAccessToken(TMLoginApi.BackendName.HOST)
            }

            R.id.action_access_token -> {
                val loginDetailsFragment = DisplayAccessTokenFragment.newInstance()
                loginDetailsFragment.show(supportFragmentManager, null)
                return true
            }

            R.id.action_team_member_info -> {
                val loginDetailsFragment = LoginDetailsFragment.newInstance("login_archtics_member_info")
                loginDetailsFragment.show(supportFragmentManager, "LoginAuthFlowFragment")
                return true
            }

            R.id.action_sign_out_team -> {
                presenceSDK.logOut()
                return true
            }

            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only the initialized flag is saved; the order and the running flag are not kept in the
        // bundle.
        outState.putBoolean(PURCHASE_SDK_KEY, purchaseSdkInitialized)
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs when this activity comes back after being stopped, such as when the
        // purchase activity closes; clearing the flag first keeps a later restart from repeating
        // this work.
        if (purchaseSdkRunning) {
            purchaseSdkRunning = false
            // The listeners are unregistered here, but purchaseSdkInitialized stays true, so
            // onDestroy unregisters them again.
            TicketmasterPurchase.getInstance().unregisterOAuthListener()
            TicketmasterPurchase.getInstance().unregisterUserNavigationListener()

            if(order != null) {
                Log.d(TAG, "MainActivity PresenceSdk.start() after purchase")
                // Restarted with purchaseLoginListener rather than the normal login listener, so a
                // host login here forwards its token to the purchase SDK.
                PresenceSDK.getPresenceSDK(applicationContext)
                    .start(this, R.id.presenceSDK, purchaseLoginListener)

                // The dialog reads the order stored by onCheckoutComplete.
                showConfirmationAlert()
            } else {
                Log.d(TAG, "PurchaseSDK finished. No orders purchased. returning to main menu")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if(purchaseSdkInitialized) {
            TicketmasterPurchase.getInstance().unregisterOAuthListener()
            TicketmasterPurchase.getInstance().unregisterUserNavigationListener()
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose; "yes" jumps to the stored order by
     * id, and "no" just dismisses.
     */
    private fun showConfirmationAlert() {
        val alertDialog = AlertDialog.Builder(this,
            R.style.PresenceSdkBrandingColorDialogStyle
        )
            .setTitle(resources.getString(R.string.main_activity_confirmation_title))
            .setMessage(resources.getString(R.string.main_activity_confirmation_purchase_jumpt_to_order))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.presence_sdk_yes)) { _: DialogInterface?, _: Int ->
                Log.d(TAG, "PurchaseSDK finished. Order been purchased - performing JumpToOrder")
                // Force-unwraps order, which relies on it still being set when the button is
                // pressed.
                presenceSDK.jumpToOrderOrEvent(this, order!!.id, PresenceSDK.EventIdType.order)

            }
            .setNegativeButton(getString(R.string.presence_sdk_no)) { dialog: DialogInterface, _: Int ->
                Log.d(TAG, "PurchaseSDK finished. Order been purchased, but user refuses to see orders")
                dialog.dismiss()
            }
            .create()
        alertDialog.show()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    /**
     * Called by the events fragment when the user leaves without buying; clearing both flags keeps
     * onRestart and onDestroy from touching the purchase listeners.
     */
    override fun purchaseSdkCancelled() {
        purchaseSdkRunning = false
        purchaseSdkInitialized = false
    }

    override fun proceedToPurchaseSdk(eventId: String) {
        Log.d(TAG, "proceedToPurchaseSdk() called with: eventId = [$eventId]")
        // PURCHASE_SDK_COMES_FROM is passed as the caller identifier for the purchase activity.
        TicketmasterPurchase.getInstance().startPurchaseActivity(this, eventId, PURCHASE_SDK_COMES_FROM)

        // Mark the Purchase SDK as running after a short delay
        val handler = Handler(Looper.getMainLooper())
        // Posted to the main looper, so onRestart sees the flag as true only after this post has
        // run.
        handler.postDelayed({ purchaseSdkRunning = true }, 1000)
    }

    /**
     * The default listener for normal SDK starts; each override calls super first and then adds
     * its own UI work.
     */
    private val mPresenceSimpleLoginListener: PresenceSimpleLoginListener =
        object : PresenceSimpleLoginListener() {
            override fun onLoginSuccessful(
                backendName: BackendName,
                accessToken: String
            ) {
                super.onLoginSuccessful(backendName, accessToken)

                // Triggers onPrepareOptionsMenu again, so the menu items follow the new login
                // state.
                invalidateOptionsMenu()
            }

            override fun onLoginFailed(backendName: BackendName, errorMessage: String) {
                super.onLoginFailed(backendName, errorMessage)

                // The toast is posted to the UI thread instead of being shown directly from the
                // callback.
                runOnUiThread {
                    Toast.makeText(
                        this@MainActivity,
                        this@MainActivity.getString(R.string.utils_login_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onLogoutSuccessful(backendName: BackendName) {
                super.onLogoutSuccessful(backendName)

                invalidateOptionsMenu()
                // After a logout the SDK is restarted with this same listener unless the activity
                // is closing, passing !isPurchaseSdkFlow as the last argument.
                if (!isFinishing) {
                    PresenceSDK.getPresenceSDK(applicationContext).start(
                        this@MainActivity,
                        R.id.presenceSDK,
                        this,
                        !isPurchaseSdkFlow
                    )
                }
            }

            override fun onLoginCancelled(backendName: BackendName) {
                super.onLoginCancelled(backendName)

                // A cancelled login closes the activity only when no user is signed in at all.
                if (!PresenceSDK.getPresenceSDK(applicationContext).hasUserSignedIn()) {
                    finish()
                }
            }

            override fun onRefreshTokenFailed(backendName: BackendName) {
                super.onRefreshTokenFailed(backendName)
                Toast.makeText(
                        this@MainActivity,
                        "Refresh Token Failed",
                        Toast.LENGTH_SHORT
                ).show()
            }
        }

    private val purchaseSdkOAuthListener: OAuthListener = object : OAuthListener {
        // Called by the purchase SDK when it needs a token; both branches pass
        // purchaseLoginListener as the callback, so the token goes to the purchase SDK through
        // onOAuthAvailable.
        override fun getOAuthToken() {
            if (!presenceSDK.isLoggedIntoHost) {
                Log.d(
                    PURCHASE_TAG,
                    "PurchaseSDK requested accessToken, but users is not logged in - starting login flow"
                )
                presenceSDK.startLoginFlow(
                    BackendName.HOST,
                    purchaseLoginListener
                )
            } else {
                Log.d(PURCHASE_TAG, "PurchaseSDK requested accessToken, passing current token to Purchase SDK")
                PresenceSDK.getAccessToken(
                    this@MainActivity,
                    BackendName.HOST,
                    purchaseLoginListener
                )
            }
        }
    }

    private val purchaseLoginListener: PresenceLoginListener =
        object : PresenceSimpleLoginListener() {
            override fun onLoginSuccessful(
                backendName: BackendName,
                accessToken: String
            ) {
                // Only host tokens are forwarded to the purchase SDK; the log line below runs for
                // every backend.
                if (backendName == BackendName.HOST) {
                    TicketmasterPurchase.getInstance().onOAuthAvailable(applicationContext, accessToken)
                }
                Log.d(PURCHASE_TAG, "Login success, token passed to Purchase SDK")
            }
        }

    private val purchaseSdkUserNavigationListener: UserNavigationListener =
        object : UserNavigationListener {
            override fun onTicketSelectionStart(event: Event) {}

            override fun onTicketSelectionDismiss(event: Event) {}

            override fun onCheckoutStart(event: Event) {
                Log.d(PURCHASE_TAG, "onCheckoutStart() called with: event = [$event]")
            }

            override fun onCheckoutComplete(event: Event, order: Order) {
                Log.d(PURCHASE_TAG, "onCheckoutComplete() called with: event = [$event], order = [$order]")
                // Stored in the activity field so onRestart can tell that a purchase finished and
                // offer to jump to it.
                this@MainActivity.order = order
            }

            override fun onCheckoutDismiss(
                event: Event,
                reason: UserNavigationListener.CheckoutDismissalReason
            ) {
                Log.d(
                    PURCHASE_TAG,
                    "onCheckoutDismiss() called with: event = [$event], checkoutDismissalReason = [$reason]"
                )
                // Only COMPLETED keeps the stored order; any other dismissal clears it, so
                // onRestart skips the confirmation.
                if (reason != UserNavigationListener.CheckoutDismissalReason.COMPLETED) {
                    order = null
                }
            }
        }

    /**
     * Receives event and ticket updates from the SDK and only logs them.
     */
    private val mPresenceOrderDelegate: PresenceOrderDelegate = object : PresenceOrderDelegate {
        override fun didUpdateEvents(eventOrdersArray: List<PresenceEvent>) {
            Log.d("didUpdateEvents", eventOrdersArray.toString())
        }
        override fun didUpdateTickets(eventOrders: PresenceEventOrders) {
            Log.d("Events", eventOrders.event.toString())
        }
    }


    private val presenceSdkConfigListener: PresenceSdkConfigListener = object : PresenceSdkConfigListener {
        override fun onPresenceSdkConfigSuccessful() {
            // Unregisters itself before starting, so a later configuration result cannot trigger a
            // second start.
            PresenceSDK.getPresenceSDK(applicationContext).unregisterConfigListener(this)
            PresenceSDK.getPresenceSDK(applicationContext).start(
                this@MainActivity,
                R.id.presenceSDK,
                mPresenceSimpleLoginListener,
                !isPurchaseSdkFlow
            )
        }

        override fun onPresenceSdkConfigFailed(errorMessage: String) {
            // On failure the listener is also removed, and no start call follows, so the SDK is
            // not started from this path.
            PresenceSDK.getPresenceSDK(applicationContext).unregisterConfigListener(this)
            Log.i(TAG, "Configuration not available")
        }
    }

    /**
     * Only ever turns the flag on; when the preference is false, the existing ConfigManager value
     * is left as it is.
     */
    private fun resolveForceModernAccounts() {
        val shouldForceMA = configurationPreferences.get("Enable Modern Accounts (Force)")
        if (shouldForceMA) {
            ConfigManager.getInstance(this).mHostLoginModernAccountsEnabled = true
        }
    }

    /**
     * Requests the venue mapping for one fixed external id and builds the module from the first
     * venue's instance; a null or empty venue list, or a null instance, leaves cyneTorModule
     * unchanged.
     */
    private fun setCyneTor() {

        val idList: List<String> = listOf("279548")
            CyneTorWeb.retrieveExternalVenueMapping(this, idList) { venueMapping ->

                //Handle Success
                val venues = venueMapping.venues
                if(!venues.isNullOrEmpty()) {
                    val venueMap = venues.getOrNull(0)
                    val venue = venueMap?.instance
                    if(venue != null) {
                        // Set asynchronously. If the mapping has not arrived when modules are
                        // requested, the CyneTor module is left out of that list.
                        cyneTorModule = CyneTorModule.Builder(venue).build()
                    }
                }

            }

    }

    /**
     * The mapping request in setCyneTor is asynchronous, so the delegate is set without waiting
     * for it; when custom modules are off, the delegate is cleared with null.
     */
    private fun resolveModuleDelegate() {
        val enableCustomModules = configurationPreferences.get("Enable Custom Modules")
        if(enableCustomModules) {
            setCyneTor()
            setPresenceModuleDelegate()
        } else {
            PresenceSDK.getPresenceSDK(applicationContext).setPresenceModuleDelegate(null)
        }
    }

    private fun setPresenceModuleDelegate() {
        PresenceSDK.getPresenceSDK(applicationContext).setPresenceModuleDelegate(object : PresenceModuleDelegate {
            // A new LiveData is built on each call and filled before return. Module order:
            // more-ticket actions, CyneTor (if ready), web page, three-button, directions, seat
            // upgrade.
            override fun getCustomModulesLiveData(presenceOrder: PresenceModuleDelegate.PresenceOrder): LiveData<List<PSDKModule>> {
                // The value is set synchronously with setValue, which LiveData requires to run on
                // the main thread, so observers see the full list right away.
                val liveData: MutableLiveData<List<PSDKModule>> = MutableLiveData()
                val modulesList = java.util.ArrayList<PSDKModule>()
                // eventId feeds the more-ticket-actions and seat-upgrade modules, and the order's
                // latLng feeds the directions module.
                modulesList.add(ModuleBaseLibrary().getMoreTicketActionsModule(presenceOrder.eventId))
                cyneTorModule?.let {
                    modulesList.add(
                        ModuleBaseLibrary().getModuleBaseCyneTorView(this@MainActivity,
                            this@MainActivity,
                            it)
                    )
                }
                modulesList.add(ModuleBaseLibrary().getWebPageModule(this@MainActivity))
                modulesList.add(ModuleBaseLibrary().getThreeButtonModule(this@MainActivity))
                modulesList.add(ModuleBaseLibrary().getDirectionsModule(this@MainActivity, presenceOrder.orderInfo.latLng))
                modulesList.add(ModuleBaseLibrary().getSeatUpgradeModule(this@MainActivity, presenceOrder.eventId))
                liveData.value = modulesList
                return liveData
            }

            override fun userDidPressActionButton(
                buttonTitle: String?,
                callbackValue: String?,
                eventOrders: PresenceEventOrders?,
            ) {
                // The button title and callback value are ignored; only the event orders are
                // logged.
                Log.d("userDidPressAction", eventOrders.toString())
            }
        })
    }


    companion object {
        /**
         * The fully qualified class name is used as the log tag.
         */
        val TAG: String = MainActivity::class.java.name

        const val TEAM_CONFIG = "team_config"
        /**
         * Bundle key under which purchaseSdkInitialized is saved and restored.
         */
        const val PURCHASE_SDK_KEY = "purchase_sdk_initialized"
        private const val PURCHASE_SDK_COMES_FROM = "PresenceSDKkitchenSinkApp"
        const val PURCHASE_SDK_BRAND_NAME = "PresenceSdkTest"
        /**
         * A team whose name equals this switches on purchase-flow mode in onCreate.
         */
        const val PURCHASE_SDK_FLOW_TEST_NAME = "Purchase Sdk Flow"
        const val PURCHASE_TAG = "PurchaseSdk"

        const val PREV_KEY_PREF : String = "prev_consumer_key"

        /**
         * Intent extras read in onCreate to load a stored team; without EXTRA_FILE_NAME the
         * default store is used.
         */
        const val EXTRA_TEAM_ID = "team_id"
        const val EXTRA_FILE_NAME = "file_name"
    }
}
