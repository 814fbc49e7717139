/*
 * Stores two teams, opens TeamSelectionActivity and works through the rows one after another. A
 * tap opens the full view, and a left swipe reveals the row buttons. Delete asks before removing
 * the team from both the list and teamConfigs.ser. Launch starts MainActivity for the team that is
 * left, and starting MainActivity from that intent must keep the team stored.
 */
package com.dranotix.android_presencesdk.teamselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.android_presencesdk.MainActivity;
import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.setup.full.TeamFullViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The stored teams are listed; a tap opens the full view, a swipe offers Delete (which asks first) and Launch, which keeps the stored teams. */
@RunWith(RobolectricTestRunner.class)
public class TeamListTest {

    /**
     * Sends a down, move and up sequence along one horizontal line at y = 10, from x = 400 to x =
     * 100. That is a 300-pixel drag to the left over 100 milliseconds, dispatched straight to the
     * given view.
     */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 10, 0));
    }

    @Test
    public void listsTeamsOpensOneAndDeletesOneAfterConfirming() throws Exception {
        TeamStorage storage = new TeamStorage(RuntimeEnvironment.getApplication(), "teamConfigs.ser");
        TeamConfig first = new TeamConfig("0123456789abcdef0123456789abcdef", "First Team");
        TeamConfig second = new TeamConfig("fedcba9876543210fedcba9876543210", "Second Team");
        storage.storeTeamConfiguration(first);
        storage.storeTeamConfiguration(second);

        TeamSelectionActivity activity = Robolectric.buildActivity(TeamSelectionActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.teams_list_view);
        // Both stored teams appear as rows in the order they were stored, so child 0 is First
        // Team.
        assertEquals(2, list.getAdapter().getCount());
        View firstRow = list.getChildAt(0);
        assertEquals("First Team", ((android.widget.TextView) firstRow.findViewById(R.id.team_row_title)).getText().toString());

        // Tapping the row content opens the full view with the team's id as a long team_id extra.
        // The -1 is only the default if the extra were missing.
        firstRow.findViewById(R.id.team_row_content).performClick();
        Intent fullView = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamFullViewActivity.class.getName(), fullView.getComponent().getClassName());
        assertEquals(first.getId(), fullView.getLongExtra("team_id", -1));

        View content = firstRow.findViewById(R.id.team_row_content);
        swipeLeft(content);
        // After the swipe, the content is shifted left by exactly the width of the button strip,
        // within half a pixel.
        assertEquals(-firstRow.findViewById(R.id.team_row_buttons).getWidth(), content.getTranslationX(), 0.5f);
        firstRow.findViewById(R.id.team_row_button_delete).performClick();
        // Pressing Delete slides the content back to zero before the confirmation dialog is
        // handled.
        assertEquals(0f, content.getTranslationX(), 0.5f);

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only after the positive button and a looper idle is the team gone, both from the adapter
        // and from a fresh read of the file.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, new TeamStorage(activity, "teamConfigs.ser").getTeamConfigurations().size());
        assertEquals(second.getId(), new TeamStorage(activity, "teamConfigs.ser").getTeamConfigurations().get(0).getId());

        // Idles again so the list rebuilds its rows, which makes child 0 the Second Team row.
        shadowOf(Looper.getMainLooper()).idle();
        View secondRow = list.getChildAt(0);
        swipeLeft(secondRow.findViewById(R.id.team_row_content));
        secondRow.findViewById(R.id.team_row_button_launch).performClick();
        // The launch intent appears only after 200 milliseconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(second.getId(), launch.getLongExtra("team_id", -1));

        // Its first start signs the SDK out (a team change), which clears the SDK's cache folder; the stored team stays.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        // A fresh TeamStorage reads the file back after MainActivity has started.
        assertNotNull(new TeamStorage(activity, "teamConfigs.ser").getTeamConfiguration(second.getId()));
    }
}
