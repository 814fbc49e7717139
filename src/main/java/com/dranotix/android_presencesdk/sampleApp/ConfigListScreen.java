/*
 * Lists every stored team configuration and routes the user through the screens that create, edit,
 * view and launch them. Items come from TeamStorage, are wrapped as ConfigListItem and are shown
 * through a SwipeListAdapter whose callbacks launch, delete or open a team. Creation is a chain of
 * activities started for result: key entry, then the editor, then MainActivity, with an editor
 * cancel looping back to key entry. Every hop passes the team ID under EXTRA_TEAM_ID, where -1
 * means no ID. The list is refilled on each resume, and the screen closes itself whenever storage
 * is left empty.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.TeamConfig;
import com.dranotix.android_presencesdk.teamselection.MainActivity;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ConfigListScreen extends AppCompatActivity {

    private static final String TAG = ConfigListScreen.class.getName();

    /**
     * The same key is used for IDs sent to other screens and for reading IDs back from their
     * results.
     */
    private static final String EXTRA_TEAM_ID = "extraTeamID";

    /**
     * Request codes only need to differ from each other so that onActivityResult can tell which
     * screen answered.
     */
    private static final int REQUEST_ENTER_KEY      = 0x5BB6;
    private static final int REQUEST_EDIT_CONFIG    = 0xBDC0;
    private static final int REQUEST_FULL_VIEW      = 0x92C1;

    // Result code of TeamFullViewActivity when the team should be launched
    private static final int RESULT_FULL_VIEW_LAUNCH = 27583;

    //**********************************************************************************************
    private TeamStorage mTeamStorage;
    /**
     * Rebuilt by refreshData; positions passed to the external listener index into whatever list
     * it currently holds.
     */
    private SwipeListAdapter<ConfigListItem> mAdapter;

    //**********************************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config_list);

        mTeamStorage = TeamStorage.getInstance(this);

        // LIST VIEW
        ListView listView = findViewById(R.id.teams_list_view);

        mAdapter = new SwipeListAdapter<>(this, R.layout.team_item);
        listView.setAdapter(mAdapter);

        // Each callback reads the team ID at the given position straight away, so it refers to the
        // item shown when the gesture happened.
        mAdapter.setExternalListener(new SwipeListAdapter.ExternalListener() {
            @Override
            public void onLaunch(int at) {
                // Obtain Team ID from the clicked item
                final long teamId = ((ConfigListItem)mAdapter.getItem(at)).getId();

                // Post the Launch with a short delay over Handler
                Handler handler = new Handler();
                // The ID is captured before the 200 ms delay, so a refresh during the wait does
                // not change which team is launched.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ConfigListScreen.this, MainActivity.class);
                        intent.putExtra(EXTRA_TEAM_ID, teamId);
                        startActivity(intent);
                    }
                }, 200);
            }

            @Override
            public void onDelete(int at) {
                final long teamId = ((ConfigListItem)mAdapter.getItem(at)).getId();

                new AlertDialog.Builder(ConfigListScreen.this)
                        .setTitle(R.string.sampleapp_delete_config)
                        .setMessage(R.string.sampleapp_delete_config_confirmation)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // A failed removal is only logged; the emptiness check below still
                            // runs, so the screen closes or refreshes either way.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    mTeamStorage.removeTeamConfiguration(teamId);
                                } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                                }

                                // Close the screen once no configuration is left
                                if (mTeamStorage.isEmpty()) {
                                    // Returning here skips refreshData, which is not needed once
                                    // the screen is finishing.
                                    ConfigListScreen.this.finish();
                                    return;
                                }
                                refreshData();
                            }})
                        .setNegativeButton(android.R.string.no, null).show();


            }

            @Override
            public void onItemClick(int at) {
                // Obtain Team ID from the clicked item
                final long teamId = ((ConfigListItem)mAdapter.getItem(at)).getId();

                Intent intent = new Intent(ConfigListScreen.this, TeamFullViewActivity.class);
                intent.putExtra(EXTRA_TEAM_ID, teamId);
                // Only RESULT_FULL_VIEW_LAUNCH for this request is acted on; any other result just
                // returns here and onResume refills the list.
                startActivityForResult(intent, REQUEST_FULL_VIEW);
            }
        });

        // ADD BUTTON
        final FloatingActionButton fab = findViewById(R.id.button_add_config);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfigListScreen.this, TeamKeyEnter.class);
                // The result comes back under REQUEST_ENTER_KEY and starts the creation chain
                // handled in onActivityResult.
                startActivityForResult(intent, REQUEST_ENTER_KEY);
            }
        });

        // LOAD DATA
        refreshData();
        // Start the key entry flow right away when no team is configured yet.
        createNewConfigIfNeeded();
    }

    /**
     * Refills the adapter whenever the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

         // Picks up teams added, edited or removed by the screens started from here. On first
         // start this runs right after the refresh in onCreate.
         refreshData();
    }

    /**
     * Fills the adapter with one list item for each stored Team config.
     */
    @SuppressLint("SetTextI18n")
    private void refreshData() {

        ArrayList<ConfigListItem> configAdapterList = new ArrayList<>();

        // Either early return leaves the adapter's previous list in place, while an empty list
        // from storage clears it.
        if (mTeamStorage == null) {
            return;
        }
        List<TeamConfig> teamConfigList = mTeamStorage.getTeamConfigurations();
        if (teamConfigList == null) {
            return;
        }
        for (TeamConfig config : teamConfigList) {
            ConfigListItem item = new ConfigListItem(config);
            configAdapterList.add(item);
        }
        // update the list
        mAdapter.setList(configAdapterList);
    }

    // Start the key entry flow if there are no configurations available
    private void createNewConfigIfNeeded() {
        List<TeamConfig> teamConfigList = mTeamStorage.getTeamConfigurations();
        // Null is treated like an empty list. Because onCreate calls this on every creation, an
        // empty store sends the user to key entry at once.
        if (teamConfigList == null || teamConfigList.isEmpty()) {
            Intent intent = new Intent(this, TeamKeyEnter.class);
            startActivityForResult(intent, REQUEST_ENTER_KEY);
        }
    }

    /**
     * Each branch matches one request code and result pair; any other pair, such as a full view
     * closed without launch, is ignored.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // If a cancelled key entry returns an ID, that team is removed from storage; with no ID
        // only a log line is written. Example: the result carries ID 7, team 7 is removed, and if
        // it was the only one the screen finishes below.
        if (reqCode == REQUEST_ENTER_KEY && resultCode == RESULT_CANCELED) {

            if (data != null) {
                long teamId = data.getLongExtra(EXTRA_TEAM_ID, -1);

                if (teamId != -1){
                    try {
                        mTeamStorage.removeTeamConfiguration(teamId);
                    }catch (Exception e){
                        Log.e(TAG, "Error removing config after Editor->Cancel");
                    }
                } else {
                    Log.i(TAG, "no Team was created in TeamKeyEnter (cancelled)");
                }
            }

            // Close the screen when no team is configured
            if (mTeamStorage.isEmpty()){
                // Checked even when data is null, so cancelling the first key entry with nothing
                // stored closes the list as well.
                finish();
            }
        }

        // If came Result from "Enter Key" Activity and it passed successfully
        if (reqCode == REQUEST_ENTER_KEY && resultCode == RESULT_OK){
            // Success continues the creation chain: the new team's ID goes to the editor under
            // REQUEST_EDIT_CONFIG.
            long teamId = data.getLongExtra(EXTRA_TEAM_ID, -1);
            if (teamId == -1){
                Log.e(TAG, "List Flow Error: no TeamId after successfull KeyEnter");
                return;
            }

            Intent intent = new Intent(this, TeamEditorActivity.class);
            intent.putExtra(EXTRA_TEAM_ID, teamId);
            startActivityForResult(intent, REQUEST_EDIT_CONFIG);
        }

        // If came result from "Editor" Activity and it passed successfully
        if (reqCode == REQUEST_EDIT_CONFIG && resultCode == RESULT_OK){
            // A saved editor result opens the team in MainActivity with startActivity, not for
            // result, so nothing further comes back here.
            long teamId = data.getLongExtra(EXTRA_TEAM_ID, -1);
            if (teamId == -1){
                Log.e(TAG, "List Flow Error: no TeamId after TeamDetails closed");
                return;
            }

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(EXTRA_TEAM_ID, teamId);
            startActivity(intent);
        }

        // If came result from "Editor" Activity and was cancelled, go back to key entry
        if (reqCode == REQUEST_EDIT_CONFIG && resultCode == RESULT_CANCELED){

            // The ID, or -1 if none came back, is forwarded to key entry, so the cancel loops back
            // to REQUEST_ENTER_KEY and through the cancel or success branches above again.
            long teamId = data.getLongExtra(EXTRA_TEAM_ID, -1);
            if (teamId != -1){
                // TeamID was returned from Editor and is passed on to KeyEnter
            } else {
                Log.e(TAG, "List Flow Error: no TeamId after TeamDetails cancelled (need to refill on KeyEnter)");
            }

            Intent intent = new Intent(this, TeamKeyEnter.class);
            intent.putExtra(EXTRA_TEAM_ID, teamId);
            startActivityForResult(intent, REQUEST_ENTER_KEY);
        }

        // This result code from the full view means launch; the team then opens in MainActivity as
        // with a swipe launch, but without the delay.
        if (reqCode == REQUEST_FULL_VIEW && resultCode == RESULT_FULL_VIEW_LAUNCH){
            long teamId = data.getLongExtra(EXTRA_TEAM_ID, -1);
            if (teamId == -1){
                Log.e(TAG, "List Flow Error: no TeamId after TeamFullView->LAUNCH ");
                return;
            }

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(EXTRA_TEAM_ID, teamId);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // With teams stored, finishAffinity also finishes the activities below this one in the
        // task that share its affinity; with none stored only this screen is finished by super.
        if (mTeamStorage.isEmpty()) {
            // do nothing, let the finish be handled by the super.
        } else  {
            finishAffinity();
        }

        super.onBackPressed();
    }

    /**
     * Maps one TeamConfig onto the ID, title, colour, subtitle and text colour fields of a list
     * row.
     */
    private class ConfigListItem extends SwipeListItem {
        ConfigListItem(TeamConfig config){
            super();
            id = config.getId();
            title =  config.getTeamName();
            color =  config.getColor();
            // Example: colour 0xFF3366CC with theme Light gives the subtitle "#3366CC, Light";
            // colorToHexString masks off the alpha byte and pads to six hex digits.
            subtitle = "#" + SampleAppUtils.colorToHexString(color) + ", " + config.getColorTheme().name();
            // White text is chosen for the Light theme and black for every other theme.
            textColor = (config.getColorTheme() == TeamConfig.ColorTheme.Light)
                    ? 0xFFFFFFFF : 0xFF000000;
        }
    }
}
