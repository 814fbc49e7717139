/*
 * Retry policy that answers an authentication failure by refreshing the access tokens the failed
 * request carried, then puts that same request back on the queue. retry lets the Volley base
 * policy count the attempt, drops errors that are not a 401 or AuthFailureError and some request
 * tags, then counts each backend (host, Archtics) whose header is present and whose stored token
 * is non-empty. Each successful refresh callback decrements a shared counter, and only the
 * callback that brings it to zero re-adds the request.
 */
package com.dranotix.presencesdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.dranotix.presencesdk.common.ErrorResponse;
import com.dranotix.presencesdk.login.PresenceLoginListener;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class TmxRetryPolicy extends DefaultRetryPolicy {
    static final String TAG = TmxRetryPolicy.class.getSimpleName();
    /**
     * The default socket timeout in milliseconds
     */
    private static final int DEFAULT_TMX_TIMEOUT_MS = 30000;

    /**
     * The default number of retries
     */
    private static final int DEFAULT_TMX_MAX_RETRIES = 1;

    /**
     * The default backoff multiplier
     */
    private static final float DEFAULT_TMX_BACKOFF_MULTIPLIER = 0.0F;

    /**
     * Stays null until a successful refresh needs to resend the request, then is filled from the
     * queue singleton.
     */
    TmxNetworkRequestQueue mRequestQueue;
    TmxNetworkRequest mRequest;
    Context mContext;
    /**
     * Number of refreshes still awaited: incremented before any refresh starts and decremented in
     * each success callback, so only the last callback resends.
     */
    AtomicInteger mNumOfTokenToRefresh = new AtomicInteger();

    TmxRetryPolicy(Context context, TmxNetworkRequest request) {
        // One retry with a zero multiplier gives a single extra attempt and keeps the 30000 ms
        // timeout, since each retry adds timeout × 0.
        super(DEFAULT_TMX_TIMEOUT_MS, DEFAULT_TMX_MAX_RETRIES, DEFAULT_TMX_BACKOFF_MULTIPLIER);
        mContext = context;
        mRequest = request;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // The base policy throws once the one allowed retry is spent, so a second auth failure on
        // the same request ends here without another refresh.
        super.retry(error);

        Log.e("FederatedLoginAPI", "RETRY Policy: check for Auth fail and retry refresh Token:" + ((error.networkResponse == null) ? "NULL" : new String(error.networkResponse.data)));

        // Only a 401 response or an AuthFailureError goes on to the token refresh; any other error
        // returns here.
        if (!(error.networkResponse != null && error.networkResponse.statusCode == 401 || error instanceof AuthFailureError))
            return;

        // Invite loading requests are not retried
        if (mRequest.getTag() == RequestTag.LOAD_INVITES)
            return;

        if (mRequest.getTag() == RequestTag.GET_TRANSFER_INFO || mRequest.getTag() == RequestTag.GET_RESELL_INFO) {
            // The cause's message is parsed as a JSON error body; a null cause or message, or a
            // body without errors, falls through to the refresh.
            if (error.getCause() != null && error.getCause().getMessage() != null) {
                ErrorResponse response = ErrorResponse.errorFromJson(error.getCause().getMessage());

                if (response != null && response.errors != null) {
                    for (ErrorResponse.Error err : response.errors) {
                        if (err.errorCode == 32 || err.errorCode == 33) {
                            Log.e(TAG, "it seems posting or transfer is disabled on server. We should not retry, so skip retrying. Error:" + err.description);
                            return;
                        }
                    }
                }
            }
        }

        if (mContext == null) {
            Log.e(TAG, "Activity context is null.");
            return;
        }
        Log.d(TAG, "Retry policy:: error 401 detected -> refresh token and retry");
        // Headers are read before any refresh to see which backends this request used; an
        // AuthFailureError here propagates out of retry.
        final Map<String, String> headers = mRequest.getHeaders();
        TokenManager tokenManager = TokenManager.getInstance(mContext);
        PresenceLoginListener listener = new PresenceSimpleLoginListener() {
            @Override
            public void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken) {
                Log.d(TAG, "RetryPolicy:: refresh token SUCCEED, repeateing failed request");
                Map<String, String> headersTemp;
                try {
                    headersTemp = mRequest.getHeaders();
                } catch (AuthFailureError e) {
                    Log.e(TAG, "Failed to get headers from request. Error : " + e.getLocalizedMessage());
                    headersTemp = new HashMap<>();
                }
                if (mContext == null) {
                    Log.e(TAG, "Activity context is null.");
                    return;
                }

                TokenManager tokenManager = TokenManager.getInstance(mContext);

                if (TMLoginApi.BackendName.ARCHTICS == backendName) {
                    headersTemp.put("Access-Token-Archtics", tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS));
                } else if (TMLoginApi.BackendName.HOST == backendName) {
                    headersTemp.put("Access-Token-Host", tokenManager.getAccessToken(TMLoginApi.BackendName.HOST));
                }
                // Resend the request only once all pending token refreshes have completed
                if(mNumOfTokenToRefresh.decrementAndGet()!=0)
                    return;
                // With both backends counted the counter starts at 2: the first success brings it
                // to 1 and returns, the second brings it to 0 and resends.
                if(mRequestQueue == null){
                    mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext);
                }
                mRequestQueue.addNewRequest(mRequest);
            }

            @Override
            public void onLoginFailed(TMLoginApi.BackendName backendName, String errorMessage) {
                // A failed refresh only logs and leaves the counter above zero, so this policy
                // does not resend the request.
                Log.d(TAG, String.format("Failed to refresh access token for %s", backendName.toString()));
            }
        };
        Log.d(TAG, "Retry policy:: Sending RefreshToken request");
        // If neither backend has both a header and a stored token, no refresh runs and the request
        // is not resent.
        boolean refreshHost = false;
        boolean refreshArchtics = false;
        if (!headers.containsKey("Access-Token-Host")) {
            // No host token header to refresh
        } else {
            if (TextUtils.isEmpty(TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST))) {
                // No stored host token to refresh
            }else {
                // Every backend is counted before any refresh call, so no callback can bring the
                // count to zero early.
                mNumOfTokenToRefresh.getAndIncrement();
                refreshHost = true;
            }
        }

        if (!headers.containsKey("Access-Token-Archtics")) {
            // No Archtics token header to refresh
        } else {
            if (TextUtils.isEmpty(TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS))) {
                // No stored Archtics token to refresh
            }else {
                mNumOfTokenToRefresh.getAndIncrement();
                refreshArchtics = true;
            }
        }

        // One listener serves both refreshes and tells them apart by the backend name it receives.
        if (refreshHost) {
            tokenManager.refreshAccessToken(TMLoginApi.BackendName.HOST, listener);
        }
        if (refreshArchtics) {
            tokenManager.refreshAccessToken(TMLoginApi.BackendName.ARCHTICS, listener);
        }
    }
}
