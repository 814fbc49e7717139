/*
 * Walks a demo app through team selection, choice of login flow and, for one specially named team,
 * event selection, then hands control to the Presence or Purchase SDK. onCreate applies a team
 * passed by id in the launching intent and starts the Presence SDK at once. If it cannot, it falls
 * back to a chain of startActivityForResult calls whose results arrive in onActivityResult, keyed
 * by three request codes. Each chosen TeamConfig is saved as JSON in the default shared
 * preferences and pushed into the SDK configuration, with a logout when the consumer key changes.
 * onRestart picks up after a purchase run, restarting the Presence SDK and offering to jump to the
 * bought order.
 */
package com.dranotix.android_presencesdk.teamselection;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.dranotix.android_presencesdk.BaseActivity;
import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.TeamConfig;
import com.dranotix.android_presencesdk.loginflows.EventSelectionActivity;
import com.dranotix.android_presencesdk.loginflows.LoginFlowsMainActivity;
import com.dranotix.android_presencesdk.sampleApp.FlavorHelper;
import com.dranotix.android_presencesdk.sampleApp.TeamStorage;
import com.dranotix.presencesdk.ExperienceConfiguration;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.TmxToast;

public class MainActivity extends BaseActivity {
    /**
     * Request codes 1 to 3 must stay distinct, because onActivityResult tells the three child
     * screens apart only by these values.
     */
    public static final int LOGIN_FLOWS_REQUEST_CODE = 2;
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final int SELECT_TEAM_REQUEST_CODE = 1;
    private static final int EVENT_SELECT_REQUEST_CODE = 3;
    private static final String PREV_KEY_PREF = "prev_consumer_key";
    /**
     * The same key names the result extra read from team selection and the shared-preferences
     * entry written in updateConfigPrefs.
     */
    public static final String TEAM_CONFIG = "team_config";
    /**
     * Only the value "direct" of this extra, with case ignored, sets launchDirectLogin.
     */
    private static final String LOGINFLOW_TEST_FLAG = "TestFlag";
    private static final String LOGINFLOW_TEST_FLAG_VALUE = "direct";
    private static final String BACKEND_NAME_KEY = "backend_name_key";
    private static final String TEST_FLOW_TAG = "AppTestFlow";
    private TeamConfig teamConfig;
    /**
     * launchDirectLogin and backendName are set only from intent extras in onCreate and are read
     * through the public getters; backendName stays null unless the extra names HOST or ARCHTICS.
     */
    private boolean launchDirectLogin = false;
    private TMLoginApi.BackendName backendName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The change-team button is hidden for the mock, QA and pre-prod dev flavors; its click
        // handler is still attached below, and what it does depends on which start path is taken.
        final Button changeTeam = (Button) findViewById(R.id.changeTeam);
        if (FlavorHelper.isDevApp()) {
            if (FlavorHelper.isMock()) {
                changeTeam.setVisibility(View.GONE);
            } else if (FlavorHelper.isQA()) {
                changeTeam.setVisibility(View.GONE);
            } else if (FlavorHelper.isPreProd()) {
                changeTeam.setVisibility(View.GONE);
            }
        }

