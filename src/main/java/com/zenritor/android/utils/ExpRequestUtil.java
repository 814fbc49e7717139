/*
 * Builds the URLs and HTTP headers that experience web pages are loaded with, using the shared
 * ExperienceSDK config and a UserInfo. getUrl either tags a ready URL or rebuilds one from the
 * configured base URL plus a WebViewRequest's path, fragment and query values, merged over
 * getDefaultQueryParams. buildHeaders turns user fields into X-EXP headers and signs an SSO token
 * only when every field it needs is present. getAppUrl cuts a URL down to its origin.
 */
package com.zenritor.android.utils;

import android.net.Uri;
import android.util.Log;

import com.zenritor.android.ExperienceSDK;
import com.zenritor.android.model.ExpappConfig;
import com.zenritor.android.model.TicketSystem;
import com.zenritor.android.model.UserInfo;
import com.zenritor.android.requests.WebViewRequest;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ExpRequestUtil {

    /**
     * Keeps the URL's own path and query. It appends hideAccountEditing=true only when an SDK
     * instance exists and its config forbids account editing. If parsing or building throws, the
     * input is returned unchanged.
     */
    public static String getUrl(String url) {
        try {
            Uri fullUrlObj = Uri.parse(url);
            Uri.Builder builder = fullUrlObj.buildUpon();
            ExperienceSDK sdk = ExperienceSDK.sharedExperienceSDK();
            if(sdk != null && !sdk.getExpappConfig().getCanEditAccount()) {
                builder.appendQueryParameter("hideAccountEditing", "true");
            }
            return builder.build().toString();
        } catch (Exception e) {
            Log.e("ExpappSDK", "Could not build URL using one passed in");
            return url;
        }
    }

    public static String getUrl(WebViewRequest doorRequest) {
        // Read before the try so that the catch can fall back to the bare base URL.
        String fullUrl = ExperienceSDK.sharedExperienceSDK().getExpappConfig().getBaseUrl();
        try {
            Uri fullUri = Uri.parse(fullUrl);
            Uri.Builder builder = fullUri.buildUpon();
            // Path and fragment come from the request and replace those of the base URL, while any
            // query already on the base URL is kept.
            builder.encodedPath(doorRequest.getPath());
            builder.encodedFragment(doorRequest.getFragment());
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.putAll(getDefaultQueryParams());
            // Request values are added after the defaults, so on a shared key the request wins; a
            // request utm_medium=email replaces the default utm_medium=app. HashMap gives no fixed
            // parameter order.
            queryParams.putAll(doorRequest.getQueryParams());
            for(Map.Entry<String, String> queryParam : queryParams.entrySet()) {
                builder.appendQueryParameter(queryParam.getKey(), queryParam.getValue());
            }
            return builder.build().toString();
        } catch(Exception e) {
            Log.e("ExpappSDK", "Could not build URL using one passed in");
            return fullUrl;
        }
    }

    private static Map<String,String> getDefaultQueryParams() {
        Map<String, String> defaultQueryParams = new HashMap<>();
        defaultQueryParams.put("app", "true");
        defaultQueryParams.put("utm_medium", "app");
        if(ExperienceSDK.sharedExperienceSDK() != null && ExperienceSDK.sharedExperienceSDK().getExpappConfig() != null) {
            ExpappConfig config = ExperienceSDK.sharedExperienceSDK().getExpappConfig();
            defaultQueryParams.put("appId", config.getAppId());
            defaultQueryParams.put("utm_source", config.getAppSource());
            if(!config.getCanEditAccount()) {
                defaultQueryParams.put("hideAccountEditing", "true");
            }
        }
        return defaultQueryParams;
    }

    public static HashMap<String, String> buildHeaders(UserInfo userInfo) {
        HashMap<String, String> headers = new HashMap<>();
        if (userInfo != null) {
            setHeader(headers, "X-EXP-NAME", userInfo.getName());
            setHeader(headers, "X-EXP-EMAIL", userInfo.getEmail());
            setHeader(headers, "X-EXP-PHONENUM", userInfo.getPhone());
            setHeader(headers, "X-EXP-EXTERNAL-ORDER-ID", userInfo.getOrderId());
            setHeader(headers, "X-EXP-EXTERNAL-EVENT-ID", userInfo.getEventId());
            setHeader(headers, "X-EXP-EXTERNAL-FAN-ID", userInfo.getUserAccountId());
            // EMPTY is treated like null and sends no ticket-system header; otherwise the enum
            // constant's name is sent.
            if(userInfo.getTicketSystem() != null &&
                    userInfo.getTicketSystem() != TicketSystem.EMPTY) {
                setHeader(headers, "X-EXP-EXTERNAL-TICKET-SYSTEM", userInfo.getTicketSystem().name());
            }
            if(userInfo.getPaymentProcessor() != null) {
                setHeader(headers, "X-EXP-PAYMENT-PROCESSOR-ID", userInfo.getPaymentProcessor().getValue());
            }
            setHeader(headers, "X-EXP-PAYMENT-PROCESSOR-USER-ID", userInfo.getPaymentProcessorUserId());
            // The client nonce is made first and fed into the token, so the X-EXP-CNONCE header
            // carries the same value the token was generated with.
            boolean ssoFieldsValid = areSsoFieldsValid(userInfo);
            if (ssoFieldsValid) {
                String cnonce = ExpSecurityUtils.generateClientNonce();
                setHeader(headers, "X-EXP-CNONCE", cnonce);
                setHeader(headers, "X-EXP-SSO-TOKEN", ExpSecurityUtils.generateSsoToken(userInfo, cnonce));
            }
        }
        // Added even when userInfo is null, so every header map carries the SDK version and OS
        // type.
        setHeader(headers, "expSdkVersion", ExperienceSDK.getSdkVersion());
        setHeader(headers, "osType", "Android");
        return headers;
    }

    /**
     * True only when the email, user account id, SDK signing key and user nonce are all non-null
     * and non-empty.
     */
    private static boolean areSsoFieldsValid(UserInfo userInfo) {
        return
                ExpUtils.hasValue(userInfo.getEmail()) &&
                ExpUtils.hasValue(userInfo.getUserAccountId()) &&
                ExpUtils.hasValue(ExperienceSDK.getSsoSigningKey()) &&
                ExpUtils.hasValue(userInfo.getNonce());
    }

    /**
     * A null value leaves the header out; an empty string is still stored.
     */
    private static void setHeader(Map<String, String> map, String key, String value) {
        if(value != null) {
            map.put(key, value);
        }
    }

    public static String getAppUrl(String url) {
        try {
            URL urlObj = new URL(url);
            String appUrl = urlObj.getProtocol() + "://" + urlObj.getHost();
            if (urlObj.getPort() > 0) {
                appUrl += ":" + urlObj.getPort();
            }
            return appUrl;
        } catch (Exception e) {
            Log.e("ExpappSDK", "Malformed URL " + url);
        }
        return "https://m.appsite.example";
    }

}
