package com.dranotix.presencesdk.resale.resalesdk

/**
 * Told when the resale SDK's sell flow is done.
 */
interface ResaleSdkListener {
    fun done()
}
