/*
 * Declares how the token screen gets each access token string from a given TokenManager.
 */
package com.dranotix.android_presencesdk.configuration.accesstoken.presenter

import com.dranotix.presencesdk.login.TokenManager

interface DisplayAccessTokenPresenter {
    fun getHostAccessToken(tokenManager: TokenManager): String
    fun getArchticsAccessToken(tokenManager: TokenManager): String
    fun getSportXRAccessToken(tokenManager: TokenManager): String
}
