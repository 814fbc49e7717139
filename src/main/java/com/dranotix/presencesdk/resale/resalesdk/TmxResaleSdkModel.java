package com.dranotix.presencesdk.resale.resalesdk;

import com.dranotix.presencesdk.localization.LocalizationMap;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.util.StringReader;

/**
 * What the resale SDK flow needs: the order to sell from and the host token it signs in with.
 */
public class TmxResaleSdkModel {
    private final String mOrderId;
    private final TokenManager mTokenManager;

    public TmxResaleSdkModel(LocalizationMap localization, ConfigManager configManager, StringReader stringReader,
                             String orderId, TokenManager tokenManager) {
        mOrderId = orderId;
        mTokenManager = tokenManager;
    }

    String getOrderId() {
        return mOrderId;
    }

    String getAccessToken() {
        return mTokenManager.getAccessToken(TMLoginApi.BackendName.HOST);
    }
}
