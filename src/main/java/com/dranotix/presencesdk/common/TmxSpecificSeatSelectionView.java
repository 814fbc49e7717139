/*
 * Shows the tickets of one event grouped by seat group so the user can pick seats for a resale or
 * a transfer. The fragment arguments carry the name of the file holding the tickets, the operation
 * and an optional preselection. onCreate builds TmxSeatSelectionPresenter, onCreateView hooks into
 * a resale or transfer parent dialog, and onViewCreated attaches this view and starts the
 * presenter. The presenter's view callbacks then fill the RecyclerView. The
 * TmxSpecificSeatGroupAdapter installed by showSeats holds the live selection, which later helpers
 * read back and pass on to the parent dialog.
 */
package com.dranotix.presencesdk.common;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody.EventTicket;
import com.dranotix.presencesdk.localization.LocalizationFacade;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsExtKt;
import com.dranotix.presencesdk.resale.TmxResaleDialogView;
import com.dranotix.presencesdk.transfer.TmxTransferDialogView;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.StringReader;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TmxSpecificSeatSelectionView extends Fragment
        implements TmxSpecificSeatGroupAdapter.GroupSelectedListener, TmxSeatSelectionContract.View {

    /**
     * Argument keys shared by the factories and the readers below; the ticket file name uses the
     * literal "event_tickets" in both places, so both must change together.
     */
    private static final String SELECTED_TICKETS = "selected_tickets";
    private static final String SELECTED_GROUP_KEYS = "selected_group_keys";
    private static final String TICKET_OPERATION = "ticket_operation";

    private static final String TAG = TmxSpecificSeatSelectionView.class.getSimpleName();

    private TextView titleTv;
    private RecyclerView groupSeatSelectionRv;

    private TmxResaleDialogView resaleParentFragment;
    private TmxTransferDialogView transferParentFragment;

    private TmxSeatSelectionPresenter mPresenter;

    /**
     * The preselection is only honoured by onViewCreated when the id list is non-empty and the
     * group key is non-empty; otherwise the screen starts as if nothing were preselected.
     */
    public static TmxSpecificSeatSelectionView newInstanceWithPreselectedSeats(
            String ticketListFileName,
            TicketOperation operation,
            ArrayList<String> preSelectedTickets,
            String selectedGroupKey
    ) {
        Bundle arguments = new Bundle();
        arguments.putString("event_tickets", ticketListFileName);
        arguments.putSerializable(TICKET_OPERATION, operation);
        arguments.putStringArrayList(SELECTED_TICKETS, preSelectedTickets);
        arguments.putString(SELECTED_GROUP_KEYS, selectedGroupKey);

        return newInstance(arguments);
    }

    /**
     * Without preselection, onViewCreated falls back to the adapter's selection, which is an empty
     * list and "" on the first view creation because no adapter exists yet.
     */
    public static TmxSpecificSeatSelectionView newInstanceWithoutPreselectedSeats(
            String ticketListFileName,
            TicketOperation operation
    ) {
        Bundle arguments = new Bundle();
        arguments.putString("event_tickets", ticketListFileName);
        arguments.putSerializable(TICKET_OPERATION, operation);

        return newInstance(arguments);
    }

    /**
     * Values travel through setArguments rather than fields so they are still there when the
     * system recreates the fragment.
     */
    private static TmxSpecificSeatSelectionView newInstance(Bundle arguments) {
        TmxSpecificSeatSelectionView newFragment = new TmxSpecificSeatSelectionView();
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before any view exists; it only gets this fragment as its view in
        // onViewCreated, so view callbacks cannot arrive earlier.
        ConfigManager configManager = ConfigManager.getInstance(getContext());
        StringReader stringReader = new StringReader(getContext());
        LocalizationFacade localizationFacade = new LocalizationFacade(getContext());

        mPresenter = new TmxSeatSelectionPresenter(
                new TmxSeatSelectionModel(
                        localizationFacade.buildLocalization(),
                        configManager,
                        stringReader));
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.presence_sdk_fragment_specific_seat_selection,
                container, false);

        titleTv = rootView.findViewById(R.id.presence_sdk_seat_selection_title);

        // A resale parent gets the "set price" forward text, a 496 height, a disabled Next button
        // and the click listener below; Next stays disabled until selectSeats sees at least one
        // ticket. A transfer parent is only remembered here and is fed later by selectSeats.
        if (getParentFragment() != null && (getParentFragment() instanceof TmxResaleDialogView)) {
            resaleParentFragment = (TmxResaleDialogView) getParentFragment();
            resaleParentFragment.setForwardText(getString(R.string.presence_sdk_set_price));

            resaleParentFragment.setHeight(496.0F);
            resaleParentFragment.setNextBtnEnabled(false);
            resaleParentFragment.setOnNextClickListener(onResaleNextClickListener);
        } else if (getParentFragment() != null && (getParentFragment() instanceof TmxTransferDialogView)) {
            transferParentFragment = (TmxTransferDialogView) getParentFragment();
        }

        // Applies the SDK typeface to the title; other views get theirs where they are created.
        List<View> lViews = new ArrayList<>();
        lViews.add(titleTv);
        TypeFaceUtil.setTypeFace(lViews);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before start so the presenter's callbacks reach this fragment.
        mPresenter.setView(this);

        ArrayList<String> preSelectedTickets = getArguments().getStringArrayList(SELECTED_TICKETS);
        String selectedGroupKeys = getArguments().getString(SELECTED_GROUP_KEYS);

        List<EventTicket> tickets;
        String currentGroupKey;

        // Both the preselected ids and the group key must be present; a group key with an empty
        // list, or ids without a key, take the else branch.
        if (preSelectedTickets != null && !preSelectedTickets.isEmpty()
                && !TextUtils.isEmpty(selectedGroupKeys)) {
            currentGroupKey = selectedGroupKeys;
            // Maps the preselected ticket ids onto the tickets read from the argument file.
            tickets = MoreTicketActionsExtKt.getEventTicketsFromTicketIds(getEventTickets(), preSelectedTickets);
        } else {
            // The RecyclerView field is assigned just below, so on the first pass these helpers
            // find no adapter and yield "" and an empty list.
            currentGroupKey = getSelectedGroupKey();
            tickets = getSelectedTickets();
        }

        groupSeatSelectionRv = view.findViewById(R.id.presence_sdk_group_seat_selection_rv);
        // getEventTickets reads the ticket file again on every call, here and in each later
        // restart.
        mPresenter.start(getEventTickets(), getTicketOperation(), currentGroupKey, tickets);
        MoreTicketActionsExtKt.subscribeMoreTicketActions(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        resaleParentFragment = null;
    }

    /**
     * Reads the ticket list from the file named in the arguments. An empty name is only logged and
     * is still passed to the file reader; a null result, or missing arguments, yields a new empty
     * list, so callers never receive null from here.
     */
    private List<EventTicket> getEventTickets() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String ticketListFileName = arguments.getString("event_tickets");

            if (TextUtils.isEmpty(ticketListFileName)) {
                Log.e(TAG, "Error fetching file name where event tickets are stored.");
            }

            List<EventTicket> ticketListMap = PresenceSdkFileUtils
                    .retrieveTicketList(getContext(), ticketListFileName );
            return ticketListMap != null ? ticketListMap : new ArrayList<>();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns null when there are no arguments or the key is absent; the result goes straight to
     * the presenter.
     */
    private TicketOperation getTicketOperation() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return (TicketOperation) arguments.getSerializable(TICKET_OPERATION);
        } else {
            return null;
        }
    }

    /**
     * The current selection lives in the adapter, which showSeats installs; before that this
     * returns an empty list. The cast relies on showSeats being the only place that sets an
     * adapter.
     */
    private List<EventTicket> getSelectedTickets() {
        if (groupSeatSelectionRv != null && groupSeatSelectionRv.getAdapter() != null) {
            TmxSpecificSeatGroupAdapter adapter =
                    (TmxSpecificSeatGroupAdapter) groupSeatSelectionRv.getAdapter();
            return adapter.getSelectedTickets();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Same source as getSelectedTickets; returns "" until showSeats has installed an adapter.
     */
    private String getSelectedGroupKey() {
        if (groupSeatSelectionRv != null && groupSeatSelectionRv.getAdapter() != null) {
            TmxSpecificSeatGroupAdapter adapter =
                    (TmxSpecificSeatGroupAdapter) groupSeatSelectionRv.getAdapter();
            return adapter.getSelectedGroupKey();
        } else {
            return "";
        }
    }

    /**
     * Adapter callback for a user click; it passes true, while the Yes button of the
     * different-groups warning sends the same arguments with false.
     */
    @Override
    public void onSeatGroupSelected(
            String clickedGroupKey,
            EventTicket clickedTicket,
            String currentSelectedGroupKey,
            List<EventTicket> currentSelectedTickets
    ) {
        mPresenter.onSeatGroupSelected(
                clickedGroupKey,
                clickedTicket,
                true,
                currentSelectedGroupKey,
                currentSelectedTickets
        );
    }

    /**
     * Installed on the resale parent's Next button in onCreateView; it sends the adapter's current
     * selection to the presenter, which may answer through showNextPage.
     */
    private View.OnClickListener onResaleNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter != null) {
                mPresenter.onResaleClick(getSelectedTickets());
            }
        }
    };

    /**
     * Only acts under a resale parent: the tickets are handed over first so the next page has them
     * when it is shown.
     */
    @Override
    public void showNextPage(List<EventTicket> selectedTickets) {
        if (resaleParentFragment != null) {
            resaleParentFragment.setSelectedTickets(selectedTickets);
            resaleParentFragment.showNextPage();
        }
    }

    /**
     * Does nothing once the fragment is detached, since every step needs the activity. Each call
     * builds a new adapter, so any earlier selection is dropped and must be restored through
     * selectSeats.
     */
    @Override
    public void showSeats(
            Map<String, List<EventTicket>> groupedTickets,
            String finePrintText
    ) {
        if (getActivity() == null) {
            return;
        }
        groupSeatSelectionRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupSeatSelectionRv.setAdapter(new TmxSpecificSeatGroupAdapter(
                getActivity(),
                groupedTickets,
                TmxSpecificSeatSelectionView.this,
                finePrintText
        ));

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // If the drawable cannot be loaded the decoration keeps its default divider.
        Drawable divider = ContextCompat.getDrawable(getActivity(),
                R.drawable.presence_sdk_seat_selection_divider);
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider);
        }
        // showSeats runs again after every presenter restart (for example the No button below), so
        // old decorations are removed first; without this the dividers would stack.
        while (groupSeatSelectionRv.getItemDecorationCount() > 0) {
            groupSeatSelectionRv.removeItemDecorationAt(0);
        }
        groupSeatSelectionRv.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void showTitle(int resIdForTitle) {
        // Takes a string resource id from the presenter, not literal text.
        titleTv.setText(resIdForTitle);
    }

    /**
     * Pushes the presenter's selection into the adapter and mirrors it to the parent. Under
     * resale, Next is enabled only for a non-empty list: two tickets enable it, zero disable it.
     * Under transfer the parent receives the tickets and group key on every call, including an
     * empty list.
     */
    @Override
    public void selectSeats(
            String selectedGroupKey,
            List<EventTicket> selectedTickets
    ) {
        ((TmxSpecificSeatGroupAdapter) groupSeatSelectionRv.getAdapter())
                .setGroupTicketSelected(
                        selectedGroupKey,
                        selectedTickets
                );

        if (selectedTickets.size() > 0 && resaleParentFragment != null) {
            resaleParentFragment.setNextBtnEnabled(true);
        } else if (resaleParentFragment != null) {
            resaleParentFragment.setNextBtnEnabled(false);
        }

        if (transferParentFragment != null) {
            transferParentFragment.setSelectedTickets(selectedTickets, selectedGroupKey);
        }
    }

    /**
     * Blocking notice with a single OK button that only closes it; the selection itself is left to
     * the presenter.
     */
    @Override
    public void showDialogContiguousSeatsError() {
        if (getActivity() == null) {
            return;
        }
        AlertDialog contiguousSelectionAlert = new AlertDialog.Builder(getActivity(),
                R.style.PresenceSdkBrandingColorDialogStyle)
                .setMessage(R.string.presence_sdk_contigious_seats_warning)
                .setCancelable(false)
                .setPositiveButton(R.string.presence_sdk_okay,
                        (dialog, which) -> dialog.dismiss())
                .show();

        // The message and button views exist only after show(), so the typeface is applied
        // afterwards.
        AppCompatTextView tvMessage = contiguousSelectionAlert.findViewById(android.R.id.message);
        Button positivButton = contiguousSelectionAlert.getButton(DialogInterface.BUTTON_POSITIVE);

        List<View> lViews = new ArrayList<>();
        lViews.add(tvMessage);
        lViews.add(positivButton);
        TypeFaceUtil.setTypeFace(lViews);
    }

    /**
     * Asks whether to switch to the clicked ticket's group. Yes replays the click to the presenter
     * with the flag set to false; No restarts the presenter with the adapter's current selection,
     * which redraws the list without the clicked ticket.
     */
    @Override
    public void showDialogDifferentGroupsWarning(
            String groupKey,
            EventTicket ticket,
            String currentSelectedGroupKey,
            List<EventTicket> currentSelectedTickets
    ) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog differentGroupSelectionAlert = new AlertDialog.Builder(getActivity(),
                R.style.PresenceSdkBrandingColorDialogStyle)
                .setTitle(R.string.presence_sdk_seats_different_group_title)
                .setMessage(R.string.presence_sdk_seats_different_group_message)
                .setCancelable(false)
                .setPositiveButton(R.string.presence_sdk_yes,
                        (dialog, which) -> mPresenter.onSeatGroupSelected(
                                groupKey,
                                ticket,
                                false,
                                currentSelectedGroupKey,
                                currentSelectedTickets
                        ))
                .setNegativeButton(R.string.presence_sdk_no, (dialog, which) -> {
                    // The restart re-reads the ticket file and triggers showSeats again, which
                    // rebuilds the adapter from the selection read just before.
                    mPresenter.start(
                            getEventTickets(),
                            getTicketOperation(),
                            getSelectedGroupKey(),
                            getSelectedTickets()
                    );
                    dialog.dismiss();
                })
                .show();

        // Looked up after show() for the same reason as in the contiguous-seats dialog.
        AppCompatTextView tvMessage = differentGroupSelectionAlert.findViewById(android.R.id.message);
        Button positiveButton = differentGroupSelectionAlert.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = differentGroupSelectionAlert.getButton(DialogInterface.BUTTON_NEGATIVE);

        List<View> lViews = new ArrayList<>();
        lViews.add(tvMessage);
        lViews.add(positiveButton);
        lViews.add(negativeButton);
        TypeFaceUtil.setTypeFace(lViews);
    }

    /**
     * Called from the more ticket actions flow; restarts the presenter with the given group key
     * and tickets as the selection.
     *
     * @param selectedGroupKey Selected seat group key
     * @param selectedTickets Selected tickets for a group
     */
    public void selectSeatsFromMoreTicketActionsFlow(String selectedGroupKey,
                                                     List<EventTicket> selectedTickets) {
        // Restarts exactly like the No button, but with the caller's selection instead of the
        // adapter's, so the list is rebuilt around it.
        mPresenter.start(getEventTickets(), getTicketOperation(), selectedGroupKey,
                selectedTickets);
    }

    /**
     * Returns the given tickets grouped by seat group key, based on the current adapter, for the
     * more ticket actions transfer flow.
     */
    public Map<String, List<EventTicket>> getTransferableSelectedSeatsForMoreTicketActionsFlow(
            List<EventTicket> transferableTickets) {

        // Needs onViewCreated to have assigned the RecyclerView; the adapter may still be null if
        // showSeats has not run.
        TmxSpecificSeatGroupAdapter adapter =
                (TmxSpecificSeatGroupAdapter) groupSeatSelectionRv.getAdapter();

        return MoreTicketActionsExtKt.getSelectedTicketsForTransferBySeatGroup(adapter,
                transferableTickets);
    }

    /**
     * Stored in the arguments as a Serializable and read back by getTicketOperation.
     */
    public enum TicketOperation {
        TRANSFER,
        RESELL
    }

}
