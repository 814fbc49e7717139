/*
 * Presenter for a login-options view that keeps the attached view and sends the host sign-in
 * choice to TMLoginApi.
 */
package com.dranotix.presencesdk.entrance;

import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.util.Log;

class LoginOptionPresenter {
    private final String TAG = getClass().getSimpleName();

    private LoginOptionView mView;
    private TMLoginApi mLoginApi;

    LoginOptionPresenter(TMLoginApi loginApi) {
        mLoginApi = loginApi;
    }

    void onTakeView(LoginOptionView loginOptionView) {
        mView = loginOptionView;
        refreshView();
    }

    private void refreshView() {
    }

    void signIntoTicketmaster() {
        // Starts login against the HOST backend, passing null as the second argument.
        mLoginApi.logIn(TMLoginApi.BackendName.HOST, null);
    }

    void signIntoTeamAccount() {
        Log.w(TAG, "Feature not yet implemented");
    }
}
