package com.dranotix.presencesdk;

/**
 * Build properties.
 */
public final class BuildConfig {

    /**
     * SDK major version.
     */
    public static final int VERSION_MAJOR = 2;
    /**
     * SDK minor version.
     */
    public static final int VERSION_MINOR = 22;
    /**
     * SDK build version.
     */
    public static final int VERSION_BUILD = 6;
    /**
     * Release candidate version. For example, RC01.
     */
    public static final String RELEASE_CANDIDATE_VERSION = "RC01";
    /**
     * A package name for the library. For example com.dranotix.presencesdk.
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.dranotix.presencesdk";

    public static final String BUILD_TYPE = "debug";

    /**
     * Product flavour.
     */
    public static final String FLAVOR = "prod";

    /**
     * Debug flag.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    /**
     * Release version flag. If false, SDK is a published version. If true, SDK is a release candidate version.
     */
    public static final boolean RELEASE_CANDIDATE = false;
}
