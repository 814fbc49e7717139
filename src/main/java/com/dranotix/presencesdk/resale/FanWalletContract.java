/*
 * Pairs the fan wallet presenter with its view. The presenter fetches the wallet token, runs the
 * page's get-selected JavaScript in a WebView and handles the result. The view loads the wallet
 * for an event and returns the chosen credit or deposit card, a just-removed card, or an error.
 */
package com.dranotix.presencesdk.resale;

import android.webkit.WebView;

import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.resale.fanwallet.FanWalletItem;

/**
 * Pairs the fan wallet screen's Presenter and View interfaces.
 */
public interface FanWalletContract {

    interface Presenter {
        void fetchFanWalletToken();

        void executeGetSelectedJs(WebView webView);

        /**
         * Both arguments arrive as strings: a stored-items flag and the selected item's JSON.
         */
        void handleResult(String hasStoredStr, String selectedJsonString);
    }

    interface View {
        void loadFanWallet(String fanWalletClientToken, String qfpToken, TmxEventListModel.EventInfo eventInfo);

        void showProgress(boolean show);

        void showErrorDialog();

        void setCreditCardResult(FanWalletItem.FundingInfo selectedCard);

        void setDepositCardResult(FanWalletItem.FundingInfo selectedCard);

        void setJustRemovedCardResult();

        void finishView();
    }
}
