/*
 * Starts whichever activity the manifest marks as the launcher and checks both start paths. With
 * no stored teams, the start button is shown and a tap moves to TeamSelectionActivity. With one
 * stored team, the button is hidden and the move happens by itself after a delay. Both paths end
 * with the welcome activity finishing.
 */
package com.dranotix.android_presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.TeamSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The manifest's launcher activity, with and without stored teams. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenStartTest {

    /**
     * Reads the launcher component from the package manager instead of naming a class, so the test
     * follows the manifest. asSubclass throws ClassCastException if that class is not an Activity.
     */
    private Activity startLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launch).setup().get();
    }

    @Test
    public void withoutTeamsTheStartButtonOpensTheTeamList() throws Exception {
        Activity welcome = startLauncher();
        View start = welcome.findViewById(R.id.button_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        // Peeking leaves the started-activity queue untouched, and nothing may be started before
        // the tap.
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        start.performClick();
        // Any work the tap posts to the main looper runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TeamSelectionActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withStoredTeamsItMovesOnByItself() throws Exception {
        new TeamStorage(RuntimeEnvironment.getApplication(), "teamConfigs.ser")
                .storeTeamConfiguration(new TeamConfig("0123456789abcdef0123456789abcdef", "Stored Team"));

        Activity welcome = startLauncher();
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.button_start).getVisibility());
        // Nothing is started at creation. TeamSelectionActivity is expected only after one second
        // of looper time.
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(TeamSelectionActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
