/*
 * Returns one shared OkHttpClient through a singleton. Both the provider and the client are
 * created on their first request and reused after that.
 */
package com.dranotix.voltron;

import okhttp3.OkHttpClient;

public class OkHttpProvider {

    private static OkHttpProvider instance;
    private static OkHttpClient defaultOkHttpClient;

    public static OkHttpProvider getInstance(){
        if(instance == null){
            instance = new OkHttpProvider();
        }

        return instance;
    }

    public OkHttpClient getDefaultOkhttpClient(){
        if(defaultOkHttpClient == null){
            defaultOkHttpClient = new OkHttpClient();
        }

        return defaultOkHttpClient;
    }
}
