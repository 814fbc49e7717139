/*
 * Hosts a two-step team editing wizard for the team ID passed in the "extraTeamID" extra. It shows
 * TeamInfoFragment first, then TeamDetailsFragment on the back stack, and both fragments report
 * back through their listener interfaces. Every exit returns the same team ID to the caller:
 * RESULT_OK only from the details step's launch action, and RESULT_CANCELED otherwise.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.dranotix.android_presencesdk.R;
import com.dranotix.presencesdk.util.Log;

public class TeamEditorActivity extends AppCompatActivity implements TeamInfoFragment.TeamInfoResultListener,
        TeamDetailsFragment.TeamDetailsResultListener {
    private static final String TAG = "TeamEditorActivity";

    private long teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_editor);

        // -1 marks a missing extra; in that case no fragment is shown, so the activity stays on an
        // empty layout.
        teamId = getIntent().getLongExtra("extraTeamID", -1);

        if (-1 == teamId) {
            Log.e(TAG, "Error: Config ID is not passed to editor");
            return;
        }
        // On recreation the fragment manager restores the current step itself, so adding the first
        // step again would reset the wizard.
        if (savedInstanceState == null) {
            showFragment(TeamInfoFragment.getInstance(teamId), false);
        }
    }

    protected void showFragment(Fragment fragment, boolean addToBackstack) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.root_layout, fragment);
        if (addToBackstack) {
            // Only the details step is pushed, so Back from it returns to the info step.
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }

    @Override
    public void onTeamInfoCancel() {
        setResult(Activity.RESULT_CANCELED, getData());
        finish();
    }

    @Override
    public void onTeamInfoNext() {
        showFragment(TeamDetailsFragment.getInstance(teamId), true);
    }

    private Intent getData() {
        Intent intent = new Intent();
        intent.putExtra("extraTeamID", teamId);
        return intent;
    }

    @Override
    public void onTeamDetailsCancel() {
        // Goes through onBackPressed, which sets a cancelled result and then pops back to the info
        // step rather than finishing.
        onBackPressed();
    }

    @Override
    public void onTeamDetailsLaunchSdk() {
        setResult(Activity.RESULT_OK, getData());
        finish();
    }

    public long getTeamId() {
        return teamId;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, because when the back stack is empty super finishes the
        // activity and the caller receives this CANCELED result.
        setResult(Activity.RESULT_CANCELED, getData());
        super.onBackPressed();
    }
}
