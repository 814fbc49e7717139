/*
 * Fills in the add-team form with the test consumer key, host US and environment Production, first
 * without a team name and then with one. The nameless attempt must raise the team-name toast, and
 * the named attempt must end with MainActivity being started.
 */
package com.dranotix.android_presencesdk.configuration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dranotix.android_presencesdk.MainActivity;
import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.configuration.team.view.AddTeamConfigurationActivity;
import com.dranotix.presencesdk.CoreTests;
import com.dranotix.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The add-team-by-API-key screen, started by intent, checks its fields and opens the SDK screen once the key is configured. */
@RunWith(RobolectricTestRunner.class)
public class AddTeamConfigurationTest {

    /**
     * JUnit runs this before each test: CoreTests resets the SDK, then StandInServer is started.
     */
    @Before
    public void freshSdk() {
        CoreTests.resetSdk();
        StandInServer.start();
    }

    @Test
    public void asksForAMissingNameThenConfiguresTheKeyAndOpensTheSdkScreen() {
        AddTeamConfigurationActivity activity = Robolectric.buildActivity(AddTeamConfigurationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.apiKeyTextInputEditText)).setText(CoreTests.CONSUMER_KEY);
        ((EditText) activity.findViewById(R.id.hostTypeAutoCompleteTextView)).setText("US");
        ((EditText) activity.findViewById(R.id.environmentTypeAutoCompleteTextView)).setText("Production");
        activity.findViewById(R.id.openButton).performClick();
        // Key, host and environment are set but the name is empty, so the toast must be the
        // team-name error.
        assertEquals(activity.getString(R.string.team_name_empty_error), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.teamNameTextInputEditText)).setText("Key Team");
        activity.findViewById(R.id.openButton).performClick();
        // The wait uses peek, so the intent stays queued for getNextStartedActivity to take on the
        // next line.
        CoreTests.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
