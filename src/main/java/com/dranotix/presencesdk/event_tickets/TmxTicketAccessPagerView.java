/*
 * Shows an event's tickets full screen at maximum brightness and reports the ticket the user ends
 * on back to the caller. onCreate reads the ticket list from a serialized file named in the launch
 * extras and builds a model and presenter, which drive this activity through the display
 * callbacks. The display callbacks install a TicketPager whose page 0 holds a barcode pager and
 * whose other pages hold a voucher pager, each fed a list through a file written just before the
 * page is created. Tab changes, plus a delayed pass after page 0 is instantiated, bind the page
 * navigation view to the current page's inner ViewPager, and inner page changes are forwarded to
 * the presenter. While resumed it listens for local ticket-update broadcasts and swaps the
 * presenter's tickets, and refreshTickets broadcasts the presenter's current list onward.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.customui.TmxPageNavigationView;
import com.dranotix.presencesdk.customui.TmxStickyViewPager;
import com.dranotix.presencesdk.customui.TmxTabNavigationView;
import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.eventlist.ContextMenuListener;
import com.dranotix.presencesdk.permissions.ReadExternalPermissioner;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DeviceIdUtils;
import com.dranotix.presencesdk.util.DialogUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.ScreenshotObserver;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as the presenter's view, the tab bar's listener and the barcode pager's background
 * listener, so most public methods here are callbacks rather than entry points.
 */
