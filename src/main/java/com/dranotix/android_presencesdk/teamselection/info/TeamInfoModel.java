package com.dranotix.android_presencesdk.teamselection.info;

import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.presencesdk.util.Log;

/**
 * Loads the team config once at construction and writes edits back to storage.
 */
class TeamInfoModel {

    private TeamStorage mTeamStorage;
    private TeamConfig mTeamConfig;
    private final String TAG = TeamInfoModel.class.getSimpleName();

    TeamInfoModel(TeamStorage teamStorage, long id) {
        mTeamStorage = teamStorage;
        mTeamConfig = teamStorage.getTeamConfiguration(id);
    }

    TeamConfig getTeamConfig() {
        return mTeamConfig;
    }

    boolean storeTeamConfig(String teamName, boolean isNewAccountManager) {
        // No config was found for the id, so there is nothing to edit or store.
        if (mTeamConfig == null) return false;

        // The in-memory config changes first and keeps the new values even if the write fails;
        // that failure is logged and returned as false.
        mTeamConfig.setTeamName(teamName);
        mTeamConfig.setUseNewAccountsManager(isNewAccountManager);

        try {
            return mTeamStorage.storeTeamConfiguration(mTeamConfig);
        } catch (Exception e) {
            Log.e(TAG, "Error editing configuration in file");
            return false;
        }
    }
}
