/*
 * Drives the sample app's add-team flow under Robolectric: the team list opens the consumer key
 * screen, then the team info screen, then the editor, and the test checks what the team storage
 * file holds and that MainActivity is launched. Robolectric does not deliver activity results by
 * itself, so each step's result is handed back to the list with receiveResult, and next reads the
 * list's next started activity; the steps must therefore run in this order. The other tests check
 * that a rejected key shows its error and stores nothing, and that no step finishes when the
 * storage file cannot be written.
 */
package com.dranotix.android_presencesdk.teamselection.setup.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dranotix.android_presencesdk.MainActivity;
import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.TeamSelectionActivity;
import com.dranotix.android_presencesdk.teamselection.info.TeamInfoActivity;
import com.dranotix.android_presencesdk.teamselection.setup.team.TeamEditorActivity;
import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.standin.StandInServer;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Add a team from the empty team list: key (checked against the stand-in), name, branding; it is stored and launched. */
@RunWith(RobolectricTestRunner.class)
public class AddTeamTest {

    /**
     * The consumer key CoreTests configures the SDK with; the first test expects it stored
     * unchanged.
     */
    private static final String KNOWN_KEY = CoreTests.CONSUMER_KEY;

    @Before
    public void startStandIn() {
        // Clears the SDK's static singletons and cancels pending requests before the server
        // starts, so a previous test's application or late network answers cannot reach this one.
        CoreTests.resetSdk();
        StandInServer.start();
    }

