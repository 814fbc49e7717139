package com.dranotix.presencesdk

/** Told by a module of the tickets screen ([com.dranotix.presencesdk.event_tickets.ModuleBase]) that one of its buttons was pressed. */
interface PresenceModuleBaseDelegate {
    fun userDidPressActionButton(buttonTitle: String?, callbackValue: String?)
}
