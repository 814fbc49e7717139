/*
 * Builds analytics events for the SDK and hands them to an AnalyticsQueue. getInstance creates a
 * single instance lazily. Its constructor collects device details once, tagged with the HMAC id
 * from TokenManager, and stores them on the queue so that later DEVICE_INFO events reuse them.
 * Each tracking method that does work wraps its details in a JSONObject, usually under the "el"
 * key, turns it into a typed event with makeAnalyticsEvent and puts it on the queue. The API key,
 * batch size, cache clearing and forced sending are passed straight through to the queue.
 */
package com.dranotix.presencesdk.eventanalytic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dranotix.presencesdk.entry.PresenceEntry;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;

import org.json.JSONObject;

/**
 * Manages all the various analytics tracking events.
 */
public class TmxProxyAnalyticsApi implements AnalyticsApi {
    private static final String TAG = AnalyticsQueue.class.getSimpleName();
    private final AnalyticsQueue queue;
    private static AnalyticsApi mAnalyticsApi;
    private final Context mContext;

    /**
     * The first caller's context builds the instance, and contexts passed on later calls are
     * ignored.
     */
    public static AnalyticsApi getInstance(Context context) {
        if (mAnalyticsApi == null) {
            mAnalyticsApi = new TmxProxyAnalyticsApi(context, "");
        }
        return mAnalyticsApi;
    }

    /**
     * Initializes the analytics manager and sets up the device info.
     */
    private TmxProxyAnalyticsApi(Context context, String projectTokenTm) {
        // The application context is kept because this object lives in a static field for as long
        // as the process runs.
        mContext = context.getApplicationContext();
        queue = new AnalyticsQueue(context);
        TokenManager tokenManager = TokenManager.getInstance(context);
        String hmacId = tokenManager.getHmacId();
        // Device info is computed only here, so later changes to any of its values do not show up
        // in queued DEVICE_INFO events.
        JSONObject deviceInfoEvent = prepareDeviceInfo(hmacId);
        queue.setDeviceInfo(deviceInfoEvent);
    }

