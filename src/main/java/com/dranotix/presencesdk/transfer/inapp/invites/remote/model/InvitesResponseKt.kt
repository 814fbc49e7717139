/*
 * Parses a JSON array string into invite responses with Gson.
 */
@file:JvmName("InvitesResponseKt")

package com.dranotix.presencesdk.transfer.inapp.invites.remote.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

fun String.invitesResponsefromJson(): List<InvitesResponse> {
    // The anonymous TypeToken subclass keeps the generic element type that erasure would otherwise
    // drop.
    val listType: Type = object : TypeToken<List<InvitesResponse>>() {}.type
    return Gson().fromJson(this, listType)
}
