/*
 * Turns the model's environment flags into two calls on the view: first whether tabs show, then
 * which team mapping to display.
 */
package com.dranotix.android_presencesdk.teamselection;

class TeamSelectionPresenter implements TeamSelectionContract.Presenter {

    private TeamSelectionContract.View mView;
    private TeamSelectionModel mTeamSelectionModel;

    TeamSelectionPresenter(TeamSelectionContract.View view, TeamSelectionModel model) {
        mView = view;
        mTeamSelectionModel = model;
    }

    @Override
    public void start() {
        // Production and staging share the multi-league mapping with tabs; preProd is checked only
        // when both are false, and the last branch covers every remaining case, including all
        // flags false.
        if (mTeamSelectionModel.isProduction()
            || mTeamSelectionModel.isStaging()) {
            mView.displayTabs(true);
            mView.displayTeams(mTeamSelectionModel.getProductionMapping());
        } else if (mTeamSelectionModel.isPreProd()) {
            mView.displayTabs(false);
            mView.displayTeams(mTeamSelectionModel.getPreProdMapping());
        } else {
            // QA
            mView.displayTabs(false);
            mView.displayTeams(mTeamSelectionModel.getQaMapping());
        }
    }
}
