/*
 * Decides where the terms text comes from, shows it through the view, and records acceptance with
 * the matching version. start puts the view into loading state, then uses the stored member terms
 * in Archtics-only setups when present, or else requests them remotely. The remote response is
 * kept in textResponse so acceptTerms can send its version later. Every failure is logged and
 * handled as a rejection: the view stops loading, reports rejection and dismisses.
 */
package com.dranotix.presencesdk.entrance;

import android.text.TextUtils;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.util.Log;

class TermsOfUsePresenter extends BasePresenter<TermsOfUseContract.View> implements TermsOfUseContract.Presenter {

    private static final String TAG = "TermsOfUsePresenter";

    private TermsOfUseModel mModel;
    /**
     * The last successfully loaded remote response; stays null when stored terms were shown or
     * loading failed.
     */
    private TermsOfUseModel.TermsOfUseTextResponse textResponse;
    private ConfigManager mConfigManager;

    TermsOfUsePresenter(TermsOfUseModel model, ConfigManager configManager) {
        mModel = model;
        mConfigManager = configManager;
    }

    @Override
    public void start() {
        // setView must be called before start, because the view is used here without a null check.
        getView().setLoading(true);
        // Archtics-only setups use the stored member terms when present; otherwise they are loaded remotely.
        if (isArchticsOnly()) {
            if (!TextUtils.isEmpty(mModel.getTermsOfUse())) {
                onTextLoaded(mModel.getTermsOfUse());
                return;
            }
        }
        mModel.loadTermsOfUse(termsOfUseResponse -> {
            if (termsOfUseResponse.getError() != null) onError(termsOfUseResponse.getError());
            else onTextLoaded(termsOfUseResponse);
        });
    }

    @Override
    public void declineTerms() {
        onTermsDeclined();
    }

    @Override
    public void acceptTerms() {
        String archticsToUVersion = "";
        // The version comes from the stored Archtics version when the setup is Archtics-only and
        // that version is non-empty, else from the cached remote response, else it stays empty.
        // Example: Archtics-only with blank stored terms and version, where the remote load
        // returned version "3", sends "3".
        if (isArchticsOnly() && !TextUtils.isEmpty(mModel.getTermsOfUseVersion())) {
            archticsToUVersion = mModel.getTermsOfUseVersion();
        } else if (textResponse != null) {
            archticsToUVersion = textResponse.getVersion();
        }

        mModel.acceptTermsOfUse(archticsToUVersion, errorMsg -> {
            if (errorMsg != null) onError(errorMsg);
            else onTermsAcceptedSuccessfully();
        });
    }

    private void onTextLoaded(String termsText) {
        // Callbacks can arrive after the view is detached, so each handler checks getView first.
        if (getView() == null) return;
        getView().setLoading(false);
        getView().showTermsText(termsText);
    }

    private void onTextLoaded(TermsOfUseModel.TermsOfUseTextResponse termsText) {
        if (getView() == null) return;
        // A null response leaves the view in its loading state.
        if (termsText == null) return;
        textResponse = termsText;
        getView().setLoading(false);
        getView().showTermsText(termsText.getText());
    }

    private void onTermsAcceptedSuccessfully() {
        if (getView() == null) return;
        getView().onTermsAccepted();
        getView().dismissView();
    }

    private void onTermsDeclined() {
        if (getView() == null) return;
        getView().onTermsRejected();
        getView().dismissView();
    }

    private void onError(String errorMsg) {
        // Logging comes before the view check, so errors are recorded even when no view is
        // attached.
        Log.e(TAG, "TermsOfUse - error response:" + errorMsg);
        if (getView() == null) return;
        getView().setLoading(false);
        getView().onTermsRejected();
        getView().dismissView();
    }

    private boolean isArchticsOnly() {
        return mConfigManager.isArchticsOnly();
    }
}
