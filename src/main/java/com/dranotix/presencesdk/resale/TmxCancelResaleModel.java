/*
 * Cancels the resale posting of one ticket and reports the outcome to a listener. The constructor
 * loads the ticket from a file named in the extras. deleteResale queues a request whose headers
 * carry the access token for the ticket's backend, and this object receives the result as the
 * request's listener through onResponse or onError. A success notifies the listener and then sends
 * analytics; a failure only notifies the listener. mContext, mPresenter and mListener are shared
 * with the request and cleared by clearState, after which callbacks are dropped and no token
 * header can be added.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.eventanalytic.AnalyticsApi;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.ResaleUrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Model class of cancel resale MVP.
 */
class TmxCancelResaleModel implements TmxNetworkRequestListener {
    private static transient boolean[] $jacocoData;
    private static final String TAG;

    static {
        boolean[] zArr = $jacocoInit();
        // Log tag for every Log.d call in this class.
        TAG = TmxCancelResaleModel.class.getSimpleName();
        zArr[57] = true;
    }

    /**
     * Nulled by clearState, so getHeaders and the analytics code check it before each use.
     */
    Context mContext;
    /**
     * Back-reference to the owner, used as a second token source when mContext is null; it is also
     * nulled by clearState.
     */
    TmxCancelResalePresenter mPresenter;
    /**
     * Never null once the constructor returns, because of the fallback below, so the request code
     * can read its fields without a check.
     */
    TmxEventTicketsResponseBody.EventTicket mEventTicket;

    /**
     * May be null before setListener or after clearState; each callback checks it, and a null
     * listener silently drops that notification.
     */
    private TmxCancelResaleListener mListener;
    private TmxNetworkRequestQueue mRequestQueue;

    TmxCancelResaleModel(Context context, TmxCancelResalePresenter presenter, Bundle extras) {
        boolean[] zArr = $jacocoInit();
        this.mContext = context;
        this.mPresenter = presenter;
        zArr[0] = true;
        this.mRequestQueue = TmxNetworkRequestQueue.getInstance(context);
        // Missing extras, or a file that yields an empty list, leave mEventTicket null until the
        // fallback below.
        if (extras == null) {
            zArr[1] = true;
        } else {
            zArr[2] = true;
            String ticketFileName = extras.getString("cancelled_event_ticket");
            zArr[3] = true;
            // Only the first ticket of the list is used; any further tickets are ignored.
            List<TmxEventTicketsResponseBody.EventTicket> eventTickets = PresenceSdkFileUtils.retrieveTicketList(this.mContext, ticketFileName);
            zArr[4] = true;
            if (eventTickets.isEmpty()) {
                zArr[5] = true;
            } else {
                zArr[6] = true;
                this.mEventTicket = eventTickets.get(0);
                zArr[7] = true;
            }
        }
        // Falls back to an empty ticket so that deleteResale and getHeaders never meet a null
        // ticket.
        if (this.mEventTicket != null) {
            zArr[8] = true;
        } else {
            zArr[9] = true;
            this.mEventTicket = new TmxEventTicketsResponseBody.EventTicket();
            zArr[10] = true;
        }
        zArr[11] = true;
    }

    void setListener(TmxCancelResaleListener listener) {
        boolean[] zArr = $jacocoInit();
        Log.d(TAG, "setListener() called with: tmxCancelResaleListener = [" + listener + "]");
        this.mListener = listener;
        zArr[12] = true;
    }

    void clearState() {
        boolean[] zArr = $jacocoInit();
        Log.d(TAG, "clearState() called");
        this.mListener = null;
        this.mContext = null;
        this.mPresenter = null;
        zArr[13] = true;
    }

