/*
 * Logs the analytic events that the presence SDK broadcasts inside this process. The constructor
 * builds one receiver, onCreate registers it with a filter of nineteen action strings, and
 * onTerminate stops the SDK and then unregisters that receiver. The receiver's if-chain and the
 * filter in registerAnalyticEvents list the same nineteen actions, and they must be kept in step.
 * An action added only to the chain is never delivered. An action added only to the filter is
 * delivered but falls through every branch and logs nothing.
 */
package com.dranotix.android_presencesdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.util.Log;

public class PresenceSDKSampleApp extends Application {

    /**
     * The class's simple name, used as the log tag for every line this class writes.
     */
    static final String TAG = PresenceSDKSampleApp.class.getSimpleName();
    /**
     * Held for the app's lifetime so that the instance passed to registerReceiver is the same one
     * later passed to unregisterReceiver; LocalBroadcastManager looks receivers up by instance, so
     * a newly built receiver would not remove the registered one.
     */
    private BroadcastReceiver mAnalyticEventReceiver;
    public static final String DEFAULT_CONFIG_FILE = "teamConfigs.ser";
    public static final String ENVIRONMENT_PREFERENCES = "environment_preferences";
    public static final String KEY_ENVIRONMENT_INDEX = "selected_environment_index";

    /**
     * Building the receiver needs no Context, so it can be created here, and the field is already
     * set by the time onCreate registers it.
     */
    public PresenceSDKSampleApp(){
        mAnalyticEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Calling equalsIgnoreCase on the literal gives false, not an exception, when
                // getAction() returns null, so an intent without an action passes every branch and
                // logs nothing; matching ignores case, so "...action.transferinitiated" would also
                // hit its branch.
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
                    // There is no final else: each of the nineteen filtered actions has its own
                    // branch above, and anything else is ignored without a log line.
                    Log.i(TAG, "Analytic Event: add to wallet button pressed.");
                }
            }
        };
    }

    @Override
    public void onCreate() {
        // The superclass call comes first, before this class does any work of its own.
        super.onCreate();
        Log.d(TAG, "onCreate() called");
        // Registering here, before any activity is created, means SDK screens shown early in the
        // app still have their events logged.
        registerAnalyticEvents();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on a real device neither the
        // SDK stop nor the unregister below runs from here; the process is simply killed.
        super.onTerminate();
        Log.d(TAG, "onTerminate() called");
        // The SDK is reached through a static accessor given the application context, and it is
        // stopped before the receiver is removed.
        PresenceSDK.getPresenceSDK(getApplicationContext()).stop();
        unRegisterAnalyticEvents();
    }

    private void registerAnalyticEvents(){
        // A fresh filter is built on each call; this method runs only from onCreate, so the
        // receiver is registered once per process.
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
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_SHOWED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_SCREEN_DISMISSED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_SCREEN_DISMISSED_AFTER_SUCCESS_LOGIN_NO_LINK");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_LINK_ACCOUNTS_BUTTON_PRESSED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_FED_LOGIN_NO_THANKS_BUTTON_PRESSED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_MODAL_SHOWED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_FLOW_ACCEPTED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_GAME_DAY_FLOW_REJECTED");
        mAnalyticEventFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_ADD_TO_WALLET_INITIATE");
        // LocalBroadcastManager delivers only intents sent through it within this process, so
        // these events reach the receiver only when the SDK sends them that way rather than
        // through Context.sendBroadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(mAnalyticEventReceiver, mAnalyticEventFilter);
    }

    private void unRegisterAnalyticEvents(){
        // Removes every filter registered for this receiver instance in one call; if the receiver
        // was never registered, LocalBroadcastManager returns without error.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAnalyticEventReceiver);
    }
}
