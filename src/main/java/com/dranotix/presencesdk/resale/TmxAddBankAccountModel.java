/*
 * Builds and queues the network requests that add, delete and edit a user's bank account for
 * resale, and asks a posting policy repository to refresh data for the resale tickets. The
 * constructor reads the host and archtics access tokens, the host-event flag, the edit flag and a
 * ticket list stored in a file named by the options Bundle. Every request method then uses these
 * values: it wraps the caller's listener in response and error listeners, adds one token header
 * chosen by mIsHost, enables host or archtics mode from the tokens, tags the request and adds it
 * to the shared queue.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.os.Bundle;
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
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.ResaleUrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TmxAddBankAccountModel {
    private static final String TAG = TmxAddBankAccountModel.class.getSimpleName();
    private Context mContext;
    private TmxNetworkRequestQueue mRequestQueue;
    boolean mIsHost;
    /**
     * Both tokens are read once in the constructor, so a request built later uses the tokens
     * captured at that point.
     */
    String mHostAccessToken;
    String mArchticsAccessToken;
    private List<TmxEventTicketsResponseBody.EventTicket> mResaleTickets;
    private boolean mIsEdit;
    private PostingPolicyRepo mPostingPolicyRepo;

    TmxAddBankAccountModel(Context context,
                           Bundle options,
                           PostingPolicyRepo postingPolicyRepo) {
        this.mContext = context;
        this.mPostingPolicyRepo = postingPolicyRepo;
        mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext);
        mHostAccessToken = TokenManager.getInstance(mContext).
                getAccessToken(TMLoginApi.BackendName.HOST);
        mArchticsAccessToken = TokenManager.getInstance(mContext).
                getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        // Bundle.getBoolean returns false when the key is missing, so an absent flag means a
        // non-host event.
        mIsHost = options.getBoolean("is_host_event");
        mIsEdit = options.getBoolean("bank_account_view_action_edit",false);
        String resaleTicketsFileName = options.getString("resale_tickets");
        // The Bundle holds only a file name, and the ticket list is loaded from that file. This
        // list is what refreshPostingPolicyData passes to the repository.
        mResaleTickets = PresenceSdkFileUtils.retrieveTicketList(mContext, resaleTicketsFileName);
    }

    public String getHostAccessToken() {
        return mHostAccessToken;
    }

    public boolean isEdit() {
        return mIsEdit;
    }
    public boolean isHost() {
        return mIsHost;
    }
    void refreshPostingPolicyData() {
        Log.d(TAG,"refreshPostingPolicyData() called");
        // Nothing is returned here; any result comes back through the repository.
        mPostingPolicyRepo.getPostingPolicy(mIsHost, mResaleTickets);
    }
    /**
     * POST
     * Link new bank account to user
     *
     * @param body full request body with bank account details
     */
    void addNewBankAccount(TmxCreatePaymentRequestBody body,
                           TmxNetworkRequestListener tmxNetworkRequestListener) {
        Log.d(TAG, "addNewBankAccount() called with: body = [" + body + "]");
        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.POST,
                ResaleUrlUtils.getAddBankAccountUrl(), body.toJson(),
                new TmxNetworkResponseListener(tmxNetworkRequestListener),
                new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers from the superclass may be null, so a new map is created before the
                // token is added.
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }

                // Only one token header is sent. For example, with mIsHost true the request
                // carries only "Access-Token-Host", even when an archtics token is also present.
                if (mIsHost) {
                    headers.put("Access-Token-Host", mHostAccessToken);
                } else {
                    headers.put("Access-Token-Archtics", mArchticsAccessToken);
                }
                return headers;
            }
        };
        // These flags depend only on whether each token is null or empty, not on mIsHost, so a
        // request can have both modes enabled while sending a single token header.
        request.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken));
        request.enableArchticsRequest(!TextUtils.isEmpty(mArchticsAccessToken));
        // The tag is the only setting that tells this request apart from the delete and edit
        // requests, which are otherwise configured the same way.
        request.setTag(RequestTag.ADD_BANK_ACCOUNT);
        mRequestQueue.addNewRequest(request);
    }

    /**
     * DELETE
     * Delete bank account for a user
     *
     * @param walletId The Wallet ID (e.g. Bank account walletId)
     * @param tmxNetworkRequestListener network listener that will handle response/error
     */

    void deleteBankAccount(String walletId, TmxNetworkRequestListener tmxNetworkRequestListener) {
        Log.d(TAG, "deleteBankAccount() called with: walletId = [" + walletId + "]");
        // The wallet ID goes only into the URL, and the request body is an empty string.
        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.DELETE,
                ResaleUrlUtils.getDeleteBankAccountUrl(walletId), "",
                new TmxNetworkResponseListener(tmxNetworkRequestListener),
                new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }

                // This uses the same single-header rule as addNewBankAccount: the host token for
                // host events, otherwise the archtics token.
                if (mIsHost) {
                    headers.put("Access-Token-Host", mHostAccessToken);
                } else {
                    headers.put("Access-Token-Archtics", mArchticsAccessToken);
                }
                return headers;
            }
        };

        // Each token enables its mode only when it is non-empty, as in addNewBankAccount.
        request.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken));
        request.enableArchticsRequest(!TextUtils.isEmpty(mArchticsAccessToken));
        request.setTag(RequestTag.DELETE_BANK_ACCOUNT);
        mRequestQueue.addNewRequest(request);
    }

    /**
     * PUT
     */
    void editBankAccount(TmxCreatePaymentRequestBody body,
                         String walletId,
                         TmxNetworkRequestListener tmxNetworkRequestListener) {
        Log.d(TAG, "editBankPaymentAccountRequest() called with: body = [" + body + "], walletId = [" + walletId + "]");
        // The walletId in the URL selects which account to change, while the JSON body carries the
        // new details.
        String url = ResaleUrlUtils.getEditBankAccountUrl(walletId);

        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.PUT,
                url, body.toJson(),
                new TmxNetworkResponseListener(tmxNetworkRequestListener),
                new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }

                // This follows the same header choice as the add and delete requests.
                if (mIsHost) {
                    headers.put("Access-Token-Host", mHostAccessToken);
                } else {
                    headers.put("Access-Token-Archtics", mArchticsAccessToken);
                }
                return headers;
            }
        };
        // These are the same token-based enable flags, and the edit tag below marks the request
        // before it is queued.
        request.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken));
        request.enableArchticsRequest(!TextUtils.isEmpty(mArchticsAccessToken));
        request.setTag(RequestTag.EDIT_BANK_ACCOUNT);
        mRequestQueue.addNewRequest(request);
    }
}
