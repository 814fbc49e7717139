/*
 * Drives a login WebView by reacting to its page, navigation and error callbacks. When a page on
 * the identity login origin or the presenter's store URL origin finishes loading, it injects a
 * JavaScript config object and a callback object into the page. Navigation to one of the
 * restricted home page URLs is replaced with the identity logout URL, unless the user is logged
 * into host. The shouldClearHistory flag is set by that redirect and consumed by onPageFinished,
 * which then clears the back history. Load, HTTP and SSL failures are reported to the presenter as
 * error state and a fatal error view, except for a few ignored error kinds.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * DualLoginModel handles the internal WebView callbacks, error handling, data injection.
 */
class DualLoginModel extends WebViewClient
{
	private static final String TAG = DualLoginModel.class.getSimpleName();

	/**
	 * Used only to look up the PresenceSDK instance for the logged-into-host check.
	 */
	Context mContext;

	/**
	 * Stays true from the logout redirect until a page whose URL equals IDENTITY_LOGIN_URL exactly
	 * finishes loading.
	 */
	private boolean shouldClearHistory = false;

	/**
	 * Receives loaded and error state and supplies storeUrl, which is used both as an injection
	 * origin and as the logout redirect target.
	 */
	private DualLoginPresenter mPresenter;

	/**
	 * Home page URLs that trigger a logout redirect unless the user is logged into host.
	 */
	static final String[] RESTRICTED_URLS = {
			"http://dranotix.com",
			"http://dranotix.com/",
			"https://www.dranotix.com/",
			"http://m.dranotix.com/",
			"https://m.dranotix.com/"
	};

	DualLoginModel(final Context context, DualLoginPresenter p)
	{
		mContext = context;
		this.mPresenter = p;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);

		// Loaded is marked even when the load failed; isError reads the flag that the error
		// callbacks set through setError.
		mPresenter.setLoaded();
		if (mPresenter.isError())
		{
			// no injection in error case
		}
		else if (isSameOrigin(url, TmxGlobalConstants.IDENTITY_LOGIN_URL) || isSameOrigin(url, mPresenter.storeUrl))
		{
			injectAll(view);
		}
		else
		{
			Log.d(TAG, "no injection for page outside the identity origin");
		}

