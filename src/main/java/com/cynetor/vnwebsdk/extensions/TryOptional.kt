package com.cynetor.vnwebsdk.extensions

/**
 * Try to run the expression and return null on exception
 */
fun <T> tryOptional(expression: () -> T?): T? =
    try {
        // Attempt to execute the expression
        expression.invoke()
    } catch (e: Throwable) {
        /* Return null on any Throwables */
        null
    }
