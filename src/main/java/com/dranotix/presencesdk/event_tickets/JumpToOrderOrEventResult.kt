/*
 * Pairs a result type with its string result.
 */
package com.dranotix.presencesdk.event_tickets

internal data class JumpToOrderOrEventResult(
    val resultType: JumpToOrderOrEventResultType,
    val result: String
)
