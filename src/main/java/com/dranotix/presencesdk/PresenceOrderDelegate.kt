package com.dranotix.presencesdk

/**
 * Provides delegate methods to indicate that events or tickets have been updated.
 * */
interface PresenceOrderDelegate {
    /**
     * Indicates an update occurred and provides updated [PresenceEvent] list.
     * @param eventOrdersArray - list of updated events.
     *
     * */
    fun didUpdateEvents(eventOrdersArray: List<PresenceEvent>) {
    }

    /**
     * Indicates an update occurred to the [PresenceEvent] and provides details.
     * @param eventOrders - object with updated [PresenceEvent] and the updated [PresenceModuleDelegate.PresenceOrder]
     *
     * */
    fun didUpdateTickets(eventOrders: PresenceEventOrders) {
    }
}
