/*
 * Sends a Volley JSON request and hands back the raw response body as a String, attaching headers
 * built from configuration, login state and stored member info. Each constructor stores the
 * caller's context and its application context, then calls init. init sets the host and archtics
 * flags, captures the signed-in emails and installs TmxRetryPolicy. getHeaders builds a new header
 * map each time Volley asks for it, reading those flags and emails along with session values that
 * every instance shares through static fields. Both successful responses and errors pass their
 * headers to GameDayHelper.
 */
package com.dranotix.presencesdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.NetworkExtKt;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DeviceIdUtils;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The response type is String: parseNetworkResponse returns the decoded body text unparsed, so
 * listeners parse the JSON themselves.
 */
public class TmxNetworkRequest extends JsonRequest<String> {

    public static final String DVT_HEADER = "x-tmx-dvt";

    public static final String TMX_CLIENT_HEADER_KEY = "X-Tmx-Client-SDK";
    public static final String TMX_CLIENT_HEADER_VALUE_PREFIX = "Android v";

    protected static final String TMX_HEADER_AUTHORIZATION_KEY = "Authorization";
    protected static final String TMX_HEADER_CONTENT_TYPE_KEY = "Content-Type";
    protected static final String TMX_HEADER_MEMBER_ID_KEY = "Member-Id";
    /**
     * Shared by every instance and guarded by the class lock. parseNetworkResponse writes them
     * when a response carries both session headers, and getHeaders reads them. While either is
     * empty, no session headers are sent.
     */
    private static String sTmxHeaderSidValue = "";
    private static String sTmxHeaderBidValue = "";

    public static final String TMX_HEADER_USER_AGENT = "User-Agent";

    public static final String TMX_HEADER_ACCEPT_LANGUAGE_KEY = "Accept-Language";

    public static final String TMX_HEADER_ACCESS_TOKEN_HOST_KEY = "Access-Token-Host";
    public static final String TMX_HEADER_ACCESS_TOKEN_ARCHTICS_KEY = "Access-Token-Archtics";
    private static final String TMX_HEADER_SESSION_ID_HOST_KEY = "Session-Id-Host";
    private static final String TMX_HEADER_CONTENT_TYPE_VALUE = "application/json";
    private static final String TMX_HEADER_ACCEPT_VALUE = "application/vnd.amgr.v1.2+json";
    private static final String TMX_HEADER_EMAIL_VALUE = "Android";
    protected static final String TMX_HEADER_ACCEPT_VALUE_API = "application/vnd.api+json";

    private static final String TMX_HEADER_SID =  "X-TM-SESSION-SID";
    private static final String TMX_HEADER_BID = "X-TM-SESSION-BID";

    private static final String TAG = "TmxNetworkRequest";

    public static final String TMX_HEADER_ACCEPT_KEY = "Accept";

    protected static final String HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";

    public static final String TMX_HEADER_API_KEY = "X-API-Key";
    public static final String TMX_HEADER_GLOBAL_ID_KEY = "X-Tmx-Global-User-Id";
    public static final String TMX_HEADER_DEVICE_ID = "X-Tmx-Device-Id";
    public static final String TMX_HOST_MEMBER_ID = "x-host-member-id";


    public static final String TMX_HEADER_SPORTXR_TOKEN = "access-token-sportxr";
    public static final String TMX_HEADER_SPORTXR_API_KEY = "api-key-sportxr";

    private static final String TMX_EMAIL_KEY_ARCHTICS = "x-tmx-email-archtics";
    private static final String TMX_EMAIL_KEY_HOST = "x-tmx-email-host";

    private static final String TMX_HEADER_MOCK_EMAIL_ARCHTICS = "x-tmx-email-archtics";
    private static final String TMX_HEADER_MOCK_EMAIL_HOST = "x-tmx-email-host";

    protected static final String TMX_HEADER_SERVER_CACHE_CONTROL = "Cache-Control";
    protected static final String TMX_HEADER_SERVER_CACHE_INVALIDATE = "must-revalidate";

