/*
 * Sends the cancel request for one ticket transfer and reports the result to a
 * TmxCancelTransferListener. cancelTransfer checks the ids, then builds an HTTP DELETE to the
 * cancel URL with one access-token header chosen by ticket type, and queues it. The shared queue
 * then calls onResponse or onError, and each forwards to the listener. onResponse also passes the
 * transfer id saved by cancelTransfer. The AU/NZ host path sends no request and hands the encoded
 * order id straight to the listener.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TransferUrlUtils;

import java.util.HashMap;
import java.util.Map;

class TmxCancelTransferModel implements TmxNetworkRequestListener {
    private static final String TAG = TmxCancelTransferModel.class.getSimpleName();
    Context mContext;
    /**
     * Host and Archtics tokens captured at construction; getHeaders uses them only after
     * clearState has nulled mContext.
     */
    String hostAccessToken,archticsAccessToken;
    private TmxNetworkRequestQueue mRequestQueue;
    private TmxCancelTransferListener mListener;
    /**
     * Transfer id from the most recent cancelTransfer call; onResponse reports this id, not one
     * read from the response body.
     */
    private String mTransferId = "";

    TmxCancelTransferModel(Context context) {
        mContext = context;
        mRequestQueue = TmxNetworkRequestQueue.getInstance(context);
        hostAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST);
        archticsAccessToken = TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

    void setListener(TmxCancelTransferListener listener) {
        // A null listener is ignored, so any earlier listener stays in place.
        if (listener == null) {
            return;
        }

        mListener = listener;
    }

    void cancelTransfer(String transferId, String orderId,
                        final boolean isHostTicket, final boolean isStreamingEvent) {

        // Saved before the ids are checked, so even a rejected call replaces the id that a pending
        // response will report.
        mTransferId = transferId;

        com.dranotix.presencesdk.util.Log.d("Ticket", "Calling cancel ticket api.");

        // Both ids are needed to build the URL; if either is null or empty the method returns
        // without queueing a request or notifying the listener.
        if (TextUtils.isEmpty(transferId) || TextUtils.isEmpty(orderId)) {
            Log.e(TAG, "Transfer id is missing.");
            return;
        }

        String url = TransferUrlUtils.getCancelTransferUrl(transferId, orderId, isStreamingEvent);

        com.dranotix.presencesdk.util.Log.d("Url", "Cancel -> " + url);

        TmxNetworkRequest tmxNetworkRequest = new TmxNetworkRequest(
                mContext,
                Request.Method.DELETE,
                url,
                "",
                new TmxNetworkResponseListener(this),
                new TmxNetworkResponseErrorListener(this)) {
            // Builds the headers each time the request is sent, starting from the base headers. A
            // host ticket adds only Access-Token-Host and any other ticket adds only
            // Access-Token-Archtics, and the token is read fresh from TokenManager while a context
            // exists.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }

                if (isHostTicket) {

                    if(mContext!=null){
                        headers.put("Access-Token-Host",
                                TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST));
                    }else{
                        headers.put("Access-Token-Host", hostAccessToken);
                    }



                } else {

                    if(mContext!=null){
                        headers.put("Access-Token-Archtics",
                                TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
                    }else{
                        headers.put("Access-Token-Archtics", archticsAccessToken);
                    }

                }
                return headers;
            }
        };


        // The two flags are set as opposites so the request targets exactly one backend, matching
        // the single token header added in getHeaders.
        tmxNetworkRequest.enableHostRequest(isHostTicket);
        tmxNetworkRequest.enableArchticsRequest(!isHostTicket);
        tmxNetworkRequest.setTag(RequestTag.CANCEL_TRANSFER);
        mRequestQueue.addNewRequest(tmxNetworkRequest);
    }

    void cancelTransferAUNZHost(String orderId){
        // Sends nothing itself and needs a listener set beforehand.
        mListener.cancelTransferAUNZHost(orderId);
    }

    @Override
    public void onResponse(String jsonResp) {
        com.dranotix.presencesdk.util.Log.d("Ticket", "TmxCancelTransferModel.onResponse()");
        if (mListener != null) {
            TmxCancelTransferResponseBody responseBody = TmxCancelTransferResponseBody.fromJson(jsonResp);
            mListener.onTransferCancelResponse(responseBody, mTransferId);
        } else {
            com.dranotix.presencesdk.util.Log.d("Ticket", "cannot call mListener.onTransferCancelResponse()");
        }
    }

    /**
     * Drops the queue and context references; later header builds fall back to the tokens cached
     * in the constructor.
     */
    void clearState() {
        mRequestQueue = null;
        mContext = null;
    }

    @Override
    public void onError(int errorCode, String errorsJsonString) {
        // With no listener the error is dropped; otherwise the code and raw error JSON string pass
        // through unchanged.
        if (mListener == null) {
            return;
        }

        mListener.onTransferCancelError(errorCode, errorsJsonString);
    }
}
