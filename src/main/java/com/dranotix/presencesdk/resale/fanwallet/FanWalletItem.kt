/*
 * Models a wallet entry made of a billing address, payment funding details and a nonce, and builds
 * it from JSON with Gson. parseFanWalletCard reads a bare payload object, copies its nonce into
 * the funding info's walletId and returns only that funding info. It returns null when parsing
 * fails. parseFanWalletItem reads the wrapped form instead and returns the whole item.
 */
package com.dranotix.presencesdk.resale.fanwallet

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dranotix.presencesdk.util.Log

/**
 * The JSON must hold the payload under a "payload" key, which matches the body parseFanWalletItem
 * reads.
 */
data class FanWalletItem(@SerializedName("payload")val payload: Payload)
{
    data class Payload (val address: FanWalletAccountAddress,
                        val fundingInfo: FundingInfo,
                        val nonce: String,
                        val isNewWalletItem: Boolean)
    /**
     * walletId is mutable so that parseFanWalletCard can fill it from the nonce after Gson has
     * built the object.
     */
    data class FundingInfo(val cardholderName: String,
                           var clawback:Boolean,
                           val expirationMonth:Int,
                           val expirationYear:Int,
                           val fundingMethod:String,
                           val fundingSource:String,
                           val lastFour:String,
                           val routingNumber: String,
                           val accountNumberAch:String,
                           val firstName: String,
                           val lastName:String,
                           var walletId:String
    )
    data class FanWalletAccountAddress(
                        val delegationOrMunicipality: String,
                        val county: String,
                        val city: String,
                        val postcode: String,
                        val zipCode: String,
                        val phone: String,
                        val province: String,
                        val state: String,
                        val address: String,
                        val country: String,
                        val postalCode:String

    )
    companion object {
        private val TAG = "FanWalletItem"

        @JvmStatic
        fun parseFanWalletCard(json:String): FundingInfo? {
            val gson = Gson()
            var fanWalletItem : Payload? = null
            try {
                // Parses the unwrapped payload object, so input shaped like {"payload":{...}} does
                // not match here.
                fanWalletItem = gson.fromJson(json, Payload::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing FanWallet item from JSON")
            }
            // Reached both after a caught parse exception and when Gson returns null for empty
            // input.
            if (fanWalletItem == null) {
                return null
            }
            // The payload nonce serves as the wallet id of the funding info
            fanWalletItem.fundingInfo.walletId = fanWalletItem.nonce
            return fanWalletItem.fundingInfo
        }
        @JvmStatic
        fun parseFanWalletItem(json:String): FanWalletItem {
            val gson = Gson()
            // Unlike parseFanWalletCard, any Gson parse exception reaches the caller.
            return gson.fromJson(json, FanWalletItem::class.java)
        }
    }
}
