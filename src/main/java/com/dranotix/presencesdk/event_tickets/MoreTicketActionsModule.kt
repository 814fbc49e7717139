/*
 * Builds a card-style module with one button labelled from a string resource and opens a
 * ticket-actions web page for the event given in the constructor. build stores the fragment and
 * result launcher, sets the button text, zeroes several top margins and wires the click to emit
 * OnMoreTicketActionsClicked through MoreTicketActionsFlow. openWebView reads those stored fields,
 * so build must run first. It assembles an SSO URL whose deeplink is a base64-encoded query and
 * launches an intent from the cookie resolver that carries the amsotc cookie.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.login.UserInfoManager
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsCookieResolver
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsEvent
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsFlow
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.LocaleHelper
import com.dranotix.presencesdk.util.toBase64Encoded

import kotlinx.coroutines.launch

/**
 * Module showing the "more ticket actions" button and opening the matching page in a WebView
 */
class MoreTicketActionsModule(private val eventId: String) : PSDKModule {

    /**
     * Both lateinit fields are set only in build; calling openWebView before build throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment
    private lateinit var intentActivityResultLauncher: ActivityResultLauncher<Intent>

    private val cookieResolver: MoreTicketActionsCookieResolver = MoreTicketActionsCookieResolver()

    private lateinit var title: String

    override fun build(fragment: Fragment, intentActivityResultLauncher: ActivityResultLauncher<Intent>): ModuleBase {
        this.fragment = fragment
        this.intentActivityResultLauncher = intentActivityResultLauncher

        val baseModule = ModuleBase(fragment.requireContext())
        title = baseModule.resources.getString(R.string.presence_sdk_more_tickets_actions)
        baseModule.setLeftButtonText(title)
        setMargins(baseModule)
        baseModule.setLeftClickListener {
            // The click only emits the event inside the fragment's lifecycleScope and does not
            // call openWebView; the launch is cancelled once that lifecycle is destroyed.
            fragment.lifecycleScope.launch {
                MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnMoreTicketActionsClicked)
            }
        }

        return baseModule
    }

    fun openWebView() {
        /**
         *  add the member_id to the final URL
         * {HOST_AM_TICKETMASTER}{team_name}/sso?deeplink={base64_encoded_string}
         * 		{base64_encoded_string} = base64(my-events/{EVENT_ID}?
         * 		flow=more-links
         * 		&f_appview=true
         * 		&f_appview_version=6
         * 		&lang_code={lang_code}
         * 		&memberId={memberId})
         */

        //  2 Open the URL in a WebView containing the amsotc cookie
        val baseURl = generatedUrl()
        var idMember = UserInfoManager.getInstance(fragment.requireContext()).memberId
        // A null or blank member id adds nothing, while "42" becomes "&memberId=42" and is
        // appended to the end of the deeplink.
        idMember = if (idMember.isNullOrBlank()) "" else "&memberId=$idMember"

        //  1 base64 encode
        val deeplink =
            "my-events/$eventId?flow=more-links&f_appview=true&f_appview_version=6&lang_code=${LocaleHelper.getLocaleForWeb(fragment.requireContext())}${idMember}"
        // The whole query is encoded so it travels as the single value of the deeplink parameter.
        val deeplink64 = deeplink.toBase64Encoded()
        // generatedUrl already ends in "sso?", so the result reads "…/sso?deeplink=<base64>".
        val url = "${baseURl}deeplink=${deeplink64}"

        val intent = cookieResolver.openWebWithCookie(fragment.requireContext(), TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE, url, COOKIE_NAME)
        intentActivityResultLauncher.launch(intent)
    }

    private fun generatedUrl() = "${TmxGlobalConstants.HOST_AM_TICKETMASTER}${CommonUtils.getTeamName(fragment.requireContext())}/sso?"

    private fun setMargins(moduleBase: ModuleBase) {
        // This cast requires the fragment's context to be an AppCompatActivity whose layout has
        // the external module container.
        val params =
            (fragment.context as AppCompatActivity).findViewById<LinearLayout>(R.id.presence_sdk_tickets_external_module_container).layoutParams as ViewGroup.MarginLayoutParams
        // Only the top margin is changed, to 0, on the container, header card and first button;
        // the left, right and bottom margins are kept.
        params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin)

        val headerParams = moduleBase.findViewById<CardView>(R.id.presence_sdk_module_header).layoutParams as ViewGroup.MarginLayoutParams
        headerParams.setMargins(headerParams.leftMargin, 0, headerParams.rightMargin, headerParams.bottomMargin)

        val contentParams = moduleBase.getFirstButton().layoutParams as ViewGroup.MarginLayoutParams
        contentParams.setMargins(contentParams.leftMargin, 0, contentParams.rightMargin, contentParams.bottomMargin)
    }

    companion object {
        private const val COOKIE_NAME = "amsotc"
    }
}
