/*
 * Shows the user's tickets for one event, finding that event in one of three ways. It can come as
 * a parcel in the launching intent, from a jump-to-event request matched against the cached or
 * freshly fetched event list, or from a Google sign-in return that also finishes wallet binding.
 * Once eventInfo is known, loadData builds TicketsContainerViewModel and observes its ticket
 * results. Those results swap the content frame between loading, ticket pager, error and
 * event-list fragments. Google binding, the wallet URL and the event-list retry counter are shared
 * state that these paths read and write in a fixed order set up by onCreate.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MenuItem
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.dranotix.presencesdk.MainView
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.SDKState
import com.dranotix.presencesdk.base.TmxBaseActivity
import com.dranotix.presencesdk.common.getActivity
import com.dranotix.presencesdk.common.TmxNotificationInfoView
import com.dranotix.presencesdk.customui.ErrorBannerHelper
import com.dranotix.presencesdk.customui.TmxSnackbar
import com.dranotix.presencesdk.datastore.TmxListDataStorage
import com.dranotix.presencesdk.entrance.VerificationCodeActivity
import com.dranotix.presencesdk.entry.PresenceEntry
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi
import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.PresenceLoginListener
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TmxLoginNotifier
import com.dranotix.presencesdk.login.TmxSessionExpiredAlert
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.network.TmxNetworkRequestListener
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.network.retrofit.SessionInterceptor
import com.dranotix.presencesdk.safetix.GoogleBindingData
import com.dranotix.presencesdk.safetix.GoogleBindingModel
import com.dranotix.presencesdk.safetix.GoogleBindingRepository
import com.dranotix.presencesdk.safetix.GoogleBindingService
import com.dranotix.presencesdk.safetix.GoogleSignInClient
import com.dranotix.presencesdk.util.GameDayHelper
import com.dranotix.presencesdk.util.Log
import com.dranotix.presencesdk.util.persistEventId
import com.dranotix.presencesdk.util.persistTicketId
import com.dranotix.presencesdk.util.PresenceSdkFileUtils

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import retrofit2.Retrofit

/**
 * Tickets Activity Screen and displays a list of user's valid e-tickets for the selected event.
 */
