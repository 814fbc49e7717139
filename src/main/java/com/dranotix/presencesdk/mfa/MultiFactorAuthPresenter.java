/*
 * Runs a device verification web page for the view, using the model for configuration, page
 * content, cookies, tokens and a locked-account flag. start either reports why verification cannot
 * run and cancels, or loads the page for the login domain. After the page loads, a client token is
 * fetched and stored before the model's script is injected. Page results arrive through
 * deviceVerified, errorReceived, verificationClosed and verificationCancelled, and a lock set in
 * errorReceived makes onDismiss close the parent activity.
 */
package com.dranotix.presencesdk.mfa;

import android.os.Handler;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;

import java.util.concurrent.TimeUnit;

class MultiFactorAuthPresenter extends BasePresenter<MultiFactorAuthContract.View>
        implements MultiFactorAuthContract.Presenter {
    private MultiFactorAuthModel mMultiFactorAuthModel;

    MultiFactorAuthPresenter(MultiFactorAuthModel multiFactorAuthModel) {
        super();
        this.mMultiFactorAuthModel = multiFactorAuthModel;
    }

    @Override
    public void start(boolean isConnected) {
        // The MFA check comes before connectivity, so a disabled and offline device reports
        // MFA_DISABLED. Each failure branch reports an error and then cancels.
        if (!mMultiFactorAuthModel.isMfaEnabled()) {
            getView().handleError(MultiFactorAuthError.MFA_DISABLED);
            getView().onVerificationCancelled();
        } else if (!isConnected) {
            getView().handleError(MultiFactorAuthError.OFFLINE);
            getView().onVerificationCancelled();
        } else {
            getView().loadContent(mMultiFactorAuthModel.getLoginDomain(),
                    mMultiFactorAuthModel.getPageContent());
            getView().setCookies(mMultiFactorAuthModel.getLoginDomain(),
                    mMultiFactorAuthModel.getCookies());
        }
    }

    @Override
    public void pageLoaded() {
        mMultiFactorAuthModel.getClientToken(new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                // The token is stored before getJavaScript is called, so the model already holds
                // it when the script is fetched.
                mMultiFactorAuthModel.setClientToken(response);
                getView().injectJavaScript(mMultiFactorAuthModel.getJavaScript());
            }

            @Override
            public void onError(int responseCode, String response) {
                // A 500 maps to CLIENT_TOKEN_GENERATION and a 400 to ACCESS_TOKEN_INVALID. Any
                // other code, such as 404, maps to GENERIC, and every failure cancels
                // verification.
                if (responseCode == 500) {
                    getView().handleError(MultiFactorAuthError.CLIENT_TOKEN_GENERATION);
                } else if (responseCode == 400) {
                    getView().handleError(MultiFactorAuthError.ACCESS_TOKEN_INVALID);
                } else {
                    getView().handleError(MultiFactorAuthError.GENERIC);
                }
                getView().onVerificationCancelled();
            }
        });
    }

    @Override
    public void pageLoadingStarted() {
        getView().showProgress(true);
        // The interface is handed over when loading starts, ahead of pageLoaded and the script
        // injection it triggers.
        getView().supplyJsInterface(mMultiFactorAuthModel.getJavascriptInterface());
    }

    @Override
    public void deviceVerified(String deviceVerificationToken) {
        String dvt = mMultiFactorAuthModel.parseDvt(deviceVerificationToken);
        // A null token and an empty one both report GENERIC, so only a non-empty token succeeds.
        // In smart queue mode the token goes to the view without being stored.
        if (dvt == null) {
            getView().handleError(MultiFactorAuthError.GENERIC);
        } else if (!dvt.isEmpty()) {
            if (!mMultiFactorAuthModel.isSmartQueue()){
                mMultiFactorAuthModel.storeDeviceVerifiedToken(dvt);
            }
            getView().onVerificationSucceeded(dvt);
        } else {
            getView().handleError(MultiFactorAuthError.GENERIC);
        }
    }

    @Override
    public void verificationClosed() {
        getView().onVerificationClosed();
    }

    @Override
    public void verificationCancelled() {
        getView().handleError(MultiFactorAuthError.USER_CANCELLED);
        getView().onVerificationCancelled();
    }

    @Override
    public void onDismiss() {
        if (mMultiFactorAuthModel.isAccountLocked()) {
            getView().closeParentActivity();
        }
    }

    @Override
    public void errorReceived(String errorMessage) {
        MultiFactorAuthError multiFactorAuthError =
                mMultiFactorAuthModel.getErrorMessage(errorMessage);
        // These errors lock the account until the dialog is dismissed
        switch (multiFactorAuthError) {
            // Other errors are only reported, and the flag set here is what onDismiss checks.
            case UNAUTHORIZED_USER_ERROR:
            case MAX_ATTEMPTS_ERROR:
                mMultiFactorAuthModel.setAccountLocked();
                break;
        }
        getView().handleError(multiFactorAuthError);
    }

    @Override
    public void dismissPageLoaderIndicator() {
        // Hides progress 10 seconds (10000 ms) later on the creating thread's looper. The null
        // check skips this if the view is gone by then.
        new Handler().postDelayed(() -> {
            if (getView() == null) return;
            getView().showProgress(false);
        }, TimeUnit.SECONDS.toMillis(10));
    }
}