    protected static final String TMX_BRANDING_COLOR = "x-tmx-branding-color";

    /**
     * Read by getHeaders when the request is sent, so the enable methods can still change them
     * after construction.
     */
    private boolean mHostRequest;
    private boolean mArchticsRequest;

    /**
     * The caller's context is kept for the retry policy, and the application context is used for
     * every manager lookup.
     */
    private Context mActivityContext;
    private Context mContext;

    /**
     * When true, getHeaders returns after the basic headers, API key and User-Agent, skipping the
     * member, email, device id, session and SportXR headers.
     */
    private boolean noHeaders = false;

    /**
     * Captured once in init and not refreshed, so they keep the login state from construction time
     * even if it changes before sending.
     */
    private String mArchticsSigninEmail = "";
    private String mHostSigninEmail = "";

    /**
     * gets the tag set by the caller
     *
     * @return the request tag
     */
    @Override
    public RequestTag getTag() {
        // The cast cannot fail on a non-null tag because setTag(Object) accepts only RequestTag;
        // with no tag set this returns null.
        return (RequestTag) super.getTag();
    }


    @Deprecated
    @Override
    public Request<?> setTag(Object tag) {
        // instanceof is false for null, so a null tag is rejected here as well.
        if (!(tag instanceof RequestTag)) {
            throw new ClassCastException("setTag() method should be called with RequestTag param");
        }

        // Hands off to the typed overload, which stores the tag through the base class.
        return setTag((RequestTag) tag);
    }


    public Request<?> setTag(RequestTag tag) {
        Request<?> result = super.setTag(tag);
        return result;
    }

    /**
     * @param context        - context to get tokens and to perform network requests
     * @param method         - http method
     * @param url            - request url
     * @param jsonRequest    - string json request
     * @param listener       - response listener
     * @param errorListener  - error listener
     */
    public TmxNetworkRequest(
            Context context,
            int method,
            String url,
            String jsonRequest,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener) {

        super(method, url, jsonRequest, listener, errorListener);

        mActivityContext = context;
        mContext= context.getApplicationContext();

        // Both host and archtics headers are enabled by default.
        init(true, true, context);
    }

    /**
     * @param context        - context to get tokens and to perform network requests
     * @param method         - http method
     * @param url            - request url
     * @param jsonRequest    - string json request
     * @param listener       - response listener
     * @param errorListener  - error listener
     * @param noHeaders      - skips the member and session headers
     */
    public TmxNetworkRequest(
            Context context,
            int method,
            String url,
            String jsonRequest,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener, boolean noHeaders) {

        super(method, url, jsonRequest, listener, errorListener);

        mActivityContext = context;
        mContext = context.getApplicationContext();
        // Assigned before init runs; init does not read it, and only getHeaders uses it.
        this.noHeaders = noHeaders;

        init(true, true, context);
    }

    /**
     * @param context               - context to get tokens and to perform network requests
     * @param method                - http method
     * @param url                   - request url
     * @param jsonRequest           - string json request
     * @param hostHeadersEnabled    - includes HOST member attributes to request
     * @param archticsHeadersEnabled- includes Archtics member attributes to request
     * @param listener              - response listener
     * @param errorListener         - error listener
     */
    public TmxNetworkRequest(
            Context context,
            int method,
            String url,
            String jsonRequest,
            boolean hostHeadersEnabled,
            boolean archticsHeadersEnabled,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener) {

        super(method, url, jsonRequest, listener, errorListener);

        mActivityContext = context;
        mContext = context.getApplicationContext();

        init(hostHeadersEnabled, archticsHeadersEnabled, context);
    }

    /**
     * Appends the response body, decoded with the charset named in the response headers, straight
     * after the error message with no separator. With no network response only the message is
     * returned, and a null message turns into the text null once a body is appended.
     */
    public static String decodeErrorDetails(VolleyError error) {
        String errorMessage = error.getMessage();

        if (error.networkResponse != null) {
            try {
                errorMessage = errorMessage + new String(error.networkResponse.data,
                        HttpHeaderParser.parseCharset(error.networkResponse.headers));
            } catch (UnsupportedEncodingException e) {
                // If decoding fails, this note is appended in place of the body.
                errorMessage += "Error decoding message";
            }
        }
        return errorMessage;
    }


