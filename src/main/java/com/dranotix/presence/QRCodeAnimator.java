/*
 * Draws a dashed border that travels around a rounded rectangle inside the owning QR code view.
 * resetAnimation builds the path and sets the dash and gap each to half its length, and
 * drawRoundRect strokes it. A repeating ValueAnimator acts only as a frame clock: each update
 * moves the dash phase and invalidates the parent. Until resetAnimation runs the path is empty, so
 * nothing is drawn.
 */
package com.dranotix.presence;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;

public class QRCodeAnimator {

    private final Path        path         = new Path();

    private final Paint       paint        = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One drawn and one skipped segment, both set to half the path length in resetAnimation.
     */
    private final float[]     intervals    = new float[]{0, 0};
    ValueAnimator animator;
    /**
     * Grows by SPEED on every frame and is never reset.
     */
    private float progress     = 0f;
    private float length;
    private QrCodeView parentView;
    private final int           PADDING      = 4;
    private final int           CORNER       = 20;
    private final float SPEED = 1.5f;


    public QRCodeAnimator(QrCodeView parentView) {
        this.parentView = parentView;

        setupBorder();
    }


    /**
     * Calculates the length of the path and reset the run animation
     *
     * @param width - Current view width
     * @param height - Current view height
     */
    protected void resetAnimation(final int width, final int height) {
        // Round rect
        path.reset();
        // Padding plus an inset by the stroke width keeps the whole stroke inside the view; for
        // example, 200 by 100 with stroke 2 gives a rectangle from 6 to 194 and 6 to 94.
        RectF rect = new RectF(PADDING, PADDING, width - PADDING, height - PADDING);
        rect.inset(paint.getStrokeWidth(), paint.getStrokeWidth());
        path.addRoundRect(rect, CORNER, CORNER, Path.Direction.CW);

        //Calculated interval
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // Half the perimeter, so one dash plus one gap spans the whole border and half of it is
        // visible.
        length = pathMeasure.getLength() / 2;
        intervals[1] = intervals[0] = length;
        final PathEffect effect = new DashPathEffect(intervals, length);
        paint.setPathEffect(effect);
    }

    protected void drawRoundRect(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    protected void onDetachedFromWindow() {
        cancelAnimation();
    }

    protected void onVisibilityChanged(final int visibility) {
        if (visibility == View.VISIBLE) {
            runAnimation();
        } else if (visibility == View.GONE) {
            cancelAnimation();
        } else if (visibility == View.INVISIBLE) {
            cancelAnimation();
        }
    }

    protected void cancelAnimation() {
        if (animator == null) {
            return;
        }
        animator.cancel();
        animator = null;
    }

    private void runAnimation() {
        resetAnimatorIfNeeded();
        animator = makeAnimator();
        addListeners();
        animator.start();
    }

    private void resetAnimatorIfNeeded(){
        if (animator == null){
            return;
        }
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.cancel();
    }

    private void addListeners(){

        animator.addUpdateListener(anim -> {
            // Counts frames, not elapsed time, so speed follows the frame rate and the animated
            // value is ignored.
            progress += SPEED;
            updateAnimation();
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(final Animator animation) {
                // When reached from cancelAnimation, the field still refers to this animator
                // because it is set to null only after cancel returns.
                animator.setRepeatCount(0);
                animator.removeAllListeners();
            }
        });

    }

    private ValueAnimator makeAnimator(){
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        return valueAnimator;
    }

    private void updateAnimation() {
        // The phase drops by 1.5 percent of length per frame; with length 250, frame 1 gives
        // 246.25, and after about 133 frames the shift covers one full pattern of twice the
        // length.
        final PathEffect effect = new DashPathEffect(intervals, length - (progress * length) / 100);
        paint.setPathEffect(effect);
        parentView.invalidate();
    }

    private void setupBorder() {
        final Resources resources = parentView.getResources();
        paint.setColor(resources.getColor(R.color.se_sdk_qr_animation_border));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(resources.getDimension(R.dimen.se_sdk_qr_animation_border));
    }
}
