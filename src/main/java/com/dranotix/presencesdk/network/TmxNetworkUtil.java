/*
 * Builds the Volley queue used by TmxNetworkRequestQueue and answers connectivity questions. A
 * static flag set by testDisableNetwork makes isDeviceConnected report offline, whatever the
 * system connectivity says. The reachability probe runs on its own thread and reports back on the
 * Activity's UI thread.
 */
package com.dranotix.presencesdk.network;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Consumer;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.dranotix.presencesdk.entry.http.TLSSocketFactory;
import com.dranotix.presencesdk.network.monitoring.PresenceSdkNetworkConnectivity;
import com.dranotix.presencesdk.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocketFactory;

public class TmxNetworkUtil {

    private static final String TAG = TmxNetworkUtil.class.getSimpleName();
    private static boolean mState = false;


    /**
     * The context argument is unused; the answer comes from the shared connectivity monitor unless
     * the test flag forces `false`.
     */
    public static boolean isDeviceConnected(Context context) {
        if (isNetworkDisabled()) {
            return false;
        }
        return PresenceSdkNetworkConnectivity.INSTANCE.getConnectivityManager().isConnectedToNetwork();
    }

    // Probes internet reachability by opening a TCP connection to a public DNS server
    public static void hasInternetConnection(Activity activity, Consumer<Boolean> consumer) {
        // Each call starts a new thread and gives a single result; the connect attempt blocks up
        // to 1.5 seconds.
        new Thread(() -> {
            try {
                final int timeoutMs = 1500;
                Socket sock = new Socket();
                // The host setting standin.url, where set, points the probe at this machine.
                java.net.URI standIn = java.net.URI.create(System.getProperty("standin.url", "tcp://8.8.8.8:53"));
                SocketAddress sockaddr = new InetSocketAddress(standIn.getHost(), standIn.getPort());

                sock.connect(sockaddr, timeoutMs);
                sock.close();
                // If the activity is null, this throws a NullPointerException, which is caught
                // below. The null check there then returns, so the consumer is never called.
                activity.runOnUiThread(() -> consumer.accept(true));
            } catch (IOException | NullPointerException e) {
                if (activity == null) return;
                activity.runOnUiThread(() -> consumer.accept(false));
            }
        }).start();
    }

    public static final RequestQueue initializeRequestQueue(Context context) {
        RequestQueue result;

        SSLSocketFactory tmxSocketFactory = null;
        try {
            tmxSocketFactory = new TLSSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, "Exception = " + e.getMessage());
        } catch (KeyManagementException e) {
            Log.d(TAG, "Exception = " + e.getMessage());
        }

        if (tmxSocketFactory != null) {
            // The null first argument means no URL rewriting; only the socket factory is
            // customised.
            HurlStack stack = new HurlStack(null, tmxSocketFactory);
            // The application context is used, so the queue keeps no reference to the Activity or
            // other component that was passed in.
            result = Volley.newRequestQueue(context.getApplicationContext(), stack);
        } else {
            Log.d(TAG, "Failed to enable TLS 1.2 protocol");
            result = Volley.newRequestQueue(context.getApplicationContext());
        }
        return result;
    }

    private static boolean isNetworkDisabled() {
        return mState;
    }

    /**
     * A static switch shared by all callers; it affects only isDeviceConnected, not the probe or
     * queued requests.
     */
    public static void testDisableNetwork(boolean state) {
        mState = state;
    }
}
