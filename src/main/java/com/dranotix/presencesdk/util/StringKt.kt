/*
 * Turns strings into Base64 forms, either plain or as a hashed challenge for URL use.
 */
package com.dranotix.presencesdk.util

import android.util.Base64
import java.security.MessageDigest

/**
 * Keeps the standard alphabet but drops padding and line breaks.
 */
fun String.toBase64Encoded(): String = Base64.encodeToString(this.toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP)

/**
 * Encodes the string as UTF-8, hashes it with SHA-256 and encodes the 32-byte digest as URL-safe
 * Base64 with no padding, which gives 43 characters.
 */
fun String.generateCodeChallenge(): String {
    val bytes = this.toByteArray()
    val messageDigest = MessageDigest.getInstance("SHA-256")
    messageDigest.update(bytes)
    val digest = messageDigest.digest()
    return Base64.encodeToString(digest, Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP)
}
