/*
 * Declares the interface a host app implements to add its own modules under an order's tickets and
 * to handle their buttons, together with the data classes that describe that order. A
 * PresenceOrder holds one OrderInfo and a list of PresenceTicket. Each ticket carries a single
 * PresenceDelivery with its DeliverySource and an optional list of PresenceTicketFee. LatLng is
 * the one Parcelable type here, so it can travel in a Parcel on its own.
 */
package com.dranotix.presencesdk

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import com.dranotix.presencesdk.event_tickets.PSDKModule
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody

/**
 * Set by the host app through [PresenceSDK.setPresenceModuleDelegate]: gives the custom modules the
 * tickets screen shows for an order, and is told when a module's action button is pressed.
 */
interface PresenceModuleDelegate {

    /**
     * Returns LiveData, so the modules the app supplies can arrive later or change while the
     * screen observes them; the order passed in is the one whose tickets are shown.
     */
    fun getCustomModulesLiveData(presenceOrder: PresenceOrder): LiveData<List<PSDKModule>>

    /**
     * Unlike PresenceModuleBaseDelegate's method of the same name, this one also carries the
     * event's orders, which may be null.
     */
    fun userDidPressActionButton(buttonTitle: String?, callbackValue: String?, eventOrders: PresenceEventOrders?)

    /** The order whose tickets are shown: event and venue ids, the order and its tickets. */
    data class PresenceOrder(
        val eventId: String,
        val venueId: String?,
        val orderInfo: OrderInfo,
        val tickets: List<PresenceTicket>
    )

    /**
     * Both the raw and the displayable order identifiers are required, while the encoded id and
     * the venue location may be absent.
     */
    data class OrderInfo(
        val orderIdentifier: String,
        val displayableOrderIdentifier: String,
        val encodedOrderId: String?,
        val latLng: LatLng?
    )

    /** A ticket of the order, as the tickets screen holds it. */
    data class PresenceTicket(
        val ticketId: String?,
        val eventId: String?,
        val discoEventId: String?,
        val eventName: String?,
        val eventCode: String?,
        val refOrderId: String?,
        val ticketType: String?,
        val ticketDescription: String?,
        val isHostTicket: Boolean,
        val isStreamingEvent: Boolean,
        val isThirdPartyResale: Boolean,
        val ticketLines: List<String>?,
        val terms: String?,
        val hostBranding: TmxEventTicketsResponseBody.HostBranding?,
        val vipColor: String?,
        val vipText: String?,
        val entryGate: String?,
        val sectionLabel: String?,
        val rowLabel: String?,
        val seatLabel: String?,
        val seatType: String?,
        val thirdPartySeatFrom: String?,
        val thirdPartySeatThru: String?,
        val delivery: PresenceDelivery,
        val deliveryServiceType: String?,
        val renderStatus: String?,
        val transferStatus: String?,
        val postingStatus: String?,
        val orderId: String?,
        val isOrdersApi: Boolean,
        val orderStatus: String?,
        val purchaseDate: String?,
        val priceBreakdown: List<PresenceTicketFee>?,
        val ticketPrice: Double
    )

    data class PresenceDelivery(
        val thirdPartyStatus: String?,
        val source: DeliverySource,
        val deliveryDate: String?,
        val segmentType: String?,
        val descriptionLine1: String?,
        val descriptionLine2: String?,
        val descriptionLine3: String?,
        val displayMessage: String?
    )

    /** The delivery types the ticket data names; anything else is UNKNOWN. */
    enum class DeliverySource {
        MOBILE_TRANSFER, THIRDPARTY, FLASH, UPS, WILLCALL, MAIL, PRINTER, BOXOFFICE, CREDITCARD, NONE, UNKNOWN
    }

    /**
     * amount is a non-null Double, so every fee has a value even when its description, type or
     * currency is null.
     */
    data class PresenceTicketFee(
        val description: String?,
        val type: String?,
        val amount: Double,
        val currency: String?
    )

    /** Venue location of the event. */
    data class LatLng(val latitude: Float, val longitude: Float) : Parcelable {

        /**
         * Writes latitude then longitude; createFromParcel reads them back in that same order, so
         * the two must always change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(latitude)
            parcel.writeFloat(longitude)
        }

        /**
         * 0 because the parcel carries only two floats and no file descriptors.
         */
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LatLng> = object : Parcelable.Creator<LatLng> {
                override fun createFromParcel(parcel: Parcel): LatLng = LatLng(parcel.readFloat(), parcel.readFloat())

                // The slots start as null, and the caller fills them with createFromParcel
                // results.
                override fun newArray(size: Int): Array<LatLng?> = arrayOfNulls(size)
            }
        }
    }
}
