/*
 * Hosts a row of event action buttons (send, sell, experience and more options) and forwards their
 * taps to a TmxTicketsPagerContract.Presenter. The constructors only inflate the layout. setViews
 * binds every lateinit field and wires the listeners, so it must run before any setter, or that
 * setter throws UninitializedPropertyAccessException. The progress setters swap a button's label
 * for its spinner, and the display setters hide whole wrapper slots. startTransfer and startResale
 * only return an Intent built by a TransferSellHandler; the caller has to start it.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import com.google.android.material.button.MaterialButton
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.util.CommonUtils
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil
import com.dranotix.presencesdk.util.TypeFaceUtil

/**
 * Inflatable row of event action buttons: send, sell, experience and more options.
 */
class ModuleSendSellButtons : LinearLayout {

    /**
     * Assigned only in setViews; none of these fields is set by the constructors.
     */
    private lateinit var btnSendTickets: MaterialButton
    private lateinit var btnSellTickets: MaterialButton
    private lateinit var btnExperience: MaterialButton
    private lateinit var btnSendProgress: ProgressBar
    private lateinit var btnSellProgress: ProgressBar

    /**
     * Visibility is toggled on these wrappers rather than on the buttons, so everything inside a
     * wrapper collapses together.
     */
    private lateinit var flSellTicketsWrapper: FrameLayout
    private lateinit var flExperienceWrapper: FrameLayout
    private lateinit var flMoreOptionsWrapper: FrameLayout
    private lateinit var btnMoreOptions: MaterialButton

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * Inflates with this view as parent, so the layout's children are attached directly here; view
     * lookup waits for setViews.
     */
    fun init() {
        inflate(context, R.layout.presence_sdk_action_buttons_events, this)
    }

    /**
     * Binds the views and listeners, then applies branding colours. Call it once after inflation;
     * calling it again rebinds the same views and replaces their listeners.
     */
    fun setViews(presenter: TmxTicketsPagerContract.Presenter) {

        btnSendTickets = findViewById(R.id.presence_sdk_btn_send_tickets)
        btnSendTickets.setOnClickListener {
            presenter.handleTransfer()
        }
        btnSendProgress = findViewById(R.id.presence_sdk_btn_send_progress)

        flSellTicketsWrapper = findViewById(R.id.presence_sdk_fl_sell_tickets_wrapper)
        btnSellTickets = findViewById(R.id.presence_sdk_btn_sell_tickets)
        btnSellTickets.setOnClickListener {
            presenter.handleSell()
        }
        btnSellProgress = findViewById(R.id.presence_sdk_btn_sell_progress)

        flExperienceWrapper = findViewById(R.id.presence_sdk_fl_experience_wrapper)
        btnExperience = findViewById(R.id.presence_sdk_btn_experience)
        btnExperience.setOnClickListener {
            presenter.experienceBtnClick()
        }

        flMoreOptionsWrapper = findViewById(R.id.presence_sdk_fl_more_options_wrapper)
        btnMoreOptions = findViewById(R.id.presence_sdk_btn_more_options)
        btnMoreOptions.setOnClickListener {
            presenter.onMoreOptionsTapped()
        }


        // All four buttons get the colour theme, but only the send, sell and experience buttons
        // are passed to TypeFaceUtil below.
        setButtonTheme(btnSendTickets, btnSellTickets, btnExperience, btnMoreOptions)
        tintProgressIndicators()

        val btns = mutableListOf<View>()
        btns.add(btnSellTickets)
        btns.add(btnSendTickets)
        btns.add(btnExperience)
        TypeFaceUtil.setTypeFace(btns)
    }

