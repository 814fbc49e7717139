/*
 * Holds an optional order together with its event tickets, converts them into the delegate's
 * OrderInfo and PresenceTicket values, and lets the pair be passed through an Android Parcel. The
 * two conversion methods read the stored data independently and can be called in any order. The
 * parcel layout written by writeToParcel must be read back step for step by
 * CREATOR.createFromParcel: first a presence flag and the order, then a ticket count followed by
 * that many serialized tickets.
 */
package com.dranotix.presencesdk.event_tickets

import android.os.Parcel
import android.os.Parcelable
import com.dranotix.presencesdk.PresenceModuleDelegate.DeliverySource
import com.dranotix.presencesdk.PresenceModuleDelegate.OrderInfo
import com.dranotix.presencesdk.PresenceModuleDelegate.PresenceDelivery
import com.dranotix.presencesdk.PresenceModuleDelegate.PresenceTicket
import com.dranotix.presencesdk.PresenceModuleDelegate.PresenceTicketFee
import java.util.Locale

data class OrderData(
    val order: Order?,
    val tickets: List<TmxEventTicketsResponseBody.EventTicket>
) : Parcelable {

    /**
     * With a null order, both ids become empty strings, while encodedOrderId and latLng are passed
     * on as null.
     */
    fun toOrderInfo(): OrderInfo {
        return OrderInfo(
            order?.orderId ?: "",
            order?.displayOrderId ?: "",
            order?.encodedOrderId,
            order?.latLng
        )
    }

    /**
     * Produces one PresenceTicket per stored ticket, keeping list order, so an empty ticket list
     * yields an empty result; a null price breakdown stays null rather than becoming an empty
     * list.
     */
    fun toPresenceTickets(): List<PresenceTicket> {
        return this.tickets.map { ticket ->
            PresenceTicket(
                ticket.mTicketId,
                ticket.mEventId,
                ticket.discoEventId,
                ticket.mEventName,
                ticket.mEventCode,
                ticket.mRefOrderId,
                ticket.mTicketType,
                ticket.ticketDescription,
                ticket.isHostTicket,
                ticket.mStreamingEvent,
                ticket.mThirdPartyResale,
                ticket.mTicketLines,
                ticket.mTerms,
                ticket.mHostBranding,
                ticket.vipColor,
                ticket.vipText,
                ticket.mEntryGate,
                ticket.mSectionLabel,
                ticket.mRowLabel,
                ticket.mSeatLabel,
                ticket.mSeatType,
                ticket.mThirdPartySeatFrom,
                ticket.mThirdPartySeatThru,
                PresenceDelivery(
                    ticket.delivery?.mThirdPartyStatus,
                    // Unknown or missing delivery types map to UNKNOWN
                    ticket.delivery?.mType?.let { type ->
                        try {
                            // The type string is uppercased with the default locale before
                            // matching a constant name, so lowercase or mixed-case values from the
                            // response can still resolve.
                            DeliverySource.valueOf(type.uppercase(Locale.getDefault()))
                        } catch (e: IllegalArgumentException) {
                            DeliverySource.UNKNOWN
                        }
                    } ?: DeliverySource.UNKNOWN,
                    ticket.delivery?.deliveryDate,
                    ticket.delivery?.segmentType,
                    ticket.delivery?.descriptionLine1,
                    ticket.delivery?.descriptionLine2,
                    ticket.delivery?.descriptionLine3,
                    ticket.delivery?.displayMessage
                ),
                ticket.mDeliveryServiceType,
                ticket.mRenderStatus,
                ticket.mTransferStatus,
                ticket.mPostingStatus,
                ticket.mOrderId,
                ticket.mOrdersApi,
                ticket.mOrderStatus,
                ticket.mPurchaseDate,
                ticket.mTicketPriceBreakdown?.map { priceBreakDown ->
                    PresenceTicketFee(
                        priceBreakDown.description,
                        priceBreakDown.type,
                        priceBreakDown.amount,
                        priceBreakDown.currency
                    )
                },
                ticket.ticketPrice.toDouble(),
            )
        }
    }

    /**
     * For a null order with two tickets this writes 0, then 2, then each ticket via Java
     * serialization; a present order writes 1 and then the order's own fields in between.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            order.writeToParcel(parcel, flags)
        }
        // The count tells the reader how many serializable entries follow, since serialized
        // tickets carry no list terminator.
        parcel.writeInt(tickets.size)
        tickets.forEach { parcel.writeSerializable(it) }
    }

    /**
     * Zero means no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderData> {
            override fun createFromParcel(parcel: Parcel): OrderData {
                // Any nonzero flag is read as a present order, and the reads must follow the exact
                // order used in writeToParcel or later fields are misread.
                val order = if (parcel.readInt() == 0) {
                    null
                } else {
                    Order.CREATOR.createFromParcel(parcel)
                }
                val size = parcel.readInt()
                val ticketList = mutableListOf<TmxEventTicketsResponseBody.EventTicket>()
                (0 until size).forEach { _ ->
                    ticketList.add(parcel.readSerializable() as TmxEventTicketsResponseBody.EventTicket)
                }
                return OrderData(order, ticketList)
            }

            // Supplies arrays of the requested length, filled with nulls, for the Parcelable
            // machinery to populate.
            override fun newArray(size: Int): Array<OrderData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
