/*
 * Builds a User-Agent value from the app name, the system http.agent string and the SDK version,
 * then stores it in a header map.
 */
package com.dranotix.presencesdk.common

import android.content.Context

const val HEADER_USER_AGENT = "User-Agent"
fun Context.buildUserAgent(): String =
    "${appName()} " +
            (System.getProperty("http.agent") ?: "").dropLastWhile { it == ')' } +
            "; PSDK ${appVersion()})"

fun MutableMap<String, String>.appendUserAgent(context: Context) =
    put(HEADER_USER_AGENT, context.buildUserAgent())
