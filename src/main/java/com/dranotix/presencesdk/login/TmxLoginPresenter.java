/*
 * Presents TmxLoginView. Once a view is bound, it loads the backend's OAuth authorize URL into it,
 * or closes the view when no login configuration exists, and it can run a visible countdown. A
 * backend that is already logged in leaves the view untouched. The countdown reads its seconds
 * from the view's intent and ticks on a Handler once per second while a view stays attached.
 */
package com.dranotix.presencesdk.login;

import android.os.Handler;

import com.dranotix.presencesdk.login.config.TMLoginConfiguration;

/**
 * Presenter for the login view.
 */
class TmxLoginPresenter {
    static final int mFrequency = 1;
    private static final String TAG = TmxLoginPresenter.class.getSimpleName();
    TMLoginApi mLogin;
    TmxLoginView mView;
    TMLoginApi.BackendName mBackendName;
    private ConfigManager mConfigManager;
    TmxCountDownTimer mTimer;

    TmxLoginPresenter(TMLoginApi.BackendName backendName) {
        mBackendName = backendName;
    }

    /**
     * It is the method that will bind a view to this presenter class.
     * @param view   View that is going to bind.
     */
    void onTakeView(TmxLoginView view) {
        mView = view;
        if (mLogin == null) {
            // The login API and configuration manager are fetched on the first bind and reused on
            // later binds.
            mLogin = TMLoginApi.getInstance(mView.getApplicationContext());
        }
        if (mConfigManager == null) {
            mConfigManager = ConfigManager.getInstance(mView.getApplicationContext());
        }
        refreshView();
    }

    /**
     * It is to refresh with a provided login URL.
     */
    void refreshView() {
        // Nothing is shown when no view is bound or the backend is already logged in.
        if ((mView != null) && (!mLogin.isLoggedIn(mBackendName))) {
            int countDownTimerValue = mView.getIntent().getIntExtra(TMLoginApi.COUNTDOWN_TIMER_NUM_OF_SEC_KEY, 0);
            // A value of zero or below, including a missing extra, shows no timer.
            if (countDownTimerValue > 0) {
                mView.setShowCountDownTimer(true);
                runCountDown();
            }

            TMLoginConfiguration loginConfig = mConfigManager.getLoginConfiguration(mBackendName);
            if (loginConfig != null) {
                String loginUrl = loginConfig.getCompleteOAuthAuthorizeUrl(mBackendName);
                mView.showLogInPage(loginUrl);
            } else {
                // Without a configuration there is no URL to load, so the view closes as if back
                // had been pressed.
                mView.onBackPressed();
            }
        }
    }

    TmxLoginModel getLoginModel() {
        return new TmxLoginModel(mView, mBackendName, this);
    }

    void runCountDown() {
        // Counts down from the number of seconds given in the view's intent.
        int countDownTimerValue = mView.getIntent().getIntExtra(TMLoginApi.COUNTDOWN_TIMER_NUM_OF_SEC_KEY, 0);
        // Seconds become milliseconds through a long multiply, with one tick every 1000 ms; for
        // example, 90 gives 90000 ms.
        mTimer = new TmxCountDownTimer(countDownTimerValue * 1000L, 1000);
        mTimer.start();
    }

    void onLoginCancelled() {
        TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGIN_CANCELLED, mBackendName);
    }

    private class TmxCountDownTimer {
        private long millisInFuture;
        private long countDownInterval;
        private Handler mHandler;

        public TmxCountDownTimer(long pMillisInFuture, long pCountDownInterval) {
            millisInFuture = pMillisInFuture;
            countDownInterval = pCountDownInterval;
            // new Handler() binds to the calling thread's Looper, so the timer must be created on
            // a thread that has one, such as the main thread.
            mHandler = new Handler();
        }

        /**
         * Splits seconds into minutes and zero-padded seconds: 125 gives '2:05' and 0 gives
         * '0:00'.
         */
        String formatCurrentTimerValue(long numOfSeconds) {
            long minutes = (numOfSeconds / 60);
            long seconds = (numOfSeconds % 60);
            return String.format("%d:%02d", minutes, seconds);
        }

        public void start() {
            Runnable counter = new Runnable() {
                @Override
                public void run() {

                    // The first tick comes one interval after start. Once the remaining time is
                    // zero or less, the view shows 0:00 and no further tick is posted.
                    if (millisInFuture <= 0) {
                        if (mView != null) {
                            mView.updateCountDownTimerValue(formatCurrentTimerValue(0));
                        }
                    } else {
                        // The whole seconds left are shown and then one interval is subtracted.
                        // For example, 3000 ms shows 0:03, 0:02 and 0:01, then finally 0:00.
                        long sec = millisInFuture / 1000;
                        //Keeps ticking only while a view is attached
                        if (mView != null) {
                            mView.updateCountDownTimerValue(formatCurrentTimerValue(sec));
                            millisInFuture -= countDownInterval;
                            mHandler.postDelayed(this, countDownInterval);
                        }
                    }
                }
            };
            mHandler.postDelayed(counter, countDownInterval);
        }
    }
}
