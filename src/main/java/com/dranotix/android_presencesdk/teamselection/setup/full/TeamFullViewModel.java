/*
 * Caches the team config for the read-only screen. It is loaded by id at construction, replaced
 * whenever getTeamConfig(id) reloads from Storage, and returned as cached by the no-argument
 * getter.
 */
package com.dranotix.android_presencesdk.teamselection.setup.full;

import com.dranotix.android_presencesdk.persistence.Storage;
import com.dranotix.android_presencesdk.persistence.TeamConfig;

class TeamFullViewModel {

  private Storage mTeamStorage;
  private TeamConfig mTeamConfig;

  TeamFullViewModel(Storage storage, long id){
    mTeamStorage = storage;
    mTeamConfig = mTeamStorage.getTeamConfiguration(id);
  }


  TeamConfig getTeamConfig(long id){
    // Overwrites the cache, so later edit and launch calls use the reloaded config.
    mTeamConfig = mTeamStorage.getTeamConfiguration(id);
    return mTeamConfig;
  }

  String getFileName(){
    return mTeamStorage.getFileName();
  }

  TeamConfig getTeamConfig() {
    return mTeamConfig;
  }
}
