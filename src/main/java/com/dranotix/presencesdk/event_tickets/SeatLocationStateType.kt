/*
 * Sealed set of ways a seat location can be presented: suppressed, replaced by a given string,
 * general admission with one of three view states, or default.
 */
package com.dranotix.presencesdk.event_tickets

sealed class SeatLocationStateType {
    object Suppressed : SeatLocationStateType()
    data class Overriden(val value: String) : SeatLocationStateType()
    data class GeneralAdmission(val viewState: GAViewState) : SeatLocationStateType() {
        enum class GAViewState {
            INVISIBLE,
            GONE,
            HOST_USCA
        }
    }

    object Default : SeatLocationStateType()
}
