/*
 * Shows a hosted payment-method page in a WebView so the user can pick a card for refunds or a
 * deposit account for payouts, then returns the pick to the launching screen as an activity
 * result. onCreate builds the presenter and asks it for a token, and loadFanWallet then opens a
 * URL whose query carries JSON launch properties, with flags and filters chosen from the payment
 * flow and the event's country. The page reports back through a JavaScript bridge named "Android",
 * whose onGettingResult hands its values to the presenter. The result setters copy the launching
 * intent's extras, add masked digits and keys, and set RESULT_OK.
 */
package com.dranotix.presencesdk.resale;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.base.TmxBaseActivity;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.resale.fanwallet.FanWalletItem;
import com.dranotix.presencesdk.resale.fanwallet.FanWalletJsInterface;
import com.dranotix.presencesdk.resale.fanwallet.FanWalletLaunchProperties;
import com.dranotix.presencesdk.resale.fanwallet.FanWalletWebViewListener;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

import java.util.Arrays;
import java.util.Map;

/**
 * The {@link com.dranotix.presencesdk.R.layout#presence_sdk_activity_fan_wallet} UI component that manages all Credit card resale actions including
 * manage credit cards and deposit account
 */
public class FanWalletView extends TmxBaseActivity implements FanWalletContract.View {

    /**
     * Intent extra key for the toolbar title; when the launch intent has extras, this value
     * replaces the default payout-account title.
     */
    public static final String FAN_WALLET_PAGE_TITLE = "fan_wallet_page_title";

    /**
     * Result extra key that carries the selected card's wallet id back to the caller in the refund
     * flow.
     */
    static final String CLAWBACK_WALLET_ID = "clawback_wallet_id";
    static final String TAG = FanWalletView.class.getSimpleName();

    /**
     * Filter lists passed to the page: a deposit flow uses the deposit sources for the event's
     * country, and any other flow uses credit cards for both countries.
     */
    private static final String[] FILTER_CREDITCARD = {"creditcard"};
    private static final String[] US_DEPOSIT_ACCOUNT_SOURCES = {"debitcard", "ach"};
    private static final String[] CA_DEPOSIT_ACCOUNT_SOURCES = {"eft"};
    private static final String[] CA_SUPPORTED_COUNTRIES = {"CA"};
    private static final String[] US_SUPPORTED_COUNTRIES = {"US"};
    private static final String[] ALL_SUPPORTED_COUNTRIES = {"US", "CA"};

    /**
     * WebView.getProgress reports 0 to 100, so 100 means the current page has fully loaded.
     */
    private static final int WEB_VIEW_LOADED = 100;

