/*
 * Hosts the presence SDK view inside a base activity and serves as its login listener and
 * member-info callback for the subclasses that extend it. onCreate takes the shared SDK instance,
 * sets the theme, wires the sign-out button and registers a local broadcast receiver that logs
 * analytic actions. onStart and onStop pair the config listener, whose success callback starts a
 * login or a token check depending on which subclass is running. Login and logout callbacks update
 * the button, show the token on the OAuth flow screen, or recreate the activity once no account is
 * logged in. A second section links the purchase SDK: configurePurchaseSdk registers listeners
 * that supply the host access token on request and keep the completed order, and unbindPurchaseSdk
 * removes them.
 */
package com.dranotix.android_presencesdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dranotix.android_presencesdk.loginflows.LoginOauthFlowActivity;
import com.dranotix.android_presencesdk.teamselection.MainActivity;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.login.PresenceLoginListener;
import com.dranotix.presencesdk.login.PresenceSdkConfigListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.purchase.Event;
import com.dranotix.purchase.OAuthListener;
import com.dranotix.purchase.Order;
import com.dranotix.purchase.TicketmasterConfig;
import com.dranotix.purchase.TicketmasterPurchase;
import com.dranotix.purchase.UserNavigationListener;

import org.jetbrains.annotations.NotNull;

