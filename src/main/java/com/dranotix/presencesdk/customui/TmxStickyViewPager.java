/*
 * Gates ViewPager's touch handling on a single flag. When the flag is off, both interception and
 * touch handling return false without calling ViewPager's own code.
 */
package com.dranotix.presencesdk.customui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager whose swiping can be turned off ({@link #setCanScroll}); pages then change only from code. */
public class TmxStickyViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public TmxStickyViewPager(Context context) {
        super(context);
    }

    public TmxStickyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the flag off the super call is skipped entirely, so ViewPager never sees the
        // gesture and can't start a drag, and the children receive the touches.
        return mCanScroll && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mCanScroll && super.onTouchEvent(event);
    }
}
