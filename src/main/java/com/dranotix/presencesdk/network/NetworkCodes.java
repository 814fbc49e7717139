/*
 * Classifies an integer HTTP status code by its hundreds range, each method testing a half-open
 * range such as 200 to 299. Codes below 100 or at 600 and above belong to no class, so all five
 * methods return false for them.
 */
package com.dranotix.presencesdk.network;

public class NetworkCodes {

    /**
     * Covers 100 through 199: 199 gives true, 200 gives false.
     */
    public static boolean isInformation(int code) {
        if (code < 100) {
            return false;
        } else if (code < 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Covers 200 through 299: 204 gives true, 304 gives false.
     */
    public static boolean isSuccess(int code) {
        if (code < 200) {
            return false;
        } else if (code < 300) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isRedirect(int code) {
        if (code < 300) {
            return false;
        } else if (code < 400) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isClientError(int code) {
        if (code < 400) {
            return false;
        } else if (code < 500) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Covers 500 through 599: 599 gives true, 600 gives false.
     */
    public static boolean isServerError(int code) {
        if (code < 500) {
            return false;
        } else if (code < 600) {
            return true;
        } else {
            return false;
        }
    }

}
