package com.zenritor.android.utils;

import android.net.Uri;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class ExpUrlUtils {

    /**
     * @param endpoint URL endpoint to append an id to.
     * @param identifier An id to append to the endpoint.
     * @return the endpoint with "/identifier" appended, or the endpoint unchanged if the id is empty.
     */
    public static String addIdentifier(String endpoint, String identifier) {
        String _endpoint = endpoint;
        if (identifier != null && !identifier.isEmpty() ) {
            _endpoint += "/" + identifier;
        }
        return _endpoint;
    }

    /**
     * Returns true if the given url has a host ending in ".appsite.example".
     * @param url String representation of a URL.
     * @return True if the url's host matches.
     */
    public static boolean isExpUrl(String url) {
        return isExpUri(Uri.parse(url));
    }

    /**
     * Returns true if the given URI has a host ending in ".appsite.example".
     * @param uri The URI to check.
     * @return True if the uri's host matches.
     */
    public static boolean isExpUri(Uri uri) {
        String host = uri.getHost();
        return host != null && host.endsWith(".appsite.example");
    }

    public static String getAppUrl(String url) {
        String appUrl = "";
        URL tempUrl = null;
        try {
            tempUrl = new URL(url);
        } catch (MalformedURLException e) {
            Log.e("ExpappSDK", "Error parsing deeplink URL: " + url);
            appUrl = "https://example.com";
        }
        if(appUrl.length() == 0) {
            appUrl = tempUrl.getProtocol() + "://" + tempUrl.getHost();
        }
        return appUrl;
    }

    public static String decodeUrl(String url) {
        try {
            if (url.contains("%")) {
                return URLDecoder.decode(url, "UTF-8");
            }
        } catch (Exception e) {
            //ignore, just return the original url
        }
        return url;
    }
}