public final class TmxTicketAccessPagerView extends AppCompatActivity implements TmxTicketAccessContract.View,
        TmxTabNavigationView.NavigationListener, TmxTicketBarcodePagerContract.BackgroundChangeListener {
    private static final String TAG = TmxTicketAccessPagerView.class.getSimpleName();
    /**
     * Key of the nested Bundle carried by both local broadcasts; inside it, "event_tickets" names
     * the file that holds the serialized list.
     */
    static final String BUNDLE_EXTRAS = "extras";
    static final String ACTION_UPDATE_TICKETS =
            "com.dranotix.presence.action.UPDATE_TICKETS";
    static final String ACTION_UPDATE_AVAILABLE_TICKETS =
            "com.dranotix.presence.action.UPDATE_AVAILABLE_TICKETS";

    /**
     * Built with the activity at construction and shared with the ScreenshotObserver created in
     * onCreate.
     */
    private final ReadExternalPermissioner readExternalPermissioner = new ReadExternalPermissioner(this);

    private ConstraintLayout mClRoot;
    private ImageView mIvEventImage;
    private Toolbar mToolbar;
    private TextView mToolbarEvent;
    private TextView mToolbarEventDetails;
    private TmxPageNavigationView mBarcodePageNavigation;
    private TmxTabNavigationView mTmxTabNavigationView;
    private TmxStickyViewPager mViewPager;
    /**
     * Created in onCreate; the broadcast receiver, menu click and page listeners all call into it,
     * so none of them may run before onCreate.
     */
    TmxTicketAccessPresenter mPresenter;
    private ScreenshotObserver screenshotObserver;
    private MenuItem mHelpButton;
    /**
     * May be null or cleared at any time, which is why the help click checks both levels before
     * using it.
     */
    private WeakReference<ContextMenuListener> contextMenuListener;
    /**
     * Loads an updated ticket list from the file named in the broadcast and hands it to the
     * presenter.
     */
    private final BroadcastReceiver ticketsUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, but the check also rejects a null intent or
            // action.
            if (intent == null || intent.getAction() == null
                    || !intent.getAction().equals(ACTION_UPDATE_TICKETS)) {
                return;
            }

            Bundle extras = intent.getBundleExtra(BUNDLE_EXTRAS);
            if (extras == null) {
                return;
            }

            String fileName = extras.getString("event_tickets");
            if (TextUtils.isEmpty(fileName)) {
                com.dranotix.presencesdk.util.Log.e(TAG,
                        "Error retrieving file name where updated event tickets are stored.");
                return;
            }

            List<EventTicket> ticketList = PresenceSdkFileUtils.retrieveTicketList(getApplicationContext(), fileName);
            // An empty list leaves the presenter's current tickets in place rather than swapping
            // in nothing.
            if (!ticketList.isEmpty()) {
                mPresenter.swapTickets(ticketList);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presence_sdk_activity_ticket_access_view);

        Window window = getWindow();

        // Set screen brightness to max
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 1f is the top of the window's brightness override range, so the screen is at full
        // brightness only while this window is shown.
        layoutParams.screenBrightness = 1f;
        getWindow().setAttributes(layoutParams);

        mClRoot = findViewById(R.id.presence_sdk_cl_event_tickets_barcode);
        mIvEventImage = findViewById(R.id.presence_sdk_iv_event_image_barcode);
        mToolbar = findViewById(R.id.presence_sdk_ticket_access_toolbar);
        mToolbarEvent = findViewById(R.id.presence_sdk_ticket_access_toolbar_event);
        mToolbarEventDetails = findViewById(R.id.presence_sdk_ticket_access_toolbar_date);
        mBarcodePageNavigation = findViewById(R.id.presence_sdk_page_navigation_view);
        mTmxTabNavigationView = findViewById(R.id.presence_sdk_tab_navigation_view);
        mViewPager = findViewById(R.id.presence_sdk_ticket_access_view_pager);
        // Swiping the outer pager is turned off; the only way to move between tickets and vouchers
        // is a tab, through selectTab.
        mViewPager.setCanScroll(false);

        // Must run after the views are looked up, because the insets listener reads mToolbar,
        // mClRoot and mBarcodePageNavigation.
        applyWindowInsetsToViews();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The extras are assumed to be present; a missing "ticket_position" reads as 0 and a
        // missing file name as an empty string.
        Bundle bundle = this.getIntent().getExtras();
        int position = bundle.getInt("ticket_position");
        boolean filterForSuperBowl = bundle.getBoolean("filter_for_superbowl_only");
        String fileName = bundle.getString("event_tickets", "");
        List<EventTicket> list = PresenceSdkFileUtils.retrieveTicketList(this, fileName);
        String[] titles = getResources().getStringArray(R.array.presence_sdk_ticket_access_tab_titles);

        TmxObjectDataStorage<TmxAlertMessageResponseObject> tmxAlertMessageResponseObjectObjectDataStorage =
                new TmxObjectDataStorage<>(this);
        TmxTicketAccessModel ticketAccessModel = new TmxTicketAccessModel(
                tmxAlertMessageResponseObjectObjectDataStorage, titles, list, position, filterForSuperBowl);
        // The view is attached before start and the voucher check, so any display callbacks those
        // calls trigger reach this activity.
        mPresenter = new TmxTicketAccessPresenter(ticketAccessModel);
        mPresenter.setView(this);
        mPresenter.start(this);
        mPresenter.checkSecureTicketAndVoucher();
        readExternalPermissioner.launchReadPermission();

        // Screenshot listening is tied to visibility: it starts in onStart and stops in onStop.
        screenshotObserver = new ScreenshotObserver(this, readExternalPermissioner);
        contextMenuListener = PresenceSDK.getPresenceSDK(this).getContextMenuListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while resumed, so update broadcasts sent while this
        // activity is paused are not received.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_TICKETS);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(ticketsUpdateReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ticketsUpdateReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        screenshotObserver.startListeningForScreenshots();
    }

    @Override
    public void onStop() {
        super.onStop();
        screenshotObserver.stopListeningForScreenshots();
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    @Override
    public void onTabChanged(TabLayout.Tab tab) {
        selectTab(tab);
    }

    /**
     * Two-page path: one tab per title, with page 0 for tickets and the rest for added-value
     * tickets.
     */
    @Override
    public void displayTicketsWithAddedValue(String[] titles,
                                             List<EventTicket> eventTickets,
                                             List<EventTicket> addedValueEventTickets,
                                             int position) {
        TicketPager ticketPager = new TicketPager(
                getSupportFragmentManager(),
                titles,
                eventTickets,
                addedValueEventTickets,
                position);
        mViewPager.setAdapter(ticketPager);
        mTmxTabNavigationView.createTabs(titles);
        mTmxTabNavigationView.setTabNavigationListener(this);
    }

    @Override
    public void displayAlertMessage(TmxAlertMessageResponseObject alertMessageResponseData) {
        DialogUtils.showAlertDialog(this, alertMessageResponseData);
    }

    /**
     * Single-page path: null titles make the adapter report one page titled "Tickets", and the tab
     * bar is hidden.
     */
    @Override
    public void displayTickets(List<EventTicket> eventTickets, int position) {
        TicketPager ticketPager = new TicketPager(
                getSupportFragmentManager(),
                null,
                eventTickets,
                position);
        mViewPager.setAdapter(ticketPager);
        mTmxTabNavigationView.setVisibility(View.GONE);
    }

    @Override
    public void onBackgroundChanged(String imageUrl, int color, int position) {
        // The position is stored before the background change so that the presenter works from the
        // ticket now shown.
        mPresenter.updateTicketPosition(position);
        mPresenter.backgroundChanged(imageUrl, color);
    }

    @Override
    public void handleBackPressed(int position) {
        Intent data = new Intent();
        // The caller reads "ticket_infos" to learn which ticket index the user was on.
        data.putExtra("ticket_infos", position);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void displayBackgroundImage(String imageUrl) {
        // Picasso loads the image asynchronously and shows the placeholder drawable if loading
        // fails.
        Picasso.get()
                .load(imageUrl)
                .error(R.drawable.presence_sdk_placeholder_event_image)
                .into(mIvEventImage);
    }

    @Override
    public void displayVipColor(int color) {
        // The bitmap is cleared so that the background colour is what shows.
        mIvEventImage.setImageBitmap(null);
        mIvEventImage.setBackgroundColor(color);
    }

    @Override
    public void displayEventTitle(String title, String date, String venue) {
        mToolbarEvent.setText(title);
        // For example, an empty date with venue "Arena" shows "Arena"; both present are formatted
        // together by the string resource; both empty hide the details line.
        if (TextUtils.isEmpty(date)) {
            if (TextUtils.isEmpty(venue)) {
                mToolbarEventDetails.setVisibility(View.GONE);
            } else {
                mToolbarEventDetails.setVisibility(View.VISIBLE);
                mToolbarEventDetails.setText(venue);
            }
        } else if (TextUtils.isEmpty(venue)) {
            mToolbarEventDetails.setVisibility(View.VISIBLE);
            mToolbarEventDetails.setText(date);
        } else {
            mToolbarEventDetails.setVisibility(View.VISIBLE);
            mToolbarEventDetails.setText(getString(R.string.presence_sdk_event_date_venue, date, venue));
        }
    }

    @Override
    public void displayPageNavigation(boolean visible) {
        mBarcodePageNavigation.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshTickets(List<EventTicket> eventTickets) {
        // The list is written to the same file that page 0 reads from, and the broadcast carries
        // only that file name.
        Intent intent = new Intent(ACTION_UPDATE_AVAILABLE_TICKETS);
        Bundle bundle = new Bundle();

        String fileName = "presence_sdk_tickets_for_barcode_view.ser";
        PresenceSdkFileUtils.storeTicketList(this.getApplicationContext(), eventTickets, fileName);
        bundle.putString("event_tickets", fileName);
        intent.putExtra(BUNDLE_EXTRAS, bundle);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void sendAnalytics(EventTicket ticket) {
        Intent myTicketIntent = new Intent("com.dranotix.presencesdk.eventanalytic.action.MYTICKETBARCODESCREENSHOWED");
        Bundle myTicketBundle = new Bundle();
        if (ticket != null) {
            // Host tickets report mDiscoEventId instead of mEventId; a null ticket sends the
            // intent without extras and an empty bundle to the second handler.
            String eventId = ticket.mIsHostTicket ? ticket.mDiscoEventId : ticket.mEventId;
            myTicketBundle.putString("event_id", eventId);
            myTicketIntent.putExtras(myTicketBundle);
        }

        PresenceEventAnalytics presenceEventAnalytics = new PresenceEventAnalytics(this);
        presenceEventAnalytics.sendAnalyticEvent(myTicketIntent);

        // The same screen-shown event also goes to the PresenceAnalytics handler, so it is
        // reported to two channels.
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.MYTICKETBARCODESCREENSHOWED",
                        myTicketBundle));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.presence_sdk_menu_experience, menu);
        setHelpVisibility(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Help shows only when CommonUtils.checkIfTmApp passes, DeviceIdUtils.isFrench is false and
     * the SDK allows help; any failed check hides it.
     */
    private void setHelpVisibility(final Menu menu) {
        mHelpButton = menu.findItem(R.id.action_help);
        if (!CommonUtils.checkIfTmApp(this)) {
            mHelpButton.setVisible(false);
            return;
        }

        if (DeviceIdUtils.isFrench()) {
            mHelpButton.setVisible(false);
            return;
        }

        if (PresenceSDK.getPresenceSDK(this).getCanShowHelp()) {
            mHelpButton.setVisible(true);
            mHelpButton.setOnMenuItemClickListener(item -> {
                // This checks both the WeakReference and the listener it holds.
                if (contextMenuListener == null || contextMenuListener.get() == null) {
                    return false;
                }

                mPresenter.onHelpPressed();
                // Returning false does not mark the click as consumed, so normal menu handling
                // still runs after the presenter is told.
                return false;
            });
        } else {
            mHelpButton.setVisible(false);
        }
    }


    @Override
    public void openHelp(final EventTicket ticket) {
        contextMenuListener.get().openHelp(this, ticket.mEventId);

        // Opening help is reported to both analytics channels, as in sendAnalytics.
        PresenceEventAnalytics eventAnalytic = new PresenceEventAnalytics(this);
        eventAnalytic.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP");

        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(
                new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as the hardware back button.
            case android.R.id.home:
                handleBackNavigation();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleBackNavigation() {
        // Until the presenter has installed an adapter, back does nothing and the activity stays
        // open.
        TicketPager adapter = (TicketPager) mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }

        // Page 0 is always the barcode pager, so its inner index is reported whichever tab is
        // selected; if page 0 is not registered, the index falls back to 0.
        PagerFragment fragment = adapter.getRegisteredFragment(0);
        int position = getCurrentPagerIndex(fragment);
        mPresenter.onBackPressed(position);
    }

    private int getCurrentPagerIndex(PagerFragment fragment) {
        // A null fragment or any non-barcode page yields 0.
        if (fragment instanceof TmxTicketBarcodePagerContract.View) {
            return ((TmxTicketBarcodePagerContract.View) fragment).getCurrentPagerIndexPosition();
        }

        return 0;
    }

    private void selectTab(TabLayout.Tab tab) {
        // If the fragment for the selected tab is not registered yet, setupPageNavigation returns
        // and the navigation view keeps its old binding.
        mViewPager.setCurrentItem(tab.getPosition());
        setupPageNavigation(tab.getPosition());
    }

    private void setupPageNavigation(int position) {
        TicketPager adapter = (TicketPager) mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }

        PagerFragment fragment = adapter.getRegisteredFragment(position);
        if (fragment == null) {
            return;
        }

        // Voucher pages always bind at inner index 0; only the barcode page resumes at its inner
        // pager's current item.
        int pagerIndex = 0;
        if (position == 0) {
            pagerIndex = fragment.getViewPager().getCurrentItem();
        }

        // The navigation view drives the page's inner ViewPager, and each inner page change
        // updates the presenter's position, notifies it and re-runs the secure ticket and voucher
        // check.
        mBarcodePageNavigation.setViewPager(
                fragment.getViewPager(),
                pagerIndex,
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mPresenter.updateTicketPosition(position);
                        mPresenter.onPageChanged();
                        mPresenter.checkSecureTicketAndVoucher();
                    }
                }
        );
    }

    private void applyWindowInsetsToViews() {
        // Lays content out behind the status and navigation bars; the listener below then adds the
        // insets back by hand.
        mClRoot.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ViewCompat.setOnApplyWindowInsetsListener(mClRoot, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                ViewGroup.MarginLayoutParams lpToolbar =
                        (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
                // The insets are added to the existing margins, which is safe only because the
                // listener removes itself below; without that, each dispatch would push the
                // toolbar further in.
                lpToolbar.topMargin += insets.getSystemWindowInsetTop();
                lpToolbar.leftMargin += insets.getSystemWindowInsetLeft();
                lpToolbar.rightMargin += insets.getSystemWindowInsetRight();
                mToolbar.setLayoutParams(lpToolbar);

                // Root padding combines the side and bottom insets with the navigation view's own
                // padding; top is 0 because the toolbar margin already covers the top inset.
                mClRoot.setPadding(
                        insets.getSystemWindowInsetLeft() + mBarcodePageNavigation.getPaddingLeft(),
                        0,
                        insets.getSystemWindowInsetRight() + mBarcodePageNavigation.getPaddingRight(),
                        insets.getSystemWindowInsetBottom() + mBarcodePageNavigation.getPaddingBottom());
                ViewCompat.setOnApplyWindowInsetsListener(mClRoot, null);
                // Consuming the insets stops child views from applying them a second time.
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    @Override
    public void updateEventTitle(String title) {
        mToolbarEvent.setText(title);
    }

    @Override
    public void displayVoucherTab(boolean safetyTicketAndVoucherPresent) {
        mTmxTabNavigationView.setVisibility(
                (safetyTicketAndVoucherPresent) ? View.VISIBLE : View.GONE);
    }

    /**
     * Position 0 creates a barcode pager and every other position a voucher pager, and the adapter
     * tracks live pages so the activity can reach their inner ViewPagers.
     */
    private class TicketPager extends FragmentStatePagerAdapter {
        private String[] tabTitles;
        private List<EventTicket> availableTickets;
        private List<EventTicket> addedValueTickets;
        /**
         * Keyed by page position, filled in instantiateItem and cleared in destroyItem, so lookups
         * return null for pages that are not currently instantiated.
         */
        private SparseArray<PagerFragment> registeredFragments = new SparseArray<>();
        private int ticketPosition;

        TicketPager(FragmentManager fm,
                    String[] titles,
                    List<EventTicket> availableTickets,
                    int position) {
            super(fm);
            this.tabTitles = titles;
            this.availableTickets = availableTickets;
            this.ticketPosition = position;
        }

        TicketPager(FragmentManager fm,
                    String[] titles,
                    List<EventTicket> eventTickets,
                    List<EventTicket> addedValueEventTickets,
                    int position) {
            super(fm);
            this.tabTitles = titles;
            this.availableTickets = eventTickets;
            this.addedValueTickets = addedValueEventTickets;
            this.ticketPosition = position;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Each creation rewrites the file, and the fragment receives only the file name
                // and the starting ticket position.
                if (PresenceSdkFileUtils.storeTicketList(
                        TmxTicketAccessPagerView.this.getApplicationContext(),
                        availableTickets,
                        "presence_sdk_tickets_for_barcode_view.ser")) {
                    Log.e(TAG,
                            "Failure to write ticket list to serialized file to deliver them to barcode view");
                }

                return TmxTicketBarcodePagerView.newInstance(
                        "presence_sdk_tickets_for_barcode_view.ser", ticketPosition);
            }

            // Every position except 0 takes the added-value list; with two titles that is position
            // 1.
            if (PresenceSdkFileUtils.storeTicketList(
                    TmxTicketAccessPagerView.this.getApplicationContext(),
                    addedValueTickets,
                    "presence_sdk_vouchers_for_barcode_view.ser")) {
                Log.e(TAG,
                        "Failure to write voucher list to serialized file to deliver them to barcode view");
            }

            return TmxVoucherPagerView.newInstance("presence_sdk_vouchers_for_barcode_view.ser");
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PagerFragment fragment = (PagerFragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            if (position != 0) {
                return fragment;
            }
            // Page 0's navigation is bound 300 ms later rather than during this pass, and
            // setupPageNavigation returns quietly if the page is gone by then.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupPageNavigation(position);
                }
            }, 300);

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        PagerFragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With no titles there is one page, labelled "Tickets"; otherwise the index stays in
            // range because getCount equals the number of titles.
            return (tabTitles != null) ? tabTitles[position] : "Tickets";
        }

        @Override
        public int getCount() {
            return (tabTitles != null) ? tabTitles.length : 1;
        }
    }

    /**
     * Each page exposes its inner ViewPager so that the shared page navigation view can bind to
     * it.
     */
    interface PagerFragment {

        ViewPager getViewPager();
    }
}
