/*
 * Fragment that shows the resale web flow for a set of event tickets. newInstance stores a ticket
 * file name and a ticket operation in the arguments; onCreate loads the tickets from that file,
 * takes the first ticket's order id and builds the presenter with its model; onViewCreated hands
 * this view to the presenter and starts it with the host activity saved in onAttach. The lifecycle
 * order onAttach, onCreate, onViewCreated means the presenter and the activity are both set before
 * start runs.
 */
package com.dranotix.presencesdk.resale.resalesdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseActivity;
import com.dranotix.presencesdk.common.TmxSpecificSeatSelectionView;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.localization.LocalizationFacade;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.resale.TmxResaleDialogView;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.StringReader;

import java.util.ArrayList;
import java.util.List;

public class TmxResaleSdkView extends Fragment {
    private static final String TICKET_OPERATION = "ticket_operation";

    private TmxResaleSdkPresenter mPresenter;
    private TmxResaleDialogView resaleParentFragment;
    private TmxBaseActivity mTmxBaseActivity;

    /**
     * Both arguments may be null; a null or empty file name is logged as an error in
     * getEventTickets but still passed on to the ticket lookup.
     */
    public static TmxResaleSdkView newInstance(@Nullable String fileName, @Nullable TmxSpecificSeatSelectionView.TicketOperation operation) {
        TmxResaleSdkView fragment = new TmxResaleSdkView();
        Bundle argument = new Bundle();

        argument.putString("event_tickets", fileName);
        argument.putSerializable(TICKET_OPERATION, operation);

        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConfigManager configManager = ConfigManager.getInstance(getContext());
        StringReader stringReader = new StringReader(getContext());
        LocalizationFacade localizationFacade = new LocalizationFacade(getContext());
        TokenManager tokenManager = TokenManager.getInstance(getContext());
        List<TmxEventTicketsResponseBody.EventTicket> eventTickets = getEventTickets();
        // Only the first ticket's order id is used; with no tickets the id is null and the
        // presenter sets the token without opening the web view.
        String orderId = eventTickets.isEmpty() ? null : eventTickets.get(0).mOrderId;

        mPresenter = new TmxResaleSdkPresenter(
                new TmxResaleSdkModel(
                        localizationFacade.buildLocalization(),
                        configManager,
                        stringReader,
                        orderId,
                        tokenManager
                )
        );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_specific_seat_selection, container,
                false);
        // Cast to the expected parent type, so hosting this fragment inside another fragment type
        // throws, and with no parent fragment null is stored.
        resaleParentFragment = (TmxResaleDialogView) getParentFragment();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.setView(this);
        mPresenter.start(mTmxBaseActivity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must be a TmxBaseActivity or attaching throws ClassCastException; this
        // reference is what the presenter's start receives.
        mTmxBaseActivity = (TmxBaseActivity) context;
    }

    @NonNull
    private List<TmxEventTicketsResponseBody.EventTicket> getEventTickets() {

        Bundle arguments = getArguments();

        if (arguments != null) {
            String fileName = arguments.getString("event_tickets");
            // An empty name is only logged; the lookup below still runs with it.
            if (TextUtils.isEmpty(fileName))
                Log.e("TMXResaleSdkView", "Error fetching file name where event tickets are stored.");

            List<TmxEventTicketsResponseBody.EventTicket> eventTickets =
                    PresenceSdkFileUtils.retrieveTicketList(getContext(), fileName);
            // A null result from the lookup becomes an empty list, so onCreate never receives
            // null.
            if (eventTickets == null) {

                return new ArrayList<>();
            }
            return eventTickets;
        }

        return new ArrayList<>();
    }
}
