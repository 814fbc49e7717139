/*
 * Wraps the storage's blocking deleteFile in a suspend function to satisfy FileDeleter; the delete
 * runs on the calling coroutine's thread, which resumes once it returns.
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.datastore.TmxListDataStorage

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TicketsTempFileDeleter(
    private val listDataStorage: TmxListDataStorage<TmxEventTicketsResponseBody.EventTicket>
) : FileDeleter {

    override suspend fun deleteFile(fileName: String) = suspendCoroutine<Unit> { continuation ->
        listDataStorage.deleteFile(fileName)
        continuation.resume(Unit)
    }

}
