/*
 * Opens ConfigurationActivity and checks that its list has seven rows. It then flips the switch on
 * the row at position 3 and reads the new value back from ConfigurationPreferences. The row at
 * position 6 starts CyneTorActivity, which in turn starts VNWebViewActivity and finishes itself.
 */
package com.dranotix.android_presencesdk.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynetor.vnwebsdk.VNWebViewActivity;
import com.dranotix.android_presencesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feature switches are listed and kept in ConfigurationPreferences; "Test Venue Next" opens the CyneTor web ordering. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void switchesAreKeptAndTheVenueTestOpensCyneTor() {
        ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class).setup().visible().get();
        // The list must be visible and laid out, because findViewHolderForAdapterPosition returns
        // null for rows that have no view yet.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.rv_configuration);
        assertEquals(7, rows.getAdapter().getItemCount());

        RecyclerView.ViewHolder customModules = rows.findViewHolderForAdapterPosition(3);
        assertEquals("Enable Custom Modules", ((TextView) customModules.itemView.findViewById(R.id.tv_configuration_name)).getText().toString());
        // A new ConfigurationPreferences is read before and after the toggle. This means the
        // switch must store its value straight away, under the row's label as the key.
        assertFalse(new ConfigurationPreferences(activity).get("Enable Custom Modules"));
        ((SwitchCompat) customModules.itemView.findViewById(R.id.switch_widget)).setChecked(true);
        assertTrue(new ConfigurationPreferences(activity).get("Enable Custom Modules"));

        // The click lands on the name view of the row at position 6, not on its switch.
        rows.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_configuration_name).performClick();
        Intent cyneTor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CyneTorActivity.class.getName(), cyneTor.getComponent().getClassName());
        // CyneTorActivity is built from the captured intent to see what it launches on its own.
        CyneTorActivity ordering = Robolectric.buildActivity(CyneTorActivity.class, cyneTor).setup().get();
        assertEquals(VNWebViewActivity.class.getName(), shadowOf(ordering).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ordering.isFinishing());
    }
}
