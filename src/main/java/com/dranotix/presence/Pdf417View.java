/*
 * Renders a PDF417 barcode entry view whose height follows the aspect ratio of its minimum size,
 * with a laser sweep drawn over it. It supplies the base view's placeholder bitmap, default
 * subtitle, padding and corner radius. It measures itself and fills backgroundRectF and
 * barcodeRectF, then hands drawing, visibility, detach and measure events to a LaserAnimator so
 * the sweep tracks the barcode area.
 */
package com.dranotix.presence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that renders the PDF417 code.
 */
final class Pdf417View extends BaseEntryView {

    private LaserAnimator laserAnimator;

    public Pdf417View(Context context) {
        this(context, null);
    }

    public Pdf417View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pdf417View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The animator is created and initialised here because its rects and paints must exist before
     * onMeasure and onDraw forward to it.
     */
    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);
        laserAnimator = new LaserAnimator(this);
        laserAnimator.init();
    }

    @Override
    Bitmap getEditModeBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.se_sdk_pdf417_placeholder);
    }

    @Override
    String getDefaultSubtitleText() {
        return getResources().getString(R.string.se_sdk_default_screenshot_prompt);
    }

    @Override
    public float getInternalPadding() {
        return getResources().getDimensionPixelSize(R.dimen.se_sdk_pdf_internal_padding);
    }

    @Override
    int getBackgroundRadius() {
        return 16;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return getResources().getDimensionPixelSize(R.dimen.se_sdk_pdf_417_min_width);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return getResources().getDimensionPixelSize(R.dimen.se_sdk_pdf_417_min_height);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        laserAnimator.onDraw(canvas);
    }

    /**
     * Forwards only to the animator, which starts the sweep when VISIBLE and cancels it when GONE
     * or INVISIBLE.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        laserAnimator.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        laserAnimator.onDetachedFromWindow();
    }

    /**
     * The rects are filled before laserAnimator.onMeasure runs, since the animator copies its bar
     * bounds from barcodeRectF and backgroundRectF.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = computeWidth(widthMeasureSpec);
        final int height = computeHeight(width);

        // Measure the view width and height.
        setMeasuredDimension(width, height);

        // Assign the view content rect.
        backgroundRectF.left = 0f;
        backgroundRectF.top = 0f;
        backgroundRectF.bottom = getMeasuredHeight();
        backgroundRectF.right = getMeasuredWidth();

        // Assign the barcode content rect.
        barcodeRectF.left = backgroundRectF.left + getInternalPadding();
        barcodeRectF.top = backgroundRectF.top + getInternalPadding();

        if (TextUtils.isEmpty(subtitleText)) {
            barcodeRectF.bottom = backgroundRectF.bottom - getInternalPadding();

        } else {
            // Reserves room for the subtitle below the barcode. Because ascent is negative,
            // textSize 40 with ascent -37 and descent 10 gives 40 - (-27) = 67 px.
            barcodeRectF.bottom = backgroundRectF.bottom - getInternalPadding() - (int) (subtitlePaint.getTextSize() - (subtitlePaint.ascent() + subtitlePaint.descent()));
        }

        barcodeRectF.right = backgroundRectF.right - getInternalPadding();

        // Measure the laser animation.
        laserAnimator.onMeasure();
    }

    /**
     * An EXACTLY spec is taken as given, while AT_MOST and UNSPECIFIED both yield the minimum
     * width plus horizontal padding, even if that exceeds an AT_MOST limit. For example, a minimum
     * of 600 with 16 px padding on each side gives 632.
     */
    private int computeWidth(int widthMeasureSpec) {
        int widthResolved;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            widthResolved = widthSize;
        } else {
            //Must be at least as big as minimum size
            widthResolved = getSuggestedMinimumWidth()
                    + getPaddingRight()
                    + getPaddingLeft();
        }

        return widthResolved;
    }

    /**
     * getDefaultSize returns the spec size for AT_MOST, so pdf417Width equals width, and the
     * height is width divided by the minimum-size ratio. A minimum of 600 x 200 gives ratio 3, so
     * width 900 yields 300. When a subtitle is set, the same space reserved in onMeasure is added.
     */
    private int computeHeight(final int width) {
        // Compute the view height.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);

        // The PDF417 code does not use the height attribute, it calculates it based on the PDF417 aspect.
        int pdf417Width = getDefaultSize(getSuggestedMinimumWidth(), childWidthMeasureSpec);

        float pdf417Ratio = (float) getSuggestedMinimumWidth() / getSuggestedMinimumHeight();

        if (TextUtils.isEmpty(subtitleText)) {
            return (int) (pdf417Width / pdf417Ratio);
        }

        return (int) (pdf417Width / pdf417Ratio) + (int) (subtitlePaint.getTextSize() - (subtitlePaint.ascent() + subtitlePaint.descent()));
    }
}
