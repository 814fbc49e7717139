package com.dranotix.presencesdk.util;

import com.dranotix.presencesdk.BuildConfig;

/**
 * API for sending log output. Every call is forwarded to {@link android.util.Log}
 * only in debug builds and does nothing otherwise.
 */

public class Log {

    /**
     * Holds no state; every method is static.
     */
    public Log() {
    }

    /**
     * Send a verbose log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void v(String tag, String msg) {
        // BuildConfig is the one in this SDK package, so the SDK's own build type decides whether
        // anything is logged. Arguments are evaluated before this check, so message concatenation
        // at call sites still runs in release builds; only the output is dropped.
        if (BuildConfig.DEBUG) {
            android.util.Log.v(tag, msg);
        }
    }

    /**
     * Send a verbose log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            // In release builds the Throwable is neither formatted nor written.
            android.util.Log.v(tag, msg, tr);
        }
    }

    /**
     * Send a debug log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    /**
     * Send a debug log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            android.util.Log.d(tag, msg, tr);
        }
    }

    /**
     * Send an info log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * Send an info log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            android.util.Log.i(tag, msg, tr);
        }
    }

    /**
     * Send a warning log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void w(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.w(tag, msg);
        }
    }

    /**
     * Send a warning log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            android.util.Log.w(tag, msg, tr);
        }
    }

    /**
     * Send a warning log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param tr An exception to log
     */
    public static void w(String tag, Throwable tr) {
        if (BuildConfig.DEBUG) {
            android.util.Log.w(tag, tr);
        }
    }

    /**
     * Send an error log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // Errors are dropped in release builds too, so no level reaches logcat outside debug
            // builds.
            android.util.Log.e(tag, msg);
        }
    }

    /**
     * Send an error log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            android.util.Log.e(tag, msg, tr);
        }
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public static void wtf(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // wtf follows the same debug-only rule as every other level.
            android.util.Log.wtf(tag, msg);
        }
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     * Similar to {@link #wtf(String, String)}, with an explicit exception.
     * @param tag Used to identify the source of a log message.
     * @param tr An exception to log.
     */
    public static void wtf(String tag, Throwable tr) {
        if (BuildConfig.DEBUG) {
            android.util.Log.wtf(tag, tr);
        }
    }

    /**
     * What a Terrible Failure: Report a condition that should never happen.
     * Similar to {@link #wtf(String, Throwable)}, with a message.
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    public static void wtf(String tag, String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            android.util.Log.wtf(tag, msg, tr);
        }
    }

    /**
     * Handy function to get a loggable stack trace from a Throwable; returns null in non-debug builds
     * @param tr An exception to log
     */
    public static String getStackTraceString(Throwable tr) {
        if (BuildConfig.DEBUG) {
            return android.util.Log.getStackTraceString(tr);
        }
        // Callers that concatenate this result get the text "null" in release builds.
        return null;
    }

    /**
     * Low-level logging call.
     * @param priority The priority/type of this log message
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void println(int priority, String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // priority is passed through unchecked and should be one of android.util.Log's
            // priority constants, e.g. Log.DEBUG.
            android.util.Log.println(priority, tag, msg);
        }
    }
}
