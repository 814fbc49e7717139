/*
 * Strips PEM armor lines from key text, Base64-encodes strings for JavaScript evaluation and
 * schedules runnables on the main thread. The runOnUiThread overloads reduce a View or Context to
 * an Activity when they can, and otherwise post to a Handler on the main looper.
 */
package com.cynetor.vnwebsdk.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import java.io.FileNotFoundException
import java.util.regex.Pattern
import kotlin.io.readBytes
import kotlin.text.Charsets

object Utils {

    /**
     * Takes a PEM file name ([resource]) from `assets`, parses it and returns a [String] containing
     * its content.
     */
    @SuppressWarnings("JavaStandardCharset")
    @Throws(FileNotFoundException::class)
    fun loadPEM(resource: String, context: Context): String {
        val inStream = context.assets.open(resource)
            ?: throw FileNotFoundException()
        val pem = inStream.use { it.readBytes() }.toString(Charsets.ISO_8859_1)
        // With (?s) the dot also matches newlines, so group 1 holds everything between the BEGIN
        // line and the END line, and replaceFirst keeps only that body, line breaks included; text
        // without a match comes back unchanged.
        val parse = Pattern.compile("(?m)(?s)^---*BEGIN.*---*$(.*)^---*END.*---*$.*")
        return parse.matcher(pem).replaceFirst("$1")
    }

    @SuppressWarnings("JavaStandardCharset")
    fun extractPEM(keyString: String, context: Context): String {
        val parse = Pattern.compile("(?m)(?s)^---*BEGIN.*---*$(.*)^---*END.*---*$.*")
        return parse.matcher(keyString).replaceFirst("$1")
    }

    /**
     * NO_WRAP keeps the output on one line and NO_PADDING drops trailing '=', so "ab" encodes to
     * "YWI" rather than "YWI=".
     */
    fun encodeForJSEval(params: String): String = Base64.encodeToString(params.toByteArray(), Base64.NO_WRAP or Base64.NO_PADDING)

    object Thread {
        fun runOnUiThread(runnable: Runnable?) {
            if (runnable == null) return
            Handler(Looper.getMainLooper()).post(runnable)
        }

        fun runOnUiThread(view: View?, runnable: Runnable?) {
            runOnUiThread(view?.context, runnable)
        }

        // A Context that is not an Activity, such as an application context or null, falls back to
        // posting on the main looper.
        fun runOnUiThread(context: Context?, runnable: Runnable?) {
            val activity = context as? Activity?
            if (activity != null) {
                runOnUiThread(activity, runnable)
            } else {
                runOnUiThread(runnable)
            }
        }

        fun runOnUiThread(activity: Activity?, runnable: Runnable?) {
            if (activity == null) {
                return
            }
            if (runnable == null) {
                return
            }
            activity.runOnUiThread(runnable)
        }

        // Compares thread identity, so it is true only when called on the main looper's own
        // thread.
        fun isUiThread() = Looper.getMainLooper().thread === java.lang.Thread.currentThread()
    }

}