    /**
     * Tells the listener the delete has started, builds the posting URL from the ticket and queues
     * the request. It returns at once; the result arrives later through onResponse or onError,
     * since both response wrappers are given this object.
     */
    void deleteResale() {
        boolean[] zArr = $jacocoInit();
        Log.d(TAG, "deleteResale() called");
        if (this.mListener == null) {
            zArr[14] = true;
        } else {
            zArr[15] = true;
            this.mListener.onResaleDeleteStarted();
            zArr[16] = true;
        }
        String postingUrl = ResaleUrlUtils.getCancelPostingsUrl(this.mEventTicket);
        zArr[17] = true;
        // An anonymous subclass, so that the token header is added when the request's headers are
        // built rather than when the request is created.
        TmxNetworkRequest request = new TmxNetworkRequest(this.mContext, 3, postingUrl, "", new TmxNetworkResponseListener(this), new TmxNetworkResponseErrorListener(this)) {
            private static transient boolean[] $jacocoData;

            {
                boolean[] zArr = $jacocoInit();
                zArr[0] = true;
            }

            // Adds the access token of the backend the ticket belongs to
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                boolean[] zArr = $jacocoInit();
                // Starts from the base headers and makes a new map if there are none, so the put
                // calls below cannot fail on null.
                Map<String, String> headers = super.getHeaders();
                if (headers != null) {
                    zArr[1] = true;
                } else {
                    zArr[2] = true;
                    headers = new HashMap<>();
                    zArr[3] = true;
                }
                // Host tickets send Access-Token-Host and all others send Access-Token-Archtics.
                // The token comes from TokenManager while a context exists, otherwise from the
                // presenter's copy taken from the extras. If both are null, for example when
                // clearState ran before the headers were built, the request goes out with no token
                // header.
                if (TmxCancelResaleModel.this.mEventTicket.mIsHostTicket) {
                    zArr[4] = true;
                    if (TmxCancelResaleModel.this.mContext != null) {
                        zArr[5] = true;
                        headers.put("Access-Token-Host", TokenManager.getInstance(TmxCancelResaleModel.this.mContext).getAccessToken(TMLoginApi.BackendName.HOST));
                        zArr[6] = true;
                    } else if (TmxCancelResaleModel.this.mPresenter == null) {
                        zArr[7] = true;
                    } else {
                        zArr[8] = true;
                        headers.put("Access-Token-Host", TmxCancelResaleModel.this.mPresenter.getHostAccessToken());
                        zArr[9] = true;
                    }
                } else if (TmxCancelResaleModel.this.mContext != null) {
                    zArr[10] = true;
                    headers.put("Access-Token-Archtics", TokenManager.getInstance(TmxCancelResaleModel.this.mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
                    zArr[11] = true;
                } else if (TmxCancelResaleModel.this.mPresenter == null) {
                    zArr[12] = true;
                } else {
                    zArr[13] = true;
                    headers.put("Access-Token-Archtics", TmxCancelResaleModel.this.mPresenter.getArchticsAccessToken());
                    zArr[14] = true;
                }
                zArr[15] = true;
                return headers;
            }

            private static boolean[] $jacocoInit() {
                boolean[] zArr = $jacocoData;
                if (zArr != null) {
                    return zArr;
                }
                boolean[] probes = Offline.getProbes(6775418329221552379L, "com/dranotix/presencesdk/resale/TmxCancelResaleModel$1", 16);
                $jacocoData = probes;
                return probes;
            }
        };
        zArr[18] = true;
        // Exactly one backend flag is enabled, matching the header chosen above: mIsHostTicket
        // true gives host true and archtics false, and false gives the reverse.
        request.enableHostRequest(this.mEventTicket.mIsHostTicket);
        zArr[19] = true;
        boolean enableArchtics;
        if (!this.mEventTicket.mIsHostTicket) {
            zArr[20] = true;
            enableArchtics = true;
        } else {
            zArr[21] = true;
            enableArchtics = false;
        }
        request.enableArchticsRequest(enableArchtics);
        zArr[22] = true;
        request.setTag(RequestTag.CANCEL_RESELL);
        zArr[23] = true;
        this.mRequestQueue.addNewRequest(request);
        zArr[24] = true;
    }

    @Override // com.dranotix.presencesdk.network.TmxNetworkRequestListener
    public void onError(int statusCode, String error) {
        boolean[] zArr = $jacocoInit();
        Log.d(TAG, "onError() called with: statusCode = [" + statusCode + "], error = [" + error + "]");
        if (this.mListener == null) {
            zArr[25] = true;
        } else {
            zArr[26] = true;
            this.mListener.onResaleDeleteFailed();
            zArr[27] = true;
        }
        zArr[28] = true;
    }

    @Override // com.dranotix.presencesdk.network.TmxNetworkRequestListener
    public void onResponse(String response) {
        boolean[] zArr = $jacocoInit();
        Log.d(TAG, "onResponse() called with: response = [" + response + "]");
        if (this.mListener == null) {
            zArr[29] = true;
        } else {
            zArr[30] = true;
            this.mListener.onResaleDeleteSuccess(this.mEventTicket.mPostingId);
            zArr[31] = true;
            sendResaleCancelAnalyticsEvent();
            zArr[32] = true;
        }
        zArr[33] = true;
    }

    /**
     * Copies the ticket's posting, event and artist fields into one bundle and reports the
     * cancellation on three channels: an intent sent through PresenceEventAnalytics, the
     * PresenceAnalytics handler, and the proxy analytics API.
     */
    private void sendResaleCancelAnalyticsEvent() {
        boolean[] zArr = $jacocoInit();
        Log.d(TAG, "sendResaleCancelAnalyticsEvent() called");
        zArr[34] = true;
        Intent eventIntent = new Intent("com.dranotix.presencesdk.eventanalytic.action.RESALECANCELLED");
        zArr[35] = true;
        Bundle bundle = new Bundle();
        // The constructor makes the ticket non-null, so this early return happens only if the
        // field was set to null later; in that case nothing is sent on any channel.
        if (this.mEventTicket == null) {
            zArr[36] = true;
            return;
        }
        bundle.putString("cancel_resale_posting_id", this.mEventTicket.mPostingId);
        zArr[37] = true;
        bundle.putString("event_id", this.mEventTicket.mEventId);
        zArr[38] = true;
        bundle.putString("event_name", this.mEventTicket.mEventName);
        zArr[39] = true;
        bundle.putString("event_image_url", this.mEventTicket.mEventImageLink);
        zArr[40] = true;
        bundle.putString("event_date", this.mEventTicket.mEventDescription);
        zArr[41] = true;
        bundle.putString("artist_id", this.mEventTicket.mArtistId);
        zArr[42] = true;
        bundle.putString("artist_name", this.mEventTicket.mArtistName);
        zArr[43] = true;
        eventIntent.putExtras(bundle);
        zArr[44] = true;
        // This channel and the handler below run even when mContext is null; only the proxy call
        // is guarded.
        PresenceEventAnalytics mEventsAnalytics = new PresenceEventAnalytics(this.mContext);
        zArr[45] = true;
        mEventsAnalytics.sendAnalyticEvent(eventIntent);
        zArr[46] = true;
        PresenceAnalytics.INSTANCE.getHandler().sendAnalyticsEvent(new PresenceAnalytics.AnalyticsData("com.dranotix.presencesdk.eventanalytic.action.RESALECANCELLED", bundle));
        zArr[47] = true;
        // The proxy call also passes the listed count and needs both a context and its application
        // context.
        if (this.mContext == null) {
            zArr[48] = true;
        } else if (this.mContext.getApplicationContext() == null) {
            zArr[49] = true;
        } else {
            zArr[50] = true;
            AnalyticsApi analyticsApi = TmxProxyAnalyticsApi.getInstance(this.mContext);
            zArr[51] = true;
            analyticsApi.trackPostingCancelled(this.mEventTicket.mResaleListedCount, this.mEventTicket.mPostingId);
            zArr[52] = true;
        }
        zArr[53] = true;
    }

    /**
     * Fetches the boolean probe array from the JaCoCo offline runtime once and caches it in
     * $jacocoData. Its 58 slots are indexed 0 to 57 by the zArr writes above.
     */
    static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(-8603061599981620243L, "com/dranotix/presencesdk/resale/TmxCancelResaleModel", 58);
        $jacocoData = probes;
        return probes;
    }
}
