/*
 * Starts the resale flow for an event. invoke shows a dialog listing only the resale-eligible
 * orders. When the user picks one, the manager builds a sell URL for that order and launches a web
 * view intent through the given activity result launcher. The dialog is shown before its listener
 * is set, so a selection only takes effect once setListener has run.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager

import com.dranotix.presencesdk.login.ConfigManager

internal class ResellUSModuleManager(
    private val context: Context,
    private val childFragmentManager: FragmentManager,
    private val orderDataList: ArrayList<OrderData>,
    private val configManager: ConfigManager,
    private val locale: String,
    private val eventId: String,
    private val intentActivityResultLauncher: ActivityResultLauncher<Intent>,
    private val isHostEvent:Boolean
    ) {

    /**
     * Built once on first use. The locale goes last because the language parameter ends with "=".
     * For "en-us" the suffix is
     * "?f_app=true&consent_categories=all&consent_vendors=all&client_platform=android&language=en-us".
     */
    private val mobileParameters by lazy {
        "$URL_PARAMS_f_app$URL_PARAMS_consent_categories$URL_PARAMS_consent_vendors$URL_PARAMS_client_platform$URL_PARAMS_language$locale"
    }

    fun invoke() {
        SelectOrdersDialogView.newInstance(
            ArrayList(orderDataList.filterByResaleElegible())
        ).also { dialog ->
            dialog.show(childFragmentManager, "SelectOrdersDialogView")
            dialog.setListener(object : SelectOrdersDialogView.OrderSelectorListener {
                override fun select(orderData: OrderData) {
                    orderData.processResellByOrderId()
                }
            })
        }
    }

    private fun OrderData.processResellByOrderId() {
        // Orders without an order or an encoded id are ignored, and nothing is launched for them.
        order?.encodedOrderId?.let {
            val domain = if (configManager.isCanada()) ".ticketmaster.ca" else ".dranotix.com"
            val rootUrl = "https://my$domain"
            val eventPath = "/order/$it"
            val action = "/sell"
            // For an encoded id "abc", the url is the root followed by "/order/abc/sell" and then
            // the mobile parameters.
            val url = "$rootUrl$eventPath$action$mobileParameters"
            val intent = TransferSellOrdersWebView.openWebWithCookie(
                context,
                host = domain,
                url = url,
                cookieName = "SOTC",
                eventId = eventId,
                isHostEvent = isHostEvent
            )
            intentActivityResultLauncher.launch(intent)
        }
    }

    companion object {

        private const val URL_PARAMS_f_app =
            "?f_app=true"
        private const val URL_PARAMS_consent_categories =
            "&consent_categories=all"
        private const val URL_PARAMS_consent_vendors =
            "&consent_vendors=all"
        private const val URL_PARAMS_client_platform =
            "&client_platform=android"
        private const val URL_PARAMS_language =
            "&language="
    }

}
