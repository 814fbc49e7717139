/*
 * Applies a SeatLocationStateType to a label view, a value view and a separate general admission
 * view. Each call to invoke first hides the general admission view, then sets the label text or
 * hides the label and value pair according to the state. isFieldVisible lets callers check
 * afterwards whether a suppressed or general admission state was applied.
 */
package com.dranotix.presencesdk.event_tickets

import android.view.View
import android.widget.TextView
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.event_tickets.SeatLocationStateType.GeneralAdmission.GAViewState

class SeatLocationView(
        private val labelView: TextView,
        private val valueView: TextView,
        private val defaultLabel: String,
        private val generalAdmissionView: TextView
    ) {
        /**
         * Only ever set to false here, so after one suppressed or general admission state it stays
         * false for later calls.
         */
        private var mIsFieldVisible = true
        val isFieldVisible: Boolean
            get() = mIsFieldVisible
        operator fun invoke(seatLocationState: SeatLocationStateType) {
            // The view is reset on every call, so only a GeneralAdmission state leaves it shown.
            generalAdmissionView.visibility = View.INVISIBLE
            when (seatLocationState) {
                SeatLocationStateType.Default -> {
                    labelView.text = defaultLabel
                }
                is SeatLocationStateType.Overriden -> {
                    val value = if (seatLocationState.value.isBlank()) {
                        defaultLabel
                    } else {
                        seatLocationState.value
                    }
                    labelView.text = value
                }
                SeatLocationStateType.Suppressed -> {
                    mIsFieldVisible = false
                    makeViewInvisible()
                }
                is SeatLocationStateType.GeneralAdmission -> {
                    mIsFieldVisible = false
                    generalAdmissionView.visibility = View.VISIBLE
                    when (seatLocationState.viewState) {
                        GAViewState.INVISIBLE -> makeViewInvisible()
                        GAViewState.GONE -> makeViewGone()
                        // HOST_USCA leaves the label and value visible and shows the general
                        // admission string in the label.
                        GAViewState.HOST_USCA ->  labelView.text = labelView.resources.getString(R.string.presence_sdk_general_admission_label)
                        else -> {}
                     }
                }
            }
        }

        /**
         * GONE frees the layout space, while makeViewInvisible keeps it.
         */
        private fun makeViewGone() {
            labelView.visibility = View.GONE
            valueView.visibility = View.GONE
        }

        private fun makeViewInvisible() {
            labelView.visibility = View.INVISIBLE
            valueView.visibility = View.INVISIBLE
        }
    }
