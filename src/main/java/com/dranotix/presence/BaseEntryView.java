/*
 * Custom view that draws a rounded background, a token bitmap scaled into a rectangle, and an
 * optional centered subtitle near the bottom. Subclasses supply the corner radius, default
 * subtitle, design-time bitmap and padding; this class allocates the paints and rectangles in init
 * and draws them in onDraw. The setters replace the bitmap or subtitle and then request a new
 * layout and a redraw.
 */
package com.dranotix.presence;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.MainThread;

@SuppressWarnings("unused")
abstract class BaseEntryView extends View {

    /**
     * Stays null until setImageBitmap is called, except in the layout editor where init loads the
     * edit-mode bitmap.
     */
    Bitmap imageBitmap;
    String subtitleText;

    Paint barcodePaint;
    private Paint backgroundPaint;
    Paint subtitlePaint;

    /**
     * Allocated empty in init; this class draws into them but never sets their bounds.
     */
    RectF backgroundRectF;
    RectF barcodeRectF;

    public BaseEntryView(Context context) {
        this(context, null);
    }

    public BaseEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseEntryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Runs from the superclass constructor, so the abstract hooks called here execute before any
     * subclass field initializers have run.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        if (isInEditMode()) {
            imageBitmap = getEditModeBitmap();
        }
        backgroundRectF = new RectF();
        barcodeRectF = new RectF();
        barcodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Background
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(getResources().getColor(R.color.se_sdk_white));
        // Subtitle
        subtitleText = getDefaultSubtitleText();
        subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.se_sdk_text_size_screenshot));
        subtitlePaint.setColor(getResources().getColor(R.color.se_sdk_text_color));
        subtitlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Background
        drawRoundRect(canvas);
        // Token
        canvas.drawBitmap(imageBitmap, null, barcodeRectF, barcodePaint);

        if (!TextUtils.isEmpty(subtitleText)) {
            String subtitle = subtitleText;
            // Centers the text horizontally and puts its baseline one text size above the bottom,
            // e.g. width 400, text 100 wide, height 300 and size 40 give x 150 and y 260.
            float xPosition = (getWidth() / 2F) - (subtitlePaint.measureText(subtitleText) / 2F);
            float yPosition = getMeasuredHeight() - subtitlePaint.getTextSize();
            Paint paint = subtitlePaint;
            canvas.drawText(subtitle, xPosition, yPosition, paint);
        }
    }

    protected void drawRoundRect(Canvas canvas) {
        canvas.drawRoundRect(backgroundRectF, getBackgroundRadius(), getBackgroundRadius(), backgroundPaint );
    }

    String getSubtitleText() {
        return subtitleText;
    }

    @MainThread
    final void setSubtitleText(String subtitleText) {
        // Null is ignored and keeps the current subtitle.
        if (subtitleText == null) {
            return;
        }

        // Before the first measure the width is 0, so the budget is 0 and the text is kept whole.
        float textMaxWidth = Math.max(0, getMeasuredWidth() - getInternalPadding());

        if (subtitlePaint.measureText(subtitleText) < textMaxWidth) {
            this.subtitleText = subtitleText;
        } else if (textMaxWidth == 0) {
            this.subtitleText = subtitleText;
        } else if (subtitleText.trim().length() <= 0) {
            this.subtitleText = "";
        } else if (textMaxWidth > 0) {
            // Shorten the text until it fits, then add an ellipsis
            int end = subtitleText.length();
            // E.g. a 100 px budget with 10 px characters and 15 characters: end drops to 10, and
            // those 10 characters are trimmed and get the ellipsis.
            while (subtitlePaint.measureText(subtitleText.substring(0, end)) > textMaxWidth) {
                end--;
            }
            this.subtitleText = subtitleText.substring(0, end).trim().concat("...");
        } else {
            this.subtitleText = "";
        }
        requestLayout();
        invalidate();
    }

    final void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        invalidate();
        requestLayout();
    }

    abstract int getBackgroundRadius();

    abstract String getDefaultSubtitleText();

    abstract Bitmap getEditModeBitmap();

    abstract float getInternalPadding();
}