    /**
     * Any exception stops filling at the point where it is thrown. The keys already put are kept,
     * and the partial object is still returned and stored.
     */
    private JSONObject prepareDeviceInfo(String hmacId) {
        JSONObject event = new JSONObject();
        try {
            event.put("did", AnalyticsUtils.getUniqueDeviceId(mContext));
            event.put("db", Build.BRAND);
            event.put("dm", Build.MODEL);
            event.put("ot", "Android");
            event.put("ov", Build.VERSION.RELEASE);
            event.put("apn", mContext.getApplicationInfo().name);
            event.put("apid", mContext.getPackageName());
            event.put("hhmac", hmacId);
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            event.put("apv", packageInfo.versionName);
            event.put("sv", CommonUtils.getPsdkVersionString());
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // Screen size in pixels and in dp
                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                int height = dm.heightPixels;
                int width = dm.widthPixels;
                // Dividing by density converts pixels to dp and truncates the result. For example,
                // 2340 px at density 2.75 is 850.9, stored as 850.
                int heightDp = (int) (height / dm.density);
                int widthDp = (int) (width / dm.density);

                // Both sizes are written height first, for example "2340x1080" and "850x392".
                event.put("rpx", height + "x" + width);
                event.put("rdp", heightDp + "x" + widthDp);
            }
            event.put("nfc", PresenceEntry.shared.isNfcSupported(mContext));
        } catch (Exception e) {
            Log.e(TAG, "Error building analytics Event for DEVICE_INFO type");
        }
        return event;
    }

    /**
     * Sets the consumer key used for analytics requests.
     *
     * @param consumerKey consumer key.
     */
    public void setApiKey(String consumerKey) {
        queue.setApiKey(consumerKey);
    }

    /**
     * Tracks basic device information.
     */
    public void trackDevice() {
        // Reuses the device info prepared in the constructor instead of rebuilding it.
        JSONObject event = AnalyticsQueue.makeAnalyticsEvent(AnalyticsQueue.AnalyticsEventType.DEVICE_INFO, queue.getDeviceInfo());
        queue.putEvent(event);
    }

    /**
     * Tracks changes in the date/time settings.
     */
    public void trackDatetimeChanged() {
        JSONObject event = AnalyticsQueue.makeAnalyticsEvent(AnalyticsQueue.AnalyticsEventType.DATETIME_CHANGED);
        queue.putEvent(event);
    }

    /**
     * Tracks successful/unsuccessful ntp time syncs.
     */
    public void trackNtpTimeSync(String serverPool, boolean syncSucceeded, boolean hasNetworkAccess, long offset) {
        JSONObject event = new JSONObject();
        try {
            // Fields are joined with "|". For example, pool "pool", a successful sync, no network
            // and an offset of 120 give "pool|true|false|120".
            String payload = serverPool + "|" + syncSucceeded + "|" + hasNetworkAccess + "|" + offset;
            event.put("el", payload);
        } catch (Exception e) {
            Log.e(TAG, "Error building analytics Event for DEVICE_INFO type");
        }
        // The event is queued even if building the payload failed, carrying whatever the JSON
        // holds.
        JSONObject trackEvent = AnalyticsQueue.makeAnalyticsEvent(AnalyticsQueue.AnalyticsEventType.NTP_SYNC, event);
        queue.putEvent(trackEvent);
    }

    /**
     * Tracks when the secure view is not being refreshed.
     */
    public void trackSecureViewNotRefreshed() {
        JSONObject event = AnalyticsQueue.makeAnalyticsEvent(AnalyticsQueue.AnalyticsEventType.SECURE_VIEW_NOT_REFRESHED);
        queue.putEvent(event);
    }

    public void trackLogin(final TMLoginApi.BackendName type, final String teamClientId, final boolean success) {
        JSONObject event = new JSONObject();
        try {
            // Only the team client id is recorded; the backend type and the success flag do not
            // reach the event.
            event.put("el", teamClientId);
        } catch (Exception e) {
            Log.e(TAG, "Error building analytics Event");
        }
        JSONObject trackEvent = AnalyticsQueue.makeAnalyticsEvent(AnalyticsQueue.AnalyticsEventType.LOGIN, event);
        queue.putEvent(trackEvent);
    }

    public void trackTransferInit(final int ticketsNumber) {
    }

    public void trackTransferCancel(final int ticketsNumber) {
    }

    @Override
    public void trackPostingInitiated(AnalyticsConstants.PostingDetails postingDetails) {
    }

    @Override
    public void trackPostingEdit(AnalyticsConstants.PostingDetails postingDetails) {
    }

    @Override
    public void trackPostingCancelled(int ticketsNumber, String postingId) {
    }

    @Override
    public void trackAccountDetails(AnalyticsConstants.AccountDetails accountDetails) {
    }

    @Override
    public void trackEventDetails(AnalyticsConstants.EventDetails eventDetails) {
    }

    @Override
    public void trackWallet(String eventId) {
    }

    @Override
    public void trackEntryMethod(String eventId, AnalyticsConstants.EntryType entryType) {
    }

    @Override
    public void trackTicketDetails(String eventId) {
    }

    @Override
    public void trackLogout(String email, TMLoginApi.BackendName backendName) {
    }

    public void renderBarcode(final boolean firstTime, final String ticketId, final String eventId) {
        JSONObject event = new JSONObject();
        try {
            // Missing ids become "-1". For example, a first render with ticket "T1" and no event
            // id gives "true|T1|-1".
            String payload = firstTime + "|" + (ticketId != null ? ticketId : "-1")
                    + "|" + (eventId != null ? eventId : "-1");
            event.put("el", payload);
        } catch (Exception e) {
            Log.e(TAG, "Error building analytics Event");
        }
        JSONObject trackEvent = AnalyticsQueue.makeAnalyticsEvent(AnalyticsQueue.AnalyticsEventType.RENDER_BARCODE, event);
        queue.putEvent(trackEvent);
    }

    /**
     * Tracks screenshot events
     */
    public void screenshotTaken() {
        JSONObject event = AnalyticsQueue.makeAnalyticsEvent(AnalyticsQueue.AnalyticsEventType.RET_SCREENSHOT);
        queue.putEvent(event);
    }

    /**
     * Clears the cache/queue.
     */
    public void clearCache() {
        queue.clearCache();
    }

    /**
     * Sets the maximum size for sending a batch of events.
     *
     * @param batchSize max number of events in the batch.
     */
    public void setBatchSize(int batchSize) {
        queue.setBatchSize(batchSize);
    }

    /**
     * Forces queued events to be sent immediately.
     */
    public void forceSend() {
        queue.send();
    }
}
