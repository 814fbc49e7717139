package com.dranotix.android_presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.TeamSelectionActivity;
import com.dranotix.presencesdk.MainView;
import com.dranotix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Job 5: a stored team is launched: the SDK is configured for it and its MainView fills R.id.presenceSDK. */
@RunWith(RobolectricTestRunner.class)
public class MainLaunchTest {

    @Test
    public void launchesTheTeamsTicketScreenWithItsMenu() throws Exception {
        StandInServer.start();
        TeamConfig team = new TeamConfig("4f1c2a9e7b3d4c5a8e6f0b1d2a3c4e5f", "My Team");
        new TeamStorage(RuntimeEnvironment.getApplication(), "teamConfigs.ser").storeTeamConfiguration(team);

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("team_id", team.getId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Fragment sdk = null;
        for (int i = 0; i < 500 && sdk == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sdk = main.getSupportFragmentManager().findFragmentById(R.id.presenceSDK);
        }
        assertTrue(sdk instanceof MainView);

        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_sign_out).isEnabled());
        assertFalse(menu.findItem(R.id.action_team_member_info).isEnabled());

        shadowOf(main).clickMenuItem(R.id.action_change_team);
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamSelectionActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, change.getFlags());
    }
}
