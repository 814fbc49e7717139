/*
 * Pairs a presenter and a view for team setup. The presenter handles start, launch and cancel
 * actions and stores a TeamConfig, while the view displays and gathers one.
 */
package com.dranotix.android_presencesdk.teamselection.setup.team;

import com.dranotix.android_presencesdk.persistence.TeamConfig;

public interface Contract {
    interface Presenter {
        void start();
        void launchTapped();
        void cancelTapped();
        void storeUpdatedData(TeamConfig teamConfig);
    }

    interface View {
        void displayData(TeamConfig teamConfig);
        void gatherData(TeamConfig teamConfig);
        void handleCancel(long id);
        void handleLaunchButton(long id);
    }
}
