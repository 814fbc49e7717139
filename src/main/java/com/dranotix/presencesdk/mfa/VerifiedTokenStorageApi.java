package com.dranotix.presencesdk.mfa;

/** Local storage of the device verification token. */
public interface VerifiedTokenStorageApi {
    boolean hasDvt();

    void saveDvt(String dvt);

    String readDvt();

    void deleteDvt();
}
