/*
 * Remembers the latest activity to be created or resumed, and forgets it when that same activity
 * is destroyed; started, paused, stopped and save-state events change nothing.
 */
package com.dranotix.voltron;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity in the foreground for {@link Voltron#getCurrentActivity()}.
 */
class LifeCycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak so that a finished activity can still be collected; get() can return null before
     * onActivityDestroyed runs.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    Activity getActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity check: if activity A is destroyed after activity B has resumed, B stays
        // current.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
