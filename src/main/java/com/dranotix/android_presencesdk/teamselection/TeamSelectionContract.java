/*
 * Defines the view and presenter roles for team selection, where the presenter's start decides
 * what the view shows.
 */
package com.dranotix.android_presencesdk.teamselection;

import com.dranotix.android_presencesdk.TeamConfig;

import java.util.List;
import java.util.Map;

interface TeamSelectionContract {

    interface View {
        void displayTabs(boolean show);

        void displayTeams(Map<String, List<TeamConfig>> teams);
    }

    interface Presenter {
        void start();
    }
}
