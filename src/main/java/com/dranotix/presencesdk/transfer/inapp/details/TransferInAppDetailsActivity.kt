/*
 * A screen that shows the details of an in-app transfer invite, with accept and deny buttons.
 * onCreate builds a DI factory from this activity and the shared request queue. It then reads the
 * serialized event from the launching intent and passes it to uiActions for display. The accept
 * button is wired to screenController.acceptTicket with the invite id. Deny and toolbar navigation
 * both just finish the activity, and newInstance is the launcher that packs the model under
 * EXTRA_EVENT_DETAILS.
 */
package com.dranotix.presencesdk.transfer.inapp.details

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.base.TmxBaseActivity
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.common.widget.ButtonAcceptInvite
import com.dranotix.presencesdk.transfer.inapp.details.di.EventDetailsDIFactory
import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

class TransferInAppDetailsActivity : TmxBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, and toolbar is read right after it; this relies
        // on getToolbar finding its view in this layout.
        setContentView(R.layout.presence_sdk_fragment_transfer_inapp_details)
        super.onCreate(savedInstanceState)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        val requestQueue = TmxNetworkRequestQueue.getInstance(this)
        val diFactory = EventDetailsDIFactory(this, requestQueue)
        // The safe cast yields null if the extra is missing or of another type. In that case no
        // details are shown and the accept button gets no listener.
        val eventDetails        = intent.extras?.getSerializable(EXTRA_EVENT_DETAILS) as? EventDetailUIModel
        eventDetails ?.let { event ->
            diFactory.uiActions.showDetails(event)
            findViewById<ButtonAcceptInvite>(R.id.presence_sdk_transfer_inapp_details_accept_button).setOnClickListener {
                diFactory.screenController.acceptTicket(event.inviteId)
            }
        }
        findViewById<View>(R.id.presence_sdk_transfer_inapp_details_deny_button).setOnClickListener {
            finish()
        }
        // listenInvite runs whether or not event details were found.
        diFactory.screenController.listenInvite()
    }

    override fun getToolbar(): Toolbar = findViewById<Toolbar>(R.id.presence_sdk_tb_transfer_inapp_details)

    companion object {
        // This key is shared by newInstance when writing the extra and by onCreate when reading
        // it.
        const val EXTRA_EVENT_DETAILS = "EVENT_DETAILS"

        fun newInstance(from: Fragment, eventDetails: EventDetailUIModel) {
            val intent = Intent(from.activity, TransferInAppDetailsActivity::class.java)
            intent.putExtra(EXTRA_EVENT_DETAILS, eventDetails)
            from.startActivity(intent)
        }
    }
}
