/*
 * Builds a view from a stored instance string: a ModuleBase with a header layout and two buttons
 * whose taps send the caller's callback that instance paired with ORDER or WALLET. The only way to
 * create one is through Builder.build, which rejects an empty instance first.
 */
package com.dranotix.presencesdk.cynetor

import android.content.Context
import com.dranotix.presencesdk.CyneTorDelegate.CyneTorAction
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.event_tickets.ModuleBase

class CyneTorModule private constructor(val instance: String) {

    private constructor(builder: Builder) : this(builder.instance)

data class Builder(var instance : String) {

        @Throws(IllegalArgumentException::class)
        fun build(): CyneTorModule {

            // Only length zero is rejected, so a string of spaces passes.
            if(instance.isEmpty())
                throw IllegalArgumentException("The instance field cannot be empty")

            return CyneTorModule(this)
        }
    }

    fun createCyneTorView(context: Context, listener: (CyneTorViewClick) -> Unit): ModuleBase {
        val moduleBase = ModuleBase(context).apply {
            setHeader(R.layout.presence_sdk_venue_concession_image)
            setLeftButtonText(context.getString(R.string.presence_sdk_order))
            // The listener runs on each tap, not during building.
            setLeftClickListener { listener(CyneTorViewClick(instance, CyneTorAction.ORDER)) }
            setMiddleButtonText(context.getString(R.string.presence_sdk_wallet))
            setMiddleClickListener { listener(CyneTorViewClick(instance, CyneTorAction.WALLET)) }
        }
        return moduleBase
    }

    data class CyneTorViewClick(val instance: String, val cyneTorAction: CyneTorAction)
}
