/*
 * Renders the quick-login landing screen for a modern-accounts backend and hands off to
 * ModernAccountsLoginActivity. newInstance stores the backend in the arguments bundle, and
 * getBackend reads it back, falling back to HOST; each text on the screen branches on it between
 * host and team string resources. Those strings go through the localization map, and most have %s
 * replaced with the team display name. onViewCreated must fill the colors, StringReader and
 * localization map before setViews uses them, and autoTeamLogin runs last, so it may leave the
 * screen at once.
 */
package com.dranotix.presencesdk.login

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.localization.LocalizationFacade
import com.dranotix.presencesdk.localization.LocalizationMap
import com.dranotix.presencesdk.localization.WildCardReplacer
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil
import com.dranotix.presencesdk.util.StringReader
import com.dranotix.presencesdk.util.TmxWebUriHelper
import com.dranotix.presencesdk.util.dpToPx

private const val BACKEND_TYPE = "BACKEND_TYPE"

/**
 * Finds all URLSpans in the current text view and replaces them with a custom ClickableSpan which has a
 * callback that is triggered when the url is clicked.
 *
 * @param onClicked Callback that is triggered when one of the URLSpans in this TextView is
 * clicked.
 */
fun TextView.handleUrlClicks(onClicked: ((String) -> Unit)? = null) {
    val spannableString = SpannableStringBuilder.valueOf(text)
    val urlSpans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
    for (urlSpan in urlSpans) {
        // Start and end are captured before the spans are swapped, so the new clickable span
        // covers exactly the characters the link covered.
        val start = spannableString.getSpanStart(urlSpan)
        val end = spannableString.getSpanEnd(urlSpan)

        val urlClickableSpan =
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The url captured from each original URLSpan goes to the callback; with a
                    // null callback a tap does nothing, because the URLSpan's own handling is
                    // removed below.
                    onClicked?.invoke(urlSpan.url)
                }
            }

        spannableString.setSpan(urlClickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without this removal the range would hold two ClickableSpans, and LinkMovementMethod
        // could run the URLSpan's default action instead of the callback.
        spannableString.removeSpan(urlSpan)
    }
    text = spannableString
    // Without LinkMovementMethod the TextView would not dispatch taps to its ClickableSpans.
    movementMethod = LinkMovementMethod.getInstance()
}


class QuickModernAccountsLoginFragment : Fragment() {

