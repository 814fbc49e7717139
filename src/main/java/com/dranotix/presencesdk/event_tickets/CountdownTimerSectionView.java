/*
 * Displays one section of a countdown timer: a number zero-padded to a fixed digit count, with a
 * localised unit label beneath or beside it. Both constructors gather a value, a unit type and a
 * width, then hand them to init. init inflates the section layout into this view, keeps its two
 * text fields, stores the width and sets the label. setValue can then be called repeatedly to
 * refresh the number.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotix.presencesdk.R;

public class CountdownTimerSectionView extends LinearLayout {
    private TextView mSectionValue;
    private TextView mSectionName;
    /**
     * Minimum digit count for the number; setValue reads it, so init stores it before the first
     * setValue call.
     */
    private int mWidth;

    public enum TimerSectionType {
        DAY(R.string.presence_sdk_countdown_timer_section_view_type_day),
        HOUR(R.string.presence_sdk_countdown_timer_section_view_type_hour),
        MIN(R.string.presence_sdk_countdown_timer_section_view_type_min),
        SEC(R.string.presence_sdk_countdown_timer_section_view_type_sec),
        MILLIS(R.string.presence_sdk_countdown_timer_section_view_type_millis);

        /**
         * String resource id for the unit label.
         */
        private int mResourceId;

        TimerSectionType(int id) {
            mResourceId = id;
        }

        public String toLocalisedString(Context context) {
            return context.getString(mResourceId);
        }
    }

    public CountdownTimerSectionView(Context context, long value, TimerSectionType type, int width) {
        super(context);
        init(value, type, width);
    }

    public CountdownTimerSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PresenceSdkCountdownTimerSectionView, 0, 0);

        long value;
        int width;
        TimerSectionType type;

        try {
            value = a.getInt(R.styleable.PresenceSdkCountdownTimerSectionView_value, 0);
            width = a.getInt(R.styleable.PresenceSdkCountdownTimerSectionView_width, 2);
            // The XML integer is used as an index into the constant order, so 0 selects DAY and 4
            // selects MILLIS; reordering the constants changes which section an XML value selects.
            type = TimerSectionType.values()[a.getInt(R.styleable.PresenceSdkCountdownTimerSectionView_type, 0)];
        } finally {
            // The TypedArray is released in finally so it is recycled even when a read throws.
            a.recycle();
        }

        init(value, type, width);
    }

    private void init(long value, TimerSectionType type, int width) {
        View layout = inflate(getContext(), R.layout.presence_sdk_view_countdown_timer_section, this);
        mSectionValue = (TextView) layout.findViewById(R.id.presence_sdk_timer_section_value);
        mSectionName = (TextView) layout.findViewById(R.id.presence_sdk_timer_section_name);
        mWidth = width;
        mSectionName.setText(type.toLocalisedString(getContext()));
        setValue(value);
    }

    public void setValue(long value) {
        // Pads with leading zeros but never truncates: width 2 turns 5 into "05", while 123 stays
        // "123".
        mSectionValue.setText(String.format("%0" + mWidth + "d", value));
    }
}
