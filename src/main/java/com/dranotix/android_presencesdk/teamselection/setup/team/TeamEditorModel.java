/*
 * Loads one team's configuration from TeamStorage when it is constructed and holds it for the
 * presenter. storeTeamConfig writes a configuration back through the same storage.
 */
package com.dranotix.android_presencesdk.teamselection.setup.team;

import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.presencesdk.util.Log;

class TeamEditorModel {

    TeamEditorModel(TeamStorage storage, long id) {
        mTeamStorage = storage;
        // The configuration is read only here. getTeamConfig returns this same object, not a fresh
        // read from storage.
        mTeamConfig = storage.getTeamConfiguration(id);
    }

    TeamConfig getTeamConfig() {
        return mTeamConfig;
    }

    /**
     * Store failures are logged and returned as false, so callers can tell the save failed.
     */
    boolean storeTeamConfig(TeamConfig config) {
        try {
            return mTeamStorage.storeTeamConfiguration(config);
        } catch (Exception e) {
            Log.e(TAG, "Error editing configuration in file");
            e.printStackTrace();
            return false;
        }
    }

    private final String TAG = TeamEditorModel.class.getSimpleName();
    private TeamStorage mTeamStorage;
    private TeamConfig mTeamConfig;
}
