/*
 * Describes a web-view destination as a path, an optional fragment and a map of query parameters.
 * Subclasses override getPath and add parameters. By default the path is /upgrade and the fragment
 * is null.
 */
package com.zenritor.android.requests;

import java.util.HashMap;
import java.util.Map;

public class WebViewRequest {
    public Map<String, String> headers;
    private Map<String, String> queryParams = new HashMap<>();

    public WebViewRequest(boolean fromTicketSystemSDK) {
        if(fromTicketSystemSDK) {
            // Only a true flag adds the parameter, as the text true. A false flag leaves the map
            // empty.
            addQueryParam("fromTicketSystemSDK", Boolean.toString(fromTicketSystemSDK));
        }
    }

    public String getFragment() {
        return null;
    }

    public String getPath() {
        return "/upgrade";
    }

    public void addQueryParam(String name, String value, boolean forceOverwrite) {
        if((!queryParams.containsKey(name)) || forceOverwrite) {
            queryParams.put(name, value);
        }
    }

    public void addQueryParam(String name, String value) {
        // This overload always overwrites an existing value of the same name.
        addQueryParam(name, value, true);
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }
}
