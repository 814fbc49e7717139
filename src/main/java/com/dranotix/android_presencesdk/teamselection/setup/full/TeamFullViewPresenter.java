/*
 * Connects the read-only view to its model. start, editTapped and launchTapped do nothing when the
 * model holds no config. updateDataForId reloads by id and displays the result.
 */
package com.dranotix.android_presencesdk.teamselection.setup.full;

class TeamFullViewPresenter implements Contract.Presenter {

  private Contract.View mView;
  private TeamFullViewModel mModel;

  TeamFullViewPresenter(Contract.View view, TeamFullViewModel model){
    mView = view;
    mModel = model;
  }

  @Override public void start() {

    if (mModel.getTeamConfig() == null){
      //No stored config for this id
      return;
    }

    mView.displayData(mModel.getTeamConfig());
  }

  @Override public void editTapped() {
    if (mModel.getTeamConfig() == null) return;
    // Opens the editor with the cached config's id and the model's storage file name.
    mView.launchEdit(mModel.getTeamConfig().getId(), mModel.getFileName());
  }

  @Override public void updateDataForId(long id) {
    mView.displayData(mModel.getTeamConfig(id));
  }

  @Override public void launchTapped() {
    if (mModel.getTeamConfig() == null) return;
    mView.startSDK(mModel.getTeamConfig().getId());
  }
}
