/*
 * Turns a ticket's section, row and seat label overrides into a SeatLocationStateType, and then
 * into display text. getSeatLocationStatusNoGA maps one override to Default, Suppressed or
 * Overriden. getSeatLocationStatusWithGA wraps that result and, for general admission tickets, may
 * replace it with a GeneralAdmission view state. getLabel builds text from a state and a value,
 * and isTicketHostUSCA supplies one of the flags the state function takes.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.event_tickets.SeatLocationStateType.GeneralAdmission.GAViewState
import com.dranotix.presencesdk.login.ConfigManager

fun TmxEventTicketsResponseBody.EventTicket.getSeatLocationStatusWithGA(
        isArchticsOnly: Boolean,
        isHostUSCA: Boolean,
        srsType: SecRowSeatTypes,
        isBarcodeScreen: Boolean = false
): SeatLocationStateType {
    return when (srsType) {
        SecRowSeatTypes.SEC -> {
            val result = mSectionLabelOverride.getSeatLocationStatusNoGA()
            // The suppression check runs first and ignores mGeneralAdmission, so a suppressed
            // section on an isArchticsOnly ticket becomes GONE even when the ticket is not general
            // admission.
            if (result is SeatLocationStateType.Suppressed && isArchticsOnly) {
                SeatLocationStateType.GeneralAdmission(GAViewState.GONE)
            } else if (this.mGeneralAdmission) {
                if (isHostUSCA) {
                    SeatLocationStateType.GeneralAdmission(GAViewState.HOST_USCA)
                } else {
                    result
                }
            } else {
                result
            }

        }
        SecRowSeatTypes.ROW -> {
            // Row and seat are hidden for general admission only when either flag is set: GONE on
            // the barcode screen, so no space is kept, and INVISIBLE elsewhere; otherwise the
            // override decides.
            if (this.mGeneralAdmission && (isArchticsOnly || isHostUSCA)) {
                val viewState = if (isBarcodeScreen) GAViewState.GONE else GAViewState.INVISIBLE
                SeatLocationStateType.GeneralAdmission(viewState)
            } else mRowLabelOverride.getSeatLocationStatusNoGA()
        }
        SecRowSeatTypes.SEAT -> {
            if (this.mGeneralAdmission && (isArchticsOnly || isHostUSCA)) {
                val viewState = if (isBarcodeScreen) GAViewState.GONE else GAViewState.INVISIBLE
                SeatLocationStateType.GeneralAdmission(viewState)
            } else mSeatLabelOverride.getSeatLocationStatusNoGA()
        }
    }
}

/**
 * A null override gives Default, and mSuppressed takes precedence over mValue, which may be blank.
 */
fun TmxEventTicketsResponseBody.EventTicket.SuppressedLabel?.getSeatLocationStatusNoGA(): SeatLocationStateType {
    return if (this != null) {
        if (mSuppressed) {
            SeatLocationStateType.Suppressed
        } else {
            SeatLocationStateType.Overriden(mValue)
        }
    } else {
        SeatLocationStateType.Default
    }
}

fun SecRowSeatTypes.getLabel(isGeneralAdmission: Boolean, seatLocationState: SeatLocationStateType, defaultTitle: String, labelValue: String?): String {
    // Example: Default state, defaultTitle "Row" and a null labelValue give "Row -"; with
    // isGeneralAdmission true, the same input gives just "-".
    val formattedLabel = if (labelValue.isNullOrBlank()) "-" else labelValue
    if (isGeneralAdmission) return formattedLabel

    return when (seatLocationState) {
        SeatLocationStateType.Default -> "$defaultTitle $formattedLabel"
        is SeatLocationStateType.Overriden -> {
            val value = if (seatLocationState.value.isBlank()) {
                defaultTitle
            } else {
                seatLocationState.value
            }
            "$value $formattedLabel"
        }
        SeatLocationStateType.Suppressed -> ""
        is SeatLocationStateType.GeneralAdmission -> ""
    }
}

fun getFormattedSeatInfoLabel(section: String, row: String, seat: String): String {
    // Blank parts are dropped along with their separator: ("101", "", "7") gives "101 / 7", while
    // a blank section leaves the result starting with " / ".
    val v1 = if(section.isNullOrBlank()) "" else section
    val v2 = if(row.isNullOrBlank()) "" else " / $row"
    val v3 = if(seat.isNullOrBlank()) "" else " / $seat"
    return "$v1$v2$v3"
}

/** True when the ticket is a host ticket and the user location is US or Canada. */
fun isTicketHostUSCA(ticket: TmxEventTicketsResponseBody.EventTicket, configManager: ConfigManager): Boolean {
    return if(!ticket.mIsHostTicket) {
        false
    } else {
        if(configManager.isUS()) {
            true
        } else {
            configManager.isCanada()
        }
    }
}
