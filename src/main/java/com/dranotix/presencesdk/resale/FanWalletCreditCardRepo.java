package com.dranotix.presencesdk.resale;

import com.dranotix.presencesdk.network.TmxNetworkRequestListener;

/**
 * Fan wallet calls: the wallet token and the edit of a stored card.
 */
public interface FanWalletCreditCardRepo {
    void editCreditCard(String url, TmxCreatePaymentRequestBody tmxCreatePaymentRequestBody, TmxNetworkRequestListener tmxNetworkRequestListener);

    void getFanWalletToken(String url, TmxNetworkRequestListener tmxNetworkRequestListener);
}