    private void init(boolean hostHeadersEnabled,
                      boolean archticsHeadersEnabled,
                      Context context)
    {
        // check request type
        mHostRequest = hostHeadersEnabled;
        mArchticsRequest = archticsHeadersEnabled;

        // prepare headers accordingly
        UserInfoManager userInfoManager = UserInfoManager.getInstance(context);
        // An email is kept only when that backend's headers are enabled, the user is logged in
        // there and stored info exists; otherwise the field stays empty and no email header is
        // sent.
        UserInfoManager.MemberInfo memberInfo = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
        if (hostHeadersEnabled
                && TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.HOST)
                && memberInfo != null)
        {
            mHostSigninEmail = memberInfo.getEmail();
        }

        // The same variable is reused for the archtics lookup, with the same three conditions.
        memberInfo = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);
        if (archticsHeadersEnabled
                && TMLoginApi.getInstance(mContext).isLoggedIn(TMLoginApi.BackendName.ARCHTICS)
                && memberInfo != null)
        {
            mArchticsSigninEmail = memberInfo.getEmail();
        }
        // set retry policy.
        setRetryPolicy(new TmxRetryPolicy(mActivityContext, this));
    }

    /**
     * enables host request
     * @param enabled whether host headers are added
     */
    public void enableHostRequest(boolean enabled)
    {
        // Changes only which headers are added; the email captured in init is not recomputed, so
        // enabling host after construction adds Session-Id-Host but not the host email.
        mHostRequest = enabled;
    }

    /**
     * enables archtics request
     * @param enabled whether archtics headers are added
     */
    public void enableArchticsRequest(boolean enabled)
    {
        mArchticsRequest = enabled;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // A null response gives a null result instead of a success or an error.
        if (response == null) {
            return null;
        }
        try {
            final Map<String, String> headers = response.headers;

            // The shared pair is replaced only when both headers are present, so a response
            // carrying just one leaves the previous pair intact. The lock stops getHeaders from
            // reading a half-updated pair.
            if (headers.containsKey(TMX_HEADER_SID) && headers.containsKey(TMX_HEADER_BID)) {
                synchronized (TmxNetworkRequest.class) {
                    sTmxHeaderSidValue = headers.get(TMX_HEADER_SID);
                    sTmxHeaderBidValue = headers.get(TMX_HEADER_BID);
                }
            }

            // Game-day handling runs before the body is decoded, so it happens even if decoding
            // later fails.
            if(GameDayHelper.processHeadersForGameDay(headers, mContext)) {
                GameDayHelper.launchGameDayIfEnabled(mContext);
            }

            // Uses the charset from the response headers, falling back to UTF-8 when none is
            // named.
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));

            // On a 400 with account switching enabled, a body recognised as an account-switching
            // error makes this method return null instead of a Response.
            if (response.statusCode == 400 && ConfigManager.getInstance(mContext).isAccountSwitchEnabled()) {
                if(UserInfoManager.getInstance(mContext).checkAccountSwitchingErrors(jsonString)) {
                    return null;
                }
            }

            // Volley's cache entry is derived from the response's cache headers.
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset becomes a ParseError delivered to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Each guard returns the error unchanged when there is no response or body, so game-day
        // processing and cause chaining happen only for errors that carry a body.
        if (volleyError == null) {
            return volleyError;
        }

        if(volleyError.networkResponse == null) {
            return volleyError;
        }

        if(volleyError.networkResponse.data == null) {
            return volleyError;
        }

        if(GameDayHelper.processHeadersForGameDay(volleyError.networkResponse.headers, mContext)) {
            GameDayHelper.launchGameDayIfEnabled(mContext);
        }

        // The body, decoded with the platform default charset, is attached as the cause, so
        // callers can reach it through getCause().
        volleyError.initCause(new VolleyError(new String(volleyError.networkResponse.data)));
        return volleyError;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // A fresh map on every call reflects the current flags, tokens and shared session values
        // when Volley sends the request.
        final Map<String, String> headerParams = new HashMap<>();
        headerParams.put(TMX_HEADER_CONTENT_TYPE_KEY, TMX_HEADER_CONTENT_TYPE_VALUE);
        headerParams.put(TMX_HEADER_ACCEPT_KEY, TMX_HEADER_ACCEPT_VALUE);
        headerParams.put(TMX_HEADER_ACCEPT_LANGUAGE_KEY, LocaleHelper.getAcceptLanguageHeader());
        // For example, a version string of 2.1.0 yields the header value Android v2.1.0.
        headerParams.put(TMX_CLIENT_HEADER_KEY, TMX_CLIENT_HEADER_VALUE_PREFIX +
                CommonUtils.getPsdkVersionString());
        headerParams.put(TMX_HEADER_API_KEY, ConfigManager.getInstance(mContext).getConsumerApiKey());
        // Adds the User-Agent header to the map in place.
        NetworkExtKt.appendUserAgent(headerParams, mContext);//<- User-Agent
        // mock environment only: add the signed-in email as a header
        if( "prod".equals("mock")) {
            UserInfoManager.MemberInfo memberInfo;
            String emailHeader = "";
            if (mHostRequest) {
                memberInfo = UserInfoManager.getInstance(mContext).getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
                emailHeader = TMX_EMAIL_KEY_HOST;
            } else {
                memberInfo = UserInfoManager.getInstance(mContext).getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
                emailHeader = TMX_EMAIL_KEY_ARCHTICS;
            }
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.getEmail())) {
                headerParams.put(emailHeader, memberInfo.getEmail());
                Log.d(TAG, "mock email added to headers:" + memberInfo.getEmail());
            }
        }

        // Requests built with noHeaders stop here, after the basic headers.
        if (noHeaders) {
            return headerParams;
        }

        // The host access token is only checked for being non-empty; the header sent carries a
        // fixed constant, not the token.
        if (mHostRequest
                && !TextUtils.isEmpty(TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.HOST)))
        {
            headerParams.put(TMX_HEADER_SESSION_ID_HOST_KEY, TmxGlobalConstants.SESSION_ID_HOST_VALUE);
        }

        // Member-Id is sent only with archtics enabled and a non-empty archtics token stored.
        if (mArchticsRequest
                && !TextUtils.isEmpty(TokenManager.getInstance(mContext).getAccessToken(TMLoginApi.BackendName.ARCHTICS)))
        {
            headerParams.put(TMX_HEADER_MEMBER_ID_KEY, UserInfoManager.getInstance(mContext).getMemberId());
        }

        // Empty unless init found a logged-in user with stored member info for that backend.
        if (!TextUtils.isEmpty(mHostSigninEmail))
        {
            headerParams.put(TMX_EMAIL_KEY_HOST, mHostSigninEmail);
        }

        if (!TextUtils.isEmpty(mArchticsSigninEmail))
        {
            headerParams.put(TMX_EMAIL_KEY_ARCHTICS, mArchticsSigninEmail);
        }

        // Sent on every request that gets past the noHeaders check.
        headerParams.put(TMX_HEADER_DEVICE_ID, DeviceIdUtils.getUniqueUserId(mContext));

        // Both values are sent together or neither is, read under the same lock that
        // parseNetworkResponse uses to write them.
        synchronized (TmxNetworkRequest.class) {
            if(!TextUtils.isEmpty(sTmxHeaderSidValue) && !TextUtils.isEmpty(sTmxHeaderBidValue)) {
                headerParams.put(TMX_HEADER_SID, sTmxHeaderSidValue);
                headerParams.put(TMX_HEADER_BID, sTmxHeaderBidValue);
            }
        }

        // SportXR headers are added last, so any keys they share with the entries above replace
        // those entries.
        new SportXRHeadersAggregator(mContext).addHeaders(headerParams);

        return headerParams;
    }
}
