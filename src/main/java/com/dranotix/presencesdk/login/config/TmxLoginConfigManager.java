/*
 * Keeps one login configuration for each of the HOST and ARCHTICS backends, both in memory and in
 * a local file per backend. The constructor fills both slots through loadLoginConfiguration, which
 * at that point finds the fields still null and so reads from storage. Each setter accepts only
 * its own backend's configuration, caches a copy and writes it to that backend's file. The key
 * getters read only the cached objects, preferring HOST where a key can come from either backend.
 */
package com.dranotix.presencesdk.login.config;

import android.content.Context;
import android.text.TextUtils;

import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.util.Log;

public class TmxLoginConfigManager {
    private final static String TAG = TmxLoginConfigManager.class.getSimpleName();
    private final static String LOGIN_CONFIGURATION_STORAGE = "login_configuration";
    private final static String LOGIN_CONFIGURATION_STORAGE_EXT = ".dat";

    private Context mContext;
    /**
     * Null until a stored or set configuration exists for that backend; every getter treats null
     * as absent.
     */
    private TMLoginConfiguration mHostLoginConfiguration;
    private TMLoginConfiguration mArchticsLoginConfiguration;

    public TmxLoginConfigManager(Context context) {
        mContext = context;
        mHostLoginConfiguration = loadLoginConfiguration(TMLoginApi.BackendName.HOST);
        mArchticsLoginConfiguration = loadLoginConfiguration(TMLoginApi.BackendName.ARCHTICS);
    }

    /**
     * The configuration must be non-null, since its backend name is read first. A HOST
     * configuration is cached as a copy and persisted, an ARCHTICS one is logged as an error and
     * ignored, and any other backend value changes nothing without a log.
     */
    public synchronized void setHostLoginConfiguration(final TMLoginConfiguration configuration) {
        Log.d(TAG, "setHostLoginConfiguration() called with: configuration = [" + configuration + "]");
        if (configuration.getBackendName() == TMLoginApi.BackendName.HOST) {
            mHostLoginConfiguration = new TMLoginConfiguration(configuration);
            // stored in separate space
            storeLoginConfiguration(mHostLoginConfiguration);
        } else if (configuration.getBackendName() == TMLoginApi.BackendName.ARCHTICS) {
            Log.e(TAG, "Archtics config object cannot be used to config host.");
        }
    }

    /**
     * Mirror of setHostLoginConfiguration: only an ARCHTICS configuration replaces and persists
     * the cached one.
     */
    public synchronized void setArchticsLoginConfiguration(final TMLoginConfiguration configuration) {
        Log.d(TAG, "setArchticsLoginConfiguration() called with: configuration = [" + configuration + "]");
        if (configuration.getBackendName() == TMLoginApi.BackendName.HOST) {
            Log.e(TAG, "Host config object cannot be used to config archtics.");
        } else if (configuration.getBackendName() == TMLoginApi.BackendName.ARCHTICS) {
            mArchticsLoginConfiguration = new TMLoginConfiguration(configuration);
            // stored in separate space
            storeLoginConfiguration(mArchticsLoginConfiguration);
        }
    }

    private void storeLoginConfiguration(final TMLoginConfiguration loginConfiguration) {
        Log.d(TAG, "storeLoginConfiguration() called with: loginConfiguration = [" + loginConfiguration + "]");
        TmxObjectDataStorage<TMLoginConfiguration> loginConfigurationData = new TmxObjectDataStorage<>(mContext);
        // The backend name's string form sits between prefix and extension, giving each backend
        // its own file; loadLoginConfiguration builds the same name to read it back.
        String tmxPropertyLoginFileName = LOGIN_CONFIGURATION_STORAGE + loginConfiguration.getBackendName() + LOGIN_CONFIGURATION_STORAGE_EXT;
        boolean storageResult = loginConfigurationData.storeLatestDataToLocalFile(loginConfiguration, tmxPropertyLoginFileName);
        // The in-memory copy was already replaced, so after a failed write memory and file differ
        // until the next successful store.
        if (!storageResult) {
            Log.e(TAG, "Cannot store loginConfiguration");
        }
    }