		if (shouldClearHistory)
		{
			// This is exact string equality, not an origin check, so the login URL with any extra
			// query or slash leaves the flag set for a later page.
			if (!url.equals(TmxGlobalConstants.IDENTITY_LOGIN_URL))
			{
				return;
			}
			shouldClearHistory = false;
			view.clearHistory();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		if (TextUtils.isEmpty(url))
		{
			Log.e(TAG, "shouldOverrideUrlLoading: url is empty");
			return super.shouldOverrideUrlLoading(view, url);
		}

		// A restricted home page is only allowed through when the user is logged into host.
		if (CommonUtils.matchAnyOf(url, RESTRICTED_URLS))
		{
			if (PresenceSDK.getPresenceSDK(mContext).isLoggedIntoHost())
			{
					Log.d(TAG, "Identity backend redirect to www.dranotix.com right after a successful sign-in. They should not do redirection to TM home page after login. So, we are not handling the redirection.");
					return super.shouldOverrideUrlLoading(view, url);
			}
			// The current load is stopped and the replacement is posted, so it runs after this
			// callback returns true and the WebView drops the original URL.
			view.stopLoading();

			// Redirect to the identity logout page, returning to the store URL afterwards
			view.post(new Runnable()
			{
				@Override
				public void run()
				{
					String baseUrl = TmxGlobalConstants.IDENTITY_LOGIN_URL;
					// strip the query string/params
					int queryParamPos = baseUrl.indexOf('?');
					if (queryParamPos != -1)
					{
						baseUrl = baseUrl.substring(0, queryParamPos);
					}
					// strip the ending slash
					if (baseUrl.endsWith("/"))
					{
						baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
					}
					String safeStoreUrl = mPresenter.storeUrl;
					try
					{
						// Encoding turns ':', '/', '?' and '&' in the store URL into %XX, so it
						// stays a single redirect parameter; if encoding fails, the raw store URL
						// is used.
						safeStoreUrl = URLEncoder.encode(mPresenter.storeUrl, "US-ASCII");
					}
					catch (UnsupportedEncodingException ex)
					{
						Log.e(TAG, "Error encoding the URL while safety redirect:" + ex.getMessage());
					}
					String loadUrl = baseUrl + "/logout?redirect=" + safeStoreUrl;

					Log.e(TAG, "Safenut! redirect detected! " + url + " to LOAD: " + loadUrl);

					// history is cleared once the identity login page has finished loading
					shouldClearHistory = true;
					view.loadUrl(loadUrl);
				}
			});

			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The error flag is set before the ignore check, so even an ignored error blocks injection
		// in onPageFinished, but no error view is shown.
		mPresenter.setError();
		Log.d(TAG, "PageLoading error:" + errorCode + "(" + description + ")");
		if (shouldIgnoreError(errorCode, description))
		{
			return;
		}
		mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.DUAL_LOGIN_ERROR_FATAL, errorCode, "Error loading page:" + errorCode + "(" + description + ")");
	}


	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
	{
		// only a main-frame failure fails the page
		if (request != null && !request.isForMainFrame())
		{
			return;
		}
		mPresenter.setError();
		// Below API 23 the error details are not read, so the code stays 0 and the description
		// empty; neither matches an ignore rule, so a fatal error is shown.
		int errorCode = 0;
		String description = "";
		if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			errorCode = error.getErrorCode();
			description = error.getDescription().toString();
		}
		Log.d(TAG, "PageLoading error:" + errorCode + "(" + description + ")");
		if (shouldIgnoreError(errorCode, description))
		{
			return;
		}
		mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.DUAL_LOGIN_ERROR_FATAL, errorCode, "Error loading page:" + errorCode + "(" + description + ")");
	}

	/**
	 * Host lookup and proxy authentication failures are ignored, matched either by WebViewClient
	 * error code or by the Chromium net error text in the description.
	 */
	private boolean shouldIgnoreError(final int errorCode, final String description)
	{
		// ignore the following types of errors
		if (errorCode == ERROR_HOST_LOOKUP)   // -2
		{
			return true;
		}
		if (errorCode == ERROR_PROXY_AUTHENTICATION) // -11
		{
			return true;
		}
		if (description != null && description.contains("net::ERR_NAME_NOT_RESOLVED"))
		{
			return true;
		}
		if (description != null && description.contains("net::ERR_TUNNEL_CONNECTION_FAILED"))
		{
			return true;
		}
		return false;
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
	{
		super.onReceivedHttpError(view, request, errorResponse);

		// A null response gives status 0, which is not in the 4xx range and so is treated as
		// fatal.
		int statusCode = errorResponse == null ? 0 : errorResponse.getStatusCode();
		// This is logged before the main-frame filter, so subresource HTTP errors are logged too.
		Log.e(TAG, "HTTP error loading web page:" + statusCode + " " + (errorResponse == null ? "" : errorResponse.getData()));
		// only a main-frame failure fails the page
		if (request != null && !request.isForMainFrame())
		{
			return;
		}
		// Integer division picks the status class: 404/100 is 4 and is ignored, while 503/100 is 5
		// and is reported.
		if ((statusCode / 100) == 4) // ignore 4xx errors
		{
			return;
		}

		mPresenter.setError();
		mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.DUAL_LOGIN_ERROR_FATAL, statusCode,
				"HTTP Error loading page:" + statusCode);

	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		// The default WebViewClient implementation cancels the load; a null error still sets the
		// error flag but shows no view.
		super.onReceivedSslError(view, handler, error);
		mPresenter.setError();
		if (error != null)
		{
			mPresenter.showError(TmxNotificationInfoView.NotificationInfoState.DUAL_LOGIN_ERROR_FATAL, error.getPrimaryError(), "SSL error:" + error.toString());
		}
	}


	private boolean isSameOrigin(String url, String reference)
	{
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(reference))
		{
			return false;
		}
		Uri page = Uri.parse(url);
		Uri ref = Uri.parse(reference);
		// getPort returns -1 when the URL has no explicit port, so a URL with an explicit default
		// port, such as :443, does not match the same URL without one.
		return page.getHost() != null && page.getHost().equalsIgnoreCase(ref.getHost())
				&& page.getScheme() != null && page.getScheme().equalsIgnoreCase(ref.getScheme())
				&& page.getPort() == ref.getPort();
	}

	/**
	 * Evaluates the Identity Javascript code
	 */
	private void injectAll(WebView mWebView)
	{
		// Nothing is injected until the config holds an apigee entry. The params object is
		// evaluated before the callbacks object.
		if (!ConfigManager.getInstance(mWebView.getContext()).isApigeeEntryPresent())
		{
			Log.e(TAG, "apigee Config is not ready!");
			return;
		}
		Log.d(TAG, "injecting JS...");
		injectJSParams(mWebView);
		injectCallbacks(mWebView);
	}

	private void injectJSParams(WebView mWebView)
	{
		TMLoginConfiguration archticsConfig = ConfigManager.getInstance(mWebView.getContext()).getLoginConfiguration(TMLoginApi.BackendName.ARCHTICS);
		TMLoginConfiguration hostConfig = ConfigManager.getInstance(mWebView.getContext()).getLoginConfiguration(TMLoginApi.BackendName.HOST);

		// Without an archtics config no params object is injected, yet injectAll still injects the
		// callbacks. A missing host config yields an empty host secret.
		if (archticsConfig == null)
		{
			return;
		}

		String jsSnippet = ""
				+ "window.tmIdentityApiConfig = {\n"
				+ "  archticsURL: '" + archticsConfig.getCompleteOAuthTokenUrl(TMLoginApi.BackendName.ARCHTICS) + "',\n"
				+ "  archticsClientId: '" + ConfigManager.getInstance(mWebView.getContext()).getClientId(TMLoginApi.BackendName.ARCHTICS) + "',\n"
				+ "  archticsClientSecret: '" + archticsConfig.getConsumerSecret() + "',\n"
				+ "  hostClientId: '" + ConfigManager.getInstance(mWebView.getContext()).getClientId(TMLoginApi.BackendName.HOST) + "',\n"
				+ "  hostClientSecret: '" + ((hostConfig != null) ? hostConfig.getConsumerSecret() : "") + "'\n"
				+ "};";

		// the snippet carries client secrets, so it is not logged
		Log.d(TAG, "JS params prepared");

		// evaluateJavascript runs asynchronously, and the callback only logs the result of the
		// evaluation.
		mWebView.evaluateJavascript(jsSnippet, new ValueCallback<String>()
		{
			@Override
			public void onReceiveValue(String value)
			{
				Log.d(TAG, "JS params evaluated:" + value);
			}
		});
	}

	private void injectCallbacks(WebView mWebView)
	{
		// Each page event is forwarded to a method on the page-side AndroidFunction object. A
		// login passes the auth object as a JSON string, tear-down passes the event action name,
		// tracking passes the whole event as JSON, a user action passes category and action name,
		// and an error passes action type and message.
		String jsSnippet = "window.tmIdentityClientCallbacks = {\n"
				+ "  onSuccessfulLogin: (authObject) => {\n"
				+ "    AndroidFunction.exposedDualLoginComplete(JSON.stringify(authObject)); \n"
				+ "  },\n"
				+ "  onTearDown: (event) => {\n"
				+ "    AndroidFunction.exposedDualLoginFinished(event.eventAction.name); \n"
				+ "  },\n"
				+ "  onTrackingEvent: (event) => {\n"
				+ "    AndroidFunction.exposedDualLoginTracking(JSON.stringify(event)); \n"
				+ "  },\n"
				+ "  onUserAction: (event) => {\n"
				+ "    AndroidFunction.exposedDualLoginUserAction(event.eventCategory, event.eventAction.name); \n"
				+ "  },\n"
				+ "  onError: (event) => {\n"
				+ "    console.log(JSON.stringify(event))\n"
				+ "    AndroidFunction.exposedDualLoginError(event.eventAction.type, event.eventAction.message); \n"
				+ "  }\n"
				+ "};";

		mWebView.evaluateJavascript(jsSnippet, new ValueCallback<String>()
		{
			@Override
			public void onReceiveValue(String value)
			{
				Log.d(TAG, "Callbacks evaluated: " + value);
			}
		});
	}
}
