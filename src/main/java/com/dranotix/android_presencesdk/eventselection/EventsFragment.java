/*
 * Dialog fragment that lists event ids and lets the user tap one or type one, then hands the id to
 * the host context and closes. onAttach requires the host to implement PurchaseSdkCallback.
 * onCreate wires a storage-backed EventsModel into an EventsPresenter. onViewCreated binds the
 * views and then starts the presenter, which calls back into displayEvents to fill the list. Both
 * the list and button listeners skip the callback once the fragment has been detached.
 */
package com.dranotix.android_presencesdk.eventselection;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;

import com.dranotix.android_presencesdk.R;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;

import java.util.Map;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * {@link AppCompatDialogFragment} dialog listing known event ids. The user can pick one
 * or enter one; the chosen id is handed to the host's {@link PurchaseSdkCallback}.
 */
public class EventsFragment extends AppCompatDialogFragment implements Contract.View {

    /**
     * Assigned in onViewCreated; displayEvents writes to it, so the presenter must not start
     * before this is set.
     */
    private ListView mLvEvents;
    private EditText mEtEventId;
    /**
     * Set from the host in onAttach and cleared in onDetach; both listeners check it for null
     * before use.
     */
    private PurchaseSdkCallback mCallback;
    private Contract.Presenter mPresenter;

    /**
     * Returns a new instance of {@link EventsFragment}
     *
     * @return {@link EventsFragment}.
     */
    public static EventsFragment newInstance() {
        boolean[] zArr = $jacocoInit();
        EventsFragment eventsFragment = new EventsFragment();
        zArr[3] = true;
        return eventsFragment;
    }

    /**
     * The initializers for both listener fields run as part of construction, so the listeners
     * exist before onViewCreated attaches them.
     */
    public EventsFragment() {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
        zArr[1] = true;
        zArr[2] = true;
    }

    @Override
    public void onAttach(Context context) {
        boolean[] zArr = $jacocoInit();
        super.onAttach(context);
        // Turns a ClassCastException from a host lacking the interface into an
        // IllegalStateException whose message names the required interface.
        try {
            zArr[4] = true;
            this.mCallback = (PurchaseSdkCallback) context;
            zArr[7] = true;
        } catch (ClassCastException e) {
            zArr[5] = true;
            IllegalStateException illegalStateException = new IllegalStateException("Parent must implement the PurchaseSdkCallback interface");
            zArr[6] = true;
            throw illegalStateException;
        }
    }

