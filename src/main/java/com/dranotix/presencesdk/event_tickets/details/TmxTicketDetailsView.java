/*
 * Shows one event ticket's details in a full-screen dialog. newInstance packs the column count,
 * ticket and pager position into the fragment arguments, and onCreate turns them into a model and
 * presenter. onCreateView then builds the toolbar and list, binds the presenter and calls start,
 * which calls back into displayTicketDetails and sendTicketDetailsScreenShownAnalytics. The order
 * matters: the presenter must exist and the RecyclerView must be found before start sets the
 * adapter. refreshPriceCodes later swaps data into that same adapter, so it only works after the
 * view has been created.
 */
package com.dranotix.presencesdk.event_tickets.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.eventlist.ContextMenuListener;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DeviceIdUtils;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * A fragment to present details of a ticket
 */
public class TmxTicketDetailsView extends DialogFragment implements TmxTicketDetailsContract.View {
    private static transient boolean[] $jacocoData;
    // the fragment initialization parameters, e.g. ARG_COLUMN_COUNT
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String PAGER_POSITION = "pager_position";
    /**
     * Package-visible argument key; the help click handler also reads it to get the ticket back
     * and use its event id.
     */
    static final String TICKET_DETAILS_INFO_KEY = "ticket_details_info_key";
    private RecyclerView m_rvTicketDetails;
    /**
     * Pager position read from the arguments in initPresenter; it stays 0 when the fragment has no
     * arguments.
     */
    private int mPosition;
    /**
     * Set in onAttach and cleared in onDetach; the layout managers, divider, icons and adapter all
     * use it, so that work must happen while the fragment is attached.
     */
    private Context mContext;
    private TmxTicketDetailsPresenter mPresenter;
    private TmxTicketDetailsAdapter mAdapter;
    /**
     * Filled from the SDK in onCreate; the help handler checks both the reference and its referent
     * for null before using it.
     */
    private WeakReference<ContextMenuListener> contextMenuListener;
    private MenuItem mHelpButton;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, so the ticket
     * data goes through the arguments from newInstance instead.
     */
    public TmxTicketDetailsView() {$jacocoInit()[0] = true;
    }

    /**
     * For example, newInstance(2, ticket, 3) stores 2, the ticket and 3 under their three keys,
     * and initPresenter reads them back in onCreate; the ticket goes in as Serializable so it can
     * be stored in the arguments Bundle.
     */
    public static TmxTicketDetailsView newInstance(int columnCount, TmxEventTicketsResponseBody.EventTicket ticketDetailsModel, int position) {
        boolean[] zArray = $jacocoInit();
        TmxTicketDetailsView fragment = new TmxTicketDetailsView();
        zArray[1] = true;
        Bundle args = new Bundle();
        zArray[2] = true;
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        zArray[3] = true;
        args.putSerializable(TICKET_DETAILS_INFO_KEY, ticketDetailsModel);
        zArray[4] = true;
        args.putInt(PAGER_POSITION, position);
        zArray[5] = true;
        fragment.setArguments(args);
        zArray[6] = true;
        return fragment;
    }

    /**
     * Help shows only when checkIfTmApp is true, isFrench is false and the SDK allows help; the
     * checks run in that order, so a non-TM app or a French device never reaches the SDK query. A
     * click listener is attached only in the visible case.
     */
    private void setHelpVisibility(Menu toolbarMenu) {
        boolean[] zArray = $jacocoInit();
        mHelpButton = toolbarMenu.findItem(R.id.action_help);
        zArray[7] = true;
        if (!CommonUtils.checkIfTmApp(getContext())) {
            zArray[8] = true;
            mHelpButton.setVisible(false);
            zArray[14] = true;
        } else if (DeviceIdUtils.isFrench()) {
            zArray[9] = true;
            mHelpButton.setVisible(false);
            zArray[14] = true;
        } else if (PresenceSDK.getPresenceSDK(getContext()).getCanShowHelp()) {
            zArray[11] = true;
            mHelpButton.setVisible(true);
            zArray[12] = true;
            // Returns false on every path, so the click is never reported as handled here; if the
            // listener or its referent is gone, the click does nothing else.
            mHelpButton.setOnMenuItemClickListener(item -> {
                boolean[] zArray2 = $jacocoInit();
                if (contextMenuListener == null || contextMenuListener.get() == null) {
                    zArray2[76] = true;
                } else {
                    zArray2[77] = true;
                    // The ticket is read again from the arguments at click time rather than kept
                    // in a field, so this relies on the arguments that newInstance set.
                    TmxEventTicketsResponseBody.EventTicket ticket = (TmxEventTicketsResponseBody.EventTicket) getArguments().getSerializable(TICKET_DETAILS_INFO_KEY);
                    zArray2[78] = true;
                    // Opens help for this ticket's event, then sends the same MYTICKETSHELP action
                    // to both analytics channels.
                    contextMenuListener.get().openHelp(getContext(), ticket.mEventId);
                    zArray2[79] = true;
                    PresenceEventAnalytics presenceEventAnalytics = new PresenceEventAnalytics(getContext());
                    zArray2[80] = true;
                    presenceEventAnalytics.sendAnalyticEvent("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP");
                    zArray2[81] = true;
                    PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP"));
                    zArray2[82] = true;
                }
                zArray2[83] = true;
                return false;
            });
            zArray[13] = true;
        } else {
            zArray[10] = true;
            mHelpButton.setVisible(false);
            zArray[14] = true;
        }
        zArray[15] = true;
    }

