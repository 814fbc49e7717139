/*
 * Shows the resale list-price explanation as its own screen. onCreate inflates the layout, runs
 * the base activity setup, then places a notification-info fragment into the frame container, with
 * arguments that select the list-price content. getToolbar gives the base class the toolbar from
 * this layout. The back button and the one handled toolbar item both finish the activity rather
 * than popping the fragment back stack.
 */
package com.dranotix.presencesdk.resale;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseActivity;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class TmxListPriceInfoView extends TmxBaseActivity {
	private static transient boolean[] $jacocoData;

	public TmxListPriceInfoView() {
		boolean[] $jacocoInit = $jacocoInit();
		$jacocoInit[0] = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean[] $jacocoInit = $jacocoInit();
		// The layout is inflated before super.onCreate, so findViewById in getToolbar can already
		// find the toolbar if the base class asks for it during its own onCreate.
		setContentView(R.layout.presence_sdk_activity_list_price_info);
		$jacocoInit[1] = true;
		super.onCreate(savedInstanceState);
		$jacocoInit[2] = true;
		loadListPriceInfoFragment();
		$jacocoInit[3] = true;
	}

	@Override
	protected Toolbar getToolbar() {
		boolean[] $jacocoInit = $jacocoInit();
		// This is null if the current layout has no view with this id, so it depends on
		// setContentView having run first.
		Toolbar toolbar = (Toolbar) findViewById(R.id.presence_sdk_tb_list_price_info);
		$jacocoInit[4] = true;
		return toolbar;
	}

	@Override
	public void onBackPressed() {
		boolean[] $jacocoInit = $jacocoInit();
		// Without a call to super, the entry that loadListPriceInfoFragment adds to the back stack
		// is never popped here, so one press closes the whole screen.
		finish();
		$jacocoInit[5] = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean[] $jacocoInit = $jacocoInit();
		// This single item id closes the screen the same way back does. Every other item falls
		// through to the base class.
		if (item.getItemId() == 16908332) {
			$jacocoInit[6] = true;
			finish();
			$jacocoInit[7] = true;
			return true;
		}
		boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
		$jacocoInit[8] = true;
		return onOptionsItemSelected;
	}

	void loadListPriceInfoFragment() {
		boolean[] $jacocoInit = $jacocoInit();
		Bundle bundle = new Bundle();
		$jacocoInit[9] = true;
		// The state enum selects which explanation the shared notification view shows, so changing
		// it changes the content.
		bundle.putSerializable("notification_info_state_key", TmxNotificationInfoView.NotificationInfoState.RESALE_LIST_PRICE_INFO);
		$jacocoInit[10] = true;
		bundle.putString("error_type_key", "tickets_list_error");
		$jacocoInit[11] = true;
		TmxNotificationInfoView notificationInfoView = TmxNotificationInfoView.newInstance(bundle);
		$jacocoInit[12] = true;
		FragmentManager fragmentManager = getSupportFragmentManager();
		$jacocoInit[13] = true;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		int containerId = R.id.presence_sdk_fl_list_price_info;
		$jacocoInit[14] = true;
		// replace removes any fragment already in the container. The tag lets this instance be
		// looked up by name later.
		FragmentTransaction replace = ft.replace(containerId, notificationInfoView, "list_price_info_explanation");
		$jacocoInit[15] = true;
		// 4099 is the fade fragment transition
		FragmentTransaction transit = replace.setTransition(4099);
		$jacocoInit[16] = true;
		FragmentTransaction addToBackStack = transit.addToBackStack(null);
		$jacocoInit[17] = true;
		// commit runs asynchronously. Called from onCreate, it runs before any instance state has
		// been saved.
		addToBackStack.commit();
		$jacocoInit[18] = true;
	}

	/**
	 * Fetches this class's 19-slot JaCoCo probe array on first use and caches it in $jacocoData.
	 * Each method marks its own slot as it runs.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(8283229231982236659L, "com/dranotix/presencesdk/resale/TmxListPriceInfoView", 19);
			$jacocoData = probes;
		}
		return probes;
	}
}
