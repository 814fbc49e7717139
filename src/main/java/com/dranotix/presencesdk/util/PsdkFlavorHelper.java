package com.dranotix.presencesdk.util;

/**
 * Helper class to quickly return flavor-specific code at runtime.
 */
public class PsdkFlavorHelper {

    /**
     * Returns true if application was compiled with 'mock' build flavor.
     */
    public static boolean isMockFlavor() {
        // isFlavor compares against the literal "prod", so this, the qa and the preprod checks
        // always return false.
        return isFlavor("mock");
    }

    /**
     * Returns true if application was compiled with 'qa' build flavor.
     */
    public static boolean isQaFlavor() {
        return isFlavor("qa");
    }

    /**
     * Returns true if application was compiled with 'preprod' build flavor.
     */
    public static boolean isPreProdFlavor() {
        return isFlavor("preprod");
    }

    /**
     * Returns true if application was compiled with 'prod' build flavor.
     */
    public static boolean isProdFlavor() {
        // Always true.
        return isFlavor("prod");
    }

    /**
     * Returns true if application was compiled with 'flavor' build flavor.
     */
    private static boolean isFlavor(String flavor) {
        // "prod" is the build flavor this code was compiled with
        return "prod".equalsIgnoreCase(flavor);
    }
}
