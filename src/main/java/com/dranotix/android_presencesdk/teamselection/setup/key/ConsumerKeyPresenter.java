/*
 * Drives the key screen. start fills the view from any loaded config, and submitTapped sends the
 * key to ConfigManager.checkApigeeKeys. It stores the key only when that check reports success.
 * cancelTapped and successful stores hand the config id back to the view, which finishes the
 * screen.
 */
package com.dranotix.android_presencesdk.teamselection.setup.key;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.PresenceSdkConfigListener;

class ConsumerKeyPresenter implements Contract.Presenter {
    private Contract.View mView;
    private ConsumerKeyModel mModel;

    ConsumerKeyPresenter(Contract.View view, ConsumerKeyModel model) {
        mView = view;
        mModel = model;
    }

    @Override
    public void start() {
        if(mModel.getTeamConfig() == null) return;
        mView.displayData(mModel.getTeamConfig());
    }

    @Override
    public void submitTapped(ConfigManager configManager, final String consumerKey, final PresenceSDK.HostEnvironment hostEnvironment) {
        // The button is disabled and progress shown before the asynchronous check, so repeated
        // taps cannot start a second one; each callback hides progress again.
        mView.enableSubmitButton(false);
        mView.showProgress(true);
        configManager.checkApigeeKeys(consumerKey, new PresenceSdkConfigListener() {
            @Override
            public void onPresenceSdkConfigSuccessful() {
                mView.showProgress(false);
                // Stored only after the key passes the check; getTeamConfig is never null after
                // storeTeamConfig. A failed store keeps the screen open with the button back on.
                if (mModel.storeTeamConfig(consumerKey, hostEnvironment)) {
                    mView.handleSuccess(mModel.getTeamConfig().getId());
                } else {
                    mView.enableSubmitButton(true);
                }
            }

            @Override
            public void onPresenceSdkConfigFailed(String errorMessage) {
                mView.showProgress(false);
                mView.enableSubmitButton(true);
                // A rejected key leaves nothing stored and re-enables the button so the user can
                // retry.
                mView.showError();
            }
        });
    }

    @Override
    public void cancelTapped() {
        // -1 tells the caller that no config exists.
        long id = -1;
        if (mModel.getTeamConfig() != null) id = mModel.getTeamConfig().getId();
        mView.handleCancel(id);
    }
}