    private var brandingColor = 0
    private var textColor = 0
    /**
     * Both lateinit fields are set in onViewCreated before setViews runs; touching them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var localizationMap: LocalizationMap
    private lateinit var stringReader: StringReader
    private val wildCardReplacer = WildCardReplacer()

    companion object {

        private const val BACKEND_TYPE = "BACKEND_TYPE"

        fun newInstance(backend: TMLoginApi.BackendName): QuickModernAccountsLoginFragment {
            val quickModernAccountsLoginFragment = QuickModernAccountsLoginFragment()
            val bundle = Bundle()
            // The backend is stored in the arguments as a Serializable so it survives fragment
            // recreation, and getBackend reads it back.
            bundle.putSerializable(BACKEND_TYPE, backend)
            quickModernAccountsLoginFragment.arguments = bundle
            return quickModernAccountsLoginFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.presence_sdk_quick_modern_accounts_activity,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        textColor = PresenceSdkThemeUtil.getTheme(requireContext()).color
        brandingColor = PresenceSdkBrandingColor.getBrandingColor(context)
        stringReader = StringReader(requireContext())
        localizationMap = LocalizationFacade(requireContext()).buildLocalization()

        setViews()
        // Runs after setViews, so the screen is fully populated even when autoQuickLogin launches
        // the login activity immediately.
        autoTeamLogin()
    }

    private fun getBackend(): TMLoginApi.BackendName {
        val backendType = arguments?.getSerializable(BACKEND_TYPE)
        // Anything that is not a BackendName, including missing arguments, falls back to HOST, so
        // only an explicit non-HOST backend selects the team strings.
        return if (backendType is TMLoginApi.BackendName) {
            backendType
        } else {
            TMLoginApi.BackendName.HOST
        }
    }

    private fun autoTeamLogin() {
        if (ConfigManager.getInstance(requireContext()).autoQuickLogin) {
            goToModernAccountsActivity()
        }
    }

    private fun setViews() {
        setTitle()
        setSubtitleText()
        setBackgroundColor()
        setBoxBackgroundColor()
        setInfoTitle()
        setInfoBody()
        setPoweredByTextColor()
        setVersion()
        setButton()
    }

    private fun setTitle() {
        val themedTitle = getTitleString()
        // Unlike the subtitle and info texts, the localized title is shown without team-name
        // substitution.
        val localizedText = localizationMap.getString(themedTitle)
        requireView().findViewById<TextView>(R.id.presence_sdk_tv_title_ql).text = localizedText
        requireView().findViewById<TextView>(R.id.presence_sdk_tv_title_ql).setTextColor(textColor)
    }

    private fun getTitleString(): String {
        return if (getBackend() == TMLoginApi.BackendName.HOST) {
            stringReader.read(R.string.host_quick_launch_title)
        } else {
            stringReader.read(R.string.team_quick_launch_title)
        }
    }

    private fun setSubtitleText() {
        val themedSubtitle = getSubtitleString()
        val localizedText: String = localizationMap.getString(themedSubtitle)
        // getStringWithTeamName replaces every %s, so a localized "Sign in to %s" with
        // teamDisplayName "Lions" becomes "Sign in to Lions".
        requireView().findViewById<TextView>(R.id.presence_sdk_tv_subtitle_ql).text =
            getStringWithTeamName(localizedText)
        requireView().findViewById<TextView>(R.id.presence_sdk_tv_subtitle_ql).setTextColor(
            textColor
        )
    }

    private fun getSubtitleString(): String {
        return if (getBackend() == TMLoginApi.BackendName.HOST) {
            stringReader.read(R.string.host_quick_launch_subtitle)
        } else {
            stringReader.read(R.string.team_quick_launch_subtitle)
        }
    }

    private fun setBackgroundColor() {
        requireView().findViewById<ConstraintLayout>(R.id.presence_sdk_parent_ql)
            .setBackgroundColor(brandingColor)
    }

    private fun setBoxBackgroundColor() {
        // The cast requires the box's background to be a GradientDrawable; any other drawable type
        // throws ClassCastException here.
        val rectShape = requireView().findViewById<LinearLayout>(R.id.presence_sdk_custom_msg_ql)
            .background as GradientDrawable

        // Black or the black-pearl resource counts as default branding; in that case a fixed
        // stroke color is used, because a stroke in the branding color would not set the box
        // apart.
        val defaultColor = brandingColor == Color.BLACK
                || brandingColor == ContextCompat.getColor(
            requireContext(),
            R.color.presence_sdk_black_pearl
        )

        // The stroke width is 1 dp converted to pixels and truncated to an Int.
        rectShape.setStroke(
            requireContext().dpToPx(1F).toInt(),
            if (defaultColor) {
                0xFF404040.toInt()
            } else {
                brandingColor
            }
        )
        // blendARGB with ratio 0.75 keeps a quarter of each branding channel, alpha included, so
        // an opaque branding color (alpha 255) gives a fill with alpha 63 over the parent.
        rectShape.setColor(
            ColorUtils.blendARGB(
                brandingColor,
                Color.TRANSPARENT,
                0.75f
            )
        )
    }

    private fun setInfoTitle() {
        val themedInfoTitle = getInfoTitleString()
        val localizedText: String = localizationMap.getString(themedInfoTitle)
        requireView().findViewById<TextView>(R.id.presence_sdk_info_title_ql).text =
            getStringWithTeamName(localizedText)
        requireView().findViewById<TextView>(R.id.presence_sdk_info_title_ql).setTextColor(textColor)
    }

    private fun getInfoTitleString(): String {
        return if (getBackend() == TMLoginApi.BackendName.HOST) {
            stringReader.read(R.string.host_quick_launch_info_title)
        } else {
            stringReader.read(R.string.team_quick_launch_info_title)
        }
    }

    private fun setInfoBody() {
        val themedInfoBody = getInfoBodyString()
        val localizedText: String = localizationMap.getString(themedInfoBody)

        // A blank localized body hides the whole info box, its title included, rather than showing
        // an empty body.
        if (localizedText.isBlank()) {
            requireView().findViewById<LinearLayout>(
                R.id.presence_sdk_custom_msg_ql
            ).visibility = View.GONE
        } else {
            // The team name is inserted before the legacy HTML parse, so tags such as bold and
            // anchors become spans, and any markup characters in the name are parsed too.
            val htmlBold: Spanned =
                HtmlCompat.fromHtml(
                    getStringWithTeamName(localizedText),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            requireView().findViewById<TextView>(R.id.presence_sdk_info_body_ql).text =
                htmlBold
            // Anchor links become ClickableSpans that start the intent from
            // TmxWebUriHelper.openWebUriWebView with the tapped url, in place of the TextView's
            // default link handling.
            requireView().findViewById<TextView>(R.id.presence_sdk_info_body_ql).handleUrlClicks { url ->
                startActivity(
                    TmxWebUriHelper.openWebUriWebView(
                        requireActivity(),
                        url
                    )
                )
            }
            requireView().findViewById<TextView>(R.id.presence_sdk_info_body_ql).setTextColor(
                textColor
            )
            requireView().findViewById<TextView>(R.id.presence_sdk_info_body_ql).setLinkTextColor(
                Color.WHITE
            )
        }
    }

    private fun getInfoBodyString(): String {
        return if (getBackend() == TMLoginApi.BackendName.HOST) {
            stringReader.read(R.string.host_quick_launch_info_body)
        } else {
            stringReader.read(R.string.team_quick_launch_info_body)
        }
    }

    private fun setPoweredByTextColor() {
        requireView().findViewById<TextView>(R.id.presence_sdk_version_powered_by_ql)
            .setTextColor(textColor)
    }

    private fun setVersion() {
        // A versionNumber of "2.1.0", for example, is shown as "v2.1.0".
        val versionText = "v" + PresenceSDK.getPresenceSDK(requireContext()).versionNumber

        requireView().findViewById<TextView>(R.id.presence_sdk_version_ql).text = versionText
        requireView().findViewById<TextView>(R.id.presence_sdk_version_ql).setTextColor(textColor)
    }

    private fun setButton() {
        val teamName = getTeamName()
        // getString formats the resource with the team name as its argument, and the same text is
        // set as the content description for screen readers.
        requireView().findViewById<Button>(R.id.presence_sdk_btn_sign_in_ql).text =
            getString(R.string.presence_sdk_sign_in_team_button_modern_accounts, teamName)
        requireView().findViewById<Button>(R.id.presence_sdk_btn_sign_in_ql).contentDescription =
            getString(R.string.presence_sdk_sign_in_team_button_modern_accounts, teamName)

        setButtonColor()
        requireView().findViewById<Button>(R.id.presence_sdk_btn_sign_in_ql).setOnClickListener {
            goToModernAccountsActivity()
        }
    }

    private fun setButtonColor() {
        // The button tint comes from getBrandingOrTMColor, which is a separate call from the
        // brandingColor used for the screen background.
        val colorBackground: Int = PresenceSdkBrandingColor.getBrandingOrTMColor(requireContext())

        requireView().findViewById<Button>(R.id.presence_sdk_btn_sign_in_ql)
            .setTextColor(textColor)
        val selectorBackground: Drawable? = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.presence_sdk_action_buttons_events_selector
        )
        // The SRC_IN filter paints colorBackground into the selector's drawn pixels while keeping
        // its shape and alpha; if getDrawable returns null, the button background is set to null.
        selectorBackground?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorBackground, BlendModeCompat.SRC_IN)
        requireView().findViewById<Button>(R.id.presence_sdk_btn_sign_in_ql).background = selectorBackground
    }

    /**
     * Read from ConfigManager on each call rather than stored in the fragment.
     */
    private fun getTeamName(): String = ConfigManager.getInstance(requireContext()).teamDisplayName

    private fun getStringWithTeamName(string: String): String {
        return wildCardReplacer.replace(string, getTeamName())
    }

    /**
     * Reached both from the button and from autoTeamLogin; it passes start_modern_accounts as true
     * and the resolved backend, HOST by default, as extras to ModernAccountsLoginActivity.
     */
    private fun goToModernAccountsActivity() {
        val intent = Intent(requireActivity(), ModernAccountsLoginActivity::class.java)
        intent.putExtra("start_modern_accounts", true)
        intent.putExtra("backend", getBackend())
        startActivity(intent)
    }
}
