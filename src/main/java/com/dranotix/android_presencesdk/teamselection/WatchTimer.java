/*
 * Runs a procedure once after a delay: start drops any pending run, makes a fresh java.util.Timer
 * and schedules one task that, after mPeriod milliseconds, posts mProcedure to the view's UI
 * thread. Call setDuration before start; mProcedure is read only when the task fires.
 */
package com.dranotix.android_presencesdk.teamselection;

import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer implementation that posts a runnable to a view once the timer duration has elapsed.
 */
class WatchTimer {
    Runnable mProcedure;

    private static final long DEFAULT_TIME = 100L;

    private Timer mTimer = new Timer();

    private long mPeriod = DEFAULT_TIME;

    private TimerTask mTimerTask;

    void setProc(Runnable proc) {
        this.mProcedure = proc;
    }

    void setDuration(long d) {
        this.mPeriod = d;
    }

    public void start(final View view) {
        cancel();

        // A cancelled java.util.Timer cannot schedule again, so each start needs a new one.
        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {

                view.post(mProcedure);
            }
        };

        mTimer.schedule(mTimerTask, mPeriod);

    }

    public void cancel() {
        if (mTimer != null)
            mTimer.cancel();
        if (mTimerTask != null)
            mTimerTask.cancel();
        mTimer = null;
        mTimerTask = null;
    }

}
