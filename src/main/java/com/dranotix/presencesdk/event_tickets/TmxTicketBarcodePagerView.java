/*
 * Shows a swipeable pager of ticket barcodes, one child page per ticket, read from a file named in
 * the fragment arguments. newInstance stores the file name and starting index, and onCreate loads
 * the tickets and a private preferences file into a model wrapped by a presenter. onCreateView
 * binds the presenter to this view, and onViewCreated starts it once the ViewPager exists, so the
 * presenter can call displayTickets and the other view methods. While resumed, a local broadcast
 * reloads tickets from a newly named file and hands them to the presenter, keeping the current
 * page.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.customui.dialog.AuroraDialog;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;

import java.util.List;

public final class TmxTicketBarcodePagerView extends Fragment
        implements TmxTicketBarcodePagerContract.View, TmxTicketAccessPagerView.PagerFragment,
                ViewPager.OnPageChangeListener {

    static final String TAG = TmxTicketBarcodePagerView.class.getSimpleName();

    public static final String TIME_CHANGED_PREF = "time_changed_pref";
    public static final String TIME_CHANGED_FILENAME = "time_changed";
    static final String NTP_POPUP_TIME = "ntp_popup_time";
    /**
     * 1000 × 60 × 30 = 1,800,000 milliseconds, or thirty minutes.
     */
    static final long NTP_POPUP_DELAY = 1000L * 60L * 30L;

    ViewPager mVpEventTicketBarcodes;

    TmxTicketBarcodePagerPresenter mPresenter;
    private TmxTicketBarcodePagerContract.BackgroundChangeListener mOnBackgroundChangeListener;

    /**
     * Acts only on the update-tickets action whose "extras" bundle names a ticket file; every
     * other case returns early.
     */
    private final BroadcastReceiver ticketsUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (intent.getAction() == null) return;
            if (!intent.getAction().equals("com.dranotix.presence.action.UPDATE_AVAILABLE_TICKETS")) return;

            Bundle extras = intent.getBundleExtra("extras");
            if (extras == null) return;

            String ticketsFileName = extras.getString("event_tickets");
            if (TextUtils.isEmpty(ticketsFileName)) {
                Log.e(TAG, "Error retrieving file name where event tickets are stored.");
                return;
            }

            List<TmxEventTicketsResponseBody.EventTicket> ticketList = PresenceSdkFileUtils.retrieveTicketList(getContext(), ticketsFileName);
            // An empty list is ignored, so an update never blanks the pager.
            if (ticketList.isEmpty()) return;

            // The current pager item is passed so the presenter can keep the user on the same page
            // after the swap.
            mPresenter.swapTickets(ticketList, mVpEventTicketBarcodes.getCurrentItem());
        }
    };

    public TmxTicketBarcodePagerView() {
        // Do nothing.
    }

    /**
     * With an empty file name no arguments are set, so onCreate returns early and no presenter is
     * built.
     */
    public static TmxTicketBarcodePagerView newInstance(String ticketsFileName, int ticketIndex) {
        TmxTicketBarcodePagerView fragment = new TmxTicketBarcodePagerView();
        if (TextUtils.isEmpty(ticketsFileName)) return fragment;

        Bundle bundle = new Bundle();
        bundle.putString("event_tickets", ticketsFileName);
        bundle.putInt("ticket_position", ticketIndex);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement the background listener; if it does not, the error is
        // logged and the listener stays null.
        try {
            mOnBackgroundChangeListener = (TmxTicketBarcodePagerContract.BackgroundChangeListener) context;
        } catch (ClassCastException ex) {
            Log.e(TAG, "Parent must implement the interface", ex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments == null) return;

        if (getContext() == null) return;

        // A missing key yields an empty file name here.
        String ticketFileName = arguments.getString("event_tickets", "");
        List<TmxEventTicketsResponseBody.EventTicket> tickets = PresenceSdkFileUtils.retrieveTicketList(getContext(), ticketFileName);
        // getInt falls back to 0 when no position was stored, so the pager opens on the first
        // ticket.
        int ticketIndex = arguments.getInt("ticket_position");

        // The private preferences file named by TIME_CHANGED_FILENAME goes to the model alongside
        // the tickets.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(TIME_CHANGED_FILENAME, Context.MODE_PRIVATE);

        TmxTicketBarcodePagerModel viewModel = new TmxTicketBarcodePagerModel(tickets, ticketIndex, sharedPreferences);
        mPresenter = new TmxTicketBarcodePagerPresenter(viewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreate builds the presenter only when arguments and a context were present; without
        // one the page stays empty.
        if (mPresenter != null) mPresenter.setView(this);
        return inflater.inflate(R.layout.presence_sdk_activity_event_tickets_barcodes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager must be found before start, because the presenter's start can call
        // displayTickets, which uses this field.
        mVpEventTicketBarcodes = view.findViewById(R.id.presence_sdk_vp_event_tickets_barcode);
        mVpEventTicketBarcodes.addOnPageChangeListener(this);

        if (mPresenter != null) mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() == null) return;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dranotix.presence.action.UPDATE_AVAILABLE_TICKETS");

        // Registering here and unregistering in onPause keeps ticket updates flowing only while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(ticketsUpdateReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getContext() == null) return;

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(ticketsUpdateReceiver);
    }

    @Override
    public void displayTickets(List<TmxEventTicketsResponseBody.EventTicket> tickets, int startingPosition) {
        // A new adapter is built on each call, and the child fragment manager nests the barcode
        // pages inside this fragment.
        BarcodeTicketPager mAdapter = new BarcodeTicketPager(getChildFragmentManager(), tickets);
        mVpEventTicketBarcodes.setAdapter(mAdapter);
        // setCurrentItem runs after setAdapter, so the starting position is applied to the new
        // page set.
        mVpEventTicketBarcodes.setCurrentItem(startingPosition);
    }

    @Override
    public void displayBackgroundImage(String imageUrl, int color) {
        // The current pager position is passed along so the host can match the background to the
        // visible ticket.
        mOnBackgroundChangeListener.onBackgroundChanged(imageUrl, color, getViewPager().getCurrentItem());
    }

    @Override
    public void showTOTPModal() {
        Context context = getContext();
        if (context == null) return;

        AuroraDialog dlg = new AuroraDialog(context);
        dlg.setTitle(R.string.presence_sdk_update_time_title);
        dlg.setText(context.getResources().getString(R.string.presence_sdk_update_time_message));

        String okay = context.getResources().getString(R.string.presence_sdk_okay);
        dlg.addButton(okay, AuroraDialog.ButtonStyle.COLOR);
        dlg.show();
    }

    @Override
    public int getCurrentPagerIndexPosition() {
        // Converts the pager's position into the presenter's ticket index.
        return mPresenter.getCurrentTicketIndex(getViewPager().getCurrentItem());
    }

    @Override
    public ViewPager getViewPager() {
        return mVpEventTicketBarcodes;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // An accessibility event is sent on each page selection, so assistive services notice the
        // page change.
        mVpEventTicketBarcodes.sendAccessibilityEvent(32768);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates one TmxTicketBarcodeView per ticket; FragmentStatePagerAdapter keeps the saved state
     * of pages that leave the screen.
     */
    private class BarcodeTicketPager extends FragmentStatePagerAdapter {

        private List<TmxEventTicketsResponseBody.EventTicket> availableTickets;

        BarcodeTicketPager(FragmentManager fm, List<TmxEventTicketsResponseBody.EventTicket> tickets) {
            super(fm);
            availableTickets = tickets;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // The ticket is handed to the page as a Serializable under the key the barcode view
            // reads.
            bundle.putSerializable("ticket_info_object_key", availableTickets.get(position));
            TmxTicketBarcodeView fragment = TmxTicketBarcodeView.newInstance(bundle);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Called by ViewPager for each existing page when the data set changes; each page is
            // refreshed in place with the ticket at the pager's current item.
            TmxTicketBarcodeView fragment = ((TmxTicketBarcodeView) object);
            fragment.updateTickets(availableTickets.get(mVpEventTicketBarcodes.getCurrentItem()));
            // The base PagerAdapter result is POSITION_UNCHANGED, so existing pages are kept
            // rather than rebuilt.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return (availableTickets != null) ? availableTickets.size() : 0;
        }
    }
}
