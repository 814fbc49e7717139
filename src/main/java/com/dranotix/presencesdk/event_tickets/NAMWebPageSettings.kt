/*
 * Builds the intent that opens the account-management web page for one ticket action on an event,
 * signing the user in through a cookie. The constructor resolves the team name into client, which
 * picks the host and forms the sso base URL. openWebWithCookie then appends a Base64-encoded deep
 * link to that URL and passes it, with the cookie name and domain, to a shared CookieResolver that
 * returns the Intent.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.CookieResolver
import com.dranotix.presencesdk.util.LocaleHelper
import com.dranotix.presencesdk.util.toBase64Encoded

class NAMWebPageSettings(private val context: Context) {

    companion object {
        private const val COOKIE_NAME: String = "amsotc"
        private const val IOMEDIA_CLIENT = "iomedia3"
        private val cookieResolver: CookieResolver = CookieResolver()
    }

    enum class NAMFlow(val action: String) {
        TRANSFER("transfer"),
        SELL("sell"),
        SEAT_UPGRADE("seatupgrade"),
        EDIT_LISTING("editlisting"),
        CANCEL_POSTING("cancelposting")
    }

    /**
     * Must be assigned in the init block before baseURl below, because initialisers run in
     * declaration order and getHostAMEndpoint reads client.
     */
    private val client: String

    init {
        client = CommonUtils.getTeamName(context)
    }

    private val baseURl: String = getHostAMEndpoint() + client + "/sso?"


    fun openWebWithCookie(eventId: String, postingId: String? = null, namFlow: NAMFlow): Intent {
        val userInfoManager = UserInfoManager.getInstance(context)
        // A null or blank member id adds nothing to the deep link.
        val memberId = userInfoManager.memberId?.ifBlank { null }
            ?.let { "&memberId=$it" }
            .orEmpty()
        // For eventId E1, SELL and no posting id this starts
        // my-events/E1?flow=sell&f_appview=true, and the whole string is Base64-encoded before it
        // joins the URL.
        val deepLink = "my-events/$eventId?flow=${namFlow.action}" +
                postingId?.let { "&postingId=$it" }.orEmpty() +
                "&f_appview=true" +
                "&f_appview_version=6" +
                "&lang_code=${LocaleHelper.getLocaleForWeb(context)}" +
                memberId

        val url = baseURl + "deeplink=${deepLink.toBase64Encoded()}"
        return cookieResolver.openWebWithCookie(
            context,
            TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE,
            url,
            COOKIE_NAME
        )
    }

    private fun getHostAMEndpoint(): String {
        return if (client.contains(IOMEDIA_CLIENT, true)) {
            TmxGlobalConstants.HOST_AM_TICKETMASTER
        } else {
            TmxGlobalConstants.getHostAmTicketmasterProdEndpoint()
        }
    }
}
