package com.dranotix.presencesdk.mfa;

/** Result of {@code PresenceSDK.startMfaValidation}: the device verification token, or the error. */
public interface MultiFactorAuthListener {
    void onSuccess(String deviceVerificationToken);

    void onFailure(MultiFactorAuthError multiFactorAuthError);
}
