/*
 * Reads and writes the SDK config object in a local file through TmxObjectDataStorage, keyed by
 * consumer key. setConsumerKey must come first, since getApigeeKeys and storeApigeeData both build
 * the file name from it; refreshApigeeKeys simply rereads the file.
 */
package com.dranotix.presencesdk.login.apigee;

import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.util.Log;

public class LocalConfigRepo implements ConfigRepo {

    private static final String TAG = LocalConfigRepo.class.getSimpleName();
    private TmxObjectDataStorage<TmxGetApigeeResponseBody> cacheFile;
    private String consumerKey;

    public LocalConfigRepo(TmxObjectDataStorage<TmxGetApigeeResponseBody> cacheFile) {
        this.cacheFile = cacheFile;
    }

    @Override
    public void refreshApigeeKeys(ConfigResponseCallback callback) {
        Log.d(TAG, "refreshApigeeKeys() called with: callback = [" + callback + "]");
        getApigeeKeys(callback);
    }

    @Override
    public void getApigeeKeys(ConfigResponseCallback callback) {
        Log.d(TAG, "getApigeeKeys() called with: callback = [" + callback + "]");
        // The name is "ApigeeConfig" + key + ".ser", so key "abc" gives "ApigeeConfigabc.ser";
        // with no key set, String.format writes "null" into the name.
        final String fileName = String.format("%s%s%s",
                "ApigeeConfig", consumerKey, ".ser");
        TmxGetApigeeResponseBody localData = cacheFile.getLatestKnownDataFromLocalFile(fileName);

        // A missing or unreadable file comes back as null here and is reported through onError,
        // never onSuccess.
        if (localData == null) {
            callback.onError();
        } else {
            callback.onSuccess(localData);
        }
    }

    @Override
    public void storeApigeeData(TmxGetApigeeResponseBody apigeeResponse) {
        Log.d(TAG, "storeApigeeData() called with: apigeeResponse = [" + apigeeResponse + "]");
        final String fileName = String.format("%s%s%s",
                "ApigeeConfig", consumerKey, ".ser");
        boolean result = cacheFile.storeLatestDataToLocalFile(apigeeResponse, fileName);
        // A failed write is only logged; the caller is not told, and a later getApigeeKeys will
        // then find no data.
        if (!result) {
            Log.e(TAG, "Failed to cache apigee config keys into data store file.");
        }
    }

    @Override
    public void checkApigeeKeys(ConfigResponseCallback callback) {
    }

    @Override
    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }
}
