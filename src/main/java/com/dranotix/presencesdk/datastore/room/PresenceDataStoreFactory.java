package com.dranotix.presencesdk.datastore.room;

import android.content.Context;

import com.dranotix.presencesdk.datastore.MemberDataStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 *  PresenceDataStoreFactory.
 */
public final class PresenceDataStoreFactory {
    private final static String TAG = PresenceDataStoreFactory.class.getSimpleName();
    static ExecutorService mExecutorService = null;

    /**
     * Create a new MemberDataStore object.
     *
     * @param context
     * @return Return a new MemberDataStore object based on the parameters.
     */
    public static MemberDataStore newInstance(final Context context) {
        MemberDataStore dataStore = null;

        // A null context yields a null store instead of an exception.
        if (context == null) {
            return dataStore;
        }

        // Only the application context is kept, so the store can outlive the component whose
        // context was passed in.
        dataStore = new MemberDataStoreImpl(context.getApplicationContext());
        return dataStore;
    }

    /**
     * Component(s) use this API to launch task on worker(other) threads.
     * @param task
     *
     * @return Return a future object based on the parameters.
     */
    public static Future<?> launchTask(Runnable task) {
        // The pool is created on the first call and reused after that. Its size is the core count,
        // for example 8 threads on an 8-core device, so tasks may run at the same time and finish
        // out of order.
        ExecutorService executorService;
        synchronized (PresenceDataStoreFactory.class) {
            if (mExecutorService == null) {
                int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
                mExecutorService = Executors.newFixedThreadPool(NUMBER_OF_CORES);
            }
            executorService = mExecutorService;
        }

        return executorService.submit(task);
    }

}
