/*
 * Runs device verification inside a dialog that hosts a WebView, and reports the result to the
 * host app. onCreate builds the model and presenter from the host access token, config values and
 * the fragment arguments. onViewCreated sets up the WebView and then starts the presenter. The
 * presenter drives the page through the contract methods (supplyJsInterface, loadContent,
 * setCookies, injectJavaScript, showProgress). Script on the page calls back through the
 * @JavascriptInterface methods, and each of them forwards to the presenter. Success passes the
 * token to the listener and dismisses the dialog, while handleError sends failures to the
 * listener.
 */
package com.dranotix.presencesdk.mfa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.event_tickets.EventTicketsInterface;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiFactorAuthentication extends DialogFragment implements MultiFactorAuthContract.View {

    static final String TAG = MultiFactorAuthentication.class.getSimpleName();

    /**
     * Argument key for the Bundle of override values, read back by getPropertyOverrides.
     */
    public static final String EXTRA_ADDITIONAL_PROPERTIES = "extra_additional_properties";
    /**
     * Argument key for the smart queue flag, read back in onCreate.
     */
    public static final String EXTRA_SMART_QUEUE = "extra_smart_queue";

    /**
     * Created in onCreate, which runs before onViewCreated, so the WebView client and the
     * JavaScript bridge methods can rely on it being set.
     */
    MultiFactorAuthPresenter mPresenter;
    /**
     * Set by the host and cleared in onDestroy; it receives the token in onVerificationSucceeded
     * and error codes in handleError.
     */
    private MultiFactorAuthListener mMultiFactorAuthListener;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * @param additionalProperties can be used to override the default values provided by SDK during verification process.
     *                             Supported value types are String, Integer, Boolean, Double and Long.
     * @param fromSmartQueue       indicate if the verification trigger is a smart queue or not.
     * @return MultiFactor Authentication instance
     */
    public static MultiFactorAuthentication newInstance(Map<String, Object> additionalProperties, boolean fromSmartQueue) {
        MultiFactorAuthentication multiFactorAuthentication = new MultiFactorAuthentication();

        Bundle args = new Bundle();

        // fragment arguments only hold typed values, so convert additionalProperties to a Bundle.
        if (additionalProperties != null) {
            Bundle additionalProps = new Bundle();
            // Keys are cast to String, so a map with a non-String key throws ClassCastException
            // here.
            Iterator it = additionalProperties.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();

                Object prop = pair.getValue();

                // Values of any other type, or null values, are skipped. For example
                // {"a":"x","b":1.5f} stores only "a", because a Float matches no branch.
                if (prop instanceof String) {
                    additionalProps.putString((String) pair.getKey(), (String) prop);
                } else if (prop instanceof Integer) {
                    additionalProps.putInt((String) pair.getKey(), (Integer) prop);
                } else if (prop instanceof Boolean) {
                    additionalProps.putBoolean((String) pair.getKey(), (Boolean) prop);
                } else if (prop instanceof Double) {
                    additionalProps.putDouble((String) pair.getKey(), (Double) prop);
                } else if (prop instanceof Long) {
                    additionalProps.putLong((String) pair.getKey(), (Long) prop);
                }
            }
            // Only added for a non-null map; an empty map still adds an empty Bundle, so
            // getPropertyOverrides then returns an empty map rather than null.
            args.putBundle(EXTRA_ADDITIONAL_PROPERTIES, additionalProps);
        }

        // Always stored, so onCreate can read it back whenever arguments exist.
        args.putBoolean(EXTRA_SMART_QUEUE, fromSmartQueue);
        multiFactorAuthentication.setArguments(args);
        return multiFactorAuthentication;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set before the dialog is created, which is why this happens
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.PresenceSdkAppTheme_Dialog);

        TMLoginApi.BackendName backendName = TMLoginApi.BackendName.HOST;
        String accessToken = TokenManager.getInstance(getContext()).getAccessToken(backendName);
        // The private preferences file holds the stored verification token, and ClientTokenApiImpl
        // reads and writes it through this storage object.
        VerifiedTokenStorageApi multiFactorAuthLocalApi = new VerifiedLocalStorageApiIml(getContext().getSharedPreferences("mfa_shared_preferences", Context.MODE_PRIVATE));
        ClientTokenApi clientTokenApi = new ClientTokenApiImpl(getContext(), TmxNetworkRequestQueue.getInstance(getActivity()), multiFactorAuthLocalApi);

        String domain = TmxGlobalConstants.MODERN_ACCOUNTS_LOGIN_DOMAIN;
        final String advertiserId = ConfigManager.getInstance(getContext()).getAdvertiserId();

        // Stays false when there are no arguments; Bundle.getBoolean also gives false for a
        // missing key.
        boolean isSmartQueue = false;
        if (getArguments() != null
                && getArguments().getBoolean(EXTRA_SMART_QUEUE)) {
            isSmartQueue = true;
        }

        boolean isMfaEnabled = ConfigManager.getInstance(getContext()).isMfaEnabled();
        // Default properties and argument overrides go to the model as separate maps, together
        // with the host token, the login domain, the advertiser id and the two flags.
        MultiFactorAuthModel.Arguments modelArgs = new MultiFactorAuthModel.Arguments(getProperties(), getPropertyOverrides(), accessToken, domain, advertiserId, isMfaEnabled, isSmartQueue);
        MultiFactorAuthModel model = new MultiFactorAuthModel(modelArgs, clientTokenApi);
        mPresenter = new MultiFactorAuthPresenter(model);
        mPresenter.setView(this);
    }

    /**
     * Builds the four default page properties from ConfigManager and the web locale.
     */
    private Map<String, Object> getProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("clientId", ConfigManager.getInstance(this.getContext()).mMfaAndroidClientId);
        properties.put("lang", LocaleHelper.getLocaleForWeb(getContext()));
        properties.put("siteToken", ConfigManager.getInstance(getContext()).mModernAccountsIntSiteToken);
        properties.put("visualPresets", ConfigManager.getInstance(getContext()).mModernAccountsVisualPresets);
        return properties;
    }

    private Map<String, Object> getPropertyOverrides() {
        // Returns null when there are no arguments or no override Bundle; otherwise it copies
        // every Bundle entry into a new map.
        if (getArguments() == null) {
            return null;
        }

        // return additional fields back as Map
        Bundle bundle = getArguments();
        Bundle bundleProps = bundle.getBundle(EXTRA_ADDITIONAL_PROPERTIES);

        if (bundleProps == null) {
            return null;
        }

        Map<String, Object> properties = new HashMap<>();

        for (String key : bundleProps.keySet()) {
            properties.put(key, bundleProps.get(key));
        }

        return properties;
    }

    public void setMultiFactorAuthListener(MultiFactorAuthListener multiFactorAuthListener) {
        this.mMultiFactorAuthListener = multiFactorAuthListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view to the container
        // itself.
        View view = inflater.inflate(R.layout.presence_sdk_mfa_layout, container, false);
        return view;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProgressBar = view.findViewById(R.id.presence_sdk_mfa_progress);
        mWebView = view.findViewById(R.id.presence_sdk_mfa_webview);
        // Script and DOM storage are on because the verification page runs script and calls back
        // into this fragment.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPresenter.pageLoadingStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
                // The presenter hears of the finished load before the loader is dismissed.
                mPresenter.pageLoaded();
                mPresenter.dismissPageLoaderIndicator();
            }
        });


        // Called last, after both views are bound, so presenter calls into loadContent or
        // showProgress find them non-null; the current connectivity state is passed in.
        mPresenter.start(TmxNetworkUtil.isDeviceConnected(getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove any reference to the event listener
        mMultiFactorAuthListener = null;
    }

    @Override
    public void supplyJsInterface(String jsInterfaceFullName) {
        // enable verification view to access methods implemented below
        mWebView.addJavascriptInterface(this, jsInterfaceFullName);
    }

    @JavascriptInterface
    public void onClose() {
        Log.d(TAG, "onClose() called");
        mPresenter.verificationClosed();
    }

    @JavascriptInterface
    public void onCancel() {
        Log.d(TAG, "onCancel() called");
        mPresenter.verificationCancelled();
    }

    @JavascriptInterface
    public void onError(String errorData) {
        Log.d(TAG, "onError() called with: errorData = [" + errorData + "]");
        mPresenter.errorReceived(errorData);
    }

    @JavascriptInterface
    public void onDeviceVerified(String deviceVerificationToken) {
        Log.d(TAG, "onDeviceVerified() called");
        mPresenter.deviceVerified(deviceVerificationToken);
    }

    @JavascriptInterface
    public void onWidgetLoaded() {
        // hide spinner on the main thread, as the bridge calls this on a thread of its own
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                showProgress(false);
            }
        });
    }

    @Override
    public void showProgress(boolean shouldShow) {
        // GONE also frees the bar's layout space.
        mProgressBar.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onVerificationSucceeded(String deviceVerificationToken) {
        // The listener gets the token before the dialog dismisses, and dismissing then triggers
        // onDismiss.
        mMultiFactorAuthListener.onSuccess(deviceVerificationToken);
        dismiss();
    }

    @Override
    public void onVerificationClosed() {
        dismiss();
    }

    @Override
    public void onVerificationCancelled() {
        dismiss();
    }

    @Override
    public void loadContent(String domain, String content) {

        mWebView.loadDataWithBaseURL("https://base." + domain, content, "text/html; charset=utf-8", "UTF-8", "");
    }

    @Override
    public void setCookies(String domain, String[] cookies) {
        String url = String.format("https://%s", domain);
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
    }

    @Override
    public void injectJavaScript(String script) {
        // The script's result is only logged.
        mWebView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.d(TAG, "onReceiveValue() called with: value = [" + value + "]");
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including success, close, cancel and dismissals the user makes.
        mPresenter.onDismiss();
    }

    @Override
    public void closeParentActivity() {
        // nothing to finish without an activity.
        if (getActivity() == null) {
            return;
        }

        // only finish activities that implement EventTicketsInterface.
        if (!(getActivity() instanceof EventTicketsInterface)) {
            return;
        }

        // log out before closing the activity
        PresenceSDK.getPresenceSDK(getContext()).logOut();

        getActivity().finish();
    }

    @Override
    public void handleError(MultiFactorAuthError mfaErrorCode) {
        if (mMultiFactorAuthListener == null) {
            return;
        }

        mMultiFactorAuthListener.onFailure(mfaErrorCode);
    }
}
