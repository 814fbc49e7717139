package com.dranotix.presencesdk.mfa;

import com.dranotix.presencesdk.network.TmxNetworkRequestListener;

/** Checks the stored device verification token of the host member with the server. */
public interface ValidatorApi {
    String getHostAccessToken();

    String getMemberId();

    String readDvt();

    boolean hasDvt();

    void deleteDvt();

    void validateDvt(TmxNetworkRequestListener listener);
}
