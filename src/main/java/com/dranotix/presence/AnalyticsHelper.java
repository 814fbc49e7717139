/*
 * Publishes analytics track events as in-process local broadcasts, so receivers registered with
 * LocalBroadcastManager in the same app pick them up by action name.
 */
package com.dranotix.presence;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    // Intent communications for analytics track events
    public static final String EVENT_NTP_SYNC_COMPLETE = "com.dranotix.presence.time.SecureEntryClock.NTP_SYNC_COMPLETE";
    public static final String EVENT_NTP_SYNC_FAIL = "com.dranotix.presence.time.SecureEntryClock.NTP_SYNC_FAIL";
    public static final String EVENT_NTP_SYNC_OFFLINE = "com.dranotix.presence.time.SecureEntryClock.NTP_SYNC_OFFLINE";
    public static final String EVENT_SECUREVIEW_NOT_SHOWN = "com.dranotix.presence.time.SecureEntryClock.EVENT_SECUREVIEW_NOT_SHOWN";

    /**
     * Extra key; nothing in this class attaches it, so callers put it on the event intent
     * themselves.
     */
    public static final String OFFSET_EXTRA = "com.dranotix.presence.time.SecureEntryClock.Offset";

    public static void sendAnalyticEvent(Context context, Intent eventIntent) {
        // A null context drops the event silently instead of failing.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(eventIntent);
        }
    }

    public static void sendAnalyticEvent(Context context, String intentStringName) {
        // Wraps a bare action name in an Intent with no extras.
        Intent offsetIntent = new Intent(intentStringName);
        sendAnalyticEvent(context, offsetIntent);
    }
}
