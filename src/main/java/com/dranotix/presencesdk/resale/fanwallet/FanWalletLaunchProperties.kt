/*
 * Groups credentials, locale, boolean flags and list filters into one immutable value and
 * serializes it, with nested types included, to indented JSON through Gson.
 */
package com.dranotix.presencesdk.resale.fanwallet

import com.google.gson.GsonBuilder

data class FanWalletLaunchProperties(
    val apiKey: String,
    val authorization: String,
    val accessToken: String,
    val locale: String,
    val flags: FanWalletFlags,
    val filters: FanWalletFilters
) {
    data class FanWalletFlags(
        val disableAddMode: Boolean,
        val hideHeader: Boolean,
        val disableStoredCardCvv: Boolean,
        val hideVerification: Boolean,
        val preselectClawbackCard: Boolean,
        val hideDeletion: Boolean,
        val enableAndHideClawback: Boolean,
        val enableAndHideSaveCard: Boolean
    )

    data class FanWalletFilters(
        val allowedFundingSources: List<String>,
        val supportedCountries: List<String>
    )

    /**
     * Gson takes JSON keys from the Kotlin property names, so renaming a property changes the
     * output, and a new Gson is built on every call.
     */
    fun toJsonString(): String {
        val gson = GsonBuilder().setPrettyPrinting().create()
        return gson.toJson(this)
    }
}
