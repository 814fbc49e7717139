/*
 * Binds one invite row. It shows the sender in a formatted title, switches between the action
 * group and an accepted banner based on the item's accepting state, and forwards taps on the
 * details and accept buttons to the callback's onDetails and onAccept. Views are looked up once
 * when the holder is created and reused on each bind.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.transfer.inapp.common.widget.ButtonAcceptInvite

internal class InvitesViewHolder(v: View, private val viewCallback: InviteViewCallback) : RecyclerView.ViewHolder(v) {

    private val text1 = v.findViewById(R.id.presence_sdk_tv_transfer_inpp_sender) as TextView
    private val btnViewDetails = v.findViewById(R.id.presence_sdk_transfer_inapp_view_details_button) as View
    private val btnAcceptTicket = v.findViewById(R.id.presence_sdk_transfer_inapp_accept_button) as ButtonAcceptInvite
    private val group = v.findViewById(R.id.presence_sdk_transfer_inapp_group) as Group
    private val bannerTicketAccepted = v.findViewById(R.id.presence_sdk_transfer_inapp_banner_accepted) as View
    
    fun bindItems(data: InviteItem) {
        text1.text = text1.context.getString(R.string.presence_sdk_transfer_in_app_alert_title, data.senderName)
        // Every branch sets both the group and banner visibility, so a recycled holder does not
        // keep the previous row's layout.
        when (data.acceptingState) {
            InviteItem.State.NORMAL -> {
                group.visibility = View.VISIBLE
                bannerTicketAccepted.visibility = View.INVISIBLE
                btnAcceptTicket.setNormalState()
            }
            InviteItem.State.ACCEPTING -> {
                group.visibility = View.VISIBLE
                bannerTicketAccepted.visibility = View.INVISIBLE
                btnAcceptTicket.setLoadingState()
            }
            InviteItem.State.ACCEPTED -> {
                group.visibility = View.INVISIBLE
                bannerTicketAccepted.visibility = View.VISIBLE
            }
        }

        // Listeners are set again on each bind so the lambdas capture the current item, not one
        // from an earlier binding of this holder.
        btnViewDetails.setOnClickListener {
            viewCallback.onDetails.invoke(data)
        }

        btnAcceptTicket.setOnClickListener {
            viewCallback.onAccept.invoke(data)
        }
    }
}
