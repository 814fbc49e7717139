package com.dranotix.android_presencesdk.teamselection.setup.team;

import com.dranotix.android_presencesdk.persistence.TeamConfig;

/**
 * Connects the team editor view to its model. The stored TeamConfig may be null, so every read of
 * it is guarded.
 */
class TeamEditorPresenter implements Contract.Presenter {

    private Contract.View mView;
    private TeamEditorModel mModel;

    TeamEditorPresenter(Contract.View view, TeamEditorModel model) {
        mView = view;
        mModel = model;
    }

    @Override
    public void start() {
        if (mModel.getTeamConfig() != null) {
            // Show the stored config in the views.
            mView.displayData(mModel.getTeamConfig());
        }
    }

    @Override
    public void launchTapped() {
        // go pull data out of the views
        mView.gatherData(mModel.getTeamConfig());
    }

    @Override
    public void storeUpdatedData(TeamConfig configToStore) {
        // configToStore must not be null. It is saved before its id goes to the view, and only a
        // successful save ends the screen.
        if (mModel.storeTeamConfig(configToStore)) {
            mView.handleLaunchButton(configToStore.getId());
        }
    }

    @Override
    public void cancelTapped() {
        long packed;
        if (mModel.getTeamConfig() != null) {
            packed = mModel.getTeamConfig().getId();
        } else {
            // -1 tells handleCancel that no stored config exists.
            packed = -1;
        }
        mView.handleCancel(packed);
    }
}
