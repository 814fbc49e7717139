/*
 * Plays the add-team setup chain by hand. Each step TeamSelectionActivity starts for a result is
 * taken from its queue, built as a real activity where its buttons matter, and answered with
 * receiveResult. Key entry, team info and the editor follow one another. Cancelling the editor
 * must reopen key entry for the same team with its key filled in, and cancelling that must delete
 * the team from teamConfigs.ser.
 */
package com.dranotix.android_presencesdk.teamselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.info.TeamInfoActivity;
import com.dranotix.android_presencesdk.teamselection.setup.key.ConsumerKeyActivity;
import com.dranotix.android_presencesdk.teamselection.setup.team.TeamEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Setup cancels: a cancelled editor goes back to key entry with the team; a cancelled key entry drops the team it left. */
@RunWith(RobolectricTestRunner.class)
public class TeamSetupCancelTest {

    /**
     * Takes the next activity started for a result, fails unless it targets the expected class,
     * and returns its intent so the caller can build and answer it.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void cancelledEditorReturnsToKeyEntryAndCancelledKeyEntryDropsTheTeam() throws Exception {
        TeamConfig team = new TeamConfig("0123456789abcdef0123456789abcdef", "Half Set Up");
        new TeamStorage(RuntimeEnvironment.getApplication(), "teamConfigs.ser").storeTeamConfiguration(team);
        TeamSelectionActivity list = Robolectric.buildActivity(TeamSelectionActivity.class).setup().get();

        list.findViewById(R.id.button_add_config).performClick();
        Intent key = next(list, ConsumerKeyActivity.class);
        // Key entry is not built here; its OK result is faked, carrying the id of the team stored
        // above.
        shadowOf(list).receiveResult(key, Activity.RESULT_OK, new Intent().putExtra("team_id", team.getId()));

        TeamInfoActivity info = Robolectric.buildActivity(TeamInfoActivity.class, next(list, TeamInfoActivity.class)).setup().get();
        info.findViewById(R.id.next_btn).performClick();
        // The info screen's own intent is passed as the request, together with the result intent
        // its next button set.
        shadowOf(list).receiveResult(info.getIntent(), Activity.RESULT_OK, shadowOf(info).getResultIntent());

        TeamEditorActivity editor = Robolectric.buildActivity(TeamEditorActivity.class, next(list, TeamEditorActivity.class)).setup().get();
        editor.findViewById(R.id.cancel_btn).performClick();
        // The editor is cancelled, so the list receives RESULT_CANCELED along with whatever result
        // intent the editor set.
        shadowOf(list).receiveResult(editor.getIntent(), Activity.RESULT_CANCELED, shadowOf(editor).getResultIntent());

        Intent keyAgain = next(list, ConsumerKeyActivity.class);
        assertEquals(team.getId(), keyAgain.getLongExtra("team_id", -1));
        ConsumerKeyActivity keyEntry = Robolectric.buildActivity(ConsumerKeyActivity.class, keyAgain).setup().get();
        // The reopened key entry carries the team id and shows that team's consumer key.
        assertEquals(team.getConsumerKey(), ((EditText) keyEntry.findViewById(R.id.sampleapp_tiet_consumer_key)).getText().toString());

        keyEntry.findViewById(R.id.consumer_key_cancel_button).performClick();
        shadowOf(list).receiveResult(keyAgain, Activity.RESULT_CANCELED, shadowOf(keyEntry).getResultIntent());
        // After key entry is cancelled, the team can no longer be read from storage.
        assertNull(new TeamStorage(list, "teamConfigs.ser").getTeamConfiguration(team.getId()));
    }
}