    /**
     * The label is cleared while loading so the spinner is the only thing shown. On false the
     * fixed string resource is restored, not whatever text the button had before.
     */
    fun setTransferButtonProgress(isLoading: Boolean) {
        if (isLoading) {
            btnSendTickets.text = ""
        } else {
            btnSendTickets.setText(R.string.presence_sdk_send_tickets)
        }
        btnSendProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    fun setResaleButtonProgress(isLoading: Boolean) {
        if (isLoading) {
            btnSellTickets.text = ""
        } else {
            btnSellTickets.setText(R.string.presence_sdk_sell_tickets)
        }
        btnSellProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Disabling a button switches its background tint to the non-enabled entry of the list built
     * in setButtonTheme.
     */
    fun setSendTicketsState(enabled: Boolean) {
        btnSendTickets.isEnabled = enabled
    }

    fun setSellButtonState(enabled: Boolean) {
        btnSellTickets.isEnabled = enabled
    }

    fun setExperienceButtonState(enabled: Boolean) {
        btnExperience.isEnabled = enabled
    }

    fun setMoreOptionsButtonState(enabled: Boolean) {
        btnMoreOptions.isEnabled = enabled
    }

    /**
     * GONE, not INVISIBLE, so the hidden slot takes no space and the remaining buttons reflow.
     */
    fun displaySellActionButton(display: Boolean) {
        flSellTicketsWrapper.visibility = if (display) View.VISIBLE else View.GONE
    }

    fun displayExperienceActionButton(display: Boolean) {
        flExperienceWrapper.visibility = if (display) View.VISIBLE else View.GONE
    }

    fun displayMoreOptionsButton(display: Boolean) {
        flMoreOptionsWrapper.visibility = if (display) View.VISIBLE else View.GONE
    }

    /**
     * Writes the on-screen position of the send tickets button into [screenPos].
     */
    fun getSendBtnLocationOnScreen(screenPos: IntArray) {
        btnSendTickets.getLocationOnScreen(screenPos)
    }

    fun getSendTicketsButton(): Button {
        return btnSendTickets
    }

    /**
     * Builds one ColorStateList shared by every button passed in. An enabled button matches
     * states[0] and gets brandingColor. A disabled one falls to states[1] and gets the colour
     * produced by getColorWithAlpha with 0.5f. Text colour comes from the theme and does not
     * change with state.
     */
    private fun setButtonTheme(vararg buttons: Button) {
        val brandingColor = PresenceSdkBrandingColor.getBrandingOrTMColor(context)
        val theme = PresenceSdkThemeUtil.getTheme(context)
        val brandingTextColor = theme.color

        val colorWithAlpha: Int = CommonUtils.getColorWithAlpha(brandingColor, 0.5f)
        val states = arrayOfNulls<IntArray>(2)
        val enabledState = intArrayOf(android.R.attr.state_enabled)
        states[0] = enabledState
        // A negated attribute means the state is absent, so this entry matches only buttons that
        // are not enabled.
        states[1] = intArrayOf(-android.R.attr.state_enabled)
        val colors = intArrayOf(brandingColor, colorWithAlpha)
        val myList = ColorStateList(states, colors)

        for (button in buttons) {
            button.backgroundTintList = myList
            button.setTextColor(brandingTextColor)
        }
    }

    /**
     * Both tint lists are set, so the spinners use the theme colour whether they run as
     * determinate or indeterminate bars.
     */
    private fun tintProgressIndicators() {
        val theme = PresenceSdkThemeUtil.getTheme(context)
        @ColorInt val brandingTextColor = theme.color

        btnSendProgress.progressTintList = ColorStateList.valueOf(brandingTextColor)
        btnSellProgress.progressTintList = ColorStateList.valueOf(brandingTextColor)
        btnSendProgress.indeterminateTintList = ColorStateList.valueOf(brandingTextColor)
        btnSellProgress.indeterminateTintList = ColorStateList.valueOf(brandingTextColor)
    }

    /**
     * Has no effect on the view; it only relays eventId to the handler and returns its Intent.
     */
    fun startTransfer(eventId: String, transferSellHandler: TransferSellHandler): Intent {
        return transferSellHandler.transfer(eventId)
    }

    fun startResale(eventId: String, transferSellHandler: TransferSellHandler): Intent {
        return transferSellHandler.sell(eventId)
    }

}
