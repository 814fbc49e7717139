package com.cynetor.vnwebsdk.extensions

/**
 * Converts Boolean to Int value
 * @return Int - 0 if false, 1 if is true
 */
fun Boolean.toInt(): Int {
    // Summing the results over a list counts how many values are true.
    return if (this) 1 else 0
}
