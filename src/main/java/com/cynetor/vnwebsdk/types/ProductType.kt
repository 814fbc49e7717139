package com.cynetor.vnwebsdk.types

import kotlinx.serialization.Serializable

/**
 * The kind of products a web screen opens with (deep link parameter "pt", upper-cased).
 */
@Serializable
enum class ProductType {
    ALL,
    FOOD,
    MERCHANDISE,
    EXPERIENCE
}
