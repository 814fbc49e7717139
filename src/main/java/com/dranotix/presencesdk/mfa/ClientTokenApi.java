package com.dranotix.presencesdk.mfa;

import com.dranotix.presencesdk.network.TmxNetworkRequestListener;

/** Fetches the MFA client token for the logged-in host member and keeps the device verification token it leads to. */
interface ClientTokenApi {
    String getHostAccessToken();

    String getMemberId();

    void saveDvt(String deviceVerificationToken);

    void getClientToken(TmxNetworkRequestListener tmxNetworkRequestListener);
}
