/*
 * Enumerates multi-factor authentication errors, each with a description and a Source that tells
 * whether it came from the MFA widget or the SDK itself. toString renders an error as JSON members
 * for reporting.
 */
package com.dranotix.presencesdk.mfa;

/**
 * MFA error codes
 */
public enum MultiFactorAuthError {
    /**
     * The declaration order matters: toString uses ordinal() as errorCode, so inserting or
     * reordering constants changes the codes of later ones.
     */
    UNKNOWN("An unknown error occurred", Source.PRESENCE_SDK),
    OFFLINE("The device is currently offline", Source.PRESENCE_SDK),
    MFA_DISABLED("Multi-Factor auth is disabled in apigee", Source.PRESENCE_SDK),
    USER_CANCELLED("User has cancelled the operation", Source.PRESENCE_SDK),
    ACCESS_TOKEN_INVALID("Access token is missing", Source.PRESENCE_SDK),
    CLIENT_TOKEN_GENERATION("An error occurred generating a client token", Source.PRESENCE_SDK),
    MAX_ATTEMPTS_ERROR("User has reached max number of attempts and will be signed out", Source.MFA_WIDGET),
    UNAUTHORIZED_USER_ERROR("Unauthorized user error", Source.MFA_WIDGET),
    GENERIC("A general error occurred", Source.PRESENCE_SDK),
    DVT_VALIDATION_FAILED("The DVT validation failed", Source.PRESENCE_SDK);

    public enum Source {
        MFA_WIDGET, // Multi-factor authentication Widget
        PRESENCE_SDK
    }

    private String mDescription;
    private Source mSource;

    MultiFactorAuthError(String description, Source source) {
        mDescription = description;
        mSource = source;
    }

    public String getDescription() {
        return mDescription;
    }

    public Source getSource() {
        return mSource;
    }

    @Override
    public String toString() {
        // Produces members without surrounding braces. For example, OFFLINE gives "errorCode":1,
        // "errorType":"OFFLINE", "errorDescription":"The device is currently offline",
        // "errorDomain":"PRESENCE_SDK".
        return "\"errorCode\":" + ordinal() +
                ", \"errorType\":\"" + name() + "\", " +
                "\"errorDescription\":\"" + getDescription() + "\", " +
                "\"errorDomain\":\"" + getSource().toString() + "\"";
    }
}
