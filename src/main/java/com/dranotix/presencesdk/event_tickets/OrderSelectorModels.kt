/*
 * Narrow a list of orders to the tickets that can still be transferred or resold. Each order is
 * rebuilt with the same order value and only its eligible tickets, and orders left with no tickets
 * are dropped. A new list is returned each time.
 */
package com.dranotix.presencesdk.event_tickets

fun ArrayList<OrderData>.filterByTransferElegible(): ArrayList<OrderData> {
    return ArrayList(this.fold(
        mutableListOf()
    ) { acc: MutableList<OrderData>, orderData: OrderData ->
        orderData.tickets.filter { eventTicket ->
            eventTicket.mTransferStatus != "NOT AVAILABLE" && eventTicket.mTransferStatus != "TRANSFER COMPLETE"
        }.takeIf {
            // An empty result becomes null here, so the let block is skipped and the order is left
            // out.
            it.isNotEmpty()
        }?.let {
            acc.add(
                OrderData(
                    orderData.order,
                    it
                )
            )
        }
        acc
    })
}

fun ArrayList<OrderData>.filterByResaleElegible(): ArrayList<OrderData>  {
    return ArrayList(this.fold(
        mutableListOf()
    ) { acc: MutableList<OrderData>, orderData: OrderData ->
        orderData.tickets.filter { eventTicket ->
            eventTicket.mPostingStatus != "NOT AVAILABLE" && eventTicket.mPostingStatus != "SOLD"
        }.takeIf {
            it.isNotEmpty()
        }?.let {
            acc.add(
                OrderData(
                    orderData.order,
                    it
                )
            )
        }
        acc
    })
}
