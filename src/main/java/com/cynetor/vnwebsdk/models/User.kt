package com.cynetor.vnwebsdk.models

import kotlinx.serialization.Serializable

/**
 * The signed-in user; its JSON is the payload of the signed token. An empty [id] is a guest.
 */
@Serializable
data class User(
    var id: String,
    var email: String? = null,
    var firstName: String? = null,
    var lastName: String? = null
)
