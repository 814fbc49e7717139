/*
 * Wraps team storage so the presenter can only ask whether any teams are saved.
 */
package com.dranotix.android_presencesdk.splash;

import com.dranotix.android_presencesdk.persistence.TeamStorage;

class WelcomeScreenModel {

  private TeamStorage mTeamStorage;

  WelcomeScreenModel(TeamStorage teamStorage) {
    mTeamStorage = teamStorage;
  }

  boolean isStorageEmpty() {
    return mTeamStorage.isEmpty();
  }
}
