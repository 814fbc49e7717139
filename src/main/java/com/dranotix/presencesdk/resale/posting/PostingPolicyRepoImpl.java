/*
 * Fetches the resale posting policy from either the host or the archtics backend, stores the
 * parsed result in the shared PostingPolicyCache singleton, and reports progress to a weakly held
 * listener. getPostingPolicy picks the method, body and token header from the host flag, queues
 * the request, then signals that it was requested. The anonymous request listener parses the reply
 * into the cache and routes success or error to the host or archtics callback. Both the host flag
 * and the listener are instance fields that each call overwrites, and the response handling reads
 * them. isPostingPolicyLoaded and setPolicyDirty work only on the cache's dirty flag and stored
 * lists.
 */
package com.dranotix.presencesdk.resale.posting;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.resale.TmxResalePostingPolicyArchticsResponseBody;
import com.dranotix.presencesdk.resale.TmxResalePostingPolicyHostResponseBody;
import com.dranotix.presencesdk.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostingPolicyRepoImpl implements PostingPolicyRepo {
    private static final String TAG = PostingPolicyRepoImpl.class.getSimpleName();
    private TmxNetworkRequestQueue mRequestQueue;
    Context mContext;
    private PostingPolicyHelper mPostingPolicyHelper = new PostingPolicyHelper();

    /**
     * Held weakly so this repository does not keep the listener alive; every notification first
     * checks get() for null and silently does nothing when it is gone.
     */
    private WeakReference<PostingPolicyListener> mCallback;
    /**
     * Flag from the most recent getPostingPolicy call; onResponse, parseResponse and onError use
     * it to choose the host or archtics branch.
     */
    private boolean mIsHostEvent;

    /**
     * Instantiates a new PostingPolicy repository
     *
     * @param context the Application context
     */
    public PostingPolicyRepoImpl(Context context) {
        this.mContext = context;
        mRequestQueue = TmxNetworkRequestQueue.getInstance(context);
    }

    /**
     * Get posting policy information from the backend.
     *
     * @param isHostEvent   Defines if you want to get host or archtics policy
     * @param eventTickets, to get the prices (for host requests)
     */
    @Override
    public void getPostingPolicy(boolean isHostEvent, List<TmxEventTicketsResponseBody.EventTicket> eventTickets) {
        // The null listener becomes a WeakReference whose get() returns null, so the request still
        // runs and fills the cache but no callbacks fire.
        this.getPostingPolicy(isHostEvent, eventTickets, null);
    }

    /**
     * Similar to {@link #getPostingPolicy(boolean, List)}, but it comprises a callback in
     * order to notify the caller when the policy was got.
     * @param isHostEvent          Defines if you want to get host or archtics policy
     * @param eventTicketList      the list of TmxEventTickets (to get the prices for host request)
     * @param postingPolicyListener a callback which is triggered when a response is got
     */
    @Override
    public void getPostingPolicy(boolean isHostEvent, List<TmxEventTicketsResponseBody.EventTicket> eventTicketList,
                                 PostingPolicyListener postingPolicyListener) {
        // Both fields belong to the latest call, so a reply to an earlier request is parsed and
        // reported using the latest call's flag and listener.
        this.mIsHostEvent = isHostEvent;
        this.mCallback = new WeakReference<>(postingPolicyListener);
        String url = mPostingPolicyHelper.getUrl(isHostEvent, eventTicketList);
        String body = "";
        // Archtics requests stay GET with an empty body; host requests become POST carrying the
        // JSON array built from the tickets.
        int mMethod = Request.Method.GET;

        if (isHostEvent) {
            mMethod = Request.Method.POST;
            body = createRequestBody(eventTicketList);
        }

        // The same mNetworkRequestListener backs both the success and error wrappers, so all
        // outcomes end in its onResponse or onError.
        TmxNetworkRequest tmxNetworkRequest = new TmxNetworkRequest(mContext,
                mMethod, url, body, isHostEvent, !isHostEvent,
                new TmxNetworkResponseListener(mNetworkRequestListener),
                new TmxNetworkResponseErrorListener(mNetworkRequestListener)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Starts from the base headers, or a new map when they are null, and adds the
                // access token for the backend being called.
                Map<String, String> params = super.getHeaders();
                if (params == null) {
                    params = new HashMap<>();
                }
                if (isHostEvent) {
                    params.put("Access-Token-Host", TokenManager.getInstance(PostingPolicyRepoImpl.this.mContext).getAccessToken(
                            TMLoginApi.BackendName.HOST));
                } else {
                    params.put("Access-Token-Archtics", TokenManager.getInstance(PostingPolicyRepoImpl.this.mContext)
                            .getAccessToken(TMLoginApi.BackendName.ARCHTICS));
                }
                return params;
            }
        };
        tmxNetworkRequest.enableHostRequest(isHostEvent);
        tmxNetworkRequest.enableArchticsRequest(!isHostEvent);
        tmxNetworkRequest.setTag(RequestTag.GET_RESELL_POLICY);
        mRequestQueue.addNewRequest(tmxNetworkRequest);

        // onPostingPolicyRequested fires right after queueing, before any response can be handled.
        if (mCallback.get() == null)
            return;

        mCallback.get().onPostingPolicyRequested();
    }

    @Override
    public boolean isPostingPolicyLoaded() {
        // The policy counts as loaded when the cache is not dirty and at least one list is
        // non-null and non-empty; for example, an empty host list and a one-item archtics list
        // give true, but the same lists with the dirty flag set give false.
        boolean isHostPolicyLoaded = PostingPolicyCache.getInstance().getPostingPolicyHost() != null && (!PostingPolicyCache.getInstance().getPostingPolicyHost().isEmpty());
        boolean isArchticsPolicyLoaded = PostingPolicyCache.getInstance().getPostingPolicyArchtics() != null && (!PostingPolicyCache.getInstance().getPostingPolicyArchtics().isEmpty());
        if (!PostingPolicyCache.getInstance().getIsDirty()) {
            return isHostPolicyLoaded || isArchticsPolicyLoaded;
        }
        return false;
    }

    @Override
    public void setPolicyDirty(boolean isDirty) {
        // Setting true makes isPostingPolicyLoaded return false until parseResponse clears the
        // flag on the next non-empty reply.
        PostingPolicyCache.getInstance().setIsDirty(isDirty);
    }



    /**
     * Produces one JSON object per posting policy entry: a ticket with entries adds one object per
     * entry, a ticket without them adds one object from toPostingPolicyBody. Two tickets, the
     * first with three entries and the second with none, yield four objects; a null list yields an
     * empty array.
     */
    private String createRequestBody(List<TmxEventTicketsResponseBody.EventTicket> eventTickets) {
        JSONArray bodyObj = new JSONArray();
        if (eventTickets == null) {
            Log.d(TAG, "Body: " + bodyObj.toString());
            return bodyObj.toString();
        }
        for (TmxEventTicketsResponseBody.EventTicket eventTicket : eventTickets) {
            if (eventTicket.getPostingPolicyTickets().size() > 0) {
                for (TmxEventTicketsResponseBody.EventTicket.PostingPolicyBody postingPolicyBody : eventTicket.getPostingPolicyTickets()) {
                    JSONObject item = buildJSONArray(postingPolicyBody);
                    bodyObj.put(item);
                }
            } else {
                JSONObject item = buildJSONArray(eventTicket.toPostingPolicyBody());
                bodyObj.put(item);
            }
        }

        Log.d(TAG, "Body: " + bodyObj.toString());
        return bodyObj.toString();
    }

    /**
     * Creates a json object from the posting policy body passed as parameter
     *
     * @param postingPolicyBody the posting policy data of a ticket
     * @return the JSONObject, possibly incomplete if an error occurs
     */
    private JSONObject buildJSONArray(TmxEventTicketsResponseBody.EventTicket.PostingPolicyBody postingPolicyBody) {
        JSONObject item = new JSONObject();

        try {
            item.put("seat_posting_id", postingPolicyBody.getSeatPostingId());
            item.put("section", postingPolicyBody.getSectionLabel());
            item.put("row", postingPolicyBody.getRowLabel());
            item.put("seat", postingPolicyBody.getSeatLabel());
            item.put("barcode", postingPolicyBody.getBarcode());
            // The key is sent as isGA while the others use snake_case, so the server-side field
            // names must match these strings exactly.
            item.put("isGA", postingPolicyBody.isGeneralAdmision());
            TmxEventTicketsResponseBody.Price price = postingPolicyBody.getOriginalFaceValue();
            // Both price keys are written only when a face value exists, and both receive the JSON
            // of that same original face value.
            if (price != null) {
                item.put("originalFaceValue", price.toJSON());
                item.put("lastSoldValue", price.toJSON());
            }
        } catch (JSONException e) {
            // Keys put before the failure stay in the object, and the partial object is still
            // returned and added to the body.
            Log.e(TAG, "Creating request body for HOST Posting Policy: Error " + e.getMessage());
        }

        return item;
    }

    private final TmxNetworkRequestListener mNetworkRequestListener = new TmxNetworkRequestListener() {
        // Reset before each parse and set by parseResponse on failure, so onResponse skips the
        // success callback after onError has already reported.
        private boolean mParseFailed;
        @Override
        public void onResponse(String response) {
            if (!TextUtils.isEmpty(response)) {
                Log.d(TAG, "Policy -> " + response);
                mParseFailed = false;
                parseResponse(response);

                if (mParseFailed || mCallback.get() == null)
                    return;

                if (mIsHostEvent) {
                    mCallback.get().onHostPolicyReceived();
                } else {
                    mCallback.get().onArchticsPolicyReceived();
                }
            } else {
                // A null or empty body is reported as an error with status -1 instead of being
                // parsed.
                onError(-1, "Posting Policy response is empty");
            }
        }

        private void parseResponse(String response) {
            if (response == null) {
                return;
            }

            // The dirty flag is cleared before parsing is attempted, so it ends false even when
            // parsing throws.
            setPolicyDirty(false);

            if (mIsHostEvent) {
                try {
                    List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostBody =
                            TmxResalePostingPolicyHostResponseBody.fromJson(response);
                    // The same parsed list feeds both the policy and pricing entries of the cache;
                    // the archtics branch additionally stores price guidance.
                    PostingPolicyCache.getInstance().setHostPostingPolicy(hostBody);
                    PostingPolicyCache.getInstance().setHostPricing(hostBody);
                } catch (Exception e) {
                    // Any exception from parsing or caching is reported through onError with
                    // status -1 and the exception message.
                    mParseFailed = true;
                    onError(-1, "Posting Policy response is not valid: " + e.getMessage());
                }
            } else {
                try {
                    List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> archticsBody =
                            TmxResalePostingPolicyArchticsResponseBody.fromJson(response);
                    PostingPolicyCache.getInstance().setArchticsPostingPolicy(archticsBody);
                    PostingPolicyCache.getInstance().setArchticsPricing(archticsBody);
                    PostingPolicyCache.getInstance().setArchticsPricesGuidance(archticsBody);
                } catch (Exception e) {
                    mParseFailed = true;
                    onError(-1, "Posting Policy response is not valid: " + e.getMessage());
                }
            }
        }

        @Override
        public void onError(int statusCode, String errorResponse) {
            // Errors are dropped when no listener is held; otherwise the host or archtics error
            // callback is chosen by the latest call's flag.
            if (mCallback.get() == null)
                return;

            if (mIsHostEvent) {
                mCallback.get().onHostPolicyError(statusCode, errorResponse);
            } else {
                mCallback.get().onArchticsPolicyError(statusCode, errorResponse);
            }
        }
    };
}
