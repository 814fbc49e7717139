/*
 * Loads one team config from TeamStorage by id when constructed and keeps it for the edit screen.
 * The presenter reads that instance and hands an edited config back to be written. Storage errors
 * are turned into a false result instead of propagating.
 */
package com.dranotix.android_presencesdk.teamselection.setup.edit;

import android.util.Log;

import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;

class TeamFullEditModel {

  private final String TAG = TeamFullEditModel.class.getSimpleName();
  private TeamStorage mTeamStorage;
  private TeamConfig  mTeamConfig;

  TeamFullEditModel(TeamStorage teamStorage, long id){
    mTeamStorage = teamStorage;
    // Loaded only once; getTeamConfig returns this same instance, so changes made to it are seen
    // by every caller.
    mTeamConfig = mTeamStorage.getTeamConfiguration(id);
  }

  TeamConfig getTeamConfig(){
    return mTeamConfig;
  }

  boolean storeTeamConfig(TeamConfig teamConfig){

    // Storage failures are logged and returned as false, so callers can tell whether the save succeeded.
    try {
      return mTeamStorage.storeTeamConfiguration(teamConfig);
    } catch (Exception e) {
      Log.d(TAG,"Unable to store team config");
      return false;
    }
  }
}
