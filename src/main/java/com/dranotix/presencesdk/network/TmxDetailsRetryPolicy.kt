/*
 * A retry policy for one string request: a 30-second timeout, one retry and a backoff multiplier
 * of zero so the timeout never grows, plus a resubmission of the same request to the shared queue
 * when a failure carries an HTTP 500 response.
 */
package com.dranotix.presencesdk.network

import android.content.Context

import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

import java.net.HttpURLConnection

class TmxDetailsRetryPolicy(private val context: Context, private val request: StringRequest) :
    DefaultRetryPolicy(
        30000, 1,
        0f
    ) {
    @Throws(VolleyError::class)
    override fun retry(error: VolleyError?) {
        // The parent runs first, so once the single retry is spent it throws and the resubmission
        // below never happens.
        super.retry(error)
        error?.networkResponse?.let { networkResponse ->
            if (networkResponse.statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                TmxNetworkRequestQueue.getInstance(context)
                    .addNewRequest(request)
            }
        }
    }
}
