/*
 * Links the payment-account setup screen to its model. onTakeView must run first, since it stores
 * the view, reads the host and archtics access tokens, builds the model and picks which setup
 * layout to show. Certificate fetches go through the model, and its result comes back through
 * storePaymentCertificate, which persists it with TmxResaleUtil.
 */
package com.dranotix.presencesdk.resale;

import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;

import java.util.List;

class TmxSetupPaymentAccountPresenter {
    String mArchticsAccessToken;
    String mHostAccessToken;
    private TmxSetupPaymentAccountModel mModel;
    TmxSetupPaymentAccountView mView;

    TmxSetupPaymentAccountPresenter() {
    }

    void onTakeView(TmxSetupPaymentAccountView aView) {
        this.mView = aView;
        this.mHostAccessToken = TokenManager.getInstance(aView).getAccessToken(TMLoginApi.BackendName.HOST);
        this.mArchticsAccessToken = TokenManager.getInstance(this.mView).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        this.mModel = new TmxSetupPaymentAccountModel(this);
        refreshView();
    }

    /**
     * getPaymentCertificate must not be called after this until onTakeView runs again, because it
     * would use the null model.
     */
    void onDestroy() {
        if (this.mModel != null) {
            this.mModel = null;
        }
    }

    void refreshView() {
        // Enum extras deserialize to their single constants, so the == checks hold; a missing or
        // other flow value shows neither layout.
        if (this.mView.getIntent().getSerializableExtra("payment_flow_key") == TmxResaleConfirmationView.PaymentFlow.DEPOSIT) {
            this.mView.showDepositAccountSetupView();
        } else if (this.mView.getIntent().getSerializableExtra("payment_flow_key") == TmxResaleConfirmationView.PaymentFlow.REFUND) {
            this.mView.showRefundAccountSetupView();
        }
    }

    void getPaymentCertificate() {
        this.mModel.getPaymentCertificate();
    }

    boolean checkCertificateToCreatePayment() {
        boolean certExisting = TmxResaleUtil.checkCert(this.mView);
        return certExisting;
    }

    void storePaymentCertificate(List<TmxGetCertificateResponseBody> aCertificates) {
        // Only the first element is stored, and an empty list stores nothing.
        if (!aCertificates.isEmpty()) {
            TmxResaleUtil.storeCert(this.mView, aCertificates.get(0));
        }
    }
}
