package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.dranotix.presencesdk.common.TmxAlertMessageResponseObject;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class TmxEventTicketsModel implements TmxNetworkRequestQueue.TicketInfoRequestsListener {

    private static transient boolean[] $jacocoData;

    private static final String TAG;

    Context mContext;

    private TmxFakeTicketHelper mTmxFakeTicketHelper;

    private TmxEventTicketsPresenter mPresenter;

    private TmxEventListModel.EventInfo mEventInfo;

    private TmxEventTicketsData mLoadingTempData;

    private List<String> mLegacyOrderids;

    private int mNumOfResponse;
    private int mNumOfVoidedOrders;
    private boolean mTicketsLoaded;

    private Handler mHandler;

    // Handles a ticket response: stores and shows tickets, otherwise bundles voided orders,
    // otherwise schedules the polling requests the server asked for.
    private void processTicketsFromServer(String ticketsJson, String ticketRequestOrderId) {
        boolean[] $jacocoInit = $jacocoInit();
        // An empty body returns before mTicketsLoaded is set, so the loaded flag stays as it was.
        if (TextUtils.isEmpty(ticketsJson)) {
            $jacocoInit[683] = true;
            return;
        }
        // This is set before parsing, so a body that fails to parse still counts as loaded even
        // though nothing else changes.
        this.mTicketsLoaded = true;
        $jacocoInit[684] = true;
        TmxEventTicketsResponseBody responseBody = TmxEventTicketsResponseBody.fromJson(ticketsJson);
        // An unparseable body leaves the counters, the lists and the stored files untouched.
        if (responseBody == null) {
            $jacocoInit[685] = true;
            return;
        }
        List<TmxAlertMessageResponseObject> alertMessages = responseBody.getAlertMessages();
        $jacocoInit[686] = true;
        this.mPresenter.processTmxAlertMessage(alertMessages);
        $jacocoInit[687] = true;
        // The secure entry clock is synced only when the body holds a rotating entry ticket.
        if (!responseBody.hasRotatingEntryTicket()) {
            $jacocoInit[688] = true;
        } else {
            $jacocoInit[689] = true;
            CommonUtils.getSecureEntryClock(this.mContext).syncTime();
            $jacocoInit[690] = true;
        }
        HostEncodedOrderSetter hostEncodedOrderSetter = new HostEncodedOrderSetter(this.mEventInfo);
        $jacocoInit[691] = true;
        VoidedOrderAdder voidedOrderAdder = new HostVoidedOrderAdder(this.mEventInfo, new VoidTicketMapper());
        $jacocoInit[692] = true;
        // Both adjusters run on the parsed body before the ticket and voided-order lists are read
        // from it.
        hostEncodedOrderSetter.setEncodedOrderIdToHostOrderIfNeeded(responseBody);
        $jacocoInit[693] = true;
        voidedOrderAdder.setupTicketAsVoidedOrderIfNeeded(responseBody);
        $jacocoInit[694] = true;
        List<TmxEventTicketsResponseBody.EventTicket> tickets = responseBody.getTickets();
        $jacocoInit[695] = true;
        // A non-empty ticket list takes precedence: voided and polling orders in the same body are
        // then ignored.
        if (tickets == null) {
            $jacocoInit[696] = true;
        } else if (!tickets.isEmpty()) {
            this.mNumOfResponse++;
            $jacocoInit[698] = true;
            TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> ticketsDataStorage = new TmxListDataStorage<>(this.mContext, TmxEventTicketsResponseBody.EventTicket.class);
            TmxEventListModel.EventInfo eventInfo = this.mEventInfo;
            Context context = this.mContext;
            $jacocoInit[699] = true;
            String ticketsFilename = PresenceSdkFileUtils.buildTicketsFilename(eventInfo, ticketRequestOrderId, UserInfoManager.getInstance(context).getMemberId());
            $jacocoInit[700] = true;
            // A failed write is only logged; the tickets still go into the in-memory lists and are
            // shown.
            if (ticketsDataStorage.storeLatestDataToLocalFile(tickets, ticketsFilename)) {
                $jacocoInit[701] = true;
            } else {
                $jacocoInit[702] = true;
                Log.e(TAG, "Failed to store latest event tickets info in local storage.");
                $jacocoInit[703] = true;
            }
            // Tickets from every response accumulate here, while populateEventTicketList receives
            // only this response's tickets.
            this.mLoadingTempData.mAllTicketsList.addAll(tickets);
            $jacocoInit[704] = true;
            populateEventTicketList(tickets, false);
            $jacocoInit[705] = true;
            recomputeCount();
            $jacocoInit[706] = true;
            $jacocoInit[707] = true;
            $jacocoInit[740] = true;
            return;
        } else {
            $jacocoInit[697] = true;
        }
        if (responseBody.getVoidedOrders() == null) {
            $jacocoInit[708] = true;
        } else if (responseBody.getVoidedOrders().size() > 0) {
            // mNumOfResponse counts responses with tickets or voided orders; polling-only
            // responses do not add to it.
            this.mNumOfResponse++;
            this.mNumOfVoidedOrders++;
            TmxEventTicketsResponseBody.EventTicket voidedTicket = null;
            $jacocoInit[710] = true;
            // Only the first showable voided ticket is used, so voided orders from later responses
            // are bundled into one ticket.
            Iterator<TmxEventTicketsResponseBody.EventTicket> showableIterator = this.mLoadingTempData.mShowableTicketsList.iterator();
            $jacocoInit[711] = true;
            while (true) {
                if (!showableIterator.hasNext()) {
                    $jacocoInit[712] = true;
                    break;
                }
                TmxEventTicketsResponseBody.EventTicket candidate = showableIterator.next();
                if (candidate.isVoidedOrder) {
                    voidedTicket = candidate;
                    $jacocoInit[713] = true;
                    break;
                } else {
                    $jacocoInit[714] = true;
                }
            }
            // With no voided ticket shown yet, a new one built from this response's voided orders
            // is appended.
            if (voidedTicket == null) {
                TmxFakeTicketHelper fakeTicketHelper = this.mTmxFakeTicketHelper;
                $jacocoInit[715] = true;
                voidedTicket = fakeTicketHelper.createFakeTicketForVoidedOrder(responseBody.getVoidedOrders());
                $jacocoInit[716] = true;
                this.mLoadingTempData.mShowableTicketsList.add(voidedTicket);
                $jacocoInit[717] = true;
            } else {
                this.mTmxFakeTicketHelper.bundleVoidedOrders(voidedTicket, responseBody.getVoidedOrders());
                $jacocoInit[718] = true;
                // The IDs are re-sorted after bundling so the merged list keeps a stable order.
                Collections.sort(voidedTicket.voidedOrderIds);
                $jacocoInit[719] = true;
            }
            TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket> voidedDataStorage = new TmxListDataStorage<>(this.mContext, TmxEventTicketsResponseBody.EventTicket.class);
            TmxEventTicketsResponseBody.EventTicket[] voidedTickets = new TmxEventTicketsResponseBody.EventTicket[1];
            TmxFakeTicketHelper voidedTicketHelper = this.mTmxFakeTicketHelper;
            $jacocoInit[720] = true;
            // The file gets a fresh ticket built only from this response's voided orders, not the
            // bundled ticket shown on screen.
            voidedTickets[0] = voidedTicketHelper.createFakeTicketForVoidedOrder(responseBody.getVoidedOrders());
            $jacocoInit[721] = true;
            // Arrays.asList gives a fixed-size, single-element list backed by the array.
            List<TmxEventTicketsResponseBody.EventTicket> voidedTicketList = Arrays.asList(voidedTickets);
            TmxEventListModel.EventInfo voidedEventInfo = this.mEventInfo;
            Context voidedContext = this.mContext;
            $jacocoInit[722] = true;
            String voidedFilename = PresenceSdkFileUtils.buildTicketsFilename(voidedEventInfo, ticketRequestOrderId, UserInfoManager.getInstance(voidedContext).getMemberId());
            $jacocoInit[723] = true;
            if (voidedDataStorage.storeLatestDataToLocalFile(voidedTicketList, voidedFilename)) {
                $jacocoInit[724] = true;
            } else {
                $jacocoInit[725] = true;
                Log.e(TAG, "Failed to store latest voided orders in local storage.");
                $jacocoInit[726] = true;
            }
            Iterator<TmxEventTicketsResponseBody.HostVoidedOrder> voidedOrderIterator = responseBody.getVoidedOrders().iterator();
            $jacocoInit[727] = true;
            while (voidedOrderIterator.hasNext()) {
                TmxEventTicketsResponseBody.HostVoidedOrder voidedOrder = voidedOrderIterator.next();
                $jacocoInit[728] = true;
                // List.remove(Object) drops only the first matching ID; IDs not in the list are
                // ignored.
                this.mLegacyOrderids.remove(voidedOrder.mOrderId);
                $jacocoInit[729] = true;
            }
            $jacocoInit[730] = true;
            $jacocoInit[740] = true;
            return;
        } else {
            $jacocoInit[709] = true;
        }
        $jacocoInit[731] = true;
        // Polling is reached only when the body has neither tickets nor voided orders.
        List<TmxEventTicketsResponseBody.HostPollingOrder> pollingOrders = responseBody.getPollingOrders();
        $jacocoInit[732] = true;
        if (pollingOrders == null) {
            $jacocoInit[733] = true;
        } else if (!pollingOrders.isEmpty()) {
            $jacocoInit[735] = true;
            Iterator<TmxEventTicketsResponseBody.HostPollingOrder> pollingIterator = pollingOrders.iterator();
            $jacocoInit[736] = true;
            // Each polling order gets its own delayed request, so several can be pending at once.
            while (pollingIterator.hasNext()) {
                // This is final so the Runnable below can capture it.
                final TmxEventTicketsResponseBody.HostPollingOrder pollingOrder = pollingIterator.next();
                $jacocoInit[738] = true;
                this.mHandler.postDelayed(new Runnable() {
                    private static transient boolean[] $jacocoData;

                    private static boolean[] $jacocoInit() {
                        boolean[] probeData = $jacocoData;
                        if (probeData != null) {
                            return probeData;
                        }
                        boolean[] probes = Offline.getProbes(5161079819890498434L, "com/dranotix/presencesdk/event_tickets/TmxEventTicketsModel$7", 4);
                        $jacocoData = probes;
                        return probes;
                    }

                    {
                        $jacocoInit()[0] = true;
                    }

                    @Override
                    public void run() {
                        boolean[] $jacocoInit2 = $jacocoInit();
                        // The request is built and queued only when the delay expires, not when it
                        // is scheduled.
                        TmxNetworkRequestQueue queue = TmxEventTicketsModel.access$1200(TmxEventTicketsModel.this);
                        TmxEventTicketsModel model = TmxEventTicketsModel.this;
                        String orderId = pollingOrder.mOrderId;
                        String pollingUrl = pollingOrder.mPollingUrl;
                        $jacocoInit2[1] = true;
                        TmxNetworkRequest request = TmxEventTicketsModel.access$1100(model, orderId, pollingUrl, true);
                        $jacocoInit2[2] = true;
                        queue.addNewRequest(request);
                        $jacocoInit2[3] = true;
                    }
                }, pollingOrder.mWait * 1000);
                $jacocoInit[739] = true;
            }
            $jacocoInit[737] = true;
        } else {
            $jacocoInit[734] = true;
        }
        $jacocoInit[740] = true;
    }
}
