/*
 * Types ORDER-1 into the jump-to-order screen, taps its button and checks what goes to the SDK.
 * The progress indicator must show, and an intent must be started with action
 * android.intent.action.VIEW_EVENT and the id in JUMPTOEVENT_search_string.
 */
package com.dranotix.android_presencesdk.configuration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.configuration.order.view.JumpToOrderActivity;
import com.dranotix.presencesdk.CoreTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jump-to-order screen, started by intent, asks the SDK to open the order typed in. */
@RunWith(RobolectricTestRunner.class)
public class JumpToOrderTest {

    @Before
    public void freshSdk() {
        CoreTests.resetSdk();
    }

    @Test
    public void opensTheTypedOrderInTheSdk() {
        JumpToOrderActivity activity = Robolectric.buildActivity(JumpToOrderActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.orderIdTextInputEditText)).setText("ORDER-1");
        activity.findViewById(R.id.jumpToOrderButton).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_progress_indicator).getVisibility());
        // The started intent is read from the application's shadow rather than the activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW_EVENT", open.getAction());
        assertEquals("ORDER-1", open.getStringExtra("JUMPTOEVENT_search_string"));
    }
}
