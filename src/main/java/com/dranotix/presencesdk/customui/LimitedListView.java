/*
 * Caps a ListView's measured height at a value set by the caller, by rewriting the height spec
 * before the standard measuring runs; while the cap is zero or less the list measures as usual.
 */
package com.dranotix.presencesdk.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class LimitedListView extends ListView {

	/**
	 * Height cap in pixels; the default 0 means no cap.
	 */
	private int maxHeight;

	public LimitedListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public LimitedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LimitedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LimitedListView(Context context) {
		super(context);
	}

	public void setMaxHeight(int h) {
		maxHeight = h;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// With maxHeight 300: an AT_MOST 500 spec becomes AT_MOST 300, UNSPECIFIED becomes AT_MOST
		// 300, and EXACTLY 200 stays EXACTLY 200.
		if (maxHeight > 0) {
			int hSize = MeasureSpec.getSize(heightMeasureSpec);
			int hMode = MeasureSpec.getMode(heightMeasureSpec);

			switch (hMode) {
				case MeasureSpec.AT_MOST:
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight),
							MeasureSpec.AT_MOST);
					break;
				case MeasureSpec.UNSPECIFIED:
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
							MeasureSpec.AT_MOST);
					break;
				case MeasureSpec.EXACTLY:
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight),
							MeasureSpec.EXACTLY);
					break;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
