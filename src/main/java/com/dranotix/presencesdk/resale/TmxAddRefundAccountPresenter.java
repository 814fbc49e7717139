/*
 * Connects the refund-account view to the model. start shows the cards of the first cached host
 * posting policy. changeClawback shows progress and sends the clawback edit for the chosen card.
 * On success it updates the cache and calls start again, so the view redraws from the changed
 * cache; on error it only hides progress.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.util.Log;

import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;

import java.util.List;

class TmxAddRefundAccountPresenter {

    private static final String TAG = TmxAddRefundAccountPresenter.class.getSimpleName();

    private TmxAddRefundAccountModel mModel;
    private TmxAddRefundAccountView mView;

    TmxAddRefundAccountPresenter(final TmxAddRefundAccountView refundAccountView,
                                 final TmxAddRefundAccountModel model) {

        Log.d(TAG, "TmxAddRefundAccountPresenter() called with: " +
                "refundAccountView = [" + refundAccountView + "], model = [" + model + "]");

        mView = refundAccountView;
        mModel = model;
    }

    /**
     * Does nothing without a view or cached policies. Only the first policy's card list is shown,
     * and that list may be null.
     */
    void start() {

        Log.d(TAG, "start() called");

        if (mView == null) {
            return;
        }

        List<TmxResalePostingPolicyHostResponseBody.HostPostingPolicy> hostPostingPolicies =
                PostingPolicyCache.getInstance().getPostingPolicyHost();

        if (hostPostingPolicies == null) {
            return;
        }

        if (hostPostingPolicies.isEmpty()) {
            return;
        }
        mView.showCards(hostPostingPolicies.get(0).mCreditCards);

    }

    void changeClawback(final Context context,
                        final TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard) {

        Log.d(TAG, "changeClawback() called with: context = [" + context + "], creditCard = [" + creditCard + "]");

        if (mView != null) {
            mView.showProgress(true);
        }

        // The body and the URL id come from the same card, so the card edited on the server is the
        // one later marked as clawback in the cache.
        mModel.editCreditCard(mModel.prepareCardAccountRequestBody(context, creditCard), creditCard.mId, new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                // The cache is updated before start runs so the redraw sees the new clawback flags
                // and refund account.
                mModel.onUpdateClawbackSuccess(creditCard.mId);
                mView.showProgress(false);
                start();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure the cache is left as it was, so the view keeps showing its current
                // cards.
                mView.showProgress(false);
            }
        });
    }


}
