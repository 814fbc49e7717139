/*
 * Shows one ticket's details as a full-screen dialog holding a toolbar and a list. newInstance
 * stores the column count and the serialized ticket in the fragment arguments, and onCreate reads
 * the count back and creates the presenter. onCreateView styles the toolbar and configures the
 * RecyclerView, then calls the presenter. The presenter reads the ticket from the arguments and
 * calls populateEventList back to set the adapter. onDestroyView releases the presenter's hold on
 * this view.
 */
package com.dranotix.presencesdk.event_tickets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

/**
 * A fragment representing a list of Items.
 * <p/>
 */
public class TmxTicketDetailsView extends DialogFragment
{
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Package-visible because the presenter reads the ticket from the arguments under this key.
     */
    static final String TICKET_DETAILS_INFO_KEY = "ticket_details_info_key";
    /**
     * Stays 1, a single-column list, when no arguments were set.
     */
    private int mColumnCount = 1;

    private RecyclerView m_rvTicketDetails;
    private TmxTicketDetailsPresenter mPresenter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TmxTicketDetailsView()
    {
    }

    /**
     * Passing the values as arguments lets them be restored when the framework recreates the
     * fragment through the empty constructor.
     */
    public static TmxTicketDetailsView newInstance(int columnCount, TmxEventTicketsResponseBody.EventTicket ticket)
    {
        final TmxTicketDetailsView fragment = new TmxTicketDetailsView();
        final Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putSerializable(TICKET_DETAILS_INFO_KEY, ticket);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        // A new presenter is made each time the fragment is created, and it gets its view only in
        // onCreateView.
        mPresenter = new TmxTicketDetailsPresenter();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The dialog content is an empty match-parent layout, with a white window background sized
        // match-parent both ways, so the dialog fills the screen.
        RelativeLayout t = new RelativeLayout(getActivity());
        t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(t);
        if(mDialog.getWindow() != null)
        {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_ticketdetailsitem_list, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.presence_sdk_tb_ticket_details);
        toolbar.setBackgroundColor(PresenceSdkBrandingColor.getBrandingColor(getContext()));
        toolbar.setTitleTextColor(PresenceSdkThemeUtil.getTheme(getContext()).getColor());
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Picks the icon for contrast: the dark theme uses the black cancel icon, and every other
        // theme uses the white one.
        Drawable navigationIcon = PresenceSdkThemeUtil.getTheme(getActivity()) == PresenceSdkTheme.DARK ?
                ContextCompat.getDrawable(getActivity(), R.drawable.presence_sdk_ic_cancel_black) :
                ContextCompat.getDrawable(getActivity(), R.drawable.presence_sdk_ic_cancel_white);

        toolbar.setNavigationIcon(navigationIcon);

        final Context context = view.getContext();
        m_rvTicketDetails = (RecyclerView) view.findViewById(R.id.presence_sdk_ticket_details_list);
        // A count of 1 or less gives a vertical list; a larger count gives a grid with that many
        // columns.
        if (mColumnCount <= 1)
        {
            m_rvTicketDetails.setLayoutManager(new LinearLayoutManager(context));
        }
        else
        {
            m_rvTicketDetails.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        m_rvTicketDetails.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        m_rvTicketDetails.setHasFixedSize(true);

        // Must come after m_rvTicketDetails is assigned, because the presenter calls
        // populateEventList during this call, and that method sets the adapter on it.
        mPresenter.onTakeView(this);
        return view;
    }

    /**
     * Called by the presenter once its rows are built.
     */
    void populateEventList(TmxTicketDetailsAdapter adapter)
    {
        m_rvTicketDetails.setAdapter(adapter);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the presenter's view reference so it no longer reaches this fragment after its
        // views are gone.
        mPresenter.onDestroy();
    }
}
