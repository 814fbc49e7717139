/*
 * Carries an order's four nullable identifiers and an optional location across Android Parcel
 * boundaries. writeToParcel writes the four strings in field order, then a 0/1 flag and the
 * location if present. Creator.createFromParcel reads them back in that same order, so the two
 * methods must change together.
 */
package com.dranotix.presencesdk.event_tickets

import android.os.Parcel
import android.os.Parcelable
import com.dranotix.presencesdk.PresenceModuleDelegate

data class Order(
    val orderId: String?,
    val displayOrderId: String?,
    val encodedOrderId: String?,
    val legacyOrderId: String?,
    val latLng: PresenceModuleDelegate.LatLng?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = Creator()
    }

    class Creator : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            // Any nonzero flag makes the reader parse a LatLng from the following bytes.
            return Order(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PresenceModuleDelegate.LatLng.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(displayOrderId)
        parcel.writeString(encodedOrderId)
        parcel.writeString(legacyOrderId)
        // A null latLng writes only the 0 flag, so the reader returns null without reading
        // location bytes.
        if (latLng == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            latLng.writeToParcel(parcel, flags)
        }
    }
}
