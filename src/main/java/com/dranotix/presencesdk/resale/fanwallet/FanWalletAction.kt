/*
 * Holds one analytics action that the fan wallet page reports as JSON. Gson maps the hyphenated
 * and dotted JSON keys onto these properties through @SerializedName.
 */
package com.dranotix.presencesdk.resale.fanwallet

import com.google.gson.annotations.SerializedName

public data class FanWalletAction(
    @SerializedName("data-event-action") public val dataEventAction: String,
    @SerializedName("data-event-category") public val dataEventCategory: String,
    @SerializedName("data-event-label") public val dataEventLabel: String,
    @SerializedName("event") public val event: String,
    @SerializedName("nonInteraction") public val nonInteraction: Int,
    @SerializedName("gtm.uniqueEventId") public val eventId: Int,
)
