package com.cynetor.vnwebsdk.extensions

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Convert the [JsonElement] to a [String] replacing quotes with empty strings
 */
fun JsonElement.getAsString(): String =
    toString().replace("\"", "")

/**
 * Convert the [JsonElement] to a [List<String>], or an empty list if it is not a [JsonArray]
 */
@OptIn(ExperimentalSerializationApi::class)
fun JsonElement.getAsStringList(): List<String> {
    if (this is JsonArray) {
        // Throws rather than returning an empty list if any element can't decode as a string, such
        // as null or an object.
        return Json.decodeFromJsonElement<List<String>>(this)
    }
    // A lone string or object yields an empty list, not a one-item list.
    return emptyList()
}

/**
 * Convert the [JsonElement] to a [JsonArray] or return null
 */
fun JsonElement.getAsJsonArray(): JsonArray? {
    if (this is JsonArray) {
        return this
    }
    return null
}
