package com.cynetor.vnwebsdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.cynetor.vnwebsdk";
    public static final String BUILD_TYPE = "release";

    public BuildConfig() {}
}
