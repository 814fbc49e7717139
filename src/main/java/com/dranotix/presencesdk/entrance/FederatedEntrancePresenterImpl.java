/*
 * Drives the federated sign-in screen: it checks the entered email and password, logs into the
 * HOST and ARCHTICS backends through FederatedLoginAPI, and picks the next screen from the two
 * resulting account states. A first login ends on the events screen, shows an error, or moves to a
 * second page and records which Scenario that page serves. The second page logs in only the HOST
 * account again, with a new password. The stored scenario decides whether passwordEnterPressed
 * repeats the first login or the second-page login, so proceedToSecondPage must run before the
 * second page's actions. Text-change callbacks cache the inputs so updateSignInButton can re-check
 * them without showing errors.
 */
package com.dranotix.presencesdk.entrance;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.login.FederatedLoginAPI;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FederatedEntrancePresenterImpl extends BasePresenter<FederatedEntranceContract.View>
        implements FederatedEntranceContract.Presenter {
    private static final String TAG = FederatedEntrancePresenterImpl.class.getSimpleName();
    private FederatedEntranceModel mModel;

    /**
     * Which page flow is active: LOGIN until a completed login calls proceedToSecondPage, and
     * nothing shown here sets it back.
     */
    enum Scenario { LOGIN, LINK_ACCOUNTS, RETRY_LOGIN_HOST };

    private Scenario scenario = Scenario.LOGIN;

    public FederatedEntrancePresenterImpl(FederatedEntranceModel model) {
        this.mModel = model;
    }

    /**
     * Latest form values from credentialsTextChanged; both start empty, so the sign-in button
     * stays disabled until text arrives, and only updateSignInButton reads them.
     */
    private String emailInput = "";
    private String passwordInput = "";

    @Override
    public void credentialsTextChanged(String email, String password, boolean isApigeeEntryAvailable) {
        this.emailInput = email;
        this.passwordInput = password;
        updateSignInButton(isApigeeEntryAvailable);
    }

    /**
     * Validates with errors shown, then logs into both backends with the same credentials in one
     * loginAll call; the progress indicator stays up until one of the listener callbacks hides it,
     * and each callback re-checks the view because it may be gone by then.
     */
    @Override
    public void logInPressed(String email, String password, FederatedLoginAPI federatedLogin) {
        if (null == getView()) {
            Log.e(TAG, "FederatedLogin Log In pressed, but view is null.");
            return;
        }
        getView().hideKeyboard();
        if (!validateLoginData(email, password, true)) {
            return;
        }
        getView().storeFederatedLoginAPIprogress();

        List<FederatedLoginAPI.OneLoginData> accs = new ArrayList<>();
        accs.add(new FederatedLoginAPI.OneLoginData(email, password, TMLoginApi.BackendName.HOST));
        accs.add(new FederatedLoginAPI.OneLoginData(email, password, TMLoginApi.BackendName.ARCHTICS));
        getView().showProgress(true);
        federatedLogin.loginAll(accs, new FederatedLoginAPI.LoginListener() {
            @Override
            public void onLoginCompleted() {
                if (null == getView()) {
                    Log.e(TAG, "FederatedLogin Success comes but view is null.");
                    return;
                }
                getView().showProgress(false);
                loginCompletedFlow();
            }

            // The order of the checks matters. Both states at 5 goes to LINK_ACCOUNTS. If neither
            // is 5, an error is shown. Otherwise exactly one is 5 and the rest picks the target.
            // Example: HOST 2 with ARCHTICS 5 goes to RETRY_LOGIN_HOST, while HOST 2 with ARCHTICS
            // 3 already stopped at the error branch.
            void loginCompletedFlow() {
                int hostState = federatedLogin.findAccount(TMLoginApi.BackendName.HOST).getState();
                int archticsState = federatedLogin.findAccount(TMLoginApi.BackendName.ARCHTICS).getState();
                Log.i(TAG, "FEDERATED LOGIN completed." +
                        "HOST: " + hostState +
                        " ARCHTICS: " + archticsState
                );
                if (hostState != 5 && archticsState != 5) {
                    //Show the locked message when the HOST error reports remaining attempts or a locked account
                    FederatedLoginAPI.OneLoginData acc = federatedLogin.findAccount(TMLoginApi.BackendName.HOST);
                    // The HOST error text is matched by substring. An error containing
                    // ACCOUNT_LOCKED or either remaining-attempts code gets the locked message. A
                    // null error or any other text gets the generic login-failed message.
                    if (acc != null && acc.error != null &&
                            (acc.error.contains("PASSWORD_INVALID_1_ATTEMPTS_REMAINING")
                                    || acc.error.contains("PASSWORD_INVALID_2_ATTEMPTS_REMAINING")
                                    || acc.error.contains("ACCOUNT_LOCKED"))
                            ) {
                        getView().showErrorMessage(R.string.presence_sdk_error_login_locked);
                    } else {
                        getView().showErrorMessage(R.string.presence_sdk_error_login_failed);
                    }
                    return;
                }
                if (hostState == 5 && archticsState == 5) {
                    proceedToSecondPage(Scenario.LINK_ACCOUNTS);
                    return;
                }
                // Reached only when ARCHTICS is 5, since the branches above already handled every
                // other case. The same holds for the HOST 1 branch below.
                if (hostState == 2) {
                    proceedToSecondPage(Scenario.RETRY_LOGIN_HOST);
                    return;
                }
                if (hostState == 1) {
                    getView().proceedToEventsScreen();
                    return;
                }
                if (hostState == 5 && archticsState == 1) {
                    getView().proceedToEventsScreen();
                    return;
                }
                // Example: HOST 5 with ARCHTICS 4, or HOST 4 with ARCHTICS 5, both lead to the
                // events screen.
                if (hostState == 4 || archticsState == 4) {
                    getView().proceedToEventsScreen();
                    return;
                }
                // Any pair not matched above, such as HOST 5 with ARCHTICS 3, is logged by state
                // name and still leads to the events screen.
                Log.e(TAG, "FEDERATED LOGIN unknown logic case." +
                        "HOST: " + FederatedLoginAPI.OneLoginData.loginStateName(hostState) +
                        " ARCHTICS: " + FederatedLoginAPI.OneLoginData.loginStateName(archticsState)
                );
                getView().proceedToEventsScreen();
            }

            // Connectivity is checked first, so an offline device gets the no-connection message
            // whatever the error text. Otherwise the unknown-error string is shown in both
            // branches, and the message text only reaches the log.
            @Override
            public void onError(String mess) {
                if (null == getView()) {
                    Log.e(TAG, "FederatedLogin Error comes but view is null. Error:"+mess);
                    return;
                }
                getView().showProgress(false);
                if (!getView().isDeviceConnected()) {
                    getView().showErrorMessage(R.string.presence_sdk_error_no_connection);
                    return;
                }
                if (!mModel.isEmpty(mess)) {
                    String error = mess;
                    Log.e(TAG, "FEDERATED LOGIN request fails:"+error);
                    getView().showErrorMessage(R.string.presence_sdk_error_unknown);
                } else {
                    getView().showErrorMessage(R.string.presence_sdk_error_unknown);
                }
            }
        });
    }

    /**
     * Declining the second page signs out only the HOST backend and then goes to the events
     * screen.
     */
    @Override
    public void noThanksPressed(final TMLoginApi loginApi) {
        loginApi.logOut(TMLoginApi.BackendName.HOST);
        getView().hideKeyboard();
        getView().proceedToEventsScreen();
    }

    /**
     * Reuses the HOST account record kept by FederatedLoginAPI from the first login, replaces its
     * password and logs in that account alone. The email is not checked again, and both scenarios
     * take this same path; the scenario only changes the debug log.
     */
    @Override
    public void linkAccountsPressed(String password, FederatedLoginAPI federatedLogin) {
        getView().hideKeyboard();
        if (mModel.isEmpty(password)) {
            getView().showErrorMessage(R.string.presence_sdk_error_empty_password);
            getView().markPassword();
            return; //is empty
        }

        if (this.scenario == Scenario.LINK_ACCOUNTS){
            Log.d(TAG, "2nd page scenario => LINK_ACCOUNTS");
        } else if (this.scenario == Scenario.RETRY_LOGIN_HOST){
            Log.d(TAG, "2nd page scenario => RETRY_LOGIN_HOST  Retrying HOST login with new password");
        }

        // Without a HOST record from the earlier login there is nothing to retry, so the user goes
        // straight to the events screen.
        FederatedLoginAPI.OneLoginData acc = federatedLogin.findAccount(TMLoginApi.BackendName.HOST);
        if (acc == null) {
            Log.e(TAG, "Could not found former HOST account, proceed to EventList (2)");
            getView().proceedToEventsScreen();
            return;
        }
        acc.setPassword(password);
        List<FederatedLoginAPI.OneLoginData> accs = new ArrayList<>();
        accs.add(acc);
        getView().showProgress(true);
        federatedLogin.loginAll(accs, new FederatedLoginAPI.LoginListener() {
            @Override
            public void onLoginCompleted() {
                if (null == getView()) {
                    Log.e(TAG, "FederatedLogin Error comes but view is null.");
                    return;
                }
                getView().showProgress(false);
                FederatedLoginAPI.OneLoginData acc = federatedLogin.findAccount(TMLoginApi.BackendName.HOST);
                if (acc == null) {
                    Log.e(TAG, "Could not found former HOST account, proceed to EventList (3)");
                    getView().proceedToEventsScreen();
                    return;
                }
                // Any HOST state other than 5 counts as failure. The locked and failed messages
                // are split as on the first page, and the password field is marked. The scenario
                // is unchanged, so another Enter press retries the same way.
                if (acc.getState() != 5) {
                    if (acc.error != null &&
                            (acc.error.contains("PASSWORD_INVALID_1_ATTEMPTS_REMAINING")
                                    || acc.error.contains("PASSWORD_INVALID_2_ATTEMPTS_REMAINING")
                                    || acc.error.contains("ACCOUNT_LOCKED"))
                            ) {
                        getView().showErrorMessage(R.string.presence_sdk_error_login_locked);
                    } else {
                        getView().showErrorMessage(R.string.presence_sdk_error_login_failed);
                    }

                    getView().markPassword();
                    return;
                }
                getView().proceedToEventsScreen();
            }

            @Override
            public void onError(String message) {
                if (null == getView()) {
                    Log.e(TAG, "FederatedLogin Error comes but view is null. Error:"+message);
                    return;
                }
                getView().showProgress(false);
                if (!getView().isDeviceConnected()) {
                    getView().showErrorMessage(R.string.presence_sdk_error_no_connection);
                    return;
                }
                if (!mModel.isEmpty(message)) {
                    String error = message;
                    Log.e(TAG, "FederatedLoginFailed(linkAccount screen):"+error);
                    getView().showErrorMessage(R.string.presence_sdk_error_unknown);
                } else {
                    Log.e(TAG, "FederatedLoginFailed(linkAccount screen): Unknown error");
                    getView().showErrorMessage(R.string.presence_sdk_error_unknown);
                }
            }
        });
    }

    /**
     * In LOGIN both fields go through full validation. On the second page only the password is
     * checked. The analytics call runs right after linkAccountsPressed starts its asynchronous
     * login, so it does not wait for the result.
     */
    @Override
    public void passwordEnterPressed(String login, String password, FederatedLoginAPI federatedLogin) {
        if (scenario == Scenario.LOGIN) {
            logInPressed(login, password, federatedLogin);
        } else {
            linkAccountsPressed(password, federatedLogin);
            getView().sendToAnalyticsPasswordPressed();
        }
    }

    /**
     * This and the next three panel-option handlers only hide the sliding panel in this class.
     */
    @Override
    public void forgotPasswordArchtics() {
        getView().hideSlidingPanel();
    }

    @Override
    public void forgotPasswordHost() {
        getView().hideSlidingPanel();
    }

    @Override
    public void createAccountArchtics() {
        getView().hideSlidingPanel();
    }

    @Override
    public void createAccountHost() {
        getView().hideSlidingPanel();
    }

    /**
     * On the first page the panel offering both backends opens. On the link-accounts page the
     * panel step is skipped: the HOST handler runs and the forgot-password web view opens
     * directly.
     */
    @Override
    public void forgotPasswordPressed() {
        //Logic to show Archtics and HOST forgot Password Sliding Panel
        if (!getView().isLinkAccountsPageDisplayed()) {
            getView().showSlidingPanelForgotPassword();
        } else {
            forgotPasswordHost();
            getView().launchWebViewForgotPassword();
        }
    }

    @Override
    public void createAccountPressed() {
        getView().showSlidingPanelCreateAccount();
    }

    /**
     * Checks stop at the first failure, in this order: empty email, email format, empty password.
     * Example: an empty email returns false, and with showErrorMessage true it also shows the
     * empty-email error and marks the email field, whatever the password holds.
     */
    boolean validateLoginData(String formEmail, String formPassword, boolean showErrorMessage) {
        if (mModel.isEmpty(formEmail)) {
            if (showErrorMessage) {
                getView().showErrorMessage(R.string.presence_sdk_error_empty_email);
                getView().markEmail();
            }
            return false;
        }

        if (!mModel.isEmailValid(formEmail) && showErrorMessage) {
            getView().showErrorMessage(R.string.presence_sdk_error_invalid_email);
            getView().markEmail();
            return false;
        }

        if (mModel.isEmpty(formPassword)) {
            if (showErrorMessage) {
                getView().showErrorMessage(R.string.presence_sdk_error_empty_password);
                getView().markPassword();
            }
            return false;
        }
        return true;
    }

    /**
     * The button is enabled only when the entry point is available and the cached inputs pass
     * silent validation. When the entry point is unavailable, the unknown error is shown on every
     * call, and credentialsTextChanged calls this on each text change.
     */
    @Override
    public void updateSignInButton(boolean isApigeeEntryAvailable) {
        boolean isLoginDataValid = false;
        if (isApigeeEntryAvailable && validateLoginData(emailInput, passwordInput, false)) {
            isLoginDataValid = true;
        }
        if (null == getView()) {
            Log.e(TAG, "FederatedLogin Log In pressed, but view is null.");
            return;
        }
        getView().toggleSignInButton(isLoginDataValid);

        if (!isApigeeEntryAvailable) {
            getView().showErrorMessage(R.string.presence_sdk_error_unknown);
        }
    }

    /**
     * The scenario is stored before the page is shown, so later Enter presses and
     * linkAccountsPressed see the second-page flow.
     */
    private void proceedToSecondPage(Scenario scenario) {
        this.scenario = scenario;
        getView().showLinkAccounts();
    }
}
