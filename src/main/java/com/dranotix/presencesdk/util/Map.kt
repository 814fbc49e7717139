/*
 * Joins entries as key=value pairs separated by '&' in the map's iteration order, so {a=1, b=2}
 * gives "a=1&b=2" and an empty map gives "".
 */
package com.dranotix.presencesdk.util

internal fun Map<String, String>.buildUrlPath(): String {
    var i = 0
    return buildString {
        for ((key, value) in this@buildUrlPath) {
            // The counter is 0 only for the first pair, so no separator comes before it.
            if (i++ > 0) append('&')
            append(key)
            append('=')
            append(value)
        }
    }
}
