/*
 * Sends verification-code requests to an account-link URL and hands each outcome to a caller's
 * Consumer as a Response. resendCode issues a GET with an empty body, and submitCode a POST whose
 * JSON body carries the code. Both add the stored ARCHTICS access token as a header when one
 * exists, tag the request by its kind and put it on the shared request queue. The listener turns
 * the network result into a Response: success with a null error, or failure carrying the raw error
 * message for the caller to interpret.
 */
package com.dranotix.presencesdk.entrance;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.Log;

import java.util.Map;

class VerificationCodeApi {
    private static final String TAG = VerificationCodeApi.class.getSimpleName();
    private TmxNetworkRequestQueue mRequestQueue;
    private Context mContext;

    /**
     * The context is passed to every request and is also used to look up the access token.
     */
    public VerificationCodeApi(Context context,
                               TmxNetworkRequestQueue requestQueue) {
        mContext = context;
        mRequestQueue = requestQueue;
    }

    void resendCode(String accountLinkUrl, final Consumer<Response> consumer) {
        // The response body is ignored, so any call to onResponse counts as success.
        TmxNetworkRequestListener resendCodeListener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(final String response) {
                consumer.accept(new Response(true, null));
            }

            @Override
            public void onError(final int errorCode,
                    final String errorMessage) {
                // The consumer gets the raw message, which may be null, before anything is logged;
                // a null message only swaps in a fixed text for the log.
                consumer.accept(new Response(false, errorMessage));
                Log.e(TAG, errorMessage == null ? "error during resending verification code" : errorMessage);
            }
        };

        TmxNetworkRequest tmxNetworkRequest = new TmxNetworkRequest(mContext,
                Request.Method.GET,
                accountLinkUrl,
                "",
                new TmxNetworkResponseListener(resendCodeListener),
                new TmxNetworkResponseErrorListener(resendCodeListener)) {
            // The token is fetched inside getHeaders, so it is read when the headers are built
            // rather than when resendCode is called. A null or empty token leaves the header out.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = super.getHeaders();
                String token = getToken();
                if (TextUtils.isEmpty(token)) {
                } else {
                    params.put("Access-Token-Archtics", token);
                }
                return params;
            }
        };
        // Marks the request with a tag naming its kind before it is queued.
        tmxNetworkRequest.setTag(RequestTag.RESEND_VERIFICATION_CODE);
        mRequestQueue.addNewRequest(tmxNetworkRequest);
    }

    void submitCode(String accountLinkUrl, String code,
            final Consumer<Response> consumer) {
        TmxNetworkRequestListener submitCodeListener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(final String response) {
                consumer.accept(new Response(true, null));
            }

            @Override
            public void onError(final int errorCode,
                    final String errorMessage) {
                consumer.accept(new Response(false, errorMessage));
                Log.e(TAG, errorMessage == null ? "error during submitting verification code" : errorMessage);
            }
        };

        // A code of "123456" gives the body {"validation_code":"123456"}, and Gson escapes any
        // quotes in the code.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("validation_code", code);
        String body = new Gson().toJson(jsonObject);
        TmxNetworkRequest tmxNetworkRequest = new TmxNetworkRequest(mContext,
                Request.Method.POST,
                accountLinkUrl,
                body,
                new TmxNetworkResponseListener(submitCodeListener),
                new TmxNetworkResponseErrorListener(submitCodeListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = super.getHeaders();
                String token = getToken();
                if (TextUtils.isEmpty(token)) {
                } else {
                    params.put("Access-Token-Archtics", token);
                }
                return params;
            }
        };
        tmxNetworkRequest.setTag(RequestTag.SUBMIT_VERIFICATION_CODE);
        mRequestQueue.addNewRequest(tmxNetworkRequest);
    }

    /**
     * Looks up the current ARCHTICS access token on every call through the TokenManager instance
     * for this context.
     */
    final String getToken() {
        return TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
    }

    /**
     * Immutable result: the two setters return new copies that keep isSuccess and replace only the
     * error.
     */
    static class Response {
        private final String error;

        private final boolean isSuccess;

        Response(boolean isSuccess, String error) {
            this.isSuccess = isSuccess;
            this.error = error;
        }

        boolean isSuccess() {
            return isSuccess;
        }

        String getError() {
            return error;
        }

        Response setNewError(String newError) {
            return new Response(isSuccess, newError);
        }

        Response setNullError() {
            return new Response(isSuccess, null);
        }
    }

}
