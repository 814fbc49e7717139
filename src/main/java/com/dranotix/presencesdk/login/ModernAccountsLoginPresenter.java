/*
 * Turns view events into model calls and model results into view calls. A deep link is checked for
 * connectivity and for a non-null, non-empty code before the exchange. A successful exchange
 * always fetches user information first. It then shows the link-host dialog only for quick login
 * on the ARCHTICS backend, and otherwise finishes the view. Callbacks check for a missing view
 * because they may arrive after the view has gone.
 */
package com.dranotix.presencesdk.login;

import androidx.core.util.Consumer;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.util.Log;

/**
 * Presenter is responsible for logic regards to decides on whether or not Modern Accounts should finish
 * with Quick Login or it's own with Modern Accounts.
 */
class ModernAccountsLoginPresenter extends BasePresenter<ModernAccountsLoginContract.View>
        implements ModernAccountsLoginContract.Presenter {
    private static final String TAG = ModernAccountsLoginPresenter.class.getSimpleName();
    private ModernAccountsLoginModel mModel;

    private QuickLoginResolver quickLoginResolver;

    ModernAccountsLoginPresenter(ModernAccountsLoginModel model, QuickLoginResolver quickLoginResolver) {
        mModel = model;
        this.quickLoginResolver = quickLoginResolver;
    }

    @Override
    public void startModernAccountsLogin() {
        getView().showModernAccountsLogin(mModel.getModernAccountsUri());
    }

    @Override
    public void handleDeepLink(final String authCode, boolean isOnline) {
        if (isOnline) {
            // Null and empty codes both fail; a code such as "abc" goes on to the exchange.
            if (authCode == null) {
                getView().displayLoginFailed();
            } else if (!authCode.isEmpty()) {
                // The result arrives later through the callback.
                mModel.exchangeTokens(authCode, this::manageExchangeTokenResult);
            } else {
                getView().displayLoginFailed();
            }
        } else {
            getView().displayOfflineError();
        }
    }

    @Override
    public void onRestartCalled() {
        getView().onFinishLogin();
    }

    public void manageExchangeTokenResult(ModernAccountsLoginModel.Data data) {
        // Unboxing here needs a non-null success value.
        if (!data.getSuccess()) {
            Log.d(TAG, "Could not exchange token for modern accounts");
            if (getView() != null) {
                getView().displayLoginFailed();
            }
            return;
        }
        // When the resolver says no, the login finishes whatever the backend is.
        if (!quickLoginResolver.isQuickLoginAndModernAccounts()) {
            finishLogin();
            return;
        }

        // Only ARCHTICS prompts for linking; HOST and any other value finish.
        if (data.getBackendName() == TMLoginApi.BackendName.ARCHTICS) {
            showLinkHostAccount();
        } else {
            finishLogin();
        }
    }

    private void finishLogin() {
        // The Boolean passed to the callback is ignored, and the view finishes whatever its value.
        Consumer<Boolean> callack = closeActivity -> {
            if (getView() == null) {
                return;
            }
            getView().onFinishLogin();
        };
        mModel.getUserInformation(callack);
    }

    private void showLinkHostAccount() {
        // The Boolean is ignored here too; the dialog is shown only once the user information call
        // has called back.
        Consumer<Boolean> callBackLink = showLinkHostAccount -> {
            if (getView() == null) {
                return;
            }
            getView().showLinkHostAccount();
        };
        mModel.getUserInformation(callBackLink);
    }

    @Override
    public void onDialogOkayTapped() {
        // Dismissing the login-failed alert closes the activity.
        getView().onFinishLogin();
    }
}
