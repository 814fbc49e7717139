/*
 * Defines the calls between the key screen and its logic: ConsumerKeyActivity implements View and
 * ConsumerKeyPresenter implements Presenter. The presenter only ever reaches the activity through
 * View.
 */
package com.dranotix.android_presencesdk.teamselection.setup.key;

import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.login.ConfigManager;

public interface Contract {
    interface View {
        void showProgress(boolean show);
        void handleCancel(long teamConfigId);
        void handleSuccess(long teamConfigId);
        void displayData(TeamConfig teamConfig);
        void showError();

        /**
         * The presenter calls this to block submits while a check is running and to allow them
         * again afterwards.
         */
        void enableSubmitButton(boolean enable);
    }

    interface Presenter {
        void start();
        void submitTapped(ConfigManager configManager, String consumerKey, PresenceSDK.HostEnvironment hostEnvironment);
        void cancelTapped();
    }
}
