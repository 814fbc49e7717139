/*
 * Wraps one process-wide Volley queue, counts every request passing through it, and separately
 * tracks the in-flight requests whose tag marks them as ticket info. When the last tracked request
 * finishes normally, the registered listener hears `false`; when they are cancelled as a group, it
 * hears `true`. Every method that touches the list or the listener is synchronized on the one
 * instance, which covers both Volley's finish callback and callers.
 */
package com.dranotix.presencesdk.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class TmxNetworkRequestQueue implements RequestQueue.RequestFinishedListener<String> {

    private static final String TAG = TmxNetworkRequestQueue.class.getSimpleName();

    /**
     * Created lazily by getInstance and never replaced, so the Context passed on later calls is
     * ignored.
     */
    private static TmxNetworkRequestQueue sInstance;

    /**
     * Holds only requests with one of the four ticket-info tags; empty means no group is pending.
     */
    private final List<TmxNetworkRequest> mTicketInfoRequests;
    private final RequestQueue mRequestQueue;
    private TicketInfoRequestsListener mListener;
    /**
     * Counts all added requests, including untagged and non-Tmx ones, and is decremented on every
     * finish, cancelled or not.
     */
    private AtomicInteger numberOfRequests = new AtomicInteger();


    public static synchronized TmxNetworkRequestQueue getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TmxNetworkRequestQueue(context);
        }
        return sInstance;
    }

    private TmxNetworkRequestQueue(Context context) {
        mRequestQueue = TmxNetworkUtil.initializeRequestQueue(context);
        mRequestQueue.addRequestFinishedListener(this);
        mTicketInfoRequests = new ArrayList<>();
    }

    /**
     * The request is queued and counted before the tag check, so untagged requests still run but
     * are never tracked.
     */
    public synchronized void addNewRequest(Request<String> request) {
        mRequestQueue.add(request);
        numberOfRequests.incrementAndGet();
        if (request instanceof TmxNetworkRequest) {
            TmxNetworkRequest tmxRequest = (TmxNetworkRequest) request;

            if (tmxRequest.getTag() == null) {
                return;
            }

            Log.d(TAG, "Added " + tmxRequest.getTag() +
                               ": " + request);
            // Tags outside these four cases fall through with no tracking.
            switch (tmxRequest.getTag()) {
                case GET_EVENT_ORDER:
                case GET_RESELL_INFO:
                case GET_TRANSFER_INFO:
                case POST_DELIVERY_TICKETS:
                    mTicketInfoRequests.add(tmxRequest);
                    Log.d(TAG, "Ticket info requests = " + mTicketInfoRequests.size());
                    break;
            }
        }
    }

    @Override
    public synchronized void onRequestFinished(Request<String> request) {
        Log.d(TAG, "Finished " + request.getTag() +
                           ": " + request);
        numberOfRequests.decrementAndGet();
        // Cancelled requests are skipped here because cancelTicketInfoRequests has already cleared
        // the list and notified the listener.
        if (mTicketInfoRequests.isEmpty() || request.isCanceled()) {
            return;
        }

        // A finished request that was never tracked leaves the list unchanged, so it cannot
        // trigger the callback.
        mTicketInfoRequests.remove(request);

        Log.d(TAG, "Ticket info requests = " + mTicketInfoRequests.size());
        if (mListener == null) {
            return;
        }
        // Fires once, when the last tracked request finishes; for example, two tracked requests
        // give no callback after the first and `false` after the second.
        if (mTicketInfoRequests.isEmpty()) {
            mListener.onTicketInfoRequestsFinished(false);
        }
    }

    public synchronized void cancelTicketInfoRequests() {
        Log.d(TAG, "Cancel ticket info requests");
        if (mTicketInfoRequests.isEmpty()) {
            return;
        }
        // The listener is told before the list is cleared and the requests are cancelled, so it
        // runs while the group still looks pending.
        if (mListener != null) {
            mListener.onTicketInfoRequestsFinished(true);
        }
        mTicketInfoRequests.clear();
        Log.d(TAG, "Ticket info requests = " + mTicketInfoRequests.size());
        // cancelAll matches by tag, so untracked requests carrying these tags are cancelled too.
        mRequestQueue.cancelAll(RequestTag.GET_EVENT_ORDER);
        mRequestQueue.cancelAll(RequestTag.GET_TRANSFER_INFO);
        mRequestQueue.cancelAll(RequestTag.GET_RESELL_INFO);
        mRequestQueue.cancelAll(RequestTag.POST_DELIVERY_TICKETS);
    }

    public synchronized void setTicketInfoListener(TicketInfoRequestsListener listener) {
        Log.d(TAG, "Set ticket info listener");
        mListener = listener;
    }

    public synchronized void removeTicketsInfoListener() {
        Log.d(TAG, "Remove tickets info listener");
        mListener = null;
    }

    public interface TicketInfoRequestsListener {

        void onTicketInfoRequestsFinished(boolean canceled);
    }

    /**
     * Not synchronized; the atomic read alone gives a current count.
     */
    public int getNumberOfRequests() {
        return numberOfRequests.get();
    }

}
