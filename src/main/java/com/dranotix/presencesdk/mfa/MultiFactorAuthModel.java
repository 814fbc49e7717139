package com.dranotix.presencesdk.mfa;

import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the MFA widget page and scripts for the webview and maps its callback data. The
 * account-locked flag lives only in this instance.
 */
class MultiFactorAuthModel {
    private static final String TAG = MultiFactorAuthModel.class.getSimpleName();

    private Arguments mArguments;
    private ClientTokenApi mClientTokenApi;
    private boolean mAccountLocked;

    /**
     * Constructor for MultiFactorAuthModel
     */
    MultiFactorAuthModel(Arguments arguments, ClientTokenApi clientTokenApi) {
        mArguments = arguments;
        mClientTokenApi = clientTokenApi;
    }

    /**
     * The generated callbacks and the onWidgetLoaded call use this name as a global JavaScript
     * object, so it must match the name the interface is exposed under in the webview.
     */
    String getJavascriptInterface() {
        return "PresenceSDK";
    }

    /**
     * Builds the page content to be loaded in the webview. Loads tmmfaadapter.js, which exposes the
     * TMMFAAdapter object used to render the widget.
     * @return full page content to be loaded in the webview
     */
    String getPageContent() {
        // The adapter script loads asynchronously, so TMMFAAdapter is only usable once the page
        // has finished loading.
        return  "<html>" +
                "<head></head>" +
                "<body>" +
                    "<div id=\"mfaWidget\"></div>" +
                "</body>" +
                "<script type=\"text/javascript\" src=\"https://" + mArguments.getLoginDomain() + "/mfa/tmmfaadapter.js\" async=\"true\"></script>" +
                "</html>";
    }

    void setClientToken(String token) {
        mArguments.setClientToken(token);
    }

    void storeDeviceVerifiedToken(String deviceVerificationToken) {
        mClientTokenApi.saveDvt(deviceVerificationToken);
    }

