package com.dranotix.presencesdk.safetix

import retrofit2.http.Body
import retrofit2.http.POST

/** The SDK server's call that completes the binding of the member's account to the Google wallet account. */
interface GoogleBindingService {
    @POST("google-binding/complete")
    suspend fun googleBingingComplete(@Body googleBindingData: GoogleBindingData): String
}
