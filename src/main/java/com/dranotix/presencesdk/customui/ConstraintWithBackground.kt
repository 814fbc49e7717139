/*
 * A ConstraintLayout whose background is a rounded, solid-color shape taken from XML attributes,
 * darkened while it is touched. Construction reads the styled attributes and passes them to
 * setCustomBackground, which replaces the background drawable. The touch listener then tints that
 * drawable on press and clears the tint on release or cancel.
 */
package com.dranotix.presencesdk.customui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.dranotix.presencesdk.R

class ConstraintWithBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ConstraintWithBackground).apply {
            setAttributes(this)
        }
        setOnTouchListener { v, event ->
            when (event.action) {
                // SRC_ATOP applies the tint only where the shape has already drawn pixels, so the
                // area outside the rounded corners is left unchanged.
                MotionEvent.ACTION_DOWN -> {
                    (v as ConstraintWithBackground).background.setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            0x77000000,
                            BlendModeCompat.SRC_ATOP
                        )
                    )
                    v.invalidate()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    (v as ConstraintWithBackground).background.clearColorFilter()
                    v.invalidate()
                }
            }
            // Returning false leaves the event unconsumed, so normal click handling still runs
            // after the tint is applied.
            false
        }
    }

    private fun setAttributes(ta: TypedArray) {
        // Without these attributes the radius is 8 pixels and the color is opaque black, which
        // matches the setCustomBackground defaults.
        val radius = ta.getDimensionPixelSize(
            R.styleable.ConstraintWithBackground_cornerRadius,
            8
        )
        val customBackgroundColor = ta.getColor(
            R.styleable.ConstraintWithBackground_boxBackgroundColor,
            0xff000000.toInt()
        )
        setCustomBackground(customBackgroundColor, radius)
    }

    /**
     * sets background with required color and a radius in pixels
     */
    @JvmOverloads
    fun setCustomBackground(
        color: Int = 0xff000000.toInt(),
        rad: Int = 8
    ) {
        val rad = rad.toFloat()
        // The eight values are x/y radius pairs for the four corners, so a rad of 8 gives all
        // corners 8f. The null inset leaves the shape fully filled.
        val shape = RoundRectShape(
            floatArrayOf(rad, rad, rad, rad, rad, rad, rad, rad),
            null, null
        )
        val shapeDrawable = ShapeDrawable(shape).apply {
            paint.color = color
        }
        background = shapeDrawable
    }
}
