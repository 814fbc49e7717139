/*
 * Drives MainActivity through one whole session in a single test. A team is written to
 * teamConfigs.ser and its id is passed as the team_id extra. The test then checks, in this order,
 * the SDK screen, the options menu, the two token screens, sign-out and the change-team intent.
 * Each step relies on the state the one before left behind, so the sign-in must come before the
 * token checks and the sign-out after them.
 */
package com.dranotix.android_presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranotix.android_presencesdk.configuration.accesstoken.DisplayAccessTokenFragment;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.TeamSelectionActivity;
import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.MainView;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** A stored team is launched: the SDK is configured for it, its MainView fills R.id.presenceSDK, and the menu follows the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MainLaunchTest {

    /**
     * JUnit runs this before each test: CoreTests resets the SDK, then StandInServer is started,
     * so every test starts from the same SDK state.
     */
    @Before
    public void freshSdk() {
        CoreTests.resetSdk();
        StandInServer.start();
    }

    @Test
    public void launchesTheTeamsTicketScreenWithItsMenu() throws Exception {
        TeamConfig team = new TeamConfig(CoreTests.CONSUMER_KEY, "My Team");
        // The team is stored under teamConfigs.ser, the file name every test here uses.
        // MainActivity receives only the team's id in the launch intent below.
        new TeamStorage(RuntimeEnvironment.getApplication(), "teamConfigs.ser").storeTeamConfiguration(team);

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("team_id", team.getId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Waits, through CoreTests.await, until the fragment in R.id.presenceSDK is a MainView,
        // instead of asserting right after setup.
        CoreTests.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.presenceSDK) instanceof MainView);

        // Before sign-in, a fresh RoboMenu is inflated and prepared the way the framework would do
        // it, and both sign-out and team member info must be disabled.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_sign_out).isEnabled());
        assertFalse(menu.findItem(R.id.action_team_member_info).isEnabled());

        // signed in, the member's menu items open: access tokens, team member info (the team token)
        CoreTests.signIn(RuntimeEnvironment.getApplication(), CoreTests.EMAIL, CoreTests.PASSWORD);
        // The menu is inflated and prepared again because the earlier RoboMenu still holds the
        // enabled flags from before sign-in.
        menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_sign_out).isEnabled());
        assertTrue(menu.findItem(R.id.action_team_member_info).isEnabled());
        shadowOf(main).clickMenuItem(R.id.action_access_token);
        // Idling the main looper lets work posted by the menu click run before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        DisplayAccessTokenFragment tokens = null;
        // Keeps the last DisplayAccessTokenFragment found. If none is attached, tokens stays null
        // and the view lookup below throws a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DisplayAccessTokenFragment) tokens = (DisplayAccessTokenFragment) f;
        }
        // The host token must be non-empty, so the equality check below cannot pass on two blank
        // strings.
        String hostToken = TokenManager.getInstance(main).getGuaranteeAccessToken(TMLoginApi.BackendName.HOST);
        assertFalse(hostToken.isEmpty());
        assertEquals(hostToken, ((TextView) tokens.requireView().findViewById(R.id.hostAccessTokenTextView)).getText().toString());

        shadowOf(main).clickMenuItem(R.id.action_team_member_info);
        shadowOf(Looper.getMainLooper()).idle();
        // The team member info screen is a LoginDetailsFragment under the tag
        // LoginAuthFlowFragment, and its text must equal the ARCHTICS access token.
        LoginDetailsFragment details = (LoginDetailsFragment) main.getSupportFragmentManager().findFragmentByTag("LoginAuthFlowFragment");
        TextView teamToken = details.requireView().findViewById(R.id.login_details_text);
        // The text view may still be empty at this point, so the test waits for some text before
        // comparing.
        CoreTests.await(() -> teamToken.getText().length() > 0);
        assertEquals(TokenManager.getInstance(main).getAccessToken(TMLoginApi.BackendName.ARCHTICS), teamToken.getText().toString());

        shadowOf(main).clickMenuItem(R.id.action_sign_out);
        // Sign-out is confirmed by polling isLoggedIn until it turns false.
        CoreTests.await(() -> !PresenceSDK.getPresenceSDK(main).isLoggedIn());

        shadowOf(main).clickMenuItem(R.id.action_change_team);
        Intent change = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamSelectionActivity.class.getName(), change.getComponent().getClassName());
        // The whole flag set is compared, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, change.getFlags());
    }
}