/**
 * The lint check for activities missing from the manifest is silenced here; the class is used
 * through subclasses, and several branches below test whether this is a MainActivity or a
 * LoginOauthFlowActivity to pick their behaviour.
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements PresenceLoginListener,
        PresenceSDK.MemberInfoCompletionCallback {
    /**
     * Shared log tag for most messages in this class; the login and config flow messages use the
     * literal tags "Login FLOW" and "ConfigFlowTAG" instead.
     */
    static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Separate tag for purchase-flow messages so they can be filtered apart from the presence SDK
     * logs.
     */
    private static final String PURCHASE_TAG = "PURCHASE_TAG";

    // Brand name passed to the Purchase SDK configuration
    private static final String PURCHASE_SDK_BRAND_NAME = "PresenceSdkTest";
    // Identifies this app as the one that launched the purchase flow
    private static final String PURCHASE_SDK_COMES_FROM = "PresenceSDKkitchenSinkApp";

    /**
     * Enabled only while a login is active: onResume syncs it with isLoggedIn, onLoginSuccessful
     * enables it, and a click disables it before logOut so a second tap cannot start another
     * logout.
     */
    protected Button signOutButton;
    /**
     * Set to true one second after startPurchaseSdk launches the purchase screen; no method in
     * this class sets it back to false.
     */
    protected boolean purchaseSdkRunning = false;
    /**
     * Singleton obtained from getPresenceSDK with the application context; most methods check it
     * for null, but onStart, onStop and onLoginCancelled use it without a check.
     */
    public PresenceSDK presenceSDK;
    /**
     * Holds the order reported by onCheckoutComplete and is cleared again when checkout is
     * dismissed for any reason other than COMPLETED, so it is non-null only after a finished
     * purchase.
     */
    protected Order purchasedOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide R.id.signout, looked up below, and R.id.presenceSDK, the
        // container the SDK view is started into.
        setContentView(R.layout.activity_main);

        presenceSDK = PresenceSDK.getPresenceSDK(getApplicationContext());
        // The theme is set before any SDK view is started by startPresenceSdk.
        presenceSDK.setTheme(PresenceSdkTheme.LIGHT);

        signOutButton = (Button) findViewById(R.id.signout);
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout is only triggered from MainActivity; in any other subclass the click does
                // nothing and the button stays enabled.
                if (presenceSDK != null && (BaseActivity.this instanceof MainActivity)) {
                    signOutButton.setEnabled(false);
                    presenceSDK.logOut();
                }
            }
        });

        // The receiver is registered here and removed in onDestroy, so analytic events are logged
        // for the whole life of the activity, including while it is stopped.
        registerAnalyticEvents();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the config listener, which references this
        // activity, is attached only while the activity is started.
        presenceSDK.registerConfigListener(configListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenceSDK.unregisterConfigListener(configListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (signOutButton != null && presenceSDK != null) {
            // Re-synced on every resume because the login state can change while another screen is
            // in front.
            signOutButton.setEnabled(presenceSDK.isLoggedIn());
        }
    }

    @Override
    protected void onDestroy() {
        if (presenceSDK != null) {
            // The SDK is stopped before the activity is torn down; the analytic receiver is
            // removed afterwards, once super.onDestroy has run.
            presenceSDK.stop();
        }
        super.onDestroy();
        unRegisterAnalyticEvents();
    }

    @Override
    public void onBackPressed() {
        // Back handling takes three steps: first a fragment inside the SDK's main view may consume
        // the press, and then nothing else happens.
        if (presenceSDK != null && presenceSDK.getMainView() != null && presenceSDK.getMainView().handleBackInsideFragment()) {
            Log.d(TAG, "onBack handled inside the fragment");
            return;
        }

        // Next, if the SDK reports it can go back and a user is logged in, the default back
        // behaviour runs without stopping the SDK.
        if (presenceSDK != null && presenceSDK.canGoBack(BaseActivity.this) && presenceSDK.isLoggedIn()) {
            Log.d(TAG, "onBack handled inside the presenceSDK");
            super.onBackPressed();
            return;
        }

        // Otherwise the SDK is stopped and the activity finishes; this is also the path
        // onLoginCancelled takes for a cancelled entrance login.
        if (presenceSDK != null) {
            presenceSDK.stop();
        }

        finish();
    }

    private void registerAnalyticEvents() {
        // Each action added here is logged only if the receiver below has a matching branch;
        // adding a new action needs both changes.
        IntentFilter mAnalyticEventFilter = new IntentFilter();
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSCREENSHOWED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.MANAGETICKETSCREENSHOWED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.MYTICKETBARCODESCREENSHOWED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.TICKETDETAILSSCREENSHOWED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.TRANSFERINITIATED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.TRANSFERCANCELLED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.TRANSFERACCEPTED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.RESALEINITIATED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.RESALEEDITED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.RESALECANCELLED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.TICKETSTUBIMAGESHARED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_SHOWED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_DISMISSED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_SCREEN_DISMISSED_AFTER_SUCCESS_LOGIN_NO_LINK");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_BUTTON_PRESSED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_NO_THANKS_BUTTON_PRESSED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_MODAL_SHOWED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_FLOW_ACCEPTED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_FLOW_REJECTED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_ADD_TO_WALLET_INITIATE");

        // Local broadcasts stay inside this app's process, so only senders in the same process
        // reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mAnalyticEventReceiver, mAnalyticEventFilter);
    }

    /**
     * Compares the action case-insensitively against each registered action; an unmatched action,
     * or a null one, for which equalsIgnoreCase returns false, falls through all branches and is
     * ignored.
     */
    private BroadcastReceiver mAnalyticEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSCREENSHOWED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: My tickets screen showed.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.MANAGETICKETSCREENSHOWED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: Manage tickets screen showed.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.MYTICKETBARCODESCREENSHOWED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: barcode screen showed.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.TICKETDETAILSSCREENSHOWED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: tickets details screen showed.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.TRANSFERINITIATED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: initiate transfer happened.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.TRANSFERCANCELLED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: cancel transfer happened.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.TRANSFERACCEPTED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: accept transfer happened.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.RESALEINITIATED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: resale initiate happened.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.RESALEEDITED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: resale update happened.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.RESALECANCELLED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: resale cancel happened.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.TICKETSTUBIMAGESHARED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: ticket stub image shared.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_SHOWED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: link accounts screen showed.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_DISMISSED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: link accounts screen dismissed.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_SCREEN_DISMISSED_AFTER_SUCCESS_LOGIN_NO_LINK".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: login screen dismissed after successful login (no link accounts screen showed).");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_BUTTON_PRESSED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: link accounts button pressed.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_NO_THANKS_BUTTON_PRESSED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: no thanks button pressed.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_MODAL_SHOWED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: game day modal showed.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_FLOW_ACCEPTED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: game day flow accepted.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_FLOW_REJECTED".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: game day flow rejected.");
            } else if ("com.dranotix.presencesdk.eventanalytic.action.ACTION_ADD_TO_WALLET_INITIATE".equalsIgnoreCase(intent.getAction())) {
                Log.i(TAG, "Analytic Event: add to wallet button pressed.");
            }
        }
    };

    /**
     * Counterpart of registerAnalyticEvents, called from onDestroy.
     */
    private void unRegisterAnalyticEvents() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAnalyticEventReceiver);
    }

    @Override
    public void onLoginSuccessful(TMLoginApi.BackendName backend, String accessToken) {
        // This message includes the access token and is only shown on screen in the OAuth flow
        // activity; the log line below leaves the token out.
        final String message = String
                .format("Inside onLoginSuccessful for backend %s. Access Token = %s", backend.toString(), accessToken);
        Log.i(TAG, String.format("Inside onLoginSuccessful for backend %s.", backend.toString()));

        // View changes are posted with runOnUiThread, which runs them at once when already on the
        // UI thread and otherwise queues them there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                signOutButton.setEnabled(true);
            }
        });
        // Only the OAuth flow screen displays the token, so other subclasses skip this step.
        if (this instanceof LoginOauthFlowActivity) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // By the time the runnable runs the activity may be finishing, so the view
                    // update is skipped in that case.
                    if (!isFinishing()) {
                        // The OAuth flow layout must contain an OAuthTokenInfo view of type
                        // AppCompatTextView, or the cast fails.
                        AppCompatTextView OAuthTokenInfo = (AppCompatTextView) findViewById(R.id.OAuthTokenInfo);
                        OAuthTokenInfo.setText(message);
                        OAuthTokenInfo.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onLoginFailed(TMLoginApi.BackendName backendName, String error) {
        final String message = String
                .format("Inside onLoginFailed for backend %s. Error = %s", backendName.toString(), error);
        Log.i(TAG, message);
    }

    @Override
    public void onLoginCancelled(TMLoginApi.BackendName backendName) {
        // If at least one backend is still logged in, the cancelled login just returns the user to
        // the event list.
        if (presenceSDK.isLoggedIn()) {
            TMLoginApi.getInstance(BaseActivity.this).proceedToEventList();
        } else { // User cancelled login before logging into any backend.
            // With no login at all, a cancelled entrance login is treated as a back press, which
            // usually stops the SDK and finishes the activity; any other cancelled login still
            // goes to the event list.
            if (TMLoginApi.getInstance(this).isEntrance) {
                Log.i("Login FLOW", "Full Login Process cancelled by user. Not logged to any accounts");
                onBackPressed();
            }else{
                TMLoginApi.getInstance(BaseActivity.this).proceedToEventList();
            }
        }
    }

    @Override
    public void onLoginMethodUsed(TMLoginApi.BackendName backendName, TMLoginApi.LoginMethod loginMethod) {
        Log.i(TAG, "Inside onLoginMethodUsed");
    }

    @Override
    public void onLoginForgotPasswordClicked(TMLoginApi.BackendName backendName) {
        Log.i(TAG, "Inside onLoginForgotPasswordClicked");
    }

    @Override
    public void onCacheCleared() {
        Log.i(TAG, "Inside onCacheCleared");
    }

    @Override
    public void onMemberUpdated(TMLoginApi.BackendName backendName,
                                @Nullable UserInfoManager.MemberInfo memberInfo) {
        Log.i(TAG, "Inside onMemberUpdated");
        // Keeps the latest member info per backend; a null value clears the stored member, and
        // backends other than HOST and ARCHTICS are ignored.
        if (TMLoginApi.BackendName.HOST == backendName) {
            hostMember = memberInfo;
        } else if (TMLoginApi.BackendName.ARCHTICS == backendName) {
            archticsMember = memberInfo;
        }
    }

    @Override
    public void onLogoutSuccessful(TMLoginApi.BackendName backendName) {
        final String message = String.format("Inside onLogoutSuccessful for backend %s", backendName.toString());
        Log.i(TAG, message);
        // A fresh SDK lookup decides the next step: when no backend is logged in the activity is
        // recreated to restart the login flow, otherwise the remaining account is shown in the
        // event list.
        if (!PresenceSDK.getPresenceSDK(BaseActivity.this).isLoggedIn()) {  // Check if the user is logged out
            Log.d("Login FLOW", "all accounts are logged OUT, restart login process");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // recreate must run on the UI thread, hence the post.
                    recreate();
                }
            });
        } else {
            TMLoginApi.getInstance(BaseActivity.this).proceedToEventList();
        }
    }

    @Override
    public void onLogoutAllSuccessful() {
        Log.i(TAG, "Inside onLogoutAllSuccessful");
        Log.d("Login FLOW", "all accounts are logged OUT, restart login process");
        // Logging out of every account always restarts the login flow by recreating the activity
        // on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("ConfigFlowTAG", "LogoutALL - launch start");
                recreate();
            }
        });
    }

    @Override
    public void onTokenRefreshed(final TMLoginApi.BackendName backendName, String accessToken) {
        Log.d(TAG, "Access token validation successful when renewing with refresh token.");
    }

    @Override
    public void onRefreshTokenFailed(final TMLoginApi.BackendName backendName) {
        Log.d(TAG, "Access token validation failure when renewing with refresh token.");
    }

    @Override
    public void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName) {
    }

    @Override
    public void onMemberInfoLoaded(@Nullable UserInfoManager.MemberInfo memberInfo, @Nullable String error) {
        // Only the OAuth flow activity uses member info loads; in any other subclass the result is
        // dropped.
        if (this instanceof LoginOauthFlowActivity) {
            final LoginOauthFlowActivity activity = (LoginOauthFlowActivity) this;

            final LoginOauthFlowActivity.LoginFlowName flowName = activity.getLoginFlowName();

            // The current flow name decides which field stores the result and which backend's info
            // is shown; other flow names store nothing.
            if (LoginOauthFlowActivity.LoginFlowName.HOST_MEMBER_INFO_FLOW == flowName) {
                hostMember = memberInfo;
                activity.showMemberInfo(TMLoginApi.BackendName.HOST);
            }
            else if (LoginOauthFlowActivity.LoginFlowName.ARCHTICS_MEMBER_INFO_FLOW == flowName) {
                archticsMember = memberInfo;
                activity.showMemberInfo(TMLoginApi.BackendName.ARCHTICS);
            }
        }
    }


    //-----------------------    Purchase SDK Related -----------------------

    protected UserInfoManager.MemberInfo hostMember;
    /**
     * Together with hostMember above, filled both by onMemberUpdated and by onMemberInfoLoaded for
     * the matching backend.
     */
    protected UserInfoManager.MemberInfo archticsMember;

    /**
     * Login listener handed to the SDK when the purchase flow needs a token; only
     * onLoginSuccessful does anything, every other callback is left empty.
     */
    PresenceLoginListener purchaseLoginListener = new PresenceLoginListener() {
        @Override
        public void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken) {

            // Only a HOST token is forwarded; for any other backend nothing is passed on, though
            // the success line below is still logged.
            if (backendName == TMLoginApi.BackendName.HOST) {
                // Purchase sdk requires host access token
                TicketmasterPurchase.getInstance().onOAuthAvailable(BaseActivity.this.getApplicationContext(), accessToken);
            }

            Log.d(PURCHASE_TAG, "Login success, token passed to Purchase SDK");
        }

        @Override
        public void onLoginFailed(TMLoginApi.BackendName backendName, String error) {

        }

        @Override
        public void onLoginCancelled(TMLoginApi.BackendName backendName) {

        }

        @Override
        public void onLoginMethodUsed(TMLoginApi.BackendName backendName, TMLoginApi.LoginMethod loginMethod) {

        }

        @Override
        public void onLoginForgotPasswordClicked(TMLoginApi.BackendName backendName) {

        }

        @Override
        public void onCacheCleared() {

        }

        @Override
        public void onMemberUpdated(TMLoginApi.BackendName backendName, @Nullable UserInfoManager.MemberInfo memberInfo) {

        }

        @Override
        public void onLogoutSuccessful(TMLoginApi.BackendName backendName) {

        }

        @Override
        public void onLogoutAllSuccessful() {

        }

        @Override
        public void onTokenRefreshed(TMLoginApi.BackendName backendName, String accessToken) {

        }

        @Override
        public void onRefreshTokenFailed(TMLoginApi.BackendName backendName) {

        }

        @Override
        public void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName) {

        }
    };

    /**
     * Called when the purchase SDK needs a token: a user not logged into the host backend is sent
     * through the host login flow, otherwise the current host token is requested; both paths
     * report back to purchaseLoginListener.
     */
    OAuthListener purchaseSdkOAuthListener =
            new OAuthListener() {

                @Override
                public void getOAuthToken() {

                    if (!presenceSDK.isLoggedIntoHost()) {
                        Log.d(PURCHASE_TAG, "PurchaseSDK requested accessToken, but users is not logged in - starting login flow");
                        presenceSDK.startLoginFlow(TMLoginApi.BackendName.HOST, purchaseLoginListener);
                    } else {
                        Log.d(PURCHASE_TAG, "PurchaseSDK requested accessToken, passing current token to Purchase SDK");
                        presenceSDK.getAccessToken(TMLoginApi.BackendName.HOST, purchaseLoginListener);
                    }
                }
            };

    /**
     * Receives purchase-flow navigation callbacks; the ticket-selection callbacks are empty and
     * only checkout events are logged or change state.
     */
    UserNavigationListener purchaseSdkUserNavigationListener =
            new UserNavigationListener() {
                @Override
                public void onTicketSelectionStart(@NotNull Event event) {

                }

                @Override
                public void onTicketSelectionDismiss(@NotNull Event event) {

                }

                @Override
                public void onCheckoutStart(@NotNull Event event) {

                    Log.d(PURCHASE_TAG, "PurchaseSDK::onCheckoutStart()");
                }

                @Override
                public void onCheckoutComplete(@NotNull Event event, @NotNull Order order) {

                    // The completed order is kept until the checkout screen is dismissed;
                    // onCheckoutDismiss then decides whether it stays.
                    Log.d(PURCHASE_TAG, "PurchaseSDK::onCheckoutComplete() order:" + order.getId());

                    // Store the completed order
                    purchasedOrder = order;
                }

                @Override
                public void onCheckoutDismiss(@NotNull Event event, @NotNull CheckoutDismissalReason checkoutDismissalReason) {

                    // For example, a dismissal with reason COMPLETED keeps purchasedOrder, while
                    // any other reason sets it back to null.
                    if (UserNavigationListener.CheckoutDismissalReason.COMPLETED == checkoutDismissalReason) {
                        Log.d(PURCHASE_TAG, "PurchaseSDK:: FINISHED!");
                    } else {

                        // Remove previously stored "purchased" flag since purchase dismissed without being completed
                        purchasedOrder = null;

                        Log.d(PURCHASE_TAG, "PurchaseSDK::onCheckoutDismiss() reason:" + checkoutDismissalReason.name());
                    }
                }
            };

    /**
     * Requires a team config whose consumer key identifies the purchase SDK client; both listeners
     * are registered on the instance after initialize has run with this config.
     */
    public void configurePurchaseSdk(TeamConfig hostTeam) {

        TicketmasterConfig config =
                new TicketmasterConfig
                        .Builder(hostTeam.getConsumerKey())
                        .brandName(PURCHASE_SDK_BRAND_NAME)
                        .build();

        TicketmasterPurchase.initialize(config);

        // Attach oauthListener for getting access token from your system
        TicketmasterPurchase.getInstance().registerOAuthListener(purchaseSdkOAuthListener);

        // Set listener for receiving purchase-flow callbacks
        TicketmasterPurchase.getInstance().registerUserNavigationListener(purchaseSdkUserNavigationListener);
    }

    /**
     * Counterpart of configurePurchaseSdk; it removes both listeners but does not clear
     * purchasedOrder or purchaseSdkRunning.
     */
    public void unbindPurchaseSdk() {

        // Detach the purchase SDK listeners
        TicketmasterPurchase.getInstance().unregisterOAuthListener();
        TicketmasterPurchase.getInstance().unregisterUserNavigationListener();
    }

    /**
     * Launches the purchase screen for the given event id, passing PURCHASE_SDK_COMES_FROM as the
     * caller name.
     */
    public void startPurchaseSdk(String eventId) {

        TicketmasterPurchase.getInstance().startPurchaseActivity(this, eventId, PURCHASE_SDK_COMES_FROM);

        // Mark the purchase SDK as running shortly after launching it
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                purchaseSdkRunning = true;
            }
        }, 1000);
    }

    /**
     * Chooses between logging in and checking the stored token; either way the result returns
     * through this activity's PresenceLoginListener callbacks.
     */
    private void getAccessToken(TMLoginApi.BackendName backendName) {
        PresenceSDK presenceSdk = PresenceSDK.getPresenceSDK(getApplicationContext());
        TokenManager tokenManager = TokenManager.getInstance(getApplicationContext());
        // TextUtils.isEmpty treats both null and "" as no token, so either case starts the login
        // flow.
        if (TextUtils.isEmpty(tokenManager.getAccessToken(backendName))) {  // If there is no access token ask user to login
            presenceSdk.startLoginFlow(backendName, this);
        } else { // Verify saved access token is not expired.
            presenceSdk.validateAccessToken(backendName, this);
        }
    }

    /**
     * Starts the SDK view in the R.id.presenceSDK container with this activity as its login
     * listener.
     */
    protected void startPresenceSdk() {
        PresenceSDK.getPresenceSDK(getApplicationContext()).start(this, R.id.presenceSDK, this);
    }

    /**
     * Same as the overload above, but passes launchEventList on to the SDK's start call.
     */
    protected void startPresenceSdk(boolean launchEventList) {
        PresenceSDK.getPresenceSDK(getApplicationContext()).start(this, R.id.presenceSDK, this, launchEventList);
    }

    /**
     * Once the SDK config loads, the subclass type picks the login to run: MainActivity only when
     * its direct login view is requested, and the OAuth flow activity according to its HOST_FLOW
     * or ARCHTICS_FLOW flow name; other flows start nothing here.
     */
    PresenceSdkConfigListener configListener = new PresenceSdkConfigListener() {
        @Override
        public void onPresenceSdkConfigSuccessful() {
            if (BaseActivity.this instanceof MainActivity) {
                if (((MainActivity)BaseActivity.this).isLaunchingDirectLoginView()) {
                    Log.d("ConfigFlowTAG", "Launching DirectLogin LoginFlow");
                    getAccessToken(((MainActivity) BaseActivity.this).getBackendNameForDirectLogin());
                }
            } else if (BaseActivity.this instanceof LoginOauthFlowActivity) {
                Log.d("ConfigFlowTAG", "Launching LoginOauthFlow LoginFlow");
                LoginOauthFlowActivity.LoginFlowName currentFlow = ((LoginOauthFlowActivity) BaseActivity.this).getLoginFlowName();
                if (LoginOauthFlowActivity.LoginFlowName.HOST_FLOW == currentFlow) {
                    getAccessToken(TMLoginApi.BackendName.HOST);
                } else if (LoginOauthFlowActivity.LoginFlowName.ARCHTICS_FLOW == currentFlow) {
                    getAccessToken(TMLoginApi.BackendName.ARCHTICS);
                }
            }
        }

        @Override
        public void onPresenceSdkConfigFailed(String errorMessage) {
            // A failed configuration is only logged; no login is started, so the screen waits for
            // another config result.
            Log.e(TAG, String.format("Presence sdk configuration failed with error = %s", errorMessage));
        }
    };
}
