/*
 * Draws a CharSequence with a TextPaint through a single StaticLayout. Setting the size, the
 * alignment or the text rebuilds the layout through measure(), so the intrinsic size reported to
 * views follows the text. Colour, alpha and the colour filter only change the paint and redraw.
 * Until one of the rebuilding setters runs, no layout exists and the drawable draws nothing.
 */
package com.dranotix.presencesdk.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/** Drawable showing a line of text (such as a team's initials); its intrinsic size is the text's. */
public class TextDrawable extends Drawable {
    private final Context mContext;
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Layout.Alignment mAlignment = Layout.Alignment.ALIGN_NORMAL;
    private CharSequence mText = "";
    private StaticLayout mLayout;

    public TextDrawable(Context context) {
        mContext = context;
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(int unit, float size) {
        mPaint.setTextSize(TypedValue.applyDimension(unit, size, mContext.getResources().getDisplayMetrics()));
        measure();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        mAlignment = alignment;
        measure();
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
        measure();
    }

    private void measure() {
        // The layout is exactly as wide as the text's widest line, rounded up; a desired width of
        // 41.2 px gives 42. Alignment therefore only moves lines when the text has several lines
        // of different widths.
        int width = (int) Math.ceil(Layout.getDesiredWidth(mText, mPaint));
        // A spacing multiplier of 1 and an extra of 0 keep the font's own line height; includepad
        // false leaves out the font's extra top and bottom padding.
        mLayout = new StaticLayout(mText, mPaint, width, mAlignment, 1f, 0f, false);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the framework the drawable has no intrinsic width yet.
        return mLayout == null ? -1 : mLayout.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mLayout == null ? -1 : mLayout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mLayout == null) {
            return;
        }
        canvas.save();
        // The layout draws from 0,0, so the canvas is first moved to the bounds' top-left corner,
        // and save/restore undoes the move for the caller. The size of the bounds is not used, so
        // the text is never scaled to fit them.
        canvas.translate(getBounds().left, getBounds().top);
        mLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the paint, since the area around the glyphs stays
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
