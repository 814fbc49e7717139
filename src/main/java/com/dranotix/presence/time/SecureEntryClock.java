package com.dranotix.presence.time;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dranotix.presence.AnalyticsHelper;
import com.dranotix.servos.util.NetworkMonitor;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The time the secure entry codes rotate with: the device clock corrected by the offset measured
 * against an NTP server. One instance per process; until the first sync succeeds the offset is 0.
 * Every sync reports its outcome as an AnalyticsHelper broadcast, and to the callback on the main
 * thread.
 */
public final class SecureEntryClock {

    public interface Callback {
        void onComplete(long offset, Date time);

        void onError();
    }

    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MILLIS = 5000;

    private static SecureEntryClock instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        // a daemon, so a sync still waiting for its server never keeps the process alive
        Thread thread = new Thread(runnable, "SecureEntryClock");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile NtpProvider ntpProvider;
    private volatile long offset;

    private SecureEntryClock(Context context, NtpProvider ntpProvider) {
        this.context = context.getApplicationContext();
        this.ntpProvider = ntpProvider;
    }

    /**
     * The clock, syncing with the host it was last given (the default host if none).
     */
    public static synchronized SecureEntryClock getInstance(Context context) {
        if (instance == null) {
            instance = new SecureEntryClock(context, new CustomNtpProvider(NtpProvider.DEFAULT_HOST));
        }
        return instance;
    }

    /**
     * The clock, syncing from now on with ntpHost.
     */
    public static synchronized SecureEntryClock getInstance(Context context, String ntpHost) {
        SecureEntryClock clock = getInstance(context);
        if (!ntpHost.equals(clock.ntpProvider.getHost())) {
            clock.ntpProvider = new CustomNtpProvider(ntpHost);
        }
        return clock;
    }

    /**
     * Milliseconds since the epoch by the synced clock.
     */
    public long now() {
        return TimeUtil.currentTime() + offset;
    }

    public void syncTime() {
        syncTime(null);
    }

    public void syncTime(final Callback callback) {
        if (!new NetworkMonitor(context).isOnline()) {
            AnalyticsHelper.sendAnalyticEvent(context, AnalyticsHelper.EVENT_NTP_SYNC_OFFLINE);
            notifyError(callback);
            return;
        }
        final String host = ntpProvider.getHost();
        executor.execute(() -> {
            NTPUDPClient client = new NTPUDPClient();
            client.setDefaultTimeout(TIMEOUT_MILLIS);
            try {
                // The stand-in setting points the time server at this machine (its port, over UDP).
                String standIn = System.getProperty("standin.url");
                URI standInUri = standIn == null ? null : URI.create(standIn);
                TimeInfo info = standInUri == null
                        ? client.getTime(InetAddress.getByName(host), NTP_PORT)
                        : client.getTime(InetAddress.getByName(standInUri.getHost()), standInUri.getPort());
                info.computeDetails();
                if (info.getOffset() == null) {
                    throw new IOException("no offset from " + host);
                }
                offset = info.getOffset();
                Intent complete = new Intent(AnalyticsHelper.EVENT_NTP_SYNC_COMPLETE);
                complete.putExtra(AnalyticsHelper.OFFSET_EXTRA, offset);
                AnalyticsHelper.sendAnalyticEvent(context, complete);
                if (callback != null) {
                    final long syncedOffset = offset;
                    final Date time = new Date(now());
                    mainHandler.post(() -> callback.onComplete(syncedOffset, time));
                }
            } catch (IOException | RuntimeException e) {
                AnalyticsHelper.sendAnalyticEvent(context, AnalyticsHelper.EVENT_NTP_SYNC_FAIL);
                notifyError(callback);
            } finally {
                client.close();
            }
        });
    }

    private void notifyError(final Callback callback) {
        if (callback != null) {
            mainHandler.post(callback::onError);
        }
    }
}
