package com.cynetor.vnwebsdk.models

import kotlinx.serialization.Serializable

/**
 * Represents a seat in a section & row
 */
@Serializable
data class SectionRowSeat(
    var section: String?,
    var row: String?,
    var seat: String?)
