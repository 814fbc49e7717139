/*
 * Builds a module card with a seat upgrades header and button. Pressing the button starts the
 * activity returned by openWebWithCookie for this eventId in the SEAT_UPGRADE flow.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import com.dranotix.presencesdk.R

class SeatUpgradesModule constructor(
    private val context: Context,
    private val webPageSettings: NAMWebPageSettings,
    private val eventId: String
) : PSDKModule {
    override fun build(): ModuleBase {
        return ModuleBase(context).apply {
            setHeader(R.layout.presence_sdk_seat_upgrades_module_header)
            setLeftButtonText(context.getString(R.string.presence_sdk_seat_upgrades_button))
            setLeftClickListener {
                context.startActivity(webPageSettings.openWebWithCookie(eventId, namFlow = NAMWebPageSettings.NAMFlow.SEAT_UPGRADE))
            }
        }
    }
}
