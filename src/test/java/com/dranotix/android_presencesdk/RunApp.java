package com.dranotix.android_presencesdk;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric outside surefire: mvn -q exec:exec */
public final class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) { System.err.println(f.getTestHeader()); System.err.println(f.getTrace()); }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
