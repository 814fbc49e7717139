/*
 * Drives the wallet screen between the model and a view. It fetches a wallet token and has the
 * view load the wallet with it. It then runs script in the WebView that reports the stored
 * selection back through a JavaScript interface. handleResult maps that report to a view result
 * and closes the view. In refund mode, a selected card not yet flagged as clawback first goes
 * through a server update before the result is set.
 */
package com.dranotix.presencesdk.resale;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.resale.fanwallet.FanWalletItem;
import com.dranotix.presencesdk.resale.fanwallet.FanWalletItem.FundingInfo;
import com.dranotix.presencesdk.resale.fanwallet.FanWalletToken;
import com.dranotix.presencesdk.util.Log;

class FanWalletPresenter
        extends BasePresenter<FanWalletContract.View> implements FanWalletContract.Presenter {
    private static final String TAG = FanWalletPresenter.class.getSimpleName();
    private FanWalletModel mModel;

    FanWalletPresenter(FanWalletModel model) {
        mModel = model;
    }

    @Override
    public void fetchFanWalletToken() {
        mModel.fetchFanWalletToken(new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                // The view may have detached while the request ran; the response is then dropped.
                if (getView() == null) {
                    return;
                }

                Gson gson = new Gson();
                FanWalletToken fanWalletToken =
                        gson.fromJson(response, FanWalletToken.class);

                // The wallet token is sent together with the host access token and event info, so
                // the view gets all three at once.
                getView()
                        .loadFanWallet(fanWalletToken.getToken(),
                                mModel.getHostAccessToken(),
                                mModel.getEventInfo());
            }

            @Override
            public void onError(int responseCode, String errorMessage) {
                if (getView() == null) {
                    return;
                }
                getView().showErrorDialog();
            }
        });
    }

    @Override
    public void executeGetSelectedJs(WebView webView) {
        // Two steps are needed: when the wallet is not yet in stored-items mode, the script only
        // switches mode and reports nothing. A later run, once in that mode, calls
        // Android.onGettingResult with the stored flag and the selected item as JSON, which must
        // reach handleResult through an interface named Android on the WebView.
        String js = "var mode = FanWallet.getMode();\n"
                + "if(mode != 'STORED_WALLET_ITEMS_MODE') { \n"
                + "FanWallet.setMode('STORED_WALLET_ITEMS_MODE');\n"
                + "} else {"
                + "var hasStored = FanWallet.hasStoredWalletItems();\n"
                + "var selectedItem = FanWallet.getSelectedWalletItem();\n"
                + "Android.onGettingResult(hasStored, JSON.stringify(selectedItem));\n"
                + "}";
        // The evaluation value is only logged; the real result arrives through the JavaScript
        // interface.
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.d(TAG, "Javascript evaluated: " + s);
            }
        });
    }

    @Override
    public void handleResult(String hasStoredStr, String selectedJsonString) {
        // Boolean.valueOf yields true only for "true" in any case; null or any other text gives
        // false.
        final boolean hasStored = Boolean.valueOf(hasStoredStr);
        final FundingInfo fundingInfo = FanWalletItem.parseFanWalletCard(selectedJsonString);

        if (mModel.isRefund()) {
            if (hasStored) {
                if (fundingInfo != null) {
                    // A card already flagged as clawback is returned at once, with no network
                    // call.
                    if (fundingInfo.getClawback()) {
                        getView().setCreditCardResult(fundingInfo);
                        getView().finishView();
                        return;
                    }
                    updateClawbackAndFinish(fundingInfo);
                    return;
                }
            }
            // Reached in refund mode when there are no stored items or the selection could not be
            // parsed.
            getView().setJustRemovedCardResult();
            getView().finishView();
        } else {
            // In deposit mode any parsed selection is returned as is, with no server update.
            if (hasStored) {
                if (fundingInfo != null) {
                    getView().setDepositCardResult(fundingInfo);
                    getView().finishView();
                    return;
                }
            }
            getView().setJustRemovedCardResult();
            getView().finishView();
        }
    }

    private void updateClawbackAndFinish(FundingInfo fundingInfo) {
        // The flag is set on the same object the model keeps as mFundingInfo, so on success
        // setCreditCardResult receives it already flagged.
        fundingInfo.setClawback(true);
        if (getView() != null) {
            getView().showProgress(true);
        }
        mModel.updateDefaultClawbackCard(fundingInfo, new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                // The cached policy is updated only after the server accepts the edit, so a failed
                // edit leaves the cache unchanged.
                mModel.setClawbackFlagInPolicy(mModel.getCard().mId);
                getView().showProgress(false);
                getView().setCreditCardResult(mModel.getFundingInfo());
                getView().finishView();
            }

            @Override
            public void onError(int responseCode, String errorMessage) {
                // On failure the view gets the just-removed result, not the card.
                getView().showProgress(false);
                getView().setJustRemovedCardResult();
                getView().finishView();
            }
        });
    }
}
