/*
 * Custom Tabs service connection that binds to a given browser package, warms it up and hints the
 * login URL so the browser can preload it. bindCustomTabService must come first, and
 * unbindCustomTabService only unbinds once a bind has reported success. The context is held
 * through a WeakReference, so if it has been collected both calls return without doing anything.
 * The session lives from connect to disconnect.
 */
package com.dranotix.presencesdk.login;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.dranotix.presencesdk.util.Log;

import java.lang.ref.WeakReference;

public class ModernAccountsCtsConnection extends CustomTabsServiceConnection {
    private static final String TAG = ModernAccountsCtsConnection.class.getSimpleName();

    private WeakReference<Context> mContextWeakReference;
    private String mUrl;
    private String mPackageNameToUse;
    private CustomTabsSession customTabsSession;

    ModernAccountsCtsConnection(Context context, String url, String packageNameToUse) {
        mContextWeakReference = new WeakReference<>(context);
        this.mUrl = url;
        this.mPackageNameToUse = packageNameToUse;
    }

    /**
     * Set only from the return value of bindCustomTabService; stays false when no package name is
     * given.
     */
    private boolean mIsBound;

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        //Pre-warming
        client.warmup(0);

        // newSession can return null, which is why the session is checked before use below.
        customTabsSession = client.newSession(null);
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        Uri uri = Uri.parse(mUrl);
        if (uri == null) {
            return;
        }
        if (customTabsSession == null) {
            return;
        }
        // Asks the browser to preload the login URL, with no extra bundle and no other likely
        // URLs.
        customTabsSession.mayLaunchUrl(uri, null, null);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clears the session, since it can't be used once the service is gone.
        customTabsSession = null;
    }

    void bindCustomTabService() {
        Context context = mContextWeakReference.get();
        if (context == null) {
            return;
        }

        // A null package name means no bind is tried and mIsBound keeps its old value.
        if (mPackageNameToUse != null) {
            mIsBound = CustomTabsClient.bindCustomTabsService(context, mPackageNameToUse, this);
        }
    }

    void unbindCustomTabService() {
        Context context = mContextWeakReference.get();
        if (context == null) {
            return;
        }
        if (!mIsBound) {
            return;
        }
        context.unbindService(this);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        // A null binding is only logged; no session is created, so no preload happens.
        Log.i(TAG, "Binding was not successful " + name);
    }

}
