/*
 * Serves apigee config keys from a remote repository or a local one, depending on connectivity. An
 * online read goes to the remote repo: on success the caller's callback gets the data first, and
 * the data is then stored locally; on error the local repo answers the same callback. An offline
 * read goes straight to the local repo. An offline refresh only logs, and the callback is never
 * called. The consumer key is written to both repos, while checkApigeeKeys always goes to the
 * remote one.
 */
package com.dranotix.presencesdk.login.apigee;

import android.content.Context;

import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.Log;

public class ConfigRepoManager extends AbstractConfigRepo {

    private final static String TAG = ConfigRepoManager.class.getSimpleName();
    private Context mContext;
    private ConfigRepo mLocalRepo;
    private ConfigRepo mRemoteRepo;

    public ConfigRepoManager(Context context, ConfigRepo localRepo, ConfigRepo remoteRepo) {
        mContext = context;
        mLocalRepo = localRepo;
        mRemoteRepo = remoteRepo;
    }

    @Override
    public void refreshApigeeKeys(ConfigResponseCallback callback) {
        Log.d(TAG, "refreshApigeeKeys() called with: callback = [" + callback + "]");
        // Unlike getApigeeKeys there is no local fallback when offline, so the caller gets no
        // callback at all.
        if (TmxNetworkUtil.isDeviceConnected(mContext)) {
            getFromRemoteRepo(callback);
        }  else {
            Log.d(TAG, "offline when requesting refresh of apigee keys");
        }
    }

    @Override
    public void setConsumerKey(String consumerKey) {
        Log.d(TAG, "setConsumerKey() called with: consumerKey = [" + consumerKey + "]");
        // Both repos get the key, so either one can serve later reads.
        mLocalRepo.setConsumerKey(consumerKey);
        mRemoteRepo.setConsumerKey(consumerKey);
    }

    @Override
    public void getApigeeKeys(ConfigResponseCallback callback) {
        Log.d(TAG, "getApigeeKeys() called with: callback = [" + callback + "]");
        if (TmxNetworkUtil.isDeviceConnected(mContext)) {
            getFromRemoteRepo(callback);
        } else {
            mLocalRepo.getApigeeKeys(callback);
        }
    }

    @Override
    public void checkApigeeKeys(ConfigResponseCallback callback) {
        Log.d(TAG, "checkApigeeKeys() called with: callback = [" + callback + "]");
        mRemoteRepo.checkApigeeKeys(callback);
    }

    private void getFromRemoteRepo(ConfigResponseCallback callback) {
        Log.d(TAG, "getFromRemoteRepo() called with: callback = [" + callback + "]");
        // Wraps the caller's callback so remote results are stored locally and remote failures
        // fall back to the local repo.
        mRemoteRepo.getApigeeKeys(new ConfigResponseCallback() {
            @Override
            public void onSuccess(TmxGetApigeeResponseBody tmxGetApigeeResponseBody) {
                Log.d(TAG, "onSuccess() called with: tmxGetApigeeResponseBody = [" + tmxGetApigeeResponseBody + "]");

                // The caller is answered before the response is written to the local repo.
                callback.onSuccess(tmxGetApigeeResponseBody);
                mLocalRepo.storeApigeeData(tmxGetApigeeResponseBody);
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError() called");
                // The caller gets whatever the local repo reports, success or error; onError is
                // never passed straight through from here.
                mLocalRepo.getApigeeKeys(callback);
            }

        });
    }

    public enum ApigeeError {
        EMPTY_MESSAGE(""),
        ERROR_OFFLINE("Device offline"),
        EMPTY_RESPONSE("Empty server response for config keys"),
        MISSING_DATA("Some config keys are missing in server response."),
        SERVER_ERROR("Server failure to config keys request.");

        private String message;

        ApigeeError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
