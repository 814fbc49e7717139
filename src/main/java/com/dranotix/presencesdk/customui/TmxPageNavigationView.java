/*
 * Pairs a ViewPager with left and right chevron buttons and an "x of y" label. The pager, the
 * chevrons and the label all track one shared position field. setViewPager must run before
 * anything else, because chevron clicks and pageChanged go through the stored pager. A chevron
 * click moves the pager. The resulting page-selected callback then refreshes the label and the
 * enabled state of both buttons.
 */
package com.dranotix.presencesdk.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranotix.presencesdk.R;

public class TmxPageNavigationView extends ConstraintLayout implements View.OnClickListener {

	/**
	 * Zero-based index of the current page, kept in step by chevron clicks, pageChanged and the
	 * page listener.
	 */
	int mPosition;
	private ViewPager viewPager;
	/**
	 * Page count read once from the adapter in setViewPager; stays 0 if the pager has no adapter.
	 */
	private int totalPages;
	private TextView xOfYTextView;
	private ImageButton rightChevronButton;
	private ImageButton leftChevronButton;

	public TmxPageNavigationView(@NonNull Context context) {
		this(context, null);
	}

	public TmxPageNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TmxPageNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.presence_sdk_page_navigation, this, true);
		leftChevronButton = findViewById(R.id.left_chevron_btn);
		rightChevronButton = findViewById(R.id.right_chevron_btn);
		xOfYTextView = findViewById(R.id.xOfyText);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.left_chevron_btn) {
			mPosition--;
		} else if (view.getId() == R.id.right_chevron_btn) {
			mPosition++;
		}
		pageChanged(mPosition);
	}

	public void setViewPager(ViewPager viewPager, int viewPagerPosition, ViewPager.SimpleOnPageChangeListener onPageChangeListener) {
		this.viewPager = viewPager;
		// The internal listener is added before the caller's, so it updates this view first on
		// each page change.
		viewPager.addOnPageChangeListener(simpleOnPageChangeListener);
		viewPager.addOnPageChangeListener(onPageChangeListener);
		rightChevronButton.setOnClickListener(this);
		PagerAdapter viewPagerAdapter = viewPager.getAdapter();
		if (viewPagerAdapter != null) {
			totalPages = viewPagerAdapter.getCount();
		}
		// The label is set directly here as well, so it is right even when the pager is already on
		// the requested page.
		updateText(viewPagerPosition);
		pageChanged(viewPagerPosition);
	}

	private final ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			mPosition = position;
			updateText(position);
			enableButtons(position);
		}
	};

	private void pageChanged(int currentPosition) {
		mPosition = currentPosition;
		viewPager.setCurrentItem(currentPosition);
		enableButtons(currentPosition);
	}

	final void updateText(int currentPosition) {
		// For page index 1 of 3 the string resource receives 2 and 3.
		String xOfYText = getResources().getString(R.string.presence_sdk_ticket_number, currentPosition + 1, totalPages);
		xOfYTextView.setText(xOfYText);
		xOfYTextView.announceForAccessibility(xOfYText);
	}

	final void enableButtons(int currentPosition) {
		// With 3 pages, index 0 disables only the left chevron, index 2 only the right, and with a
		// single page both are disabled. Removing a listener as well as disabling a button keeps a
		// disabled chevron from moving the position.
		if (currentPosition <= 0) {
			leftChevronButton.setEnabled(false);
			leftChevronButton.setOnClickListener(null);
		} else {
			leftChevronButton.setEnabled(true);
			leftChevronButton.setOnClickListener(this);
		}
		if (currentPosition == totalPages - 1) {
			rightChevronButton.setEnabled(false);
			rightChevronButton.setOnClickListener(null);
		} else {
			rightChevronButton.setEnabled(true);
			rightChevronButton.setOnClickListener(this);
		}
	}
}
