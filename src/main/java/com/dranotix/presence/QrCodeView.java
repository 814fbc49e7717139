/*
 * Lays out a QR code entry view whose width grows to fit an optional subtitle under the code, and
 * hands an optional animated border to a QRCodeAnimator. Measuring fills backgroundRectF with the
 * whole view and barcodeRectF with the code area. Calls into the animator are gated by
 * isAnimationEnabled, which starts false. Once enabled, the border runs when visibility changes to
 * VISIBLE. It stops on GONE, INVISIBLE, detach or disableAnimation.
 */
package com.dranotix.presence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

final class QrCodeView extends BaseEntryView {

    /**
     * False until enableAnimation; every call into the animator is gated on it except the cancel
     * in disableAnimation.
     */
    private boolean isAnimationEnabled;
    private QRCodeAnimator animator;


    public QrCodeView(Context context) {
        this(context, null);
    }

    public QrCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);
        animator = new QRCodeAnimator(this);
    }

    @Override
    Bitmap getEditModeBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.se_sdk_qr_placeholder);
    }

    @Override
    int getBackgroundRadius() {
        return 24;
    }

    @Override
    float getInternalPadding() {
        return getResources().getDimensionPixelSize(R.dimen.se_sdk_qr_code_padding);
    }

    @Override
    String getDefaultSubtitleText() {
        return getResources().getString(R.string.se_sdk_default_screenshot_prompt);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return getResources().getDimensionPixelSize(R.dimen.se_sdk_qr_code_min_width);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Taken from the height spec, or the suggested minimum when the spec is unspecified; it is
        // also the base width.
        final int suggestedDimension = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        final int desiredWidth;
        if (TextUtils.isEmpty(subtitleText)) {
            desiredWidth = suggestedDimension;
        } else {
            // Widens only as far as the subtitle plus padding on both sides needs.
            desiredWidth = (int) Math.max(subtitlePaint.measureText(subtitleText) + getInternalPadding() * 2, suggestedDimension);
        }
        setMeasuredDimension(desiredWidth, suggestedDimension);

        backgroundRectF.left = 0;
        backgroundRectF.top = 0;
        backgroundRectF.bottom = getMeasuredHeight();
        backgroundRectF.right = getMeasuredWidth();

        barcodeRectF.top = backgroundRectF.top + getInternalPadding();

        if (TextUtils.isEmpty(subtitleText)) {
            barcodeRectF.left = backgroundRectF.left + getInternalPadding();
            barcodeRectF.right = backgroundRectF.right - getInternalPadding();
            barcodeRectF.bottom = backgroundRectF.bottom - getInternalPadding();
        } else {
            // Extra width is split evenly so the code keeps its no-subtitle width and stays
            // centred; height 300, padding 16 and a 360-pixel subtitle give width 392, gap 92, and
            // code from 62 to 330.
            final float horizontalGap = desiredWidth <= suggestedDimension ? 0 : (desiredWidth - suggestedDimension);
            barcodeRectF.left = backgroundRectF.left + getInternalPadding() + horizontalGap / 2;
            barcodeRectF.right = backgroundRectF.right - getInternalPadding() - horizontalGap / 2;
            // Raised by one text size to leave a line for the subtitle.
            barcodeRectF.bottom = backgroundRectF.bottom - getInternalPadding() - subtitlePaint.getTextSize();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        if (!isAnimationEnabled) {
            return;
        }
        // Rebuilds the border path for the new size, replacing any path built before layout.
        animator.resetAnimation(w, h);
    }


    @Override
    protected void drawRoundRect(Canvas canvas) {
        super.drawRoundRect(canvas);
        if (!isAnimationEnabled) {
            return;
        }
        animator.drawRoundRect(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isAnimationEnabled) {
            return;
        }
        animator.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        if (!isAnimationEnabled) {
            return;
        }
        animator.onVisibilityChanged(visibility);
    }

    public void disableAnimation() {
        isAnimationEnabled = false;
        animator.cancelAnimation();
    }

    public void enableAnimation() {
        isAnimationEnabled = true;
        // Only builds the path, from zero sizes if the view is not yet laid out, and onSizeChanged
        // rebuilds it later; movement starts at the next visibility change to VISIBLE.
        animator.resetAnimation(getWidth(), getHeight());
    }
}