class EventTicketsView : TmxBaseActivity(), TmxTicketsPagerView.RequestTickets,
    TmxSingleTicketView.AndroidPayCallback,
    TmxSingleTicketView.GoogleWalletCallback , EventTicketsInterface, TmxNetworkRequestListener {
    /**
     * Selected event; stays null until the intent parcel, the cache lookup or handleResponse
     * supplies it, and loadData does nothing while it is null.
     */
    private var eventInfo: TmxEventListModel.EventInfo? = null

    /**
     * Created only in loadData, so it stays null while the event is still being looked up over the
     * network.
     */
    private var viewModel: TicketsContainerViewModel? = null

    /**
     * Set in loadTicketDetails; onActivityResult uses it to move the pager after the barcode
     * screen returns.
     */
    private var tmxTicketsPagerView: TmxTicketsPagerView? = null

    private var enableRefreshView = false

    /**
     * Initialized only in loadData; displayErrorBanner, displayAddToPhoneBanner and
     * isAddToPhoneBannerDisplayed must not run before an event has been resolved.
     */
    private lateinit var addToPhoneBanner: AddToPhoneBanner

    /**
     * Main-thread handler for delayed event-list retries; onDestroy clears all of its pending
     * callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Counts event-list requests; fetchEvents increments it, and onError and retryLoadEventList
     * read it to decide whether to retry and how long to wait.
     */
    private var mNumOfEventListInquiry = 0

    /**
     * Order or event id to match against the event list, taken from the jump-to-event extras or
     * from this activity's preferences on a Google return.
     */
    private var eventId: String? = null

    /**
     * Selects which of checkEvent and checkOrders are applied; when null, no cached or fetched
     * event can match.
     */
    private var eventIdType: PresenceSDK.EventIdType? = null

    private lateinit var googleBindingModel: GoogleBindingModel

    private val googleSignInClient = GoogleSignInClient()

    /**
     * Currently shown error snackbar, kept so it can be dismissed before another banner appears.
     */
    private var errorBanner: TmxSnackbar? = null

    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Read from preferences by getTicketId and used only to build the wallet URL.
     */
    private var ticketId: String? = null

    private val failureDialogReceiver: BroadcastReceiver = FailureDialogReceiver(this)

    private val gPayReceiver: BroadcastReceiver = GPayReceiver(this)

    /**
     * Wallet URL used by observeGoogleBindingResponse and onSaveToPhoneTapped; set by
     * getAndroidWalletJwt or by the tapped ticket.
     */
    var saveToPayUrl: String? = null

    var eventTicket: TmxEventTicketsResponseBody.EventTicket? = null

    private val reloginListener: PresenceLoginListener = ReloginListener(this)

    /**
     * Receivers and listeners registered here are released in onStop, so they are active only
     * while the activity is visible.
     */
    override fun onStart() {
        super.onStart()

        registerFailureDialogReceiver()

        TmxLoginNotifier.getInstance().registerLoginListener(reloginListener)

        // Binding here lets launchSignInWithGoogle open the sign-in tab while the activity is
        // started.
        googleSignInClient.bind(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set up view
        setContentView(R.layout.presence_sdk_activity_event_tickets)
        super.onCreate(savedInstanceState)

        val googleBindingRepository = getViewModelFactory()
        // The binding model must exist before checkEventInfoBundle, because its Google-return
        // branch calls getAndroidWalletJwt and may call startGoogleBinding.
        googleBindingModel = ViewModelProvider(this, googleBindingRepository).get(
            GoogleBindingModel::class.java)
        registerGpayReceiver()
        initSharedPreferences()
        showLoadingView()

        // Sets eventInfo, eventId and eventIdType, which loadData and the network callbacks rely
        // on.
        checkEventInfoBundle()
        // Runs only when checkEventInfoBundle found the event right away; otherwise onResponse
        // calls loadData once the event list arrives.
        loadData()

        observeGoogleBindingResponse()
    }

    /**
     * Creates the tickets view model and banner for the resolved event, then starts a fetch and
     * observes its results.
     */
    private fun loadData() {
        eventInfo?.let {
            val ticketsFactory = getViewModelFactory(it)
            viewModel =
                ViewModelProvider(this, ticketsFactory).get(TicketsContainerViewModel::class.java)
            addToPhoneBanner = AddToPhoneBanner(findViewById(R.id.presence_sdk_cl_activity_tickets_root))

            fetchTickets()
            observeTickets()
        }
    }

    /**
     * Chooses the event source from the intent. ACTION_VIEW handles a Google sign-in return,
     * VIEW_EVENT handles a jump-to-event or order request, and any other intent reads the
     * selected_event parcel. The first two branches return early, so the parcel is never read for
     * them.
     */
    private fun checkEventInfoBundle() {
        val intent = intent
        val action = intent?.action
        val data = intent?.data

        // In this branch eventInfo stays null, so loadData does nothing yet; the event is found
        // later, after the wallet flow ends in RESULT_CANCELED and fetchEvents runs.
        if (action != null && action.equals(Intent.ACTION_VIEW,true)) {
            getEventId()
            getAndroidWalletJwt()
            if (data != null) {
                val path = data.path
                when {
                    path.isNullOrEmpty() -> {
                        Toast.makeText(this, "Unexpected Error", Toast.LENGTH_SHORT).show()
                    }
                    // A path such as "/success" with a token query parameter starts binding with
                    // the stored access token; without a token, nothing happens.
                    path.contains("success") -> {
                        val accessToken = TokenManager.getInstance(this).accessToken
                        val googleToken = data.getQueryParameter("token")
                        googleToken?.let {
                            val googleBindingData = GoogleBindingData(accessToken, it)
                            startGoogleBinding(googleBindingData)
                        }
                    }
                    path.contains("failure") -> {
                        Toast.makeText(this, "There was an error retrieving google id token", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        Toast.makeText(this, "Unexpected Error", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            return
        }

        if (action != null && action.equals("android.intent.action.VIEW_EVENT", true)) {
            eventId = intent.getStringExtra("JUMPTOEVENT_search_string")
            val eventIdTypeString = intent.getStringExtra("JUMPTOEVENT_id_type")
            // A string that names no EventIdType constant makes valueOf throw, while a blank or
            // missing string leaves the type null.
            eventIdType = if (eventIdTypeString.isNullOrBlank()) null else PresenceSDK.EventIdType.valueOf(eventIdTypeString)

            if (!eventId.isNullOrBlank()) {
                eventInfo = getEventFromCache()
                // A cache miss falls back to a network fetch, whose result comes back through
                // onResponse or onError.
                if (eventInfo == null) {
                    fetchEvents()
                }
            } else {
                // An empty id is reported to the jump-to delegate as EMPTY_ID, and the event list
                // is shown in place of tickets.
                JumpToOrderEventDelegate.handler.sendResponseMessage(
                    JumpToOrderOrEventResult(JumpToOrderOrEventResultType.EMPTY_ID,"Event/Order id is empty")
                )

                openEventList()
            }

            return
        }

        val extras = intent.extras
        if (extras != null) {
            eventInfo = extras.getParcelable("selected_event")

            persistEventId(eventInfo)
        }
    }

    /**
     * Requests the full event list with this activity as listener and bumps the inquiry count that
     * bounds retries.
     */
    private fun fetchEvents() {
        //Fetch events from backend
        val repo = TmxEventListRepoImpl(applicationContext, TmxNetworkRequestQueue.getInstance(applicationContext))
        repo.getEventList(this)
        mNumOfEventListInquiry++
        Log.d(TAG, String.format("JTO eventId: %s Number of times refreshing eventlist : %s", eventId, mNumOfEventListInquiry))
    }

    /**
     * Matches the cached event list against eventId using the rules for eventIdType. It returns
     * null when there is no type, no cache file, or no match.
     */
    private fun getEventFromCache() : TmxEventListModel.EventInfo? {
        // Look up the requested event or order in the locally cached event list
        val dataStore = TmxListDataStorage<TmxEventListResponseBody.TmEvent>(
            applicationContext,
            TmxEventListResponseBody.TmEvent::class.java
        )
        val allCashedEvents = dataStore.getLatestKnownDataFromLocalFile("TmxEventList.ser")

        val idType = eventIdType
        if (idType == null || allCashedEvents == null) {
            return null
        }

        allCashedEvents.find {
            when (idType) {
                PresenceSDK.EventIdType.event -> checkEvent(it)
                PresenceSDK.EventIdType.order -> checkOrders(it)
                PresenceSDK.EventIdType.any -> checkEvent(it) || checkOrders(it)
            }
        }?.let {
            return TmxEventListModel.EventInfo(it)
        }

        return null
    }

    private fun getEventId(){
        // Reads from this activity's own private preferences; if getActivity yields null, eventId
        // and eventIdType are left unchanged.
        val sharedPref = this.getActivity()?.getPreferences(Context.MODE_PRIVATE) ?: return
        eventId = sharedPref.getString("JUMPTOEVENT_search_string", "")
        // default is event and order for google return searching
        eventIdType = PresenceSDK.EventIdType.any
    }

    private fun getTicketId(){
        // Defaults to an empty string when nothing was stored under ticket_to_select.
        val sharedPref = this.getActivity()?.getPreferences(Context.MODE_PRIVATE) ?: return
        ticketId = sharedPref.getString("ticket_to_select", "")
    }

    /**
     * True when eventId equals, ignoring case, any of the host, Archtics or tap event ids or the
     * Archtics event code.
     */
    private fun checkEvent(event: TmxEventListResponseBody.TmEvent): Boolean{
        return  event.mHostEventId.equals(eventId, ignoreCase = true) ||
                event.mArchticsEventId.equals(eventId, ignoreCase = true) ||
                event.tapEventId.equals(eventId, ignoreCase = true) ||
                event.mArchticsEventCode.equals(eventId, ignoreCase = true)
    }

    /**
     * True when any host order's order id, legacy id or display id equals eventId, ignoring case;
     * an event with no orders never matches.
     */
    private fun checkOrders(event: TmxEventListResponseBody.TmEvent): Boolean {
        return event.hostOrders?.any { order ->
            order.mOrderId.equals(eventId, ignoreCase = true) ||
                    order.mLegacyOrderId.equals(eventId, ignoreCase = true) ||
                    order.mDisplayOrderId.equals(eventId, ignoreCase = true)
        } ?: false
    }

    private fun retryLoadEventList(){
        val retryEventList = Runnable {
            fetchEvents()
        }

        // Seconds left before the inquiry limit. After the error view's retry resets the count to
        // 0, this gives 3 s, times 5 is 15 s.
        val delayTimeMultiplier = TimeUnit.SECONDS.toMillis((MAX_NUMBER_OF_SUCCESS_RETRYS - mNumOfEventListInquiry).toLong())
        // delay the retry by 10, 5 or 0 seconds based on the number of inquiries made
        val delayTimeInMs = delayTimeMultiplier * 5
        handler.postDelayed(retryEventList, delayTimeInMs)
    }

    /**
     * Builds the Google binding model on a Retrofit client carrying the current session tokens and
     * wraps it in a factory for ViewModelProvider.
     */
    private fun getViewModelFactory(): GoogleBindingModel.Factory {
        val sessionData = getSessionData()
        val configManager = ConfigManager.getInstance(this)
        val retrofit: Retrofit = configManager.configurationWrapper.getRetrofit(this, sessionData)
        val service: GoogleBindingService = retrofit.create(GoogleBindingService::class.java)
        val googleBindingRepository = GoogleBindingRepository(service)
        val googleBindingModel = GoogleBindingModel(googleBindingRepository)

        return GoogleBindingModel.Factory(googleBindingModel)
    }

    private fun startGoogleBinding(googleBindingData: GoogleBindingData) {
        googleBindingModel.completeGoogleBinding(googleBindingData)
    }

    /**
     * Builds the wallet URL from the stored ticket id, or from an empty id if none was stored.
     */
    private fun getAndroidWalletJwt() {
        getTicketId()
        val url = googleBindingModel.getAndroidWalletUrl(applicationContext, ticketId?: "")
        saveToPayUrl = url
    }

    override fun onResume() {
        super.onResume()
        // Companion flag shared by every instance; true only between onResume and onPause.
        isTicketsShown = true
        if(GameDayHelper.isGameDayFlowInForeground()) {
            GameDayHelper.gameDayFlowIsDismissed()
        }
    }

    override fun onPause() {
        super.onPause()
        isTicketsShown = false
    }

    override fun onStop() {
        super.onStop()
        unregisterFailureDialogReceiver()
        TmxLoginNotifier.getInstance().unregisterLoginListener(reloginListener)
        googleSignInClient.unbind(this)
    }

    /**
     * gPayReceiver was registered in onCreate, so it is released here rather than in onStop.
     */
    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(gPayReceiver)
        // Blocks the main thread until the view model's temporary ticket files are deleted.
        runBlocking { viewModel?.deleteTempFiles() }

        // Drops any pending event-list retry so it cannot fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Starts a ticket load for eventInfo; results arrive through the LiveData that observeTickets
     * watches.
     */
    private fun fetchTickets() {
        eventInfo?.let {
            val configManager = ConfigManager.getInstance(this)
            // For UK, Mx, Australia and New Zealand configs the event is flagged to use Tmtt. The
            // flag is only ever set to true here, never cleared.
            if(configManager.isUKEnvironment || configManager.isMx || configManager.isAustralia || configManager.isNewZealand){
                it.mUseTmtt = true
            }
            viewModel?.fetchTickets(it, PresenceEntry.shared.isNfcSupported(this))
        }

    }

    private fun observeTickets() {
        // Each emitted result is handed to wrap with both an error handler and a loaded handler,
        // and each is built with this activity.
        viewModel?.tickets?.observe(this) {
            it.wrap(TicketsErrorHandler(this), TicketsLoadedHandler(this))
        }
    }

    private fun observeGoogleBindingResponse() {
        googleBindingModel.response.observe(this) {
            // Only an "OK" response, in any case, proceeds. It opens the wallet URL for result, so
            // that a cancel can trigger an event-list fetch.
            if (it.equals("OK", true)) {
                val uri = saveToAndroidPay(eventId, saveToPayUrl)
                if (uri != null) {
                    startForResultBinding.launch(uri)
                }
                else Toast.makeText(applicationContext, "Google Wallet error", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Wires the tickets view model from the event's date description, a session-aware Retrofit
     * client, a fetcher chosen by the config, and a deleter for its stored ticket files.
     */
    private fun getViewModelFactory(eventInfo: TmxEventListModel.EventInfo): TicketsContainerViewModel.Factory {
        val sessionData = getSessionData()
        val configManager = ConfigManager.getInstance(this)
        val eventDateTimeDesc = TmxFakeTicketHelper(this, eventInfo).prepareEventDateTimeDescription()
        val retrofit: Retrofit = configManager.configurationWrapper.getRetrofit(this, sessionData)

        val store = TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket>(this, TmxEventTicketsResponseBody.EventTicket::class.java)
        val fileDeleter = TicketsTempFileDeleter(store)

        val fetcher =
            TicketsFetcher.Factory(configManager).create(eventInfo, retrofit, this, eventDateTimeDesc)

        return TicketsContainerViewModel.Factory(
            TicketsContainerViewModel(
                fetcher,
                fileDeleter
            )
        )
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Check which request we're responding to
        when (requestCode) {
            // Moves the pager to the index returned by the barcode screen, or to 0 when none is
            // given. This happens only on RESULT_OK and while the pager fragment is still
            // attached.
            REQUEST_VIEW_BARCODES -> {
                if (resultCode == RESULT_OK && tmxTicketsPagerView?.isAdded == true) {
                    val indexToNavigate = data?.getIntExtra("ticket_infos", 0) ?: 0
                    tmxTicketsPagerView?.navigateTo(indexToNavigate)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun showVerificationCodeActivity() {
        val mIntent = Intent(this, VerificationCodeActivity::class.java)
        mIntent.putExtra("is_posting_flow", false)
        startActivity(mIntent)
    }

    /**
     * All content fragments share one container, and replace keeps only one shown at a time.
     * commitAllowingStateLoss lets this run from async callbacks after state is saved.
     */
    private fun showLoadingView() {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.presence_sdk_fl_ticket_content,
                TmxTicketsLoadingView.newInstance(),
                "LoadingView"
            )
            .commitAllowingStateLoss()
    }

    /**
     * Writes the three ticket lists to fixed files and passes only those file names to the pager,
     * along with the action type, the ticket to select and the sharing flags. It then shows the
     * pager.
     */
    fun loadTicketDetails(
        eventInfo: TmxEventListModel.EventInfo?,
        allTicket: List<TmxEventTicketsResponseBody.EventTicket>?,
        resellTicket: List<TmxEventTicketsResponseBody.EventTicket>?,
        sendTicket: List<TmxEventTicketsResponseBody.EventTicket>?,
        ticketToPresent: TmxEventTicketsResponseBody.EventTicket?
    ) {
        val ticketPagerBundle = Bundle()
        ticketPagerBundle.putParcelable("selected_event", eventInfo)
        ticketPagerBundle.putString(
            "event_tickets",
            "presence_sdk_tickets_for_barcode_view.ser"
        )
        ticketPagerBundle.putString(
            "resellable_tickets",
            "presence_sdk_tickets_store_for_resell_flow.ser"
        )
        ticketPagerBundle.putString(
            "transferrable_tickets",
            "presence_sdk_tickets_store_for_send_flow.ser"
        )
        PresenceSdkFileUtils.storeTicketList(
            applicationContext,
            allTicket,
            "presence_sdk_tickets_for_barcode_view.ser"
        )
        PresenceSdkFileUtils.storeTicketList(
            applicationContext,
            resellTicket,
            "presence_sdk_tickets_store_for_resell_flow.ser"
        )
        PresenceSdkFileUtils.storeTicketList(
            applicationContext,
            sendTicket,
            "presence_sdk_tickets_store_for_send_flow.ser"
        )

        // A missing action type defaults to view.
        val intent = intent
        val jumpToActionType: String =
            intent.getStringExtra("JUMPTOEVENT_action_type")
                ?: PresenceSDK.ActionType.view.name
        ticketPagerBundle.apply{
            putString("JUMPTOEVENT_action_type", jumpToActionType)
            // the ticket to be selected in the barcode view
            if (ticketToPresent != null) {
                putSerializable("ticket_to_select", ticketToPresent)
            }
        }

        //extras SET "is_series_child" "transfer_enabled" "resale_enabled" for eventTicketView flow
        val extras = intent?.extras
        // The series, transfer and resale flags come from the launching intent's selected_event
        // parcel, so they are set only when that parcel exists and not for events found by id.
        if(extras != null){
            val eventInfoOutRange = extras.getParcelable<TmxEventListModel.EventInfo>("selected_event")
            if(eventInfoOutRange != null){
                ticketPagerBundle.apply{
                    putBoolean("is_series_child", eventInfoOutRange.isSeriesChild)
                    putBoolean("transfer_enabled", eventInfoOutRange.canBeTransfered)
                    putBoolean("resale_enabled", eventInfoOutRange.canBeSold)
                }
            }
        }

        tmxTicketsPagerView = TmxTicketsPagerView.newInstance(ticketPagerBundle)
        tmxTicketsPagerView?.let {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.presence_sdk_fl_ticket_content, it,
                    "TicketView"
                )
                .commitAllowingStateLoss()
        }
    }

    /**
     * Shows the generic error view; its retry returns to the loading view and fetches tickets
     * again.
     */
    fun loadError() {
        val errorBundle = Bundle()
        errorBundle.putString(
            "error_type_key",
            "tickets_list_error"
        )
        errorBundle.putSerializable(
            "notification_info_state_key",
            TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR
        )

        val infoView = TmxNotificationInfoView.newInstance(errorBundle).apply {
            setRetryCallback {
                showLoadingView()
                fetchTickets()
            }
        }

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.presence_sdk_fl_ticket_content, infoView, "ErrorView")
            .commitAllowingStateLoss()
    }

    /**
     * Tells local listeners about the event's updated state with the eventupdate action; a null
     * event sends nothing.
     */
    fun updateTicketCountOnEventList(eventInfo: TmxEventListModel.EventInfo?) {
        if (eventInfo == null) {
            return
        }

        val localIntent = Intent()
        localIntent.action = "com.dranotix.presencesdk.eventupdate"
        localIntent.putExtra("selected_event", eventInfo)
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent)
    }

    private fun initSharedPreferences() {
        sharedPreferences = getSharedPreferences("EventTicketsView", Context.MODE_PRIVATE)
    }

    /**
     * Every transfer or posting callback, and each refresh request, ignores its arguments and
     * reloads all tickets behind the loading view.
     */
    override fun onInitiateTransferStarted(tickets: List<TmxEventTicketsResponseBody.EventTicket>) {
        showLoadingView()
        fetchTickets()
    }

    override fun onCancelTransferStarted(transferId: String) {
        showLoadingView()
        this@EventTicketsView.fetchTickets()
    }

    override fun onInitiatePostingStarted(
        postTickets: List<TmxEventTicketsResponseBody.EventTicket>,
        price: String
    ) {
        showLoadingView()
        fetchTickets()
    }

    override fun onCancelPostingStarted(postingId: String) {
        showLoadingView()
        fetchTickets()
    }

    override fun refreshTicketsView() {
        showLoadingView()
        fetchTickets()
    }

    override fun onTicketsChanged(pageSelected: Int, forceRefresh: Boolean) {
        showLoadingView()
        fetchTickets()
    }

    /**
     * Shows the error snackbar offset by the action bar height, after dismissing any current error
     * and add-to-phone banners.
     */
    private fun displayErrorBanner(
        error: ErrorBannerHelper.ErrorType,
        lastFetch: Long,
        isRetry: Boolean,
        callback: TmxSnackbar.TmxSnackbarCallback?
    ) {
        // hide other banners before showing this banner
        errorBanner?.dismiss()
        addToPhoneBanner.dismiss()

        // Fallback in raw pixels when the theme does not resolve actionBarSize.
        var actionBarHeight = 48
        val tv = TypedValue()
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
            )
        }

        errorBanner =
            ErrorBannerHelper.makeErrorBanner(
                findViewById(R.id.presence_sdk_cl_activity_tickets_root),
                error,
                lastFetch,
                isRetry,
                callback,
                actionBarHeight
            )
        errorBanner?.show(findViewById(R.id.presence_sdk_cl_activity_tickets_root))
    }

    private fun hideErrorBanner() {
        errorBanner?.dismiss()
    }

    /**
     * Shows the add-to-phone banner at most once per 24 hours. It is shown only when no error
     * banner is visible and the first ticket has delivery data.
     */
    fun displayAddToPhoneBanner(
        description: String?,
        tickets: List<TmxEventTicketsResponseBody.EventTicket>?
    ) {
        if (errorBanner?.isShown == true) {
            return
        }

        var show = false

        if (tickets?.isNotEmpty() == true) {
            val ticket = tickets.first()

            if (ticket?.delivery != null) {
                val timestamp: Long = sharedPreferences.getLong("addToPhoneBannerDisplayedDate", 0L)
                if (timestamp == 0L) {
                    show = true
                } else {
                    val now = Date().time
                    // 86,400,000 ms; for example, a banner last shown at T appears again only once
                    // now exceeds T + 86,400,000.
                    val oneDayInMs = 24 * 60 * 60 * 1000

                    if (now > oneDayInMs + timestamp) {
                        show = true
                    }
                }
            }
        }

        if (show) {
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            // The time is recorded before display, so the 24-hour window starts when the banner is
            // shown.
            editor.putLong("addToPhoneBannerDisplayedDate", Date().time)
            editor.apply()

            addToPhoneBanner.display(description, true)
        }
    }

    override fun isAddToPhoneBannerDisplayed(): Boolean {
        return addToPhoneBanner.isDisplayed
    }

    /**
     * Estimates the soft keyboard height as the root layout height minus the visible window height
     * minus the status bar height. For example, 2000 − 1300 − 80 = 620 px.
     */
    override fun calcSoftKeyboardSize(): Int {
        val r = Rect()
        val view = window.decorView
        //r will be populated with the coordinates of your view that area still visible.
        view.getWindowVisibleDisplayFrame(r)

        val activeAreaHeight = r.bottom - r.top

        val coordinatorLayout: CoordinatorLayout = findViewById(R.id.presence_sdk_cl_activity_tickets_root)
        val screenHeight = coordinatorLayout.height
        var statusBarHeight = 0
        // The status bar height is looked up by name in the framework resources and counts as 0
        // when that resource is not found.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }

        return screenHeight - activeAreaHeight - statusBarHeight
    }

    /**
     * Returns a VIEW intent for the wallet URL, or null when there is no URL. Analytics are
     * tracked only when an event id is known.
     */
    fun saveToAndroidPay(eventId : String?, url: String?): Intent? {
        if (url == null)
            return null

        if (eventId != null){
            TmxProxyAnalyticsApi.getInstance(this).trackWallet(eventId)
        }

        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(uri)
        return intent
    }

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.presence_sdk_tb_event_tickets)
    }

    /**
     * Keeps the tapped ticket and URL in the public fields, then opens the URL with plain
     * startActivity, so no result comes back, unlike the binding path.
     */
    override fun onSaveToPhoneTapped(eventTicket: TmxEventTicketsResponseBody.EventTicket?, url: String?) {
        this.eventTicket = eventTicket
        saveToPayUrl = url
        val eventId = eventTicket?.eventId
        val uri = saveToAndroidPay(eventId, url)
        if (uri != null)
            startActivity(uri)
        else
            Toast.makeText(applicationContext, "Google Wallet error", Toast.LENGTH_SHORT).show()
    }

    /**
     * Listens for the system package-installed broadcast, matched on the package data scheme, from
     * onCreate until onDestroy.
     */
    private fun registerGpayReceiver(){
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_ADDED")
        filter.addDataScheme("package")

        this.registerReceiver(gPayReceiver, filter)
    }

    /**
     * Registered as a property initializer so that registration happens before the activity
     * reaches STARTED, as the Activity Result API requires.
     */
    private val startForResultBinding =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            when (result.resultCode) {
                RESULT_OK -> {
                }
                // A cancelled wallet screen triggers an event-list fetch, which resolves eventInfo
                // from eventId through onResponse.
                RESULT_CANCELED -> {
                    fetchEvents()
                }
                else -> {
                }
            }
        }


    /**
     * Register a broadcast receiver which will show a failure alert dialog
     */
    private fun registerFailureDialogReceiver() {
        val filter = IntentFilter()
        filter.addAction("TmxEventTicketsView.failureDialogBroadcast")
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(failureDialogReceiver, filter)
    }

    /**
     * Mirrors registerFailureDialogReceiver and is called from onStop.
     */
    private fun unregisterFailureDialogReceiver() {
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(failureDialogReceiver)
    }

    /**
     * Show an alert dialog for the failure of the given backend
     */
    fun showFailureAlertDialog(intent: Intent) {
        // Missing extras default to the HOST backend and the Unknown state; names that match no
        // enum constant make valueOf throw.
        val backendNameStr = intent.getStringExtra("FailureDialogParamBACKEND")
            ?: TMLoginApi.BackendName.HOST.name
        val sdkStateStr = intent.getStringExtra("FailureDialogParamSTATE")
            ?: SDKState.Unknown.name

        val mBackendName: TMLoginApi.BackendName = TMLoginApi.BackendName.valueOf(backendNameStr)
        val sdkState = SDKState.valueOf(sdkStateStr)
        TmxSessionExpiredAlert.showFailureAlertDialog(this@EventTicketsView, mBackendName, sdkState)
    }

    /**
     * Collects host and Archtics tokens, the member id and both emails into the data used to build
     * Retrofit clients; a missing email becomes an empty string.
     */
    private fun getSessionData(): SessionInterceptor.Data  {
        val tokenManager = TokenManager.getInstance(this)
        val userInfoManager = UserInfoManager.getInstance(this)

        val accessToken = tokenManager.getAccessToken(TMLoginApi.BackendName.HOST)
        val archticsAccessToken = tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS)
        val ldcmid = userInfoManager.getMemberId()
        val email = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST)?.email ?: ""
        val archticsEmail = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS)?.email ?: ""

        return SessionInterceptor.Data(accessToken, archticsAccessToken, ldcmid, email, archticsEmail)
    }

    /**
     * Parses the event-list JSON and applies the same id-type matching as getEventFromCache. It
     * returns null on a parse failure, a missing type, a missing event list or no match.
     */
    private fun handleResponse(response: String): TmxEventListModel.EventInfo? {

        val fromJson: TmxEventListResponseBody? = TmxEventListResponseBody.fromJson(response)
        fromJson?.let { responseBody ->
            val idType = eventIdType ?: return null
            responseBody.events?.let {
                it.find{ event ->
                    when (idType) {
                        PresenceSDK.EventIdType.event -> checkEvent(event)
                        PresenceSDK.EventIdType.order -> checkOrders(event)
                        PresenceSDK.EventIdType.any -> checkEvent(event) || checkOrders(event)
                    }
                }?.let {
                    return TmxEventListModel.EventInfo(it)
                }
            }
        }

        return null
    }

    private fun openEventList() {
        val mainView = MainView.newInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.presence_sdk_fl_ticket_content, mainView, "EventList")
            .commitAllowingStateLoss()
    }

    /**
     * The event-list error view's retry resets the inquiry count and schedules a retry rather than
     * fetching at once.
     */
    private fun loadEventListError() {
        val errorBundle = Bundle()
        errorBundle.putString(
            "error_type_key",
            "tickets_list_error"
        )
        errorBundle.putSerializable(
            "notification_info_state_key",
            TmxNotificationInfoView.NotificationInfoState.GENERIC_ERROR
        )

        val infoView = TmxNotificationInfoView.newInstance(errorBundle).apply {
            setRetryCallback {
                showLoadingView()
                mNumOfEventListInquiry = 0
                retryLoadEventList()
            }
        }

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.presence_sdk_fl_ticket_content, infoView, "ErrorView")
            .commitAllowingStateLoss()
    }

    /**
     * A null response leaves eventInfo unchanged. A found event loads its tickets; otherwise
     * NOT_FOUND is reported and the event list is shown.
     */
    override fun onResponse(response: String?) {
        if (response != null) {
            eventInfo = handleResponse(response)
        }

        if (eventInfo != null) {
            loadData()
        } else {
            val errorMsg = "Could not find event / order."
            Log.e(TAG, errorMsg)
            JumpToOrderEventDelegate.handler.sendResponseMessage(
                    JumpToOrderOrEventResult(JumpToOrderOrEventResultType.NOT_FOUND, errorMsg)
            )

            openEventList()
        }
    }

    /**
     * The first failed request leaves the count at 1, with a 10 s retry, and the next failure sets
     * a 5 s retry. At a count of 3 the retry is immediate; once the count reaches 4, the next
     * failure reports NETWORK_ERROR and shows the error view.
     */
    override fun onError(statusCode: Int, errorMsg: String?) {
        if (mNumOfEventListInquiry <= MAX_NUMBER_OF_SUCCESS_RETRYS) {
            retryLoadEventList()
        } else {
            val errorMsg = "There is a failure due to an error response from the server in event info inquiry for JTO scenario."
            Log.e(TAG, errorMsg)
            JumpToOrderEventDelegate.handler.sendResponseMessage(
                    JumpToOrderOrEventResult(JumpToOrderOrEventResultType.NETWORK_ERROR, errorMsg)
            )

            loadEventListError()
        }
    }

    /**
     * Persists the ticket id, then opens the Google sign-in tab through the client bound in
     * onStart.
     */
    override fun launchSignInWithGoogle(androidWalletJwt : String, ticketId : String) {
        persistTicketId(ticketId)
        googleSignInClient.openTab(this)
    }

    companion object {
        val TAG: String = EventTicketsView.javaClass.name

        /**
         * Request code matched in onActivityResult for the barcode screen.
         */
        const val REQUEST_VIEW_BARCODES = 2001

        const val MAX_NUMBER_OF_RETRYS = 3

        /**
         * Bounds event-list retries in onError and sets the retry delay in retryLoadEventList.
         */
        const val MAX_NUMBER_OF_SUCCESS_RETRYS = 3

        /**
         * Shared across all instances; set in onResume and cleared in onPause.
         */
        var isTicketsShown = false
    }
}