    /**
     * Not synchronized. Returns the cached object itself when present; otherwise reads the file on
     * every call without saving the result into the field.
     */
    public TMLoginConfiguration loadLoginConfiguration(final TMLoginApi.BackendName backendName) {
        if (backendName == TMLoginApi.BackendName.HOST) {
            if (mHostLoginConfiguration != null) {
                return mHostLoginConfiguration;
            }
        }
        if (backendName == TMLoginApi.BackendName.ARCHTICS) {
            if (mArchticsLoginConfiguration != null) {
                return mArchticsLoginConfiguration;
            }
        }
        Log.d(TAG, "loadLoginConfiguration() called with: backendName = [" + backendName + "]");
        TmxObjectDataStorage<TMLoginConfiguration> loginConfigurationData = new TmxObjectDataStorage<>(mContext);
        String tmxPropertyLoginFileName = LOGIN_CONFIGURATION_STORAGE + backendName + LOGIN_CONFIGURATION_STORAGE_EXT;
        return loginConfigurationData.getLatestKnownDataFromLocalFile(tmxPropertyLoginFileName);
    }

    /**
     * Returns the stored key as is, even if empty or null; only a missing configuration yields an
     * empty string.
     */
    public synchronized String getArchticsApiKey() {
        if (mArchticsLoginConfiguration != null) {
            return mArchticsLoginConfiguration.mArchticsApiKey;
        }
        Log.e(TAG, "Archtics configuration object is null.");
        return "";
    }

    public synchronized String getUwdApiKey() {
        // HOST key if non-empty, else ARCHTICS key if non-empty, else empty string. Example: HOST
        // configured with an empty UWD key and ARCHTICS holding one returns the ARCHTICS key.
        String uwd = (mHostLoginConfiguration != null &&
                !TextUtils.isEmpty(mHostLoginConfiguration.mUwdApiKey)) ?
                mHostLoginConfiguration.mUwdApiKey : (mArchticsLoginConfiguration != null &&
                !TextUtils.isEmpty(mArchticsLoginConfiguration.mUwdApiKey)) ?
                mArchticsLoginConfiguration.mUwdApiKey : "";
        if (TextUtils.isEmpty(uwd)) {
            Log.e(TAG, "Configuration object or UWD key is empty.");
        }

        return uwd;
    }

    public synchronized String getConsumerApiKey() {
        // Same HOST-then-ARCHTICS fallback as getUwdApiKey, applied to the consumer key.
        String consumerKey = (mHostLoginConfiguration != null &&
                !TextUtils.isEmpty(mHostLoginConfiguration.mConsumerKey)) ?
                mHostLoginConfiguration.mConsumerKey : (mArchticsLoginConfiguration != null &&
                !TextUtils.isEmpty(mArchticsLoginConfiguration.mConsumerKey)) ?
                mArchticsLoginConfiguration.mConsumerKey : "";
        if (TextUtils.isEmpty(consumerKey)) {
            Log.e(TAG, "Configuration object or ConsumerKey key is empty.");
        }
        return consumerKey;
    }

    /**
     * No fallback across backends and no log: asking for ARCHTICS when only HOST has a consumer
     * key returns an empty string, as does a null backend name.
     */
    public String getClientId(final TMLoginApi.BackendName backendName) {
        return (TMLoginApi.BackendName.HOST == backendName
                && mHostLoginConfiguration != null
                && !TextUtils.isEmpty(mHostLoginConfiguration.mConsumerKey))
                ? mHostLoginConfiguration.mConsumerKey : (TMLoginApi.BackendName.ARCHTICS == backendName
                && mArchticsLoginConfiguration != null
                && !TextUtils.isEmpty(mArchticsLoginConfiguration.mConsumerKey))
                ? mArchticsLoginConfiguration.mConsumerKey : "";
    }
}
