/*
 * Order lookup screen. A button click reads the typed id and passes it to the presenter, which
 * shows the progress bar and calls back into openOrder here, where the Presence SDK is asked to
 * jump to that order or event. The bar is hidden in each onResume, so it clears whenever the
 * activity returns to the foreground. Results from the SDK arrive through a LiveData on
 * JumpToOrderEventDelegate.handler and are only logged.
 */
package com.dranotix.android_presencesdk.configuration.order.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputEditText
import com.dranotix.android_presencesdk.R
import com.dranotix.android_presencesdk.configuration.order.presenter.JumpToOrderPresenter
import com.dranotix.android_presencesdk.configuration.order.presenter.JumpToOrderPresenterImpl
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.event_tickets.JumpToOrderEventDelegate
import com.dranotix.presencesdk.event_tickets.JumpToOrderOrEventResult
import com.dranotix.presencesdk.util.Log

class JumpToOrderActivity:AppCompatActivity(),JumpToOrderView {
    /**
     * Passing this during construction works because the presenter only calls back on a click,
     * after onCreate has set progressBar.
     */
    private val presenter:JumpToOrderPresenter = JumpToOrderPresenterImpl(this)
    private var progressBar: ProgressBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jump_to_order)
        progressBar = findViewById(R.id.order_progress_indicator)
        val orderEditText = findViewById<TextInputEditText>(R.id.orderIdTextInputEditText)
        val jumpToOrderButton = findViewById<Button>(R.id.jumpToOrderButton)

        jumpToOrderButton.setOnClickListener {
            // The text is passed on without any check, so an empty id still reaches the SDK.
            val orderId = orderEditText.text.toString()
            presenter.openOrder(orderId)
        }

        // Observing with this activity as owner removes the observer on destroy, and results are
        // only delivered while the activity is started.
        JumpToOrderEventDelegate.handler.getResponseMessage().observe(this, object :
            Observer<JumpToOrderOrEventResult?> {
            override fun onChanged(t: JumpToOrderOrEventResult?) {
                Log.e("JumpActivity", "JumpActivity message " + t?.result)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        progressBarVisibility(false)
    }

    override fun progressBarVisibility(visible: Boolean) {
        if (visible) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
    }

    override fun openOrder(orderId: String) {
        PresenceSDK.getPresenceSDK(applicationContext).jumpToOrderOrEvent(applicationContext,orderId)
    }
}
