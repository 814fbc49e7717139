/*
 * Drives the edit screen. On start it shows the model's config. On save it asks the view to copy
 * form input into that same config object. It reports the id back only when the store succeeds.
 */
package com.dranotix.android_presencesdk.teamselection.setup.edit;

import com.dranotix.android_presencesdk.persistence.TeamConfig;

class TeamFullEditPresenter implements Contract.Presenter {

  private Contract.View mView;
  private TeamFullEditModel mModel;

  TeamFullEditPresenter(Contract.View view, TeamFullEditModel model){
    mView = view;
    mModel = model;
  }

  @Override public void start() {
    mView.displayData(mModel.getTeamConfig());
  }

  @Override public void saveTapped() {
    mView.gatherData(mModel.getTeamConfig());
  }

  @Override public void storeUpdatedData(TeamConfig teamConfig) {
    // Only a successful store ends the screen; on failure the form keeps the edits.
    if (mModel.storeTeamConfig(teamConfig)) {
      mView.handleSave(teamConfig.getId());
    }
  }

  @Override public void experienceToggled(boolean isChecked) {
    TeamConfig teamConfig = mModel.getTeamConfig();

    if (! isChecked){
      return;
    }

    if (teamConfig.getExperienceParams() != null){
      return;
    }

    // Params are created only when the box is checked and none exist yet. Unchecking returns early
    // and leaves any existing params, with their values, on the config.
    teamConfig.setExperienceParams(new TeamConfig.ExperienceParams());
  }
}
