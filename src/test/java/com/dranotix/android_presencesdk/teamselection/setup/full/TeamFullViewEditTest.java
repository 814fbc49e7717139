/*
 * Covers the full view and its editor for a team stored in teamConfigs.ser. The first test opens
 * the full view and moves to the editor through the Edit menu item. It checks that backing out
 * with an unsaved change keeps the editor open. It then edits name, colour and theme, saves, and
 * checks both the stored team and the refreshed full view. The second test makes the file
 * unwritable and checks that a failed save keeps the editor open with the typed text.
 */
package com.dranotix.android_presencesdk.teamselection.setup.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.setup.edit.TeamFullEditActivity;
import com.dranotix.presencesdk.PresenceSDK;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The full view shows a team with its host environment; Edit changes and saves it, leaving unsaved asks first. */
@RunWith(RobolectricTestRunner.class)
public class TeamFullViewEditTest {

    @Test
    public void editsAndSavesATeamAndAsksBeforeDroppingChanges() throws Exception {
        TeamStorage storage = new TeamStorage(RuntimeEnvironment.getApplication(), "teamConfigs.ser");
        // Host environment UK is set here and never touched in the editor, so it must come through
        // the save unchanged.
        TeamConfig team = new TeamConfig("0123456789abcdef0123456789abcdef", "Old Name", true, PresenceSDK.HostEnvironment.UK);
        storage.storeTeamConfiguration(team);

        Intent show = new Intent(RuntimeEnvironment.getApplication(), TeamFullViewActivity.class).putExtra("team_id", team.getId());
        TeamFullViewActivity fullView = Robolectric.buildActivity(TeamFullViewActivity.class, show).setup().get();
        assertEquals("Old Name", ((TextView) fullView.findViewById(R.id.team_name_et)).getText().toString());
        // The full view shows the stored host by checking the UK radio button.
        assertTrue(((RadioButton) fullView.findViewById(R.id.sampleapp_rb_host_uk)).isChecked());

        shadowOf(fullView).clickMenuItem(R.id.action_edit);
        Intent editIntent = shadowOf(fullView).getNextStartedActivity();
        assertEquals(TeamFullEditActivity.class.getName(), editIntent.getComponent().getClassName());

        // leaving with an unsaved change asks first and stays
        ActivityController<TeamFullEditActivity> edit = Robolectric.buildActivity(TeamFullEditActivity.class, editIntent).setup();
        ((EditText) edit.get().findViewById(R.id.team_name_et)).setText("New Name");
        // The dialog is checked before it is dismissed, and dismissing it leaves New Name in the
        // field for the later save.
        edit.get().onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(edit.get().isFinishing());
        ask.dismiss();

        ((EditText) edit.get().findViewById(R.id.branding_color_et)).setText("00ff00");
        // Lower-case hex is shown upper-cased, and six digits give an opaque colour: 00FF00
        // previews as Color.GREEN, which is 0xFF00FF00.
        assertEquals("00FF00", ((EditText) edit.get().findViewById(R.id.branding_color_et)).getText().toString());
        assertEquals(Color.GREEN, ((GradientDrawable) edit.get().findViewById(R.id.branding_color_preview).getBackground()).getColor().getDefaultColor());
        ((RadioButton) edit.get().findViewById(R.id.dark_theme_rb)).setChecked(true);
        edit.get().findViewById(R.id.sampleapp_editconfig_save_btn).performClick();
        // Saving finishes the editor with RESULT_OK.
        assertTrue(edit.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit.get()).getResultCode());

        // A fresh TeamStorage reads the team back from the file to confirm that every edited field
        // was written.
        TeamConfig saved = new TeamStorage(fullView, "teamConfigs.ser").getTeamConfiguration(team.getId());
        assertEquals("New Name", saved.getTeamName());
        assertEquals(Color.GREEN, saved.getColor());
        assertEquals(TeamConfig.ColorTheme.Dark, saved.getColorTheme());
        assertEquals(PresenceSDK.HostEnvironment.UK, saved.getHostEnviroment());

        // The editor's result is handed to the full view, which must then show the new name and
        // the dark theme label.
        shadowOf(fullView).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit.get()).getResultIntent());
        assertEquals("New Name", ((TextView) fullView.findViewById(R.id.team_name_et)).getText().toString());
        assertEquals(fullView.getString(R.string.color_configuration_dark),
                ((TextView) fullView.findViewById(R.id.color_theme_tv)).getText().toString());
    }

    @Test
    public void aSaveThatCannotBeWrittenKeepsTheScreenOpen() throws Exception {
        TeamStorage storage = new TeamStorage(RuntimeEnvironment.getApplication(), "teamConfigs.ser");
        TeamConfig team = new TeamConfig("0123456789abcdef0123456789abcdef", "Old Name");
        storage.storeTeamConfiguration(team);

        Intent editIntent = new Intent(RuntimeEnvironment.getApplication(), TeamFullEditActivity.class).putExtra("team_id", team.getId());
        TeamFullEditActivity edit = Robolectric.buildActivity(TeamFullEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.team_name_et)).setText("New Name");
        // the stored file becomes a folder, so writing it fails
        File file = edit.getFileStreamPath("teamConfigs.ser");
        // delete and mkdir are joined with &&, so the assertion fails if either step does not
        // succeed, and the save below then meets a directory.
        assertTrue(file.delete() && file.mkdir());

        edit.findViewById(R.id.sampleapp_editconfig_save_btn).performClick();
        // The failed write leaves the editor open, and the typed name stays in the field.
        assertFalse(edit.isFinishing());
        assertEquals("New Name", ((EditText) edit.findViewById(R.id.team_name_et)).getText().toString());
    }
}
