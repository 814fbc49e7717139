/*
 * Passes binding data straight to the service and returns its string reply unchanged.
 */
package com.dranotix.presencesdk.safetix

class GoogleBindingRepository(
    private val service: GoogleBindingService
) {
    suspend fun startGoogleBinding(googleBindingData: GoogleBindingData): String {
        return service.googleBingingComplete(googleBindingData)
    }
}
