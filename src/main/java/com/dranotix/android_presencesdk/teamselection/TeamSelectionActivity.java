/*
 * Lists stored team configurations and drives their setup and launch. onCreate opens TeamStorage
 * on a file and starts key entry at once when no team exists. onActivityResult then chains child
 * activities, passing the team_id extra from one to the next: key entry, then team info, then the
 * editor, whose success sets the SDK environment from the team's host and starts MainActivity. Row
 * actions call back through the adapter listener to launch, delete or open a full view, and
 * onResume reloads the list.
 */
package com.dranotix.android_presencesdk.teamselection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dranotix.android_presencesdk.MainActivity;
import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.info.TeamInfoActivity;
import com.dranotix.android_presencesdk.teamselection.setup.full.TeamFullViewActivity;
import com.dranotix.android_presencesdk.teamselection.setup.key.ConsumerKeyActivity;
import com.dranotix.android_presencesdk.teamselection.setup.team.TeamEditorActivity;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TeamSelectionActivity extends AppCompatActivity {

    private static final String TAG = TeamSelectionActivity.class.getName();
    /**
     * Distinct request codes tell onActivityResult which child returned; REQUEST_LAUNCH marks the
     * editor step, whose success launches the team.
     */
    private static final int REQUEST_ENTER_KEY = 23478;
    private static final int REQUEST_INFO_CONFIG = 23412;
    private static final int REQUEST_LAUNCH = 27583;
    private static final int REQUEST_EDIT_CONFIG = 48576;
    private static final int REQUEST_FULL_VIEW = 37569;

    private TextView mTvEmptyState;
    private TeamStorage mTeamStorage;
    private TeamSwipeListAdapter<TeamListItem> mListAdapter;


    /**
     * Starts a new setup at key entry, so the result follows the same chain as a first-run setup.
     */
    private final View.OnClickListener AddButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TeamSelectionActivity.this, ConsumerKeyActivity.class);
            startActivityForResult(intent, REQUEST_ENTER_KEY);
        }
    };

    private final TeamSwipeListAdapter.ExternalListener SwipeListAdapterListener = new TeamSwipeListAdapter.ExternalListener() {
        @Override
        public void onLaunch(final int index) {
            // The id is read from the adapter's list now and captured, so the delayed task
            // launches this team even if the list is reloaded first.
            final long teamId = mListAdapter.getItem(index).getId();

            // The no-argument Handler posts to the current thread's looper, so the launch runs on
            // this thread 200 ms later; the SDK environment is set before MainActivity starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PresenceSDK.getPresenceSDK(TeamSelectionActivity.this).setEnvironment(PresenceSDK.SDKEnvironment.Production, mTeamStorage.getTeamConfiguration(teamId).getHostEnviroment());
                    final Intent intent = new Intent(TeamSelectionActivity.this, MainActivity.class);
                    intent.putExtra("team_id", teamId);
                    startActivity(intent);
                }
            }, 200);
        }

        @Override
        public void onDelete(final int index) {
            final long teamId = mListAdapter.getItem(index).getId();

            new AlertDialog.Builder(TeamSelectionActivity.this)
                    .setTitle(R.string.sample_app_delete_config)
                    .setMessage(R.string.sample_app_delete_config_confirmation)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // A failed removal is only logged, and finally reloads the list either
                            // way so the rows match what storage holds.
                            try {
                                mTeamStorage.removeTeamConfiguration(teamId);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            } finally {
                                refreshData();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }

        @Override
        public void onItemClick(int index) {
            // An OK result from the full view that carries team_id launches the team in
            // onActivityResult, the same way the editor's success does.
            final long teamId = mListAdapter.getItem(index).getId();
            final Intent intent =  new Intent(TeamSelectionActivity.this, TeamFullViewActivity.class);
            intent.putExtra("team_id", teamId);
            startActivityForResult(intent, REQUEST_FULL_VIEW);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_selection);

        ListView teamListView = findViewById(R.id.teams_list_view);
        mListAdapter = new TeamSwipeListAdapter<>(this, R.layout.layout_team_item_row);
        teamListView.setAdapter(mListAdapter);
        mListAdapter.setExternalListener(SwipeListAdapterListener);
        mTvEmptyState = findViewById(R.id.teams_empty_state_text);

        FloatingActionButton fabAdd = findViewById(R.id.button_add_config);
        fabAdd.setOnClickListener(AddButtonListener);

        // Storage defaults to teamConfigs.ser; a caller may pass a file_name extra to open a
        // different set of teams.
        String fileName = "teamConfigs.ser";
        if(getIntent() == null || !getIntent().hasExtra("file_name")) {
        } else {
            fileName = getIntent().getStringExtra("file_name");
        }

        mTeamStorage = new TeamStorage(this, fileName);

        // Runs after mTeamStorage is assigned, since it reads configurations from it without a
        // null check.
        createNewConfigIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Rebuilds the adapter list by wrapping each stored TeamConfig in a TeamListItem.
     */
    private void refreshData() {
        ArrayList<TeamListItem> configAdapterList = new ArrayList<>();
        if (mTeamStorage == null) {
            return;
        }
        final List<TeamConfig> configList = mTeamStorage.getTeamConfigurations();
        // A null list shows the empty state but leaves the adapter's previous rows in place.
        if (configList == null) {
            mTvEmptyState.setVisibility(View.VISIBLE);
            return;
        }
        for (TeamConfig config : configList) {
            configAdapterList.add(new TeamListItem(config));
        }
        mListAdapter.setList(configAdapterList);
        // Example: three configs give three rows and hide the empty text; zero configs give an
        // empty adapter and show it.
        mTvEmptyState.setVisibility(configAdapterList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void createNewConfigIfNeeded() {
        final List<TeamConfig> configList = mTeamStorage.getTeamConfigurations();
        // Null and empty both mean no team yet, so setup starts immediately; otherwise the list is
        // loaded now.
        if (configList == null || configList.isEmpty()) {
            Intent intent = new Intent(this, ConsumerKeyActivity.class);
            startActivityForResult(intent, REQUEST_ENTER_KEY);
            return;
        }
        refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*
            * On cancel: a team left by key entry is removed, and a cancelled
            * editor goes back to key entry
         */
        if (resultCode == RESULT_CANCELED && data != null) {
            // Children report the team they worked on through team_id; -1 means none was passed.
            long teamId = data.getLongExtra("team_id", -1);
            // Cancelling key entry after a team was created removes that partial team so it does
            // not stay in the list; removal errors are only logged.
            if (requestCode == REQUEST_ENTER_KEY) {
                if (teamId != -1) {
                    try {
                        mTeamStorage.removeTeamConfiguration(teamId);
                    } catch (Exception ignore) {
                        Log.e(TAG, "Error removing config after Editor -> Cancel");
                    }
                } else {
                    Log.i(TAG, "No Team was created, the operation was cancelled");
                }
            } else if (requestCode == REQUEST_LAUNCH) {
                if (teamId != -1) {
                } else {
                    Log.e(TAG, "No TeamId after TeamDetails cancelled (need to re-enter key)");
                }
                // A cancelled editor restarts key entry carrying the same team_id, which may be -1
                // as logged above.
                final Intent intent = new Intent(this, ConsumerKeyActivity.class);
                intent.putExtra("team_id", teamId);
                startActivityForResult(intent, REQUEST_ENTER_KEY);
            }
        }

        // Example: OK from REQUEST_ENTER_KEY with team_id 5 opens TeamInfoActivity for team 5; OK
        // from that opens the editor; OK from the editor or full view starts MainActivity.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            long teamId = data.getLongExtra("team_id", -1);
            // Without an id no step can continue, so the chain stops with only a log entry.
            if (teamId == -1) {
                Log.e(TAG, "No TeamId after consumer key entry");
                return;
            }

            if (requestCode == REQUEST_ENTER_KEY) {
                Intent intent = new Intent(this, TeamInfoActivity.class);
                intent.putExtra("team_id", teamId);
                startActivityForResult(intent, REQUEST_INFO_CONFIG);
            } else if (requestCode == REQUEST_INFO_CONFIG) {
                final Intent intent = new Intent(this, TeamEditorActivity.class);
                intent.putExtra("team_id", teamId);
                startActivityForResult(intent, REQUEST_LAUNCH);
            } else if (requestCode == REQUEST_LAUNCH || requestCode == REQUEST_FULL_VIEW) {
                // Same order as the swipe launch, without the delay: set the SDK environment from
                // the team's stored host, then start MainActivity with the id.
                PresenceSDK.getPresenceSDK(this).setEnvironment(PresenceSDK.SDKEnvironment.Production, mTeamStorage.getTeamConfiguration(teamId).getHostEnviroment());
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("team_id", teamId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With teams stored, finish is called before the default back handling runs; with none,
        // only the default handling applies.
        if (!mTeamStorage.isEmpty()) {
            finish();
        }

        super.onBackPressed();
    }
}
