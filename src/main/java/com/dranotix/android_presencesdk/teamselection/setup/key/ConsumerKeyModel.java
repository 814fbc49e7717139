/*
 * Holds the team config that is loaded from TeamStorage by id. storeTeamConfig puts the submitted
 * key and host environment on that config, or on a new one, and writes it back. It reports through
 * its return value whether the write worked.
 */
package com.dranotix.android_presencesdk.teamselection.setup.key;

import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.util.Log;

class ConsumerKeyModel {
    private final String TAG = ConsumerKeyModel.class.getSimpleName();
    private TeamConfig mTeamConfig;
    private TeamStorage mTeamStorage;

    ConsumerKeyModel(TeamStorage teamStorage, long id) {
        mTeamStorage = teamStorage;
        // This may be null; the presenter checks for null in start and cancelTapped.
        mTeamConfig = teamStorage.getTeamConfiguration(id);
    }

    TeamConfig getTeamConfig() {
        return mTeamConfig;
    }

    boolean storeTeamConfig(String consumerKey, PresenceSDK.HostEnvironment hostEnvironment) {
        if(mTeamConfig == null) {
            Log.d(TAG, "New mTeamConfig created");
            // When no config was loaded, a new one is made with the key and an empty second value,
            // and it is kept for later calls.
            mTeamConfig = new TeamConfig(consumerKey, "");
        } else {
            mTeamConfig.setConsumerKey(consumerKey);
        }
        mTeamConfig.setHostEnviroment(hostEnvironment);
        // A storage failure is logged and returned as false; the in-memory config still has the
        // new values.
        try {
            return mTeamStorage.storeTeamConfiguration(mTeamConfig);
        } catch(Exception e) {
            Log.e(TAG, "Error storing team config", e);
            return false;
        }
    }
}