        // A null intent, an intent without extraTeamID and an id that TeamStorage cannot resolve
        // all take the same path: open team selection, and make the button stop the SDK and reopen
        // selection.
        Intent txIntent = getIntent();
        if (txIntent == null){
            //old flow
            startSelectTeam();
            changeTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PresenceSDK.getPresenceSDK(MainActivity.this).stop();
                    startSelectTeam();
                }
            });
            return;
        }

        // The direct-login extras are parsed before the team check, so they are kept even when the
        // selection flow is taken afterwards.
        if (txIntent.hasExtra(LOGINFLOW_TEST_FLAG)){
            if (LOGINFLOW_TEST_FLAG_VALUE.equalsIgnoreCase(txIntent.getStringExtra(LOGINFLOW_TEST_FLAG))){
                launchDirectLogin = true;
            }
            final String backendNameToLaunchDirectLogin = txIntent.getStringExtra(BACKEND_NAME_KEY);
            if (!TextUtils.isEmpty(backendNameToLaunchDirectLogin)) {
                // The value is compared with the enum constant's toString with case ignored, so
                // "host" selects HOST; any other non-empty value leaves backendName null.
                if (backendNameToLaunchDirectLogin.equalsIgnoreCase(TMLoginApi.BackendName.HOST.toString())){
                    backendName = TMLoginApi.BackendName.HOST;
                } else
                    if (backendNameToLaunchDirectLogin.equalsIgnoreCase(TMLoginApi.BackendName.ARCHTICS.toString())){
                        backendName = TMLoginApi.BackendName.ARCHTICS;
                    }
            }
        }
        if(!txIntent.hasExtra("extraTeamID")){
            //old flow
            startSelectTeam();
            changeTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PresenceSDK.getPresenceSDK(MainActivity.this).stop();
                    startSelectTeam();
                }
            });
            return;
        }
        // hasExtra was checked above, so the -1 default is reached only when the extra holds a
        // value of another type, and it is then looked up like any other id.
        long teamID = txIntent.getLongExtra("extraTeamID", -1);

        //Get teamconfig and update
        TeamStorage teamStorage = TeamStorage.getInstance(MainActivity.this);
        teamConfig = teamStorage.getTeamConfiguration(teamID);
        if (teamConfig == null) {
            Log.e(TAG, "Error passing config from SampleApp, performing old flow");
            startSelectTeam();
            changeTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PresenceSDK.getPresenceSDK(MainActivity.this).stop();
                    startSelectTeam();
                }
            });
            return;
        }

        Log.d("ConfigFlowTAG","MainActivity OnCreate - HAVE EXTRA_TEAM_ID ->SDK.setConfig()");
        // The preferences are updated before the SDK is configured, so a changed consumer key logs
        // the old session out before setConfig applies the new key.
        updateConfigPrefs(teamConfig);
        setPresenceConfig(teamConfig);
        // Checks the activity's stored team, which is the one passed in the extra
        boolean isPurchaseFlow = this.teamConfig == null ? false : "Purchase Sdk Flow".equals(this.teamConfig.getTeamName());
        Log.d(TEST_FLOW_TAG,"MainActivity OnCreate with Team in EXTRA -> starting PresenceSDK withoutUI:"+ isPurchaseFlow);
        // startPresenceSdk receives the negation of isPurchaseFlow, so only the team named exactly
        // "Purchase Sdk Flow" passes false.
        startPresenceSdk(!isPurchaseFlow);

        // On this path the button stops the SDK and finishes the activity instead of reopening
        // team selection.
        changeTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PresenceSDK.getPresenceSDK(MainActivity.this).stop();
                finish();
            }
        });
        CommonUtils.changeStatusBarColor(getWindow(), this);
    }

    /**
     * Returns HOST, ARCHTICS or null, as parsed from the BACKEND_NAME_KEY extra in onCreate.
     */
    public TMLoginApi.BackendName getBackendNameForDirectLogin(){
        return backendName;
    }

    public boolean isLaunchingDirectLoginView(){
        return launchDirectLogin;
    }

    private void startSelectTeam(){
        Intent intent = new Intent(this,TeamSelectionActivity.class);
        startActivityForResult(intent,SELECT_TEAM_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_TEAM_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The team is kept in the field because the later LOGIN_FLOWS and purchase steps
                // reuse it without selecting a team again.
                teamConfig = (TeamConfig) data.getSerializableExtra(TEAM_CONFIG);
                //test if is purchaseFlow
                boolean isPurchaseFlow = teamConfig == null ? false : "Purchase Sdk Flow".equals(teamConfig.getTeamName());
                Log.d(TEST_FLOW_TAG,"TEST FLOW: Team Selected isPurchaseFlow="+ isPurchaseFlow);

                updateConfigPrefs(teamConfig);
                setPresenceConfig(teamConfig);
                Intent intent = new Intent(this, LoginFlowsMainActivity.class);
                startActivityForResult(intent, LOGIN_FLOWS_REQUEST_CODE);
            } else {
                Log.d(TEST_FLOW_TAG,"TEST FLOW: Team Select refused");
                finish();
            }
        } else if (requestCode == LOGIN_FLOWS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String loginType = data.getStringExtra("login_flow_type");
                Log.d(TEST_FLOW_TAG,"TEST FLOW: The Flow selected ("+ loginType +")");
                // A loginType other than the two checked values launches nothing, and the activity
                // stays open with no child screen.
                if (loginType.equals("login_launch_psdk")) {
                    // Saving the same team again matches the stored consumer key, so this call
                    // normally refreshes only the JSON entry without logging out.
                    updateConfigPrefs(teamConfig);
                    Log.d(TEST_FLOW_TAG,"TEST FLOW: Start PresenceSDK  (always with UI)");
                    startPresenceSdk();
                }
                if (loginType.equals("login_launch_purchase")) {
                    Log.d(TEST_FLOW_TAG,"TEST FLOW: Start PurchaseSDK");
                    boolean isPurchaseFlow = teamConfig == null ? false : "Purchase Sdk Flow".equals(teamConfig.getTeamName());
                    // A non-purchase team shows a debug toast and restarts team selection; its
                    // result comes back into the SELECT_TEAM branch above.
                    if (!isPurchaseFlow) {
                        TmxToast.showDebugLong(this,"use PurchaseSDK Flow Test Team to launch PurchaseSDK");
                        Log.d(TEST_FLOW_TAG,"TEST FLOW: Event selection refused -> restarting FlowSelect");
                        Intent intent = new Intent(this, TeamSelectionActivity.class);
                        startActivityForResult(intent, SELECT_TEAM_REQUEST_CODE);
                        return;
                    }
                    // The purchase setup runs before event selection, so it uses the team that is
                    // current at this point.
                    configurePurchaseSdk(teamConfig);
                    Intent intent = new Intent(this, EventSelectionActivity.class);
                    startActivityForResult(intent, EVENT_SELECT_REQUEST_CODE);
                }
            } else {
                Log.d(TEST_FLOW_TAG,"TEST FLOW: The Flow Selection refused");
                finish();
            }
        } else if (requestCode == EVENT_SELECT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String event = data.getStringExtra("extra_event_Id");
                Log.d(TEST_FLOW_TAG,"TEST FLOW: Event selected:"+event);
                // The event id string is passed as returned; a missing extra gives null.
                startPurchaseSdk(event);
            } else {
                Log.d(TEST_FLOW_TAG,"TEST FLOW: Event selection refused -> restarting FlowSelect");
                Intent intent = new Intent(this, LoginFlowsMainActivity.class);
                startActivityForResult(intent, MainActivity.LOGIN_FLOWS_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!purchaseSdkRunning) return;

        purchaseSdkRunning = false;
        unbindPurchaseSdk();
        // A non-null purchasedOrder means an order was bought: the Presence SDK is started again
        // and the user is asked whether to open the order. Otherwise the login-flow chooser opens
        // directly.
        if (purchasedOrder != null) {
            Log.d(TAG, "MainActivity PresenceSdk.start() after purchase");
            startPresenceSdk();

            showConfirmationAlert(R.string.confirmation_purchase_jumpt_to_order, new AlertResultCallback() {
                @Override
                public void onConfirm(boolean result) {
                    if (result) {
                        Log.d(TAG, "PurchaseSDK finished. Order been purchased - performing JumpToOrder");
                        // The id is tagged as EventIdType.order so the SDK looks it up as an order
                        // rather than an event.
                        PresenceSDK.getPresenceSDK(MainActivity.this).jumpToOrderOrEvent(
                                MainActivity.this, purchasedOrder.getId(), PresenceSDK.EventIdType.order);
                    } else {
                        Log.d(TAG, "PurchaseSDK finished. Order been purchased, but user refuses to see orders");
                        Intent intent = new Intent(MainActivity.this, LoginFlowsMainActivity.class);
                        startActivityForResult(intent, MainActivity.LOGIN_FLOWS_REQUEST_CODE);
                    }
                }
            });
        } else {
            Log.d(TAG, "PurchaseSDK finished. No orders purchased. returning to main menu");
            Intent intent = new Intent(this, LoginFlowsMainActivity.class);
            startActivityForResult(intent, MainActivity.LOGIN_FLOWS_REQUEST_CODE);
        }
    }

    private void updateConfigPrefs(TeamConfig config) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String strConfig = gson.toJson(config);
        prefs.edit().putString(TEAM_CONFIG, strConfig).apply();

        // Example: stored "abc" and new key "abc" gives no logout; new key "xyz" logs out; an
        // empty stored key, as on the first run, always logs out.
        String prevConsumerKey = prefs.getString(PREV_KEY_PREF, "");
        boolean logOut;
        if (TextUtils.isEmpty(prevConsumerKey)) {
            logOut = true;
        } else {
            logOut = !prevConsumerKey.equals(config.getConsumerKey()); // logout false if equals
        }

        // The new key is stored before the logout, so the next call compares against this team
        // even when the early returns below are taken.
        prefs.edit().putString(PREV_KEY_PREF, config.getConsumerKey()).apply();

        if (logOut) {
            // logOut
            if(presenceSDK == null) {
                return;
            }
            presenceSDK.logOut();
            if (signOutButton == null) {
                return;
            }
            signOutButton.setEnabled(false);
        }
    }

    /**
     * The required settings are applied first; the experience settings follow only when the team
     * has ExperienceParams, otherwise the method returns after the theme.
     */
    private void setPresenceConfig(TeamConfig teamConfig) {
        // Set presence sdk config
        presenceSDK.setConfig(teamConfig.getConsumerKey(), teamConfig.getTeamName(), teamConfig.isUseNewAccountsManager());
        presenceSDK.setBrandingColor(teamConfig.getColor());
        // Any ColorTheme other than Dark maps to LIGHT.
        presenceSDK.setTheme(teamConfig.getColorTheme() == TeamConfig.ColorTheme.Dark ? PresenceSdkTheme.DARK : PresenceSdkTheme.LIGHT);

        if(teamConfig.getExperienceParams() == null) {
            return;
        }

        TeamConfig.ExperienceParams experience = teamConfig.getExperienceParams();

        String subdomain = experience.getSubdomain();
        String appId = experience.getAppId();
        String appName = experience.getAppName();
        String appSource = experience.getAppSource();
        // The builder takes four values in its constructor, and the other four are set through
        // setters whose returned builder is assigned back each time.
        ExperienceConfiguration.Builder experienceParamsWrapper =
                new ExperienceConfiguration.Builder(subdomain, appId, appName, appSource);
        experienceParamsWrapper = experienceParamsWrapper.setApiKey(experience.getApiKey());
        experienceParamsWrapper = experienceParamsWrapper.setSsoSigningKey(experience.getSsoSigningKey());
        experienceParamsWrapper = experienceParamsWrapper.setApiSubdomain(experience.getApiSubdomain());
        experienceParamsWrapper = experienceParamsWrapper.setApiVersion(experience.getApiVersion());
        ExperienceConfiguration experienceParamsConfiguration = experienceParamsWrapper.build();

        presenceSDK.setExperienceConfiguration(experienceParamsConfiguration);
    }

    /**
     * The dialog cannot be cancelled, so it is dismissed only through its buttons: yes calls
     * onConfirm(true) and no calls onConfirm(false).
     */
    private void showConfirmationAlert(int messageRes, final AlertResultCallback callback) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this,
                R.style.PresenceSdkBrandingColorDialogStyle)
                .setTitle(getResources().getString(R.string.title_confirmation))
                .setMessage(getResources().getString(messageRes))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.presence_sdk_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onConfirm(true);
                    }
                })
                .setNegativeButton(getString(R.string.presence_sdk_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onConfirm(false);
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Carries the dialog's yes or no answer to onRestart's choice between jumping to the order and
     * reopening the flow chooser.
     */
    private interface AlertResultCallback {
        void onConfirm(boolean result);
    }
}
