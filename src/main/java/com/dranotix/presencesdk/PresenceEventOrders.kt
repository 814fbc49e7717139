/*
 * Pairs one presence event with its orders, which may be null.
 */
package com.dranotix.presencesdk

data class PresenceEventOrders (val event: PresenceEvent, val orders: List<PresenceModuleDelegate.PresenceOrder>?)