    ProgressBar mProgressBar;
    WebView mFanWalletWebView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar mToolbar;
    private ProgressDialog progressDialog;
    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads the current page through a javascript: URL; the swipe spinner is stopped
            // again in onPageFinished or onReceivedError.
            mFanWalletWebView.loadUrl("javascript:window.location.reload( true )");
        }
    };
    private FanWalletPresenter mPresenter;
    /**
     * Receives callbacks from the page through the bridge; only onGettingResult acts, and the
     * others just log or do nothing.
     */
    private final FanWalletWebViewListener fanWalletWebViewListener = new FanWalletWebViewListener() {
        @Override
        public void onNoContent(String content) {
            Log.d(TAG, "appViewOnNoContent:" + content);
        }

        @Override
        public void onWalletItemChange(String content) {
            Log.i(TAG, "onWalletItemChange:" + content);
        }

        @Override
        public void onError(String error) {
            Log.e(TAG, "Fan Wallet Error:" + error);
        }

        @Override
        public void didViewPage(Map<String, String> data) {

        }

        @Override
        public void didPerformActionWith(String actionID) {
            Log.i(TAG, "didPerformActionWith" + actionID);
        }

        @Override
        public void onGettingResult(final String hasWalletItems, final String selectedCard) {
            // Hands the page's reported values to the presenter, which decides which result setter
            // or action follows.
            mPresenter.handleResult(hasWalletItems, selectedCard);
        }
    };
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hides the page while it loads; both the finish and error callbacks make it visible
            // again, so it reappears even after a failed load.
            mProgressBar.setVisibility(View.VISIBLE);
            mFanWalletWebView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Clears both spinners on error as well as on finish, so a failed load or refresh
            // never leaves them running.
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            mFanWalletWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            mFanWalletWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading:" + url);
            // Returning false lets the WebView load every navigation itself inside this activity;
            // the URL is only logged.
            return false;
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presence_sdk_activity_fan_wallet);

        // Screenshots and screen capture are blocked only in non-debuggable builds.
        if (!CommonUtils.isDebuggable(getApplicationContext())) {
            // prevent capture and display screenshot of secure window
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        mProgressBar = findViewById(R.id.progressbar);
        mToolbar = findViewById(R.id.presence_sdk_tb_deposit_account);
        mFanWalletWebView = findViewById(R.id.fan_wallet_web_view);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);

        final int colorId = PresenceSdkBrandingColor.getHeaderColor(this);
        final int textThemeColor = PresenceSdkThemeUtil.getTheme(this).getColor();

        mToolbar.setBackgroundColor(colorId);
        mToolbar.setTitleTextColor(textThemeColor);

        setSupportActionBar(mToolbar);

        int navigationIcon;
        // Dark theme gets the black cancel icon; every other theme gets the white one.
        if (PresenceSdkThemeUtil.getTheme(this) == PresenceSdkTheme.DARK) {
            navigationIcon = R.drawable.presence_sdk_ic_cancel_black;
        } else {
            navigationIcon = R.drawable.presence_sdk_ic_cancel_white;
        }

        final Drawable routingNumberDrawable = ContextCompat.getDrawable(this, navigationIcon);
        mToolbar.setNavigationIcon(routingNumberDrawable);

        CommonUtils.changeStatusBarColor(getWindow(), this);

        initWebView();
        String tbTitle = getString(R.string.presence_sdk_resale_fan_wallet_payout_account_title);
        if (getIntent().getExtras() != null) {
            // When the intent has extras, the title comes only from this key, so extras without it
            // leave the title null.
            tbTitle = getIntent().getExtras().getString(FAN_WALLET_PAGE_TITLE);
        }
        mToolbar.setTitle(tbTitle);

        final FanWalletCreditCardRepo repository = new FanWalletCreditCardRepoImpl(this, TmxNetworkRequestQueue.getInstance(this));

        // Refund flow is detected by comparing the enum constant by reference; any other or absent
        // flow value gives false.
        final boolean showClawback = getIntent().getExtras().getSerializable("payment_flow_key") == TmxResaleConfirmationView.PaymentFlow.REFUND;
        FanWalletModel fanWalletModel = new FanWalletModel(this, repository, showClawback, (TmxEventListModel.EventInfo)getIntent().getExtras().getParcelable("selected_event"));
        mPresenter = new FanWalletPresenter(fanWalletModel);
        // The view is attached before the token fetch starts, so the presenter has a view to
        // report to when it completes.
        mPresenter.setView(this);
        mPresenter.fetchFanWalletToken();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and any open progress dialog dismissed so neither outlives the
        // activity.
        super.onDestroy();
        mFanWalletWebView.destroy();

        showProgress(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key first walks back through the page's web history and only falls
        // through to the default handling when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && mFanWalletWebView.canGoBack()) {
            mFanWalletWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Web history is unwound before anything else, matching onKeyDown.
        if (mFanWalletWebView.canGoBack()) {
            mFanWalletWebView.goBack();
            return;
        }
        // a page that has not fully loaded cannot report the selection, so just close
        if (mFanWalletWebView.getProgress() != WEB_VIEW_LOADED) {
            finish();
            return;
        }
        // On a fully loaded page with no history, the presenter runs a script to read the current
        // selection instead of finishing here; closing is left to the presenter through
        // finishView.
        mPresenter.executeGetSelectedJs(mFanWalletWebView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's cancel icon takes the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initWebView() {
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        WebSettings webSettings = mFanWalletWebView.getSettings();
        // DOM storage and JavaScript are turned on so the hosted page and the bridge below can
        // run.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Exposes the listener to the page as window.Android; JavaScript interface methods are
        // invoked on a WebView background thread, not the main thread.
        mFanWalletWebView.addJavascriptInterface(new FanWalletJsInterface(fanWalletWebViewListener), "Android");
        mFanWalletWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void setCreditCardResult(FanWalletItem.FundingInfo selectedCard) {
        Intent intent = new Intent();
        Bundle activityOptions = getIntent().getExtras();
        // Without launch extras there is nothing to extend, so the result falls back to the
        // cleared-digits result.
        if (activityOptions == null) {
            setJustRemovedCardResult();
        } else {
            // Drops any deposit type so a refund result does not also carry a deposit account
            // type.
            activityOptions.remove("deposit_account_type_key");
            // Builds the masked label from the funding method and last four, e.g. method "visa"
            // and last four "1234" give "visa***1234".
            activityOptions.putString("refund_account_last_digits_key", String.format("%s***%s", selectedCard.getFundingMethod(), selectedCard.getLastFour()));
            activityOptions.putString(CLAWBACK_WALLET_ID, selectedCard.getWalletId());
            intent.putExtras(activityOptions);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void setDepositCardResult(FanWalletItem.FundingInfo selectedCard) {
        Intent intent = new Intent();
        Bundle activityOptions = getIntent().getExtras();
        if (activityOptions == null) {
            setJustRemovedCardResult();
        } else {
            // Funding source is compared case-insensitively with the DEBITCARD name, so
            // "DebitCard" matches; any other source, including null, is recorded as ACH.
            if (TmxSetupPaymentAccountView.PaymentType.DEBITCARD.name().equalsIgnoreCase(selectedCard.getFundingSource())) {
                activityOptions.putString("deposit_account_last_digits_key", String.format("***%s", selectedCard.getLastFour()));
                activityOptions.putSerializable("deposit_account_type_key", TmxSetupPaymentAccountView.PaymentType.DEBITCARD);
            } else {
                activityOptions.putString("deposit_account_last_digits_key", String.format("***%s", selectedCard.getLastFour()));
                activityOptions.putSerializable("deposit_account_type_key", TmxSetupPaymentAccountView.PaymentType.ACH);
            }
            intent.putExtras(activityOptions);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            // A new dialog is created only when none is showing, so repeated calls never stack
            // dialogs.
            if (progressDialog == null || !progressDialog.isShowing()) {
                // ProgressDialog.show makes it cancelable, but the next lines turn that off and
                // swap in a custom layout on a transparent background.
                progressDialog = ProgressDialog.show(this, null, null, false, true);
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.presence_sdk_progress_bar);
            }
        } else {
            // Dismissing is skipped when no dialog was ever created.
            if (progressDialog != null) progressDialog.dismiss();
        }
    }

    @Override
    public void setJustRemovedCardResult() {
        Intent intent = new Intent();
        Bundle fragmentData = getIntent().getExtras();
        if (fragmentData != null) {

        } else {
            fragmentData = new Bundle();
        }
        fragmentData.putString("deposit_account_last_digits_key", "");
        fragmentData.putString("refund_account_last_digits_key", "");
        intent.putExtras(fragmentData);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void loadFanWallet(String fanWalletClientToken, String qfpToken, TmxEventListModel.EventInfo eventInfo) {
        final String url = getFanWalletHostedUrl(fanWalletClientToken, qfpToken, eventInfo);
        mFanWalletWebView.loadUrl(url);
    }

    @Override
    public void showErrorDialog() {
        mProgressBar.setVisibility(View.GONE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.presence_sdk_fan_wallet_client_token_error));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.presence_sdk_login_error_user_button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the page URL: the base URL plus a qprops query holding the launch properties
     * serialized as JSON.
     */
    private String getFanWalletHostedUrl(String fanWalletClientToken, String qfpToken, TmxEventListModel.EventInfo eventInfo) {
        final boolean showClawback = getIntent().getSerializableExtra("payment_flow_key") == TmxResaleConfirmationView.PaymentFlow.REFUND;
        // Positional flags: the last four all equal showClawback, so they are on only in the
        // refund flow.
        FanWalletLaunchProperties.FanWalletFlags fanWalletFlags = new FanWalletLaunchProperties.FanWalletFlags(
                false, true,
                true, true, showClawback, showClawback, showClawback, showClawback);
        FanWalletLaunchProperties.FanWalletFilters fanWalletFilters;
        // Example: deposit flow with country "us" matches case-insensitively and gets debitcard
        // and ach for US; a null or other country gets eft for CA; refund or any other flow gets
        // creditcard for US and CA.
        if (getIntent().getSerializableExtra("payment_flow_key") == TmxResaleConfirmationView.PaymentFlow.DEPOSIT) {
            if (eventInfo.mCountry != null && eventInfo.mCountry.equalsIgnoreCase("US")) {
                fanWalletFilters = new FanWalletLaunchProperties.FanWalletFilters(
                        Arrays.asList(US_DEPOSIT_ACCOUNT_SOURCES),
                        Arrays.asList(US_SUPPORTED_COUNTRIES)
                );
            } else {
                fanWalletFilters = new FanWalletLaunchProperties.FanWalletFilters(
                        Arrays.asList(CA_DEPOSIT_ACCOUNT_SOURCES),
                        Arrays.asList(CA_SUPPORTED_COUNTRIES)
                );
            }
        } else {
            fanWalletFilters = new FanWalletLaunchProperties.FanWalletFilters(
                    Arrays.asList(FILTER_CREDITCARD),
                    Arrays.asList(ALL_SUPPORTED_COUNTRIES)
            );
        }

        // The Accept-Language header value is passed to the page as its language setting.
        final String languageHeader = LocaleHelper.getAcceptLanguageHeader();

        final FanWalletLaunchProperties fanWalletLaunchProperties = new FanWalletLaunchProperties(
            "presence.sdk", fanWalletClientToken, qfpToken, languageHeader, fanWalletFlags, fanWalletFilters
        );
        final String config = fanWalletLaunchProperties.toJsonString();
        // The JSON is appended directly after the qprops parameter name.
        final String url = TmxGlobalConstants.FAN_WALLET_BASE_URL + "?qprops=" + config;
        // the config carries the client and access tokens, so only the base url is logged
        Log.i(TAG, "Fan Wallet Url:" + TmxGlobalConstants.FAN_WALLET_BASE_URL);
        return url;
    }

}
