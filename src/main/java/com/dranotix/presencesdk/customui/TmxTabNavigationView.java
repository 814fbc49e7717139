/*
 * Sets up a TabLayout that builds one custom text tab for each given title. The view registers
 * itself as its own tab listener. It shows the selected tab in bold and the others in regular
 * weight, and it passes both selections and reselections to an optional NavigationListener.
 */
package com.dranotix.presencesdk.customui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.dranotix.presencesdk.R;

public final class TmxTabNavigationView extends TabLayout implements TabLayout.OnTabSelectedListener {

	NavigationListener tabNavigationListener;
	Typeface boldTypeFace;
	Typeface regularTypeFace;

	public TmxTabNavigationView(@NonNull Context context) {
		this(context, null);
	}

	public TmxTabNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TmxTabNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		boldTypeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		regularTypeFace = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		// Registering here means the bold and regular typefaces are already created before any tab
		// callback can arrive.
		addOnTabSelectedListener(this);
	}

	/**
	 * TabLayout selects the first tab added to an empty layout, so the listener should be set
	 * before this call to receive that first selection.
	 */
	public void createTabs(String[] tabTitles) {
		TextView spotTabTextView;
		for (String eachTitle : tabTitles) {
			spotTabTextView = new TextView(getContext());
			spotTabTextView.setTextColor(getResources().getColor(R.color.presence_sdk_white));
			spotTabTextView.setTypeface(regularTypeFace);
			spotTabTextView.setGravity(Gravity.CENTER);
			// Text size is given in scaled pixels, so it follows the user's font size setting.
			spotTabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			spotTabTextView.setContentDescription(eachTitle);
			spotTabTextView.setText(eachTitle);
			addTab(newTab().setCustomView(spotTabTextView));
		}
	}

	public void setTabNavigationListener(NavigationListener tabNavigationListener) {
		this.tabNavigationListener = tabNavigationListener;
	}

	@Override
	public void onTabSelected(Tab tab) {
		// Only custom text tabs from createTabs change weight; other tabs skip styling but still
		// notify the listener.
		if (tab.getCustomView() instanceof TextView) {
			TextView tabTextView = (TextView) tab.getCustomView();
			tabTextView.setTypeface(boldTypeFace);
		}
		if (tabNavigationListener != null) {
			tabNavigationListener.onTabChanged(tab);
		}
	}

	@Override
	public void onTabUnselected(Tab tab) {
		if (tab.getCustomView() instanceof TextView) {
			TextView tabTextView = (TextView) tab.getCustomView();
			tabTextView.setTypeface(regularTypeFace);
		}
	}

	@Override
	public void onTabReselected(Tab tab) {
		// Reselecting a tab reports it the same way as a new selection, so the owner can refresh
		// the current tab.
		if (tabNavigationListener != null) {
			tabNavigationListener.onTabChanged(tab);
		}
	}

	/**
	 * Receives the tab each time a tab is selected or reselected.
	 */
	public interface NavigationListener {

		void onTabChanged(Tab tab);
	}
}