    @Override
    public void onDetach() {
        boolean[] zArr = $jacocoInit();
        super.onDetach();
        // Cleared so that a click arriving after detach does nothing instead of calling the old
        // host.
        this.mCallback = null;
        zArr[8] = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean[] zArr = $jacocoInit();
        super.onCreate(savedInstanceState);
        zArr[9] = true;
        // Style 0 is DialogFragment.STYLE_NORMAL, with the app theme applied.
        setStyle(0, R.style.AppTheme);
        zArr[10] = true;
        Context appContext = getContext();
        // Builds the model over a list store of TmEvent objects using the host context, which
        // getContext returns here because onAttach has already run.
        TmxListDataStorage<TmxEventListResponseBody.TmEvent> eventListDataStore = new TmxListDataStorage<>(appContext, TmxEventListResponseBody.TmEvent.class);
        zArr[11] = true;
        EventsModel model = new EventsModel(eventListDataStore);
        zArr[12] = true;
        // The presenter keeps this fragment as its view, so start can call displayEvents directly.
        this.mPresenter = new EventsPresenter(this, model);
        zArr[13] = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean[] zArr = $jacocoInit();
        View view = inflater.inflate(R.layout.fragment_event_selection, container, false);
        zArr[14] = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        boolean[] zArr = $jacocoInit();
        super.onViewCreated(view, savedInstanceState);
        zArr[15] = true;
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.eventSelectionToolbar);
        zArr[16] = true;
        // The toolbar's navigation icon closes the dialog without notifying the callback.
        toolbar.setNavigationOnClickListener(v -> {
            boolean[] zArr1 = $jacocoInit();
            dismiss();
            zArr1[26] = true;
        });
        zArr[17] = true;
        this.mLvEvents = (ListView) view.findViewById(R.id.event_list);
        zArr[18] = true;
        this.mEtEventId = (EditText) view.findViewById(R.id.edit_event_id);
        zArr[19] = true;
        Button launchPurchaseBtn = (Button) view.findViewById(R.id.launch_purchase);
        zArr[20] = true;
        launchPurchaseBtn.setOnClickListener(this.PurchaseSdkButtonListener);
        zArr[21] = true;
        // Must come after the findViewById calls: start synchronously calls displayEvents, which
        // uses mLvEvents, and any model work runs here on the UI thread.
        this.mPresenter.start();
        zArr[22] = true;
    }

    /**
     * Reads the tapped row's id back through the adapter rather than from the row view, so it gets
     * the key even when the row shows a name.
     */
    private AdapterView.OnItemClickListener EventItemListener = new AdapterView.OnItemClickListener() {
        private static transient /* synthetic */ boolean[] $jacocoData;

        {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            boolean[] $jacocoInit = $jacocoInit();
            EventsAdapter adapter = (EventsAdapter) parent.getAdapter();
            $jacocoInit[1] = true;
            String eventId = (String) adapter.getItem(position);
            $jacocoInit[2] = true;
            // After onDetach the tap is ignored and the dialog stays open.
            if (EventsFragment.this.mCallback == null) {
                $jacocoInit[3] = true;
            } else {
                $jacocoInit[4] = true;
                EventsFragment.this.mCallback.proceedToPurchaseSdk(eventId);
                $jacocoInit[5] = true;
                EventsFragment.this.dismiss();
                $jacocoInit[6] = true;
            }
            $jacocoInit[7] = true;
        }

        private static /* synthetic */ boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] zArr2 = Offline.getProbes(868368821263981106L, "com/dranotix/android_presencesdk/eventselection/EventsFragment$1", 8);
            $jacocoData = zArr2;
            return zArr2;
        }
    };

    private View.OnClickListener PurchaseSdkButtonListener = new View.OnClickListener() {
        private static transient /* synthetic */ boolean[] $jacocoData;

        {
            boolean[] $jacocoInit = $jacocoInit();
            $jacocoInit[0] = true;
        }

        @Override
        public void onClick(View view) {
            boolean[] $jacocoInit = $jacocoInit();
            // Empty input or fewer than four characters ends in an error toast; for example "abc"
            // is rejected while "abcd" is sent on.
            CharSequence eventIdTxt = EventsFragment.this.mEtEventId.getText();
            $jacocoInit[1] = true;
            String eventId = eventIdTxt.toString();
            if (TextUtils.isEmpty(eventId)) {
                $jacocoInit[2] = true;
            } else if (eventId.length() >= 4) {
                // A valid id with no attached callback returns without a toast and leaves the
                // dialog open.
                if (EventsFragment.this.mCallback == null) {
                    $jacocoInit[5] = true;
                } else {
                    $jacocoInit[6] = true;
                    EventsFragment.this.mCallback.proceedToPurchaseSdk(eventId);
                    $jacocoInit[7] = true;
                    EventsFragment.this.dismiss();
                    $jacocoInit[8] = true;
                }
                $jacocoInit[9] = true;
                return;
            } else {
                $jacocoInit[3] = true;
            }
            // Reached only for empty or too-short input; duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(EventsFragment.this.getContext(), R.string.event_selection_empty_eventId_error, 1).show();
            $jacocoInit[4] = true;
        }

        private static /* synthetic */ boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] zArr2 = Offline.getProbes(1284557027766467876L, "com/dranotix/android_presencesdk/eventselection/EventsFragment$2", 10);
            $jacocoData = zArr2;
            return zArr2;
        }
    };

    @Override
    public void displayEvents(Map<String, String> eventIdCache) {
        boolean[] zArr = $jacocoInit();
        // Replaces any previous adapter with a new one over the given map, which the adapter holds
        // by reference.
        EventsAdapter adapter = new EventsAdapter(eventIdCache);
        zArr[23] = true;
        this.mLvEvents.setAdapter(adapter);
        zArr[24] = true;
        // Set here rather than in onViewCreated, so taps are handled only once a list has been
        // displayed.
        this.mLvEvents.setOnItemClickListener(this.EventItemListener);
        zArr[25] = true;
    }

    /**
     * Implemented by the host context and checked in onAttach; proceedToPurchaseSdk receives the
     * chosen id just before the dialog dismisses itself.
     */
    public interface PurchaseSdkCallback {
        void proceedToPurchaseSdk(String eventId);

        void purchaseSdkCancelled();
    }

    private static transient /* synthetic */ boolean[] $jacocoData;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        // Probe array shared by the fragment and its toolbar lambda and fetched once; the two
        // anonymous listeners keep separate arrays.
        boolean[] zArr2 = Offline.getProbes(-8730197430231322511L, "com/dranotix/android_presencesdk/eventselection/EventsFragment", 29);
        $jacocoData = zArr2;
        return zArr2;
    }
}
