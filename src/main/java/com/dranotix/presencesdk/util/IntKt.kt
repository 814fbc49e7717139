/*
 * Builds a random string of receiver length from the 62 ASCII letters and digits; zero or negative
 * gives "".
 */
@file:JvmName("IntKt")

package com.dranotix.presencesdk.util

import kotlin.random.Random

fun Int.generateRandomString() : String {
    val charPool : List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    return (1..this)
            .map { Random.nextInt(0, charPool.size) }
            .map(charPool::get)
            .joinToString("")
}
