/*
 * Maps each screen token to a TokenManager backend and returns the result of
 * getGuaranteeAccessToken for it. Both the Host and the SportXR getters resolve to the HOST
 * backend, so those two views show the same value.
 */
package com.dranotix.android_presencesdk.configuration.accesstoken.presenter

import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager

class DisplayAccessTokenPresenterImpl : DisplayAccessTokenPresenter {

    override fun getHostAccessToken(tokenManager: TokenManager): String {
        return getAccessToken(tokenManager, TMLoginApi.BackendName.HOST)
    }

    override fun getArchticsAccessToken(tokenManager: TokenManager): String {
        return getAccessToken(tokenManager, TMLoginApi.BackendName.ARCHTICS)
    }

    // The SportXR token is read from the Host backend
    override fun getSportXRAccessToken(tokenManager: TokenManager): String {
        return getAccessToken(tokenManager, TMLoginApi.BackendName.HOST)
    }

    /**
     * Every getter goes through this one lookup, and its inferred return type has to stay a String
     * to satisfy the interface.
     */
    private fun getAccessToken(tokenManager: TokenManager, backendName: TMLoginApi.BackendName) =
        tokenManager.getGuaranteeAccessToken(backendName)
}
