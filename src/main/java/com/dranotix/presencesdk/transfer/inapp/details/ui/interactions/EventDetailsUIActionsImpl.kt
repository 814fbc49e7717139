/*
 * Renders event-detail data into views of TransferInAppDetailsActivity, which are looked up by ID
 * on each call. showDetails fills the message, image, title, date and venue, then resets the
 * accept button. showLoading puts the same button into its loading state, and showError shows a
 * short toast. The transfer message is one of four string resources, picked by whether the sender
 * name and event name are present, and is then parsed as HTML.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.interactions

import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.squareup.picasso.Picasso
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.transfer.inapp.common.widget.ButtonAcceptInvite
import com.dranotix.presencesdk.transfer.inapp.details.TransferInAppDetailsActivity
import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

internal class EventDetailsUIActionsImpl(private val activity: TransferInAppDetailsActivity) : EventDetailsUIActions {

    override fun showDetails(event: EventDetailUIModel) {
        val message: Spanned = getTransferMessage(event)
        activity.findViewById<TextView>(
            R.id.presence_sdk_transfer_inapp_details_message
        ).text = message

        // A new Picasso instance is built on every showDetails call rather than shared.
        val picasso = Picasso
            .Builder(activity)
            .build()

        val horizontalImage = event.eventImageLink
        // fit() scales the image to the ImageView's size, and the placeholder drawable is shown if
        // the load fails.
        picasso.load(horizontalImage).error(R.drawable.presence_sdk_placeholder_event_image).fit()
            .into(activity.findViewById<ImageView>(R.id.presence_sdk_iv_event_image))

        val eventName = event.eventName

        activity.findViewById<AppCompatTextView>(R.id.presence_sdk_tv_event_title).apply {
            text = eventName
            if (event.streamingEvent) {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.presence_sdk_icon_live_stream, 0)
            } else {
                // Clearing the drawables here removes a live-stream icon left over from an earlier
                // call.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        activity.findViewById<AppCompatTextView>(R.id.presence_sdk_tv_event_date).apply {
            // A null or empty date hides the view, so it takes no space in the layout.
            if (!TextUtils.isEmpty(event.eventDate)) {
                visibility = View.VISIBLE
                text = event.eventDate
            } else {
                visibility = View.GONE
            }
        }

        activity.findViewById<AppCompatTextView>(
            R.id.presence_sdk_tv_event_venue
        ).text = event.eventVenue

        // Puts the accept button back in its normal state, which showLoading switches to loading.
        activity.findViewById<ButtonAcceptInvite>(R.id.presence_sdk_transfer_inapp_details_accept_button)
            .setNormalState()
    }

    private fun getTransferMessage(event: EventDetailUIModel): Spanned {
        val senderName = event.senderName.isNullOrBlank().not()
        val eventName = event.eventName.isNullOrBlank().not()

        // Example: a sender name with a blank event name selects the sender-only string, formatted
        // with just the sender name. When both names are blank, the plain message is used without
        // formatting.
        val message = when {
            senderName && eventName -> activity.getString(R.string.presence_sdk_transfer_in_app_details_message_with_sendername_and_eventname).format(event.senderName, event.eventName)
            senderName -> activity.getString(R.string.presence_sdk_transfer_in_app_details_message_with_sendername).format(event.senderName)
            eventName -> activity.getString(R.string.presence_sdk_transfer_in_app_details_message_with_eventname).format(event.eventName)
            else -> activity.getString(R.string.presence_sdk_transfer_in_app_details_message)
        }
        // Legacy mode parses the string as HTML, so markup in the string resources becomes styled
        // text.
        return HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun showLoading() {
        activity.findViewById<ButtonAcceptInvite>(R.id.presence_sdk_transfer_inapp_details_accept_button)
            .setLoadingState()
    }

    override fun showError(errorMsg: String) = Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
}
