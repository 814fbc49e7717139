/*
 * Runs a block with a collection's non-null elements, only when all or when any elements are
 * non-null; the block's result is discarded.
 */
@file:JvmName("UtilsKt")

package com.cynetor.vnwebsdk.util

inline fun <T : Any, R> Collection<T?>.whenAllNotNull(block: (List<T>) -> R?) {
    // An empty collection passes this check and gets an empty list, but it never passes
    // whenAnyNotNull.
    if (all { it != null }) {
        @Suppress("UNCHECKED_CAST")
        block(filterNotNull() as List<T>)
    }
}


inline fun <T : Any, R> Collection<T?>.whenAnyNotNull(block: (List<T>) -> R?) {
    if (any { it != null }) {
        @Suppress("UNCHECKED_CAST")
        block(filterNotNull() as List<T>)
    }
}