    /**
     * Returns an empty string if the JSON is malformed or has no "verifiedDeviceToken" key,
     * because getString throws in both cases.
     */
    String parseDvt(String jsonContent) {
        String dvt = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            dvt = jsonObject.getString("verifiedDeviceToken");
        } catch (JSONException e) {
            Log.e(TAG, "Error, malformed json", e);
        }
        return dvt;
    }

    /**
     * Each entry has the form "name=value", for example "ma.did=abc". Values are inserted as they
     * are, and a null becomes "null".
     */
    String[] getCookies() {
        return new String[]{
                String.format(Locale.getDefault(), "SOTC=%s", mArguments.getAccessTokenHost()),
                String.format(Locale.getDefault(), "ma.did=%s", mArguments.getDeviceId())
        };
    }

    /**
     * This is one-way, since nothing here clears the flag.
     */
    void setAccountLocked() {
        mAccountLocked = true;
    }

    boolean isAccountLocked() {
        return mAccountLocked;
    }

    boolean isSmartQueue() {
        return mArguments.getIsSmartQueue();
    }

    /**
     * Adds the 'onClose', 'onCancel', 'onError' and 'onDeviceVerified' callbacks, which call
     * the matching methods of the webview JavascriptInterface
     */
    private Map<String, Object> getJavascriptProperties() {
        // This is the map held by Arguments, not a copy, so the callbacks put here stay in it
        // across calls.
        Map<String, Object> properties = this.mArguments.getProperties();

        // These values are JavaScript source. They are written out unquoted because they are
        // protected keys.
        properties.put("onClose", "function() { " + getJavascriptInterface() +
                ".onClose(); }");

        properties.put("onCancel", "function() { " + getJavascriptInterface() +
                ".onCancel(); }");

        properties.put("onError", "function(errorData) { " + getJavascriptInterface() +
                ".onError(JSON.stringify(errorData)); }");

        properties.put("onDeviceVerified", "function(verificationData) {" + getJavascriptInterface() +
                ".onDeviceVerified(JSON.stringify(verificationData)); }");

        return properties;
    }

    /**
     * Gets the properties to be passed in the first argument of the 'renderVerifyDevice' call
     * @return javascript object properties
     */
    private String getWidgetProperties() {
        Map<String, Object> properties = getJavascriptProperties();
        Set<String> protectedKeys = getProtectedKeys();
        // Runs after the callbacks are added so overrides replace defaults such as clientToken,
        // while the protected callbacks survive.
        mergeProperties(properties, protectedKeys);
        return buildPropertiesJson(properties, protectedKeys);
    }

    /**
     * Checks if the property overrides were passed in and adds them to the original property map
     */
    private void mergeProperties(Map<String, Object> properties, Set<String> protectedKeys) {
        Map<String, Object> overrides = this.mArguments.getPropertyOverrides();
        if (overrides == null) {
            return;
        }
        // Remove protected keys from overrides just to be safe
        for (String key : protectedKeys) {
            // This changes the caller's override map, so that map must be mutable.
            overrides.remove(key);
        }
        properties.putAll(overrides);
    }

    /**
     * Builds javascript object properties from key-value properties
     */
    private String buildPropertiesJson(Map<String, Object> properties, Set<String> protectedKeys) {
        // Writes a JavaScript object body without braces, with unquoted keys and commas only
        // between entries. For example {a="x", b=1} gives "a: 'x',b: 1". Entry order follows the
        // map's iteration order.
        int i=0;
        Set<Map.Entry<String, Object>> entries = properties.entrySet();
        int count = entries.size();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> value : entries) {
            // Do not escape protected keys, because they are functions
            if (protectedKeys.contains(value.getKey())) {
                builder.append(String.format("%s: %s", value.getKey(), value.getValue()));
            } else if (value.getValue() instanceof String) {
                // Only String values are written as escaped, single-quoted string literals. Other
                // values use toString, so true gives true and a null value gives null.
                String quoted = JSONObject.quote((String) value.getValue());
                builder.append(String.format("%s: '%s'", value.getKey(),
                        quoted.substring(1, quoted.length() - 1).replace("'", "\\'")
                                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")));
            } else {
                builder.append(String.format("%s: %s", value.getKey(), value.getValue()));
            }

            if (i < count-1) {
                builder.append(",");
            }
            i++;
        }
        return builder.toString();
    }

    /**
     * Keys that the client should be unable to override in TMMFAAdapter.renderVerifyDevice arguments
     */
    private Set<String> getProtectedKeys() {
        Set<String> keys = new HashSet<>();
        keys.add("onClose");
        keys.add("onCancel");
        keys.add("onError");
        keys.add("onDeviceVerified");
        return keys;
    }

    /**
     * After the page is loaded this javascript will be executed, to show the widget in the webview
     * @return javascript to execute
     */
    String getJavaScript() {
        String properties = getWidgetProperties();
        // The properties go inside braces to form the first argument. The promise result is
        // ignored, and only the load is reported.
        return  "var container = document.getElementById('mfaWidget');" +
                "TMMFAAdapter.renderVerifyDevice({" + properties +"}, container).then(closeWidget => { " +
                        getJavascriptInterface() + ".onWidgetLoaded(); });";
    }

    /**
     * Converts the error json to an MultiFactorAuthError.
     */
    MultiFactorAuthError getErrorMessage(String jsonStr) {
        // Null, empty or malformed input gives GENERIC. Valid JSON with a missing or unrecognised
        // type gives UNKNOWN.
        if (jsonStr == null || jsonStr.isEmpty()) {
            return MultiFactorAuthError.GENERIC;
        }
        String type = "UNKNOWN";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type");
            }
        } catch (JSONException e) {
            return MultiFactorAuthError.GENERIC;
        }

        if (type.equals("MAX_ATTEMPTS_ERROR")) {
            return MultiFactorAuthError.MAX_ATTEMPTS_ERROR;
        } else if (type.equals("UNAUTHORIZED_USER_ERROR")) {
            return MultiFactorAuthError.UNAUTHORIZED_USER_ERROR;
        }
        return MultiFactorAuthError.UNKNOWN;
    }


    String getLoginDomain() {
        return mArguments.getLoginDomain();
    }

    boolean isMfaEnabled() {
        return mArguments.mIsMfaEnabled;
    }

    /**
     * Wraps the callback only to log the result, then forwards it unchanged. The callback must not
     * be null.
     */
    void getClientToken(final TmxNetworkRequestListener callback) {
        mClientTokenApi.getClientToken(new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse() called");
                callback.onResponse(response);
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "onError() called with: statusCode = [" + code + "], error = [" + error + "]");
                callback.onError(code, error);
            }
        });
    }

    public static class Arguments {
        private Map<String, Object> mProperties;
        private Map<String, Object> mPropertyOverrides;
        private String mAccessTokenHost;
        private String mClientToken;
        private String mLoginDomain;
        private String mDeviceId;
        private boolean mIsSmartQueue;
        private boolean mIsMfaEnabled;


        /**
         * properties must be a non-null, mutable map, because clientToken and the callbacks are
         * put into it. propertyOverrides may be null.
         */
        public Arguments(Map<String, Object> properties,
                         Map<String, Object> propertyOverrides,
                         String accessTokenHost,
                         String loginDomain,
                         String deviceId,
                         boolean mfaEnabled,
                         boolean isSmartQueue) {
            mProperties = properties;
            mPropertyOverrides = propertyOverrides;
            mAccessTokenHost = accessTokenHost;
            mLoginDomain = loginDomain;
            mDeviceId = deviceId;
            mIsSmartQueue = isSmartQueue;
            mIsMfaEnabled = mfaEnabled;
        }

        /** Gets the properties to be passed to the widget, including the client token **/
        Map<String, Object> getProperties() {
            // This overwrites clientToken on every call. It is null until setClientToken has run.
            mProperties.put("clientToken",  getClientToken());
            return mProperties;
        }

        /** Gets any property overrides the client wants to override the defaults **/
        Map<String, Object> getPropertyOverrides() {
            return mPropertyOverrides;
        }

        /** Value for the SOTC cookie **/
        String getAccessTokenHost() {
            return mAccessTokenHost;
        }

        /** The client token passed to the widget **/
        private String getClientToken() {
            return mClientToken;
        }

        /** Sets the client token after the Arguments were created **/
        void setClientToken(String clientToken) {
            mClientToken = clientToken;
        }

        /**
         * Returns the login domain for the MFA widget
         */
        String getLoginDomain() {
            return mLoginDomain;
        }

        String getDeviceId() {
            return mDeviceId;
        }

        boolean isMfaEnabled() {
            return mIsMfaEnabled;
        }

        boolean getIsSmartQueue() {
            return mIsSmartQueue;
        }
    }

}
