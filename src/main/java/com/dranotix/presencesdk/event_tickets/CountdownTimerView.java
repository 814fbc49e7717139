/*
 * Shows a countdown split into days, hours, minutes and seconds across four section views,
 * refreshed once per second. The duration comes from the constructor, the countDownDuration XML
 * attribute or the setter, and it is read only when the view is attached to a window. Attaching
 * starts a new CountDownTimer, detaching cancels it, and reaching zero notifies the optional
 * expiry listener. A duration of zero or less starts no timer, so the sections keep their layout
 * values.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotix.presencesdk.R;

import java.util.concurrent.TimeUnit;

public class CountdownTimerView extends LinearLayout {


    private static final long REFRESH_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1);
    private static final int HOURS_IN_DAY = 24;
    private static final int MINS_IN_HOUR = 60;
    private static final int SECS_IN_MIN = 60;
    private static final int MILLIS_IN_SEC = 1000;

    CountdownTimerSectionView mDays;
    CountdownTimerSectionView mHours;
    CountdownTimerSectionView mMinutes;
    CountdownTimerSectionView mSeconds;

    /**
     * Duration in milliseconds; it is never decremented, so every attach counts down from the full
     * value again.
     */
    private long mCountDownDuration;
    private CountDownTimer mCountDownTimer;

    /**
     * May be null; onFinish checks it when the timer ends, so a listener set while the countdown
     * is running still receives the call.
     */
    CountDownExpiredListener mCountDownExpiredListener;

    interface CountDownExpiredListener {
        void onCountDownExpired();
    }

    public CountdownTimerView(final Context context, final String timerTitle, final long countDownDuration) {
        super(context);
        init(timerTitle, countDownDuration);
    }

    public CountdownTimerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PresenceSdkCountdownTimerView,
                0,
                0);
        String timerTitle;
        long timerDuration;

        try {
            timerTitle = styledAttributes.getString(
                    R.styleable.PresenceSdkCountdownTimerView_timerTitle);

            // Read as an int, so XML durations are capped at 2^31-1 ms, about 24.8 days; a missing
            // attribute gives 0, which disables the timer.
            timerDuration = styledAttributes.getInt(
                    R.styleable.PresenceSdkCountdownTimerView_countDownDuration,
                    0);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            styledAttributes.recycle();
        }

        init(timerTitle, timerDuration);
    }

    private void init(final String timerTitle, final long countDownDuration) {
        View rootView = inflate(getContext(), R.layout.presence_sdk_view_countdown_timer, this);

        TextView mTimerTitle = rootView.findViewById(R.id.presence_sdk_timer_title);
        mDays = rootView.findViewById(R.id.presence_sdk_timer_section_days);
        mHours = rootView.findViewById(R.id.presence_sdk_timer_section_hours);
        mMinutes = rootView.findViewById(R.id.presence_sdk_timer_section_minutes);
        mSeconds = rootView.findViewById(R.id.presence_sdk_timer_section_seconds);

        mTimerTitle.setText(timerTitle);
        mCountDownDuration = countDownDuration;
    }

    /**
     * Takes effect only on the next attach; a timer that is already running keeps its original
     * duration.
     */
    public void setCountDownDuration(long duration) {
        mCountDownDuration = duration;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no positive duration mCountDownTimer stays null, which onDetachedFromWindow relies
        // on.
        if (mCountDownDuration <= 0) {
            return;
        }

        mCountDownTimer = new CountDownTimer(mCountDownDuration, REFRESH_INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 90061500 ms gives secs 90061, mins 1501, hours 25 and days 1, displayed
                // as 1, 1, 1, 1 after the modulo steps. Truncating division means 999 ms shows 0
                // seconds, and days is not wrapped, so it can exceed 99.
                final long secs = millisUntilFinished / MILLIS_IN_SEC;
                final long mins = secs / SECS_IN_MIN;
                final long hours = mins / MINS_IN_HOUR;
                final long days = hours / HOURS_IN_DAY;

                mDays.setValue(days);
                mHours.setValue(hours % HOURS_IN_DAY);
                mMinutes.setValue(mins % MINS_IN_HOUR);
                mSeconds.setValue(secs % SECS_IN_MIN);
            }

            @Override
            public void onFinish() {
                if (mCountDownExpiredListener == null) {
                    return;
                }

                mCountDownExpiredListener.onCountDownExpired();
            }
        }.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when the view was never attached with a positive duration; cancelling stops ticks
        // and onFinish from reaching a detached view.
        if (mCountDownTimer == null) {
            return;
        }

        mCountDownTimer.cancel();
    }

    public void setCountDownExpiredListener(CountDownExpiredListener countDownExpiredListener) {
        mCountDownExpiredListener = countDownExpiredListener;
    }
}
