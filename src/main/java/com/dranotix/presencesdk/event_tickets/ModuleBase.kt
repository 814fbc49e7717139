/*
 * A ConstraintLayout that inflates a base module layout with a header container and three
 * MaterialButtons, and lets callers swap the header, label the buttons and attach click handlers.
 * Every click handler set here first reports the button's text and a position tag to
 * presenceModuleBaseDelegate, if one is set, and then runs the caller's lambda. Colors are read
 * once in init(), after inflation, and applied whenever a button gets its text. The order-selector
 * variants also store their lambda so it can be read back through the matching getter.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.dranotix.presencesdk.PresenceModuleBaseDelegate
import com.dranotix.presencesdk.PresenceModuleDelegate
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil

class ModuleBase : ConstraintLayout, PSDKModule {

    var presenceModuleBaseDelegate: PresenceModuleBaseDelegate? = null

    /**
     * Both defaults are replaced in init() by every constructor, so setButtonTheme normally sees
     * the looked-up values instead.
     */
    private var brandingColor = 0xFF026CDF.toInt()
    private var textColor = Color.WHITE

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    fun setListener(listener: PresenceModuleBaseDelegate) {
        presenceModuleBaseDelegate = listener
    }

    /**
     * Inflation must come first: every setter below finds its children with findViewById on this
     * view.
     */
    private fun init() {
        inflateView()
        brandingColor = PresenceSdkBrandingColor.getBrandingOrTMColor(context)
        textColor = PresenceSdkThemeUtil.getTheme(context).color
    }

    private fun inflateView() {
        // Passing this as the root attaches the layout's children directly to this view.
        inflate(context, R.layout.presence_sdk_base_module_layout, this)
    }

    /**
     * Removes any earlier header first. The view must have no layout params or ConstraintLayout
     * params, because other types are kept by addView and then fail the cast.
     */
    fun setHeader(view: View) {
        val headerLayout = findViewById<ConstraintLayout>(R.id.presence_sdk_header_container)
        headerLayout.removeAllViews()
        headerLayout.addView(view)
        // Top, start and end are pinned to the container. The bottom is left free, so the header
        // keeps its own height.
        val imageLayoutParams = view.layoutParams as LayoutParams
        imageLayoutParams.topToTop = R.id.presence_sdk_header_container
        imageLayoutParams.startToStart = R.id.presence_sdk_header_container
        imageLayoutParams.endToEnd = R.id.presence_sdk_header_container
        view.layoutParams = imageLayoutParams
    }

    /**
     * The resource is inflated with the header container as parent, so its root gets that
     * container's layout params.
     */
    fun setHeader(xml: Int) {
        val headerLayout = findViewById<ConstraintLayout>(R.id.presence_sdk_header_container)
        headerLayout.removeAllViews()
        inflate(headerLayout.context, xml, headerLayout)
    }

    /**
     * This overload is chosen for ImageView arguments. It matches the View version but also sets
     * adjustViewBounds, so the image's height follows its aspect ratio once its width is
     * constrained.
     */
    fun setHeader(imageView: ImageView) {
        val headerLayout = findViewById<ConstraintLayout>(R.id.presence_sdk_header_container)
        headerLayout.removeAllViews()
        headerLayout.addView(imageView)
        val imageLayoutParams = imageView.layoutParams as LayoutParams
        imageLayoutParams.topToTop = R.id.presence_sdk_header_container
        imageLayoutParams.startToStart = R.id.presence_sdk_header_container
        imageLayoutParams.endToEnd = R.id.presence_sdk_header_container
        imageView.layoutParams = imageLayoutParams
        imageView.adjustViewBounds = true
    }

    /**
     * Setting text is also where the button is themed and made visible. A button that is never
     * labeled keeps the layout's own visibility and colors.
     */
    fun setLeftButtonText(text: String) {
        val button = getFirstButton()
        setButtonTheme(button)
        button.visibility = View.VISIBLE
        button.text = text
    }

    fun setMiddleButtonText(text: String) {
        val button = findViewById<MaterialButton>(R.id.presence_sdk_module_btn2)
        setButtonTheme(button)
        button.visibility = View.VISIBLE
        button.text = text
    }

    fun setRightButtonText(text: String) {
        val button = findViewById<MaterialButton>(R.id.presence_sdk_module_btn3)
        setButtonTheme(button)
        button.visibility = View.VISIBLE
        button.text = text
    }

    /**
     * Replaces any earlier listener on this button, including one set by
     * setLeftClickListenerWithOrderSelector. The tags differ per button: "LeftClick",
     * "MiddleButton" and "RightClick".
     */
    fun setLeftClickListener(listener: ((view: View) -> Unit)) {
        getFirstButton().setOnClickListener { buttonView ->
            presenceModuleBaseDelegate?.userDidPressActionButton(
                (buttonView as MaterialButton).text.toString(),
                "LeftClick"
            )
            // The delegate is told before the caller's lambda runs.
            listener.invoke(buttonView)
        }
    }

    fun setMiddleClickListener(listener: ((view: View) -> Unit)) {
        findViewById<MaterialButton>(R.id.presence_sdk_module_btn2).setOnClickListener { buttonView ->
            presenceModuleBaseDelegate?.userDidPressActionButton(
                (buttonView as MaterialButton).text.toString(),
                "MiddleButton"
            )
            listener.invoke(buttonView)
        }
    }

    fun setRightClickListener(listener: ((view: View) -> Unit)) {
        findViewById<MaterialButton>(R.id.presence_sdk_module_btn3).setOnClickListener { buttonView ->
            presenceModuleBaseDelegate?.userDidPressActionButton(
                (buttonView as MaterialButton).text.toString(),
                "RightClick"
            )
            listener.invoke(buttonView)
        }
    }

    /**
     * Written only by the WithOrderSelector setter. A later plain setLeftClickListener does not
     * clear it, so the getter can return a lambda no longer attached to the button.
     */
    private var leftClickListenerForOrderSelector: ((extraData: ExtraData) -> Unit)? = null
    fun setLeftClickListenerWithOrderSelector(listener: ((extraData: ExtraData) -> Unit)) {
        leftClickListenerForOrderSelector = listener
        getFirstButton().setOnClickListener { view ->
            presenceModuleBaseDelegate?.userDidPressActionButton(
                (view as MaterialButton).text.toString(),
                "LeftClick"
            )
            // The click is wrapped in ExtraData with presenceOrder left at its null default.
            listener.invoke(ExtraData(view))
        }
    }

    fun getFirstButton(): MaterialButton {
        return findViewById<MaterialButton>(R.id.presence_sdk_module_btn1)
    }

    private var middleClickListenerForOrderSelector: ((extraData: ExtraData) -> Unit)? = null
    /*
      Set this to only use click listener with order selector from the sdk side using this
      or else use setMiddleClickListener(listener: ((view: View) -> Unit))
     */

    fun setMiddleClickListenerWithOrderSelector(listener: ((extraData: ExtraData) -> Unit)) {
        // Stored before wiring the click, so getMiddleClickListenerForOrderSelector returns it
        // even before any press.
        middleClickListenerForOrderSelector = listener
        val middleButton = findViewById<MaterialButton>(R.id.presence_sdk_module_btn2)
        middleButton.setOnClickListener { buttonView ->
            presenceModuleBaseDelegate?.userDidPressActionButton(
                (buttonView as MaterialButton).text.toString(),
                "MiddleButton"
            )
            listener.invoke(ExtraData(buttonView))
        }
    }

    private var rightClickListenerForOrderSelector: ((extraData: ExtraData) -> Unit)? = null
    /*
      Set this to only use click listener with order selector from the sdk side using this
      or else use setRightClickListener(listener: ((view: View) -> Unit))
     */

    fun setRightClickListenerWithOrderSelector(listener: ((extraData: ExtraData) -> Unit)) {
        // Same pattern as the middle button, with tag "RightClick" sent to the delegate.
        rightClickListenerForOrderSelector = listener
        val rightButton = findViewById<MaterialButton>(R.id.presence_sdk_module_btn3)
        rightButton.setOnClickListener { buttonView ->
            presenceModuleBaseDelegate?.userDidPressActionButton(
                (buttonView as MaterialButton).text.toString(),
                "RightClick"
            )
            listener.invoke(ExtraData(buttonView))
        }
    }

    /**
     * ColorStateList.valueOf uses one tint for every button state, so pressed and disabled buttons
     * get the same branding color.
     */
    private fun setButtonTheme(button: MaterialButton) {
        button.setTextColor(textColor)
        button.backgroundTintList = ColorStateList.valueOf(brandingColor)
    }

    /**
     * Each getter returns null until its WithOrderSelector setter has been called.
     */
    fun getLeftClickListenerForOrderSelector(): ((extraData: ExtraData) -> Unit)? {
        return leftClickListenerForOrderSelector
    }

    fun getMiddleClickListenerForOrderSelector(): ((extraData: ExtraData) -> Unit)? {
        return middleClickListenerForOrderSelector
    }

    fun getRightClickListenerForOrderSelector(): ((extraData: ExtraData) -> Unit)? {
        return rightClickListenerForOrderSelector
    }

    /**
     * Passed to order-selector lambdas. Here presenceOrder is always null; only the view is filled
     * in.
     */
    data class ExtraData(
        val view: View,
        val presenceOrder: PresenceModuleDelegate.PresenceOrder? = null
    )
}
