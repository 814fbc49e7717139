package com.dranotix.presencesdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.PresenceLoginListener;
import com.dranotix.presencesdk.login.PresenceSdkConfigListener;
import com.dranotix.presencesdk.login.TMLoginApi.BackendName;
import com.dranotix.presencesdk.login.TMLoginApi.LoginMethod;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.CommonUtils;

/**
 * Entry point for a VIEW deep link. It configures the SDK from string resources, then starts the
 * ARCHTICS login flow if the user is not yet logged into the team. It receives both configuration
 * and login callbacks.
 */
public class PresenceDeeplinkActivity extends AppCompatActivity implements PresenceLoginListener, PresenceSdkConfigListener {

    private static final String TAG = PresenceDeeplinkActivity.class.getSimpleName();

    private boolean mLoginFlowStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // For any other action the activity stays open without configuring the SDK or starting
        // login.
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Not a valid intent
            return;
        }

        configurePresenceSdk();
    }

    private void startArchticsLoginFlow() {
        if (mLoginFlowStarted) {
            return;
        }
        // Without the team's configuration the SDK drops the login, so only one asked for with it
        // in place counts as started.
        mLoginFlowStarted = ConfigManager.getInstance(this.getApplicationContext()).getLoginConfiguration(BackendName.ARCHTICS) != null;
        PresenceSDK.getPresenceSDK(this.getApplicationContext()).startLoginFlow(BackendName.ARCHTICS, this);
    }
    /**
     * Configure Presence SDK with the use of Consumer Key and Team Name specified in the app's string resources
     */
    private void configurePresenceSdk() {

        Log.d(TAG, "Configuring Presence SDK");
        // Register the listener which is notified about changes related to Configuration
        PresenceSDK.getPresenceSDK(this.getApplicationContext()).registerConfigListener(this);
        // Both values are looked up by resource name at runtime. If either is empty or missing,
        // the method returns here, so setConfig and login are never reached.
        String consumerKey = CommonUtils.getStringResourceByName(getApplicationContext(), "presenceSDKconsumerKey");
        String teamName = CommonUtils.getStringResourceByName(getApplicationContext(), "presenceSDKTeamName");

        if (TextUtils.isEmpty(consumerKey) || TextUtils.isEmpty(teamName)) {
            Log.e(TAG, "ExperienceSDK parameters: 'presenceSDKconsumerKey' or 'presenceSDKTeamName' is not found in App Resources");
            return;
        }

        // Sets the configuration parameters required to use the Presence SDK
        PresenceSDK.getPresenceSDK(this.getApplicationContext()).setConfig(consumerKey, teamName, true);

        // A user who is already logged in skips the login flow. Otherwise login starts here.
        if (isLoggedIn()) {
            // Already logged in
            handleExperienceDeeplink(false);

        } else {
            // Listeners are notified about changes related to User login actions
            startArchticsLoginFlow();
        }
    }

    /**
     * Handles Deeplink to Mobile Experience.
     * If not logged in, it performs Login and then again calls the method for Deeplink to Mobile Experience.
     *
     * @param firstCallToHandleDeeplink - true if not yet logged in. False if logged in and
     *                                  not to invoke the Login method.
     */

    protected void handleExperienceDeeplink(boolean firstCallToHandleDeeplink) {

        // Start login only if requested and the user is not logged in yet
        if (firstCallToHandleDeeplink) {
            // Login starts only if the user is still not logged in when configuration
            // succeeds and no login flow has been started yet.
            if (!isLoggedIn()) {
                startArchticsLoginFlow();
            }
        }
    }
    /**
     * Returns true if the user is logged into the team.
     * <p>
     * This code is used to check if a user is already logged in or not.
     */
    private boolean isLoggedIn() {
        return PresenceSDK.getPresenceSDK(this.getApplicationContext()).isLoggedIntoTeam();
    }


    @Override
    public void onPresenceSdkConfigSuccessful() {
        // The config listener is removed first so that a later configuration event does not run
        // this handler again on this activity.
        Log.i(TAG, "Successfully configured Presence SDK");
        //Clear the listener when not required anymore
        PresenceSDK.getPresenceSDK(this.getApplicationContext()).unregisterConfigListener(this);
        // Handles deeplink to Experience after configuring Presence SDK successfully
        handleExperienceDeeplink(true);
    }

    @Override
    public void onPresenceSdkConfigFailed(String errorMessage) {
        Log.e(TAG, "Error configuring presence sdk");
    }

    @Override
    public void onLoginSuccessful(BackendName backendName, String accessToken) {
        Log.i(TAG, "Inside onLoginSuccessful");
        // Passing false skips the login branch, so a successful login never starts another login
        // flow.
        handleExperienceDeeplink(false);
    }

    @Override
    public void onLoginFailed(BackendName backendName, String errorMessage) {
        // Failure is only logged, and the activity stays open with no retry.
        Log.i(TAG, "Inside onLoginFailed");
    }

    @Override
    public void onLoginCancelled(BackendName backendName) {
        Log.i(TAG, "Inside onLoginCancelled");
    }

    @Override
    public void onLoginMethodUsed(BackendName backendName, LoginMethod loginMethod) {
        Log.i(TAG, "Inside onLoginMethodUsed");
    }
    @Override
    public void onLoginForgotPasswordClicked(BackendName backendName) {
        Log.i(TAG, "Inside onLoginForgotPasswordClicked");
    }
    @Override
    public void onCacheCleared() {
        Log.i(TAG, "Inside onCacheCleared");
    }

    @Override
    public void onMemberUpdated(BackendName backendName, UserInfoManager.MemberInfo memberInfo) {
        Log.i(TAG, "Inside onMemberUpdated");
    }

    @Override
    public void onLogoutSuccessful(BackendName backendName) {
        Log.i(TAG, "Inside onLogoutSuccessful");
    }

    @Override
    public void onLogoutAllSuccessful() {
        Log.i(TAG, "Inside onLogoutAllSuccessful");
    }

    @Override
    public void onLogoutFailed(BackendName backendName, String errorMessage) {
        Log.i(TAG, "Inside onLogoutFailed() " + backendName);
    }

    @Override
    public void onTokenRefreshed(BackendName backendName, String accessToken) {
        Log.i(TAG, "Inside onTokenRefreshed");
    }

    @Override
    public void onRefreshTokenFailed(BackendName backendName) {
        Log.i(TAG, "Inside onRefreshTokenFailed");
    }

    @Override
    public void onLoginWindowDidDisplay(BackendName backendName) {
        Log.i(TAG, "Inside onLoginWindowDidDisplay");
    }


}
