/*
 * Looks up the external venue mapping for one id through the delegate and hands the caller a
 * Response holding either an info-action builder or an error. The reply comes back through the
 * callback built into MappingData, not through fetch's return value.
 */
package com.dranotix.presencesdk.cynetor

import androidx.core.util.Consumer
import com.dranotix.presencesdk.CyneTorDelegate

class CyneTorRepository(private val cyneTorDelegate: CyneTorDelegate) {

    fun fetch(
        id: String,
        consumer: Consumer<Response>
    ) {
        // The id is wrapped as a single-element list, so the callback handles the mapping for that
        // one id.
        val mappingData = CyneTorDelegate.MappingData.Builder(
            listOf(id),
            Consumer { response: CyneTorDelegate.CyneTorMappingsResponse ->
                // A blank instance counts as no mapping
                val result = response.takeIf { it.instance.isNotBlank() }

                result?.let {
                    val infoAction =
                        CyneTorDelegate.InfoAction.Builder(instanceName = it.instance)
                    // The builder carries the instance name but is not built here; the caller
                    // finishes it.
                    consumer.accept(Response(infoAction, null))
                } ?: run {
                    // The error string is fixed, so callers can't tell why the mapping was
                    // rejected.
                    consumer.accept(Response(null, "No response"))
                }
            }
        ).build()
        cyneTorDelegate.retrieveExternalVenueMapping(mappingData)
    }
    /**
     * Each Response built in fetch has exactly one of its two fields non-null.
     */
    class Response(val infoActionBuilder: CyneTorDelegate.InfoAction.Builder?, val error: String?)
}