    @Override
    public void onAttach(Context context) {
        boolean[] zArray = $jacocoInit();
        super.onAttach(context);
        mContext = context;
        zArray[16] = true;
    }

    @Override
    public void onDetach() {
        boolean[] zArray = $jacocoInit();
        mContext = null;
        zArray[17] = true;
        super.onDetach();
        zArray[18] = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean[] zArray = $jacocoInit();
        super.onCreate(savedInstanceState);
        zArray[19] = true;
        // The style must be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PresenceSdkAppTheme_Dialog);
        zArray[20] = true;
        // The presenter has to exist before onCreateView, which calls setView and start on it.
        initPresenter();
        zArray[21] = true;
        contextMenuListener = PresenceSDK.getPresenceSDK(getContext()).getContextMenuListener();
        zArray[22] = true;
    }

    @Override
    public void onStart() {
        boolean[] zArray = $jacocoInit();
        super.onStart();
        zArray[23] = true;
        // The dialog or its window can be null, for example when the fragment is not shown as a
        // dialog; both cases skip the window animation and status bar color.
        if (getDialog() == null) {
            zArray[24] = true;
        } else if (getDialog().getWindow() == null) {
            zArray[25] = true;
        } else {
            zArray[26] = true;
            Window window = getDialog().getWindow();
            zArray[27] = true;
            window.setWindowAnimations(R.style.PresenceSdkAppTheme_Dialog_WindowAnimations);
            zArray[28] = true;
            CommonUtils.changeStatusBarColor(window, getActivity());
            zArray[29] = true;
        }
        zArray[30] = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean[] zArray = $jacocoInit();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.presence_sdk_fragment_ticketdetailsitem_list, container, false);
        zArray[31] = true;
        initToolbar(view);
        zArray[32] = true;
        // Must run before mPresenter.start, because start calls displayTicketDetails, which sets
        // the adapter on the RecyclerView found here; setView must also come before start, since
        // start calls getView.
        setTicketLayout(view);
        zArray[33] = true;
        mPresenter.setView(this);
        zArray[34] = true;
        mPresenter.start();
        zArray[35] = true;
        return view;
    }

    /**
     * Without arguments the ticket stays null, so requireNonNull throws a NullPointerException in
     * onCreate; a fragment not made through newInstance fails here.
     */
    private void initPresenter() {
        boolean[] zArray = $jacocoInit();
        int ticketColumnCount = 0;
        TmxEventTicketsResponseBody.EventTicket ticketDetailsInfo = null;
        zArray[36] = true;
        if (getArguments() == null) {
            zArray[37] = true;
        } else {
            zArray[38] = true;
            ticketColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            zArray[39] = true;
            ticketDetailsInfo = (TmxEventTicketsResponseBody.EventTicket) getArguments().getSerializable(TICKET_DETAILS_INFO_KEY);
            zArray[40] = true;
            mPosition = getArguments().getInt(PAGER_POSITION);
            zArray[41] = true;
        }
        TmxTicketDetailsModel tmxTicketDetailsModel = new TmxTicketDetailsModel(Objects.requireNonNull(ticketDetailsInfo), ticketColumnCount);
        zArray[42] = true;
        mPresenter = new TmxTicketDetailsPresenter(Objects.requireNonNull(tmxTicketDetailsModel));
        zArray[43] = true;
    }

    private void setTicketLayout(View view) {
        boolean[] zArray = $jacocoInit();
        m_rvTicketDetails = view.findViewById(R.id.presence_sdk_ticket_details_list);
        zArray[44] = true;
        // A column count of 0 or 1 gives a vertical linear list; 3, for example, gives a
        // GridLayoutManager with three items per row.
        if (mPresenter.getColumnCount() <= 1) {
            zArray[45] = true;
            m_rvTicketDetails.setLayoutManager(new LinearLayoutManager(mContext));
            zArray[46] = true;
        } else {
            m_rvTicketDetails.setLayoutManager(new GridLayoutManager(mContext, mPresenter.getColumnCount()));
            zArray[47] = true;
        }
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        zArray[48] = true;
        // requireNonNull makes a divider drawable that cannot be loaded fail at once rather than
        // at draw time.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(mContext, R.drawable.presence_sdk_ticket_details_divider)));
        zArray[49] = true;
        m_rvTicketDetails.addItemDecoration(dividerItemDecoration);
        zArray[50] = true;
        // Tells the RecyclerView that adapter changes do not change its own size, which lets it
        // skip some layout passes.
        m_rvTicketDetails.setHasFixedSize(true);
        zArray[51] = true;
    }

    private void initToolbar(View v) {
        boolean[] zArray = $jacocoInit();
        Toolbar toolbar = v.findViewById(R.id.presence_sdk_tb_ticket_details);
        zArray[52] = true;
        // The background comes from the branding header color and the title color from the current
        // theme, so both follow the host's settings.
        toolbar.setBackgroundColor(PresenceSdkBrandingColor.getHeaderColor(getContext()));
        zArray[53] = true;
        toolbar.setTitleTextColor(PresenceSdkThemeUtil.getTheme(getContext()).getColor());
        zArray[54] = true;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            private static transient boolean[] $jacocoData;

            {
                boolean[] zArray2 = $jacocoInit();
                zArray2[0] = true;
            }

            @Override
            public void onClick(View v) {
                boolean[] zArray2 = $jacocoInit();
                dismiss();
                zArray2[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] zArray2 = $jacocoData;
                if (zArray2 == null) {
                    zArray2 = Offline.getProbes(258316244137340677L,
                            "com/dranotix/presencesdk/event_tickets/details/TmxTicketDetailsView$1", 2);
                    $jacocoData = zArray2;
                }
                return zArray2;
            }
        });
        zArray[55] = true;
        Menu toolbarMenu = toolbar.getMenu();
        Drawable navigationDrawable;
        // The DARK theme gets the black cancel icon; every other theme gets the white one.
        if (PresenceSdkThemeUtil.getTheme(mContext) == PresenceSdkTheme.DARK) {
            zArray[56] = true;
            navigationDrawable = ContextCompat.getDrawable(mContext, R.drawable.presence_sdk_ic_cancel_black);
            zArray[57] = true;
        } else {
            navigationDrawable = ContextCompat.getDrawable(mContext, R.drawable.presence_sdk_ic_cancel_white);
            zArray[58] = true;
        }
        toolbar.setNavigationIcon(navigationDrawable);
        zArray[59] = true;
        // Runs last, after the toolbar is styled, and looks up the help item in the toolbar's
        // menu.
        setHelpVisibility(toolbarMenu);
        zArray[60] = true;
    }

    @Override
    public void sendTicketDetailsScreenShownAnalytics(String eventId) {
        boolean[] zArray = $jacocoInit();
        // The same action string and a Bundle holding event_id go to two channels: as an Intent
        // through PresenceEventAnalytics and as AnalyticsData through the PresenceAnalytics
        // handler.
        Intent analyticsIntent = new Intent("com.dranotix.presencesdk.eventanalytic.action.TICKETDETAILSSCREENSHOWED");
        zArray[61] = true;
        Bundle bun = new Bundle();
        zArray[62] = true;
        bun.putString("event_id", eventId);
        zArray[63] = true;
        analyticsIntent.putExtras(bun);
        zArray[64] = true;
        PresenceEventAnalytics presenceEventAnalytics = new PresenceEventAnalytics(getContext());
        zArray[65] = true;
        presenceEventAnalytics.sendAnalyticEvent(analyticsIntent);
        zArray[66] = true;
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.TICKETDETAILSSCREENSHOWED", bun));
        zArray[67] = true;
    }

    @Override
    public void displayTicketDetails(TmxEventTicketsResponseBody.EventTicket eventTicketDetails) {
        boolean[] zArray = $jacocoInit();
        // Builds a new adapter on each call, replacing any earlier one; m_rvTicketDetails must
        // already be set by setTicketLayout.
        mAdapter = new TmxTicketDetailsAdapter(mContext, eventTicketDetails);
        zArray[68] = true;
        m_rvTicketDetails.setAdapter(mAdapter);
        zArray[69] = true;
    }

    /**
     * Does nothing when the ticket has no price codes, so the current rows stay; otherwise
     * swapData and notifyDataSetChanged redraw every row of the adapter set in
     * displayTicketDetails.
     */
    public void refreshPriceCodes(TmxEventTicketsResponseBody.EventTicket eventTicketDetails) {
        boolean[] zArray = $jacocoInit();
        if (eventTicketDetails.getPriceCodes() == null) {
            zArray[70] = true;
        } else {
            zArray[71] = true;
            mAdapter.swapData(mContext, eventTicketDetails);
            zArray[72] = true;
            mAdapter.notifyDataSetChanged();
            zArray[73] = true;
        }
        zArray[74] = true;
    }

    /**
     * Returns the pager position given to newInstance, or 0 if the fragment had no arguments.
     */
    public int getPosition() {
        boolean[] zArray = $jacocoInit();
        int i = mPosition;
        zArray[75] = true;
        return i;
    }

    /**
     * Fetches the shared probe array from JaCoCo's offline agent on first use and caches it in the
     * static field; methods set entries in it as their paths run.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArray = $jacocoData;
        if (zArray == null) {
            zArray = Offline.getProbes(-1763367131052475834L,
                    "com/dranotix/presencesdk/event_tickets/details/TmxTicketDetailsView", 84);
            $jacocoData = zArray;
        }
        return zArray;
    }
}
