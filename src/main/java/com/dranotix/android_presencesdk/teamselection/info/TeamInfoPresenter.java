package com.dranotix.android_presencesdk.teamselection.info;

/**
 * Handles the team info screen
 */
class TeamInfoPresenter implements Contract.Presenter {

    private Contract.View mView;
    private TeamInfoModel mModel;

    TeamInfoPresenter(Contract.View view, TeamInfoModel model) {
        mView = view;
        mModel = model;
    }

    @Override
    public void start() {
        // With no config the view keeps its layout defaults.
        if (mModel.getTeamConfig() != null) {
            mView.displayValues(mModel.getTeamConfig());
        }
    }

    @Override
    public void nextTapped(String teamName, boolean useNewAccountsManager) {
        // Stores before reporting, so the returned id belongs to the saved config. A failed write,
        // or no config, keeps the screen open.
        if (mModel.storeTeamConfig(teamName, useNewAccountsManager)) {
            mView.handleNext(mModel.getTeamConfig().getId());
        }
    }

    @Override
    public void cancelTapped() {
        if (mModel.getTeamConfig() != null) {
            mView.handleCancel(mModel.getTeamConfig().getId());
        }
    }
}
