/*
 * Buffers analytics events as JSON objects and uploads them in batches through TmxAnalyticsSender.
 * putEvent appends an event and calls send once the queue reaches batchSize, an API key is set,
 * the device is connected and no temporary block is active. Otherwise putEvent trims the queue
 * from the oldest end. send drains up to batchSize events into an AnalyticsEntry packet stamped
 * with device info. On failure it puts them back and blocks sending for five minutes.
 */
package com.dranotix.presencesdk.eventanalytic;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

class AnalyticsQueue {

    /**
     * 300,000 ms.
     */
    private static final long TEMPORARY_BLOCK_TIME = 1000 * 60 * 5; //5 minutes

    private static final String TAG = AnalyticsQueue.class.getSimpleName();

    final private Context mContext;

    final private TmxAnalyticsSender sender;

    private JSONObject mDeviceInfo = null;

    /**
     * First-in first-out, so poll removes the oldest event first.
     */
    private Queue<JSONObject> eventsQueue = new ArrayDeque<>();

    private int batchSize = 1;

    private int maxCacheSize = 500;

    /**
     * 0 means not blocked. Otherwise it holds the time in milliseconds of the last failed send.
     */
    private long temporaryBlockedTime = 0;

    AnalyticsQueue(Context context) {

        this.mContext = context;
        sender = new TmxAnalyticsSender(mContext);
    }


    public void setApiKey(String apiKey) {
        sender.setApiKey(apiKey);
    }


    void setDeviceInfo(JSONObject deviceInfo) {
        mDeviceInfo = deviceInfo;
    }


    JSONObject getDeviceInfo() {
        return mDeviceInfo;
    }


    /**
     * Each constant carries the string written as "et", e.g. NTP_SYNC writes "Time Sync".
     */
    enum AnalyticsEventType {
        DATETIME_CHANGED("datetime_changed"),
        NTP_SYNC("Time Sync"),
        PASS_ADD_FAILURE("pass_add_failure"),
        DEVICE_INFO("device_info"),
        LOGIN("login"),

        RENDER_BARCODE("render_barcode"),
        RET_SCREENSHOT("ret_screenshot"),
        SECURE_VIEW_NOT_REFRESHED("secureview_not_refreshed");

        String name;

        AnalyticsEventType(String name) {
            this.name = name;
        }
    }


    /**
     * Builds {"ts": current milliseconds, "et": type string, "p": params} and omits "p" when
     * params is null. A failure while putting fields is logged, and the partly filled object is
     * still returned.
     */
    static JSONObject makeAnalyticsEvent(AnalyticsEventType eventType, JSONObject params) {

        JSONObject event = new JSONObject();

        try {

            event.put("ts", System.currentTimeMillis());
            event.put("et", eventType.name);

            if (params != null) {
                event.put("p", params);
            }

        } catch (Exception e) {

            Log.e(TAG, "error creating Analytics event");
        }

        return event;
    }


    static JSONObject makeAnalyticsEvent(AnalyticsEventType eventType) {

        return makeAnalyticsEvent(eventType, null);
    }


    void putEvent(JSONObject analyticsEvent) {

        // When analytics are disabled in the config, events are dropped rather than queued.
        if (!ConfigManager.getInstance(mContext).mIsAnalyticsEnabled) return;

        eventsQueue.add(analyticsEvent);

        // Example with batchSize 1 and a key set: online and unblocked, each event is sent at
        // once; offline, the event stays queued until a later putEvent finds the conditions met.
        if (eventsQueue.size() >= batchSize && sender.getApiKey() != null
                && TmxNetworkUtil.isDeviceConnected(mContext)
                && !isTemporaryBlocked()) {

            send();

        } else {

            Log.d(TAG, "Analytics event is added to queue, size is " + eventsQueue.size() + ", ApiKey=" + sender.getApiKey());

            //remove events to limit cache size
            while (eventsQueue.size() > maxCacheSize) {
                eventsQueue.poll();
            }
        }
    }


    public void send() {

        if (eventsQueue.size() == 0) {

            Log.d(TAG, "Nothing to send");
            return;
        }

        final AnalyticsEntry packet;
        packet = AnalyticsEntry.makeEntry(mContext, mDeviceInfo);

        // Takes at most batchSize events, oldest first. With batchSize 1 and three events queued,
        // one send leaves two for later calls.
        for (int count = 0; eventsQueue.size() > 0 && count < batchSize; count++) {

            JSONObject oneEvent = eventsQueue.poll();
            packet.addEvent(oneEvent);
        }

        sender.send(packet.toJSONString(), new TmxAnalyticsSender.AnalyticsResultListener() {
            @Override
            public void onSuccess() {

                temporaryUnblock();
                temporaryBlockedTime = 0;
            }

            @Override
            public void onError() {

                temporaryBlock();
                // Failed events go back to the tail, behind any events queued since. This path
                // does not trim the queue.
                eventsQueue.addAll(packet.e);
            }
        });

    }


    private static final String ANALYTICS_FORMAT_VERSION = "1.0.0";

    static class AnalyticsEntry {

        @SerializedName("v") String v;
        @SerializedName("aid") String aid;
        @SerializedName("ts") long ts;
        @SerializedName("di") private JSONObject di;
        @SerializedName("e") List<JSONObject> e;

        static AnalyticsEntry makeEntry(Context context, JSONObject deviceInfo) {

            AnalyticsEntry entry = new AnalyticsEntry();
            entry.v = ANALYTICS_FORMAT_VERSION;
            entry.aid = AnalyticsUtils.getUniqueDeviceId(context);
            entry.ts = System.currentTimeMillis();
            entry.di = deviceInfo;

            return entry;
        }


        void addEvent(JSONObject analyticsEvent) {

            if (e == null) {
                e = new ArrayList<>();
            }

            e.add(analyticsEvent);
        }


        /**
         * Iterates e, which exists only after at least one addEvent. send meets this because it
         * builds a packet only when the queue is non-empty.
         */
        String toJSONString() {

            JSONObject obj = new JSONObject();

            try {

                obj.put("v", v);
                obj.put("aid", aid);
                obj.put("ts", ts);
                obj.put("di", di);

                JSONArray events = new JSONArray();
                for (JSONObject item : e) {
                    events.put(item);
                }
                obj.put("e", events);

            } catch (Exception e) {

                Log.e(TAG, "error exporting AnalyticsEvents to JSON");
            }

            return obj.toString();
        }

    }


    /**
     * The block expires lazily. Once five minutes have passed since temporaryBlock, the next check
     * clears the timestamp and reports unblocked.
     */
    private boolean isTemporaryBlocked() {

        if (temporaryBlockedTime == 0) return false;

        long now = System.currentTimeMillis();
        if (now - temporaryBlockedTime < TEMPORARY_BLOCK_TIME) {
            Log.d(TAG, "sending Analytics is temporary blocked");
            return true;
        }
        temporaryBlockedTime = 0;
        return false;
    }


    private void temporaryUnblock() {
        temporaryBlockedTime = 0;
    }


    private void temporaryBlock() {
        Log.d(TAG, "sending Analytics set blocked for 5 minutes");
        temporaryBlockedTime = System.currentTimeMillis();
    }


    void clearCache() {
        eventsQueue.clear();
    }


    void setBatchSize(int newBatchSize) {

        batchSize = newBatchSize;
    }
}
