/*
 * A FrameLayout that inflates the accept-invite layout into itself and switches between showing
 * its label and its loading spinner. Each constructor inflates the same layout and looks up both
 * children into the lateinit fields. The click and state methods read those fields, so they should
 * only be called once construction has finished. A click listener set on the button is passed to
 * both the inner label and the container.
 */
package com.dranotix.presencesdk.transfer.inapp.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.dranotix.presencesdk.R

class ButtonAcceptInvite : FrameLayout {

    lateinit var textView: TextView
    lateinit var progressBar: ProgressBar

    constructor(context: Context) : super(context) {
        if (FrameLayout.inflate(context, R.layout.presence_sdk_action_buttons_accept_transfer_invite, this) != null) {
            textView = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_text)
            progressBar = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_loader)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (FrameLayout.inflate(context, R.layout.presence_sdk_action_buttons_accept_transfer_invite, this) != null) {
            textView = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_text)
            progressBar = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_loader)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (FrameLayout.inflate(context, R.layout.presence_sdk_action_buttons_accept_transfer_invite, this) != null) {
            textView = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_text)
            progressBar = findViewById(R.id.presence_sdk_transfer_inapp_accept_button_loader)
        }
    }

    /**
     * Setting the listener on the label and on the container means a tap reaches the same listener
     * whether it lands on the text or elsewhere in the container.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        textView.setOnClickListener(l)
        super.setOnClickListener(l)
    }

    /**
     * INVISIBLE is used instead of GONE so the hidden child keeps its space and the button's size
     * stays the same in both states.
     */
    fun setNormalState() {
        textView.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
    }

    fun setLoadingState() {
        progressBar.visibility = View.VISIBLE
        textView.visibility = View.INVISIBLE
    }
}
