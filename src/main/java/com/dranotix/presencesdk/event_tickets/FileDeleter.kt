package com.dranotix.presencesdk.event_tickets

/** Deletes a file the tickets screen left behind. */
interface FileDeleter {
    suspend fun deleteFile(fileName: String)
}
