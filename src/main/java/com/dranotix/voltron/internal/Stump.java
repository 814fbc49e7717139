package com.dranotix.voltron.internal;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Voltron's logger: messages go to every planted {@link Tree}; with none planted nothing is logged.
 */
public final class Stump {

    private static final List<Tree> forest = new ArrayList<>();

    private Stump() {
    }

    public static void plant(Tree tree) {
        synchronized (forest) {
            forest.add(tree);
        }
    }

    public static void d(String message) {
        log(Log.DEBUG, message, null);
    }

    public static void e(Throwable throwable, String message) {
        log(Log.ERROR, message, throwable);
    }

    private static void log(int priority, String message, Throwable throwable) {
        synchronized (forest) {
            for (Tree tree : forest) {
                tree.log(priority, message, throwable);
            }
        }
    }

    public abstract static class Tree {
        protected abstract void log(int priority, String message, Throwable throwable);
    }

    /**
     * Writes to logcat under the tag "Voltron".
     */
    public static class VoltronTree extends Tree {
        private static final String TAG = "Voltron";

        @Override
        protected void log(int priority, String message, Throwable throwable) {
            Log.println(priority, TAG, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
