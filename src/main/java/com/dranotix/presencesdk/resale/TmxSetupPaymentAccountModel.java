/*
 * Fetches the payment encryption certificate for the presenter and hands each parsed response back
 * to it for storage. getPaymentCertificate queues a request whose success and error callbacks
 * return to this object as its TmxNetworkRequestListener, and onResponse parses the body and
 * passes it to the presenter's storePaymentCertificate. The request uses the presenter's view as
 * its context and reads the presenter's two access tokens, so the presenter must have taken its
 * view before this model is built.
 */
package com.dranotix.presencesdk.resale;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.ResaleUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TmxSetupPaymentAccountModel implements TmxNetworkRequestListener {

    private static final String TAG = TmxSetupPaymentAccountModel.class.getSimpleName();

    TmxSetupPaymentAccountPresenter mPresenter;

    private List<TmxGetCertificateResponseBody> mCertificates;

    private TmxNetworkRequestQueue mRequestQueue;

    TmxSetupPaymentAccountModel(TmxSetupPaymentAccountPresenter aPresenter) {
        // Holds only the latest successful response, because the presenter stores only the first
        // element.
        this.mCertificates = new ArrayList();
        this.mPresenter = aPresenter;
        this.mRequestQueue = TmxNetworkRequestQueue.getInstance(aPresenter.mView);
    }

    public void onResponse(String aResponse) {
        Log.d(TAG, "onResponse() called with: response = [" + aResponse + "]");
        if (aResponse != null) {
            // A body that fails to parse leaves the list as it was, so the presenter gets either
            // the previous certificate again or, before any success, an empty list that it
            // ignores.
            TmxGetCertificateResponseBody body = TmxGetCertificateResponseBody.fromJson(aResponse);
            if (body != null) {
                this.mCertificates.clear();
                this.mCertificates.add(body);
            }
            this.mPresenter.storePaymentCertificate(this.mCertificates);
        }
    }

    /**
     * Errors are only logged: nothing is stored and the presenter is not told.
     */
    public void onError(int aErrorCode, String aErrorMessage) {
        Log.d(TAG, "onError() called with: statusCode = [" + aErrorCode + "], error = [" + aErrorMessage + "]");
    }

    void getPaymentCertificate() {
        Log.d(TAG, "getPaymentCertificate() called");
        this.mRequestQueue.addNewRequest(createGetPaymentCertificateRequest());
    }

    private TmxNetworkRequest createGetPaymentCertificateRequest() {
        Log.d(TAG, "createGetPaymentCertificateRequest() called");
        // Method 0 matches Volley's GET and the body is empty; both listeners route back to
        // onResponse and onError here.
        TmxNetworkRequest getPaymentCertificate = new TmxNetworkRequest(this.mPresenter.mView, 0, ResaleUrlUtils.getPaymentCertificateUrl(), "", new TmxNetworkResponseListener(this), new TmxNetworkResponseErrorListener(this)) {
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }
                // Tokens are read from the presenter each time headers are built, and each header
                // is sent only when its token is non-empty.
                if (!TextUtils.isEmpty(TmxSetupPaymentAccountModel.this.mPresenter.mHostAccessToken)) {
                    headers.put("Access-Token-Host", TmxSetupPaymentAccountModel.this.mPresenter.mHostAccessToken);
                }
                if (!TextUtils.isEmpty(TmxSetupPaymentAccountModel.this.mPresenter.mArchticsAccessToken)) {
                    headers.put("Access-Token-Archtics", TmxSetupPaymentAccountModel.this.mPresenter.mArchticsAccessToken);
                }
                return headers;
            }
        };
        // These flags use the same non-empty tests as the headers but are evaluated once, here,
        // when the request is created.
        getPaymentCertificate.enableHostRequest(!TextUtils.isEmpty(this.mPresenter.mHostAccessToken));
        getPaymentCertificate.enableArchticsRequest(!TextUtils.isEmpty(this.mPresenter.mArchticsAccessToken));
        getPaymentCertificate.setTag(RequestTag.GET_PAYMENT_CERT);
        return getPaymentCertificate;
    }
}
