package com.dranotix.presencesdk.device;

/** Gives the device id the SDK sends: the server-encrypted one, or the plain id when that can't be had. */
public interface IdEncryptionRepo {
    void getDeviceId(boolean hasConnection, IdEncryptionRepoImpl.Callback callback);
}
