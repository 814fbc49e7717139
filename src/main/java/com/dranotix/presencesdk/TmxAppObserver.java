/*
 * Ties time-related broadcast handling and a config refresh to the events of a lifecycle owner. On
 * create it registers a system receiver for clock and time-zone changes and a local receiver for
 * the clock's sync-result actions; on destroy it unregisters both, so create must come before
 * destroy for the same owner. A clock or zone change starts a new time sync and logs an analytics
 * event, while sync results become analytics calls that also carry the device's network state.
 * Each start forces the remote configuration to be fetched again.
 */
package com.dranotix.presencesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranotix.presence.time.SecureEntryClock;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.CommonUtils;

import java.util.Date;

class TmxAppObserver implements LifecycleObserver  {


    /**
     * A null context makes every lifecycle method return early; the same context is used to
     * register and later unregister, as Android requires.
     */
    private Context context;
    final static String TAG = TmxAppObserver.class.getSimpleName();

    TmxAppObserver(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStarted(){
        if (context == null){
            return;
        }
        // Runs on each ON_START, not only the first, so the configuration is re-fetched every time
        // the owner starts.
        ConfigManager.getInstance(context).forceRefreshApigeeConfig();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreated() {
        registerTimeChangeReceiver(context);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroyed() {
        unRegisterTimeChangeReceiver(context);
    }

    private final BroadcastReceiver mTimeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            final String action = intent.getAction();
            // Both actions lead to the same re-sync; any other action is ignored.
            if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                CommonUtils.getSecureEntryClock(context).syncTime(new SecureEntryClock.Callback() {
                    @Override
                    public void onComplete(long offset, Date time) {

                    }
                    @Override
                    public void onError() {
                        // Only a failed sync persists this flag, in a private preference file; a
                        // successful sync leaves it untouched because onComplete is empty.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("time_changed",Context.MODE_PRIVATE);
                        sharedPreferences.edit().putBoolean("time_changed_pref", true).apply();
                    }
                });
                // Logged for every clock or zone change, whatever the outcome of the sync.
                TmxProxyAnalyticsApi.getInstance(context).trackDatetimeChanged();
            }
        }
    };

    private void registerTimeChangeReceiver(Context context) {
        if (context == null){
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(mTimeChangedReceiver, intentFilter);

        IntentFilter analyticsIntentFilter = new IntentFilter();
        analyticsIntentFilter.addAction("com.dranotix.presence.time.SecureEntryClock.NTP_SYNC_OFFLINE");
        analyticsIntentFilter.addAction("com.dranotix.presence.time.SecureEntryClock.NTP_SYNC_FAIL");
        analyticsIntentFilter.addAction("com.dranotix.presence.time.SecureEntryClock.NTP_SYNC_COMPLETE");
        analyticsIntentFilter.addAction("com.dranotix.presence.time.SecureEntryClock.EVENT_SECUREVIEW_NOT_SHOWN");
        // The local manager delivers only broadcasts sent through it inside this process, so the
        // four sync actions never reach the system receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(mAnalyticsReceiver, analyticsIntentFilter);
    }

    private final BroadcastReceiver mAnalyticsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Read before the action is checked, so it is computed even for a null or unmatched
            // action.
            boolean connected = TmxNetworkUtil.isDeviceConnected(context);

            if (action == null) {
                // do nothing
            } else if (action.equals("com.dranotix.presence.time.SecureEntryClock.NTP_SYNC_OFFLINE")){
                // Offline and failed syncs are reported the same way: unsuccessful, with -1 as the
                // offset.
                TmxProxyAnalyticsApi.getInstance(context).trackNtpTimeSync(TmxConstants.sNtpHost, false, connected, -1);
            } else if (action.equals("com.dranotix.presence.time.SecureEntryClock.NTP_SYNC_FAIL")) {
                TmxProxyAnalyticsApi.getInstance(context).trackNtpTimeSync(TmxConstants.sNtpHost, false, connected, -1);
            } else if (action.equals("com.dranotix.presence.time.SecureEntryClock.NTP_SYNC_COMPLETE")) {
                // A missing offset extra yields -1, the same value the failure cases report.
                final long offset = intent.getLongExtra("com.dranotix.presence.time.SecureEntryClock.Offset", -1);
                TmxProxyAnalyticsApi.getInstance(context).trackNtpTimeSync(TmxConstants.sNtpHost, true, connected, offset);
            } else if (action.equals("com.dranotix.presence.time.SecureEntryClock.EVENT_SECUREVIEW_NOT_SHOWN")) {
                TmxProxyAnalyticsApi.getInstance(context).trackSecureViewNotRefreshed();
            }
        }
    };

    private void unRegisterTimeChangeReceiver(Context context) {
        if (context == null){
            return;
        }
        // Must follow a matching registration, since Android throws IllegalArgumentException when
        // the receiver is not registered.
        context.unregisterReceiver(mTimeChangedReceiver);

        LocalBroadcastManager.getInstance(context).unregisterReceiver(mAnalyticsReceiver);
    }
}