    /**
     * Polls up to 6000 times with 10 ms sleeps (about 60 s), idling the main looper each time so
     * work posted back from other threads runs. It returns silently on timeout and leaves the
     * caller's result-code assertion to fail.
     */
    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        for (int i = 0; i < 6000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * getNextStartedActivity consumes the intent, so each call moves one step along the flow. The
     * same intent is passed to the builder so its extras reach the new screen. If nothing was
     * started the intent is null and getComponent throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void addsAStoresAndLaunchesANewTeam() throws Exception {
        // Built with no intent: the test expects the empty list to start the key screen on its own
        // during setup, with no click.
        TeamSelectionActivity list = Robolectric.buildActivity(TeamSelectionActivity.class).setup().get();

        ConsumerKeyActivity key = next(list, ConsumerKeyActivity.class);
        ((EditText) key.findViewById(R.id.sampleapp_tiet_consumer_key)).setText(KNOWN_KEY);
        ((RadioButton) key.findViewById(R.id.sampleapp_rb_host_uk)).setChecked(true);
        // The key check answers asynchronously, so the test waits for the screen to finish before
        // reading its result code.
        key.findViewById(R.id.sampleapp_fl_submit).performClick();
        waitUntilFinishing(key);
        assertEquals(Activity.RESULT_OK, shadowOf(key).getResultCode());
        // Passing the key screen's own starting intent lets the list match the request code it
        // started that screen with.
        shadowOf(list).receiveResult(key.getIntent(), Activity.RESULT_OK, shadowOf(key).getResultIntent());

        TeamInfoActivity info = next(list, TeamInfoActivity.class);
        ((EditText) info.findViewById(R.id.team_name_et)).setText("My Team");
        ((RadioButton) info.findViewById(R.id.classic_account_manager_rb)).setChecked(true);
        // No wait here: the result intent is read right after the click, so the info screen must
        // set its result synchronously.
        info.findViewById(R.id.next_btn).performClick();
        shadowOf(list).receiveResult(info.getIntent(), Activity.RESULT_OK, shadowOf(info).getResultIntent());

        TeamEditorActivity editor = next(list, TeamEditorActivity.class);
        ((EditText) editor.findViewById(R.id.branding_color_et)).setText("ff0000");
        ((RadioButton) editor.findViewById(R.id.dark_theme_rb)).setChecked(true);
        editor.findViewById(R.id.launch_sdk_btn).performClick();
        shadowOf(list).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // After the editor's result is delivered, the list itself is expected to start
        // MainActivity.
        Intent launch = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Reads the same "teamConfigs.ser" file the screens wrote, keyed by the launch intent's
        // "team_id" extra; -1 is what the lookup gets if the extra is missing.
        TeamConfig stored = new TeamStorage(list, "teamConfigs.ser").getTeamConfiguration(launch.getLongExtra("team_id", -1));
        assertNotNull(stored);
        assertEquals(KNOWN_KEY, stored.getConsumerKey());
        assertEquals("My Team", stored.getTeamName());
        // The classic account manager choice must be stored as false.
        assertFalse(stored.isUseNewAccountsManager());
        // The text "ff0000" must be read as hex RGB with full alpha added, giving Color.RED
        // (0xFFFF0000).
        assertEquals(Color.RED, stored.getColor());
        assertEquals(TeamConfig.ColorTheme.Dark, stored.getColorTheme());
        // The UK radio button on the key screen decides the stored host environment.
        assertEquals(PresenceSDK.HostEnvironment.UK, stored.getHostEnviroment());
    }

    @Test
    public void anUnknownKeyShowsItsErrorAndAnEmptyOneCannotBeSubmitted() throws Exception {
        // Built directly, without a "team_id" extra; with the key field still empty, submit starts
        // disabled.
        ConsumerKeyActivity key = Robolectric.buildActivity(ConsumerKeyActivity.class).setup().get();
        assertFalse(key.findViewById(R.id.sampleapp_fl_submit).isEnabled());

        ((EditText) key.findViewById(R.id.sampleapp_tiet_consumer_key)).setText("00000000000000000000000000000000");
        key.findViewById(R.id.sampleapp_fl_submit).performClick();
        TextInputLayout layout = key.findViewById(R.id.sampleapp_tiet_consumer_key_layout);
        // Same 60 s wait, this time for the error text, which only appears once the server's
        // rejection comes back.
        for (int i = 0; i < 6000 && layout.getError() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // String.valueOf turns the CharSequence into a String; if the wait timed out the error is
        // null, becomes "null", and the assertion fails with a readable message.
        assertEquals(key.getString(R.string.team_key_enter_invalid_consumer_key_error), String.valueOf(layout.getError()));
        // Submit is enabled again after the failure so the key can be retried.
        assertTrue(key.findViewById(R.id.sampleapp_fl_submit).isEnabled());
        assertTrue(new TeamStorage(key, "teamConfigs.ser").isEmpty());
    }

    @Test
    public void aStepThatCannotWriteItsTeamStaysOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TeamConfig team = new TeamConfig(KNOWN_KEY, "My Team");
        // A stored team lets each screen below open in edit mode through its "team_id" extra.
        new TeamStorage(app, "teamConfigs.ser").storeTeamConfiguration(team);
        // All three screens are created before the file is broken, so their setup can still read
        // the team.
        ConsumerKeyActivity key = Robolectric.buildActivity(ConsumerKeyActivity.class, new Intent(app, ConsumerKeyActivity.class).putExtra("team_id", team.getId())).setup().get();
        TeamInfoActivity info = Robolectric.buildActivity(TeamInfoActivity.class, new Intent(app, TeamInfoActivity.class).putExtra("team_id", team.getId())).setup().get();
        TeamEditorActivity editor = Robolectric.buildActivity(TeamEditorActivity.class, new Intent(app, TeamEditorActivity.class).putExtra("team_id", team.getId())).setup().get();
        // the stored file becomes a folder, so writing it fails
        File file = key.getFileStreamPath("teamConfigs.ser");
        // Replaces the file with a directory of the same name. Both calls must succeed, after
        // which any write to that path cannot open it as a file.
        assertTrue(file.delete() && file.mkdir());

        key.findViewById(R.id.sampleapp_fl_submit).performClick();
        // The progress indicator going away marks the end of the submit, after which the screen
        // must still be open and submit usable again.
        CoreTests.await(() -> key.findViewById(R.id.sampleapp_submit_progress).getVisibility() != View.VISIBLE);
        assertFalse(key.isFinishing());
        assertTrue(key.findViewById(R.id.sampleapp_fl_submit).isEnabled());
        // The info and editor screens are checked right after their clicks, with no wait.
        info.findViewById(R.id.next_btn).performClick();
        assertFalse(info.isFinishing());
        editor.findViewById(R.id.launch_sdk_btn).performClick();
        assertFalse(editor.isFinishing());
    }
}
