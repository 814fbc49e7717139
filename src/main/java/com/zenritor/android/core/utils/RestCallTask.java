/*
 * Sends one EventInfoRequest as an HTTP POST on an AsyncTask background thread and hands back the
 * response body. doInBackground reads the URL, headers and body from the request and calls
 * sendPostRequest. It turns any ExperienceException into a null result for whoever waits on get().
 */
package com.zenritor.android.core.utils;

import android.os.AsyncTask;

import com.zenritor.android.exception.ExperienceException;
import com.zenritor.android.model.api.EventInfoRequest;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

/**
 * Runs the POST off the calling thread. The result is the response body text, or null when the
 * call fails.
 */
public class RestCallTask extends AsyncTask<EventInfoRequest, Void, String> {

    @Override
    protected String doInBackground(EventInfoRequest... eventInfoRequestsAry) {
        // Exactly one request is expected per execution; only the first is read.
        EventInfoRequest eventInfoRequest = eventInfoRequestsAry[0];
        try {
            String responseJsonString = sendPostRequest(eventInfoRequest.getUrl(), eventInfoRequest.getHeaders(), eventInfoRequest.getEntity());
            return responseJsonString;
        } catch (ExperienceException e) {
            return null;
        }
    }

    /**
     * A non-200 status or a failed call throws an ExperienceException.
     */
    private String sendPostRequest(String url, Map<String, String> headers, String postDataString) throws ExperienceException {
        // A new client is built for each call and closed in the finally block, so no connection
        // state carries over between requests.
        CloseableHttpClient httpclient = HttpClientBuilder.create().build();
        try {
            HttpPost httpPost = new HttpPost(url);
            StringEntity postData = new StringEntity(postDataString);
            httpPost.setEntity(postData);
            // setHeader replaces any earlier value with the same name, so each key ends up with
            // one value.
            for (Map.Entry<String, String> headerPair : headers.entrySet()) {
                httpPost.setHeader(headerPair.getKey(), headerPair.getValue());
            }
            HttpResponse httpResponse = httpclient.execute(httpPost);
            Integer statusCode = httpResponse.getStatusLine().getStatusCode();
            // The exception thrown here is caught by the catch below and wrapped again, so callers
            // see a cause chain two levels deep.
            if (statusCode != 200) {
                throw new ExperienceException("Non-OK status code for API call: " + statusCode);
            }
            String responseString = EntityUtils.toString(httpResponse.getEntity());
            return responseString;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ExperienceException("Experience Api call failed", e);
        } finally {
            try {
                httpclient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
