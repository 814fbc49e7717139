/*
 * Pairs the team info view and presenter: the view forwards taps, and the presenter answers with
 * displayValues or with a team id via handleNext or handleCancel.
 */
package com.dranotix.android_presencesdk.teamselection.info;

import com.dranotix.android_presencesdk.persistence.TeamConfig;

/**
 * Team info screen contract between presenter and view
 */
public interface Contract {

    interface Presenter {
        void start();
        void nextTapped(String teamName, boolean useNewAccountsManager);
        void cancelTapped();
    }

    interface View {
        void displayValues(TeamConfig config);
        void handleNext(long id);
        void handleCancel(long id);
    }
}
