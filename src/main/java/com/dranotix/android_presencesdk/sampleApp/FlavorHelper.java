package com.dranotix.android_presencesdk.sampleApp;

public class FlavorHelper {

    /**
     * @return true if the current build is devapp
     */
    public static boolean isDevApp() {
        // isFlow matches only "sampleapp", so this always returns false and isSampleApp always
        // returns true.
        return isFlow("devapp");
    }

    /**
     * @return true if the current build is basic sampleapp
     */
    public static boolean isSampleApp(){
        return isFlow("sampleapp");
    }

    // Config variant checks: mock, qa, preprod, prod or staging
    public static boolean isMock() {
        // isConfig matches only "prod", so isProd is the only config check that returns true.
        return isConfig("mock");
    }
    public static boolean isQA() {
        return isConfig("qa");
    }
    public static boolean isPreProd() {
        return isConfig("preprod");
    }
    public static boolean isProd() {
        return isConfig("prod");
    }
    public static boolean isStaging() { return isConfig("staging");}

    // The flavor of this build is sampleapp and its config is prod.
    private static boolean isFlow(String name){ return "sampleapp".equalsIgnoreCase(name);}
    private static boolean isConfig(String name){return "prod".equalsIgnoreCase(name);}
}
