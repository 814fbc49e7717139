/*
 * Decides which screen the main view shows, based on the stored login state of two backends, HOST
 * and ARCHTICS, and chooses which login flow to start. refreshView reads each backend's token from
 * the model. A stored token that is present but no longer logged in starts a refresh that reports
 * through the given listener, and that ends the pass. The view is changed only when no refresh was
 * started. With no usable token the entrance screen is shown unless an app flag is set; with at
 * least one token the event list is loaded. launchLogin maps the model's login type to a single
 * view call.
 */
package com.dranotix.presencesdk;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.login.PresenceLoginListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.util.Log;

class TmxMainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {
    private static final String TAG = TmxMainPresenter.class.getSimpleName();

    private MainModel mModel;


    TmxMainPresenter(final MainModel mainModel) {
        mModel = mainModel;
    }

    @Override
    public void refreshView(PresenceLoginListener loginListener,
                            boolean isTMApp, boolean isLNApp) {
        // Without a view there is nothing to show, so the pass stops before touching the model.
        if (getView() == null) {
            Log.e(MainView.TAG, "MainPresenter.refreshView() MainView is null");
            return;
        }

        // An empty string stands for "no usable token" in the checks below; a token is filled in
        // only for a backend whose isLoggedIn is true.
        String hostAccessToken = "";
        String archticsAccessToken = "";
        boolean refreshLaunched = false;

        // If a backend is not logged in but still has a non-empty stored token, it had an earlier
        // session, so its token is refreshed. Both backends are checked, so one pass can start two
        // refreshes.
        if (mModel.isLoggedIn(TMLoginApi.BackendName.HOST)) {
            hostAccessToken = mModel.getAccessToken(TMLoginApi.BackendName.HOST);
        } else if(!mModel.isEmpty(mModel.getAccessToken(TMLoginApi.BackendName.HOST))) {
            Log.d("FederatedLoginAPI", "Host has logged in before, but token is expired -> refresh Host token");
            mModel.refreshAccessToken(TMLoginApi.BackendName.HOST, loginListener);
            refreshLaunched = true;
        }

        if (mModel.isLoggedIn(TMLoginApi.BackendName.ARCHTICS)) {
            archticsAccessToken = mModel.getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        } else if (!mModel.isEmpty(mModel.getAccessToken(TMLoginApi.BackendName.ARCHTICS))) {
            Log.d("FederatedLoginAPI", "Archtics has logged in before, but token is expired -> refresh Archtics token");
            mModel.refreshAccessToken(TMLoginApi.BackendName.ARCHTICS, loginListener);
            refreshLaunched = true;
        }

        // For example, if Host is logged in and Archtics holds an expired token, the Archtics
        // refresh starts and loadEventList is not called in this pass, even though hostAccessToken
        // is set.
        if (refreshLaunched) {
            Log.d(TAG, "refreshLaunched...");
            return;
        }

        if (mModel.isEmpty(hostAccessToken)
                && mModel.isEmpty(archticsAccessToken)) {
            // When running inside the TM or LN app with no tokens, no entrance screen is shown and
            // the method returns quietly.
            if (isTMApp) {
                return;
            }
            if (isLNApp) {
                return;
            }
            Log.d(TAG, "MainView.starting login!");
            getView().loadEntrance();
        } else {
            Log.d(TAG, "MainView.starting EventList!");
            // Check if the user has previously logged into Archtics and refresh their
            // user info prior to being brought into Archtics
            if (!mModel.isEmpty(archticsAccessToken)) {
                Log.d(TAG, "been Logged into Archtics previously. " +
                        "Refresh userInfo for Archtics from server");
                mModel.forceGetArchticsUserInfoFromServer();
            }
            // One of the tokens may still be empty here; for example, if only Host is logged in,
            // "" is passed for Archtics.
            getView().loadEventList(hostAccessToken, archticsAccessToken);
        }
    }

    @Override
    public void launchLogin() {
        final MainModel.BackendLogin backendLogin = mModel.getTypeOfLogin();
        // A login type with no case here does nothing. Only the quick-login case passes the
        // backend name on to the view.
        switch (backendLogin.getLogin()) {
            case IDENTITY:
                getView().launchIdentity();
                break;
            case FEDERATED:
                getView().launchFederated();
                break;
            case DUAL_IDENTITY:
                getView().launchDualLogin();
                break;
            case SPORTSXR:
                getView().launchSportsXR();
                break;
            case MODERN_ACCOUNTS:
                getView().launchModernAccounts();
                break;
            case MODERN_ACCOUNTS_QUICK_LOGIN:
                getView().launchModernAccountsQuickLogin(backendLogin.getBackendName());
                break;
        }
    }
}
