/*
 * Animates two vertical bars that sweep back and forth across the barcode area of a BaseEntryView
 * to draw a laser-like scan effect. The owning view forwards its own lifecycle calls here. init
 * creates the rects and paints, onMeasure sizes the bars from the view's barcodeRectF,
 * onVisibilityChanged starts or cancels the sweep, onDraw paints both bars, and
 * onDetachedFromWindow cancels it. Each ObjectAnimator moves its rect's left edge, and an update
 * listener clamps that edge, recomputes the right edge and invalidates the view so onDraw
 * repaints. init must run before onMeasure or onDraw, since both read the rects.
 */
package com.dranotix.presence;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class LaserAnimator {

    /**
     * Animator for the laser background.
     */
    ObjectAnimator backgroundAnimator;

    /**
     * Animator for the laser foreground.
     */
    ObjectAnimator foregroundAnimator;

    /**
     * Rect covered by the background animation bar.
     */
    private AnimationRectF animationBackgroundRect;

    /**
     * Rect covered by the foreground animation bar.
     */
    private AnimationRectF animationForegroundRect;

    /**
     * The background animation Paint.
     */
    private Paint backgroundAnimationPaint;

    /**
     * The foreground animation Paint.
     */
    private Paint foregroundAnimationPaint;

    /**
     * Owning view: its barcodeRectF bounds the sweep, its resources supply bar widths and colour,
     * and it is invalidated on every animation frame.
     */
    private BaseEntryView parentView;

    /**
     * When false, every lifecycle method returns at once, so no animators start, the rects are not
     * resized and nothing is drawn.
     */
    private boolean isAnimationEnabled = true;

    /**
     * Duration time in milliseconds for the animation between the left and the right of the view.
     */
    private final int BAR_ANIMATION_DURATION = 1500;

    private final int BACKGROUND_ANIMATION_DELAY = 100;

    /**
     * The foreground animation should be delayed in order to create the effect of a laser.
     */
    private final int FOREGROUND_ANIMATION_DELAY = 300;

    /**
     * Interpolator applied to the animated bars.
     */
    private final AccelerateDecelerateInterpolator ANIMATION_BAR_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    public LaserAnimator(final BaseEntryView parentView) {
        this.parentView = parentView;
    }

    /**
     * Only sets the flag; it does not start or cancel any animator itself.
     */
    protected void enableAnimation(boolean enableAnimation) {
        isAnimationEnabled = enableAnimation;
    }

    /**
     * Must be called before onMeasure or onDraw, which dereference the rects and paints. Both bars
     * share one colour, but the background one is drawn at alpha 178 of 255, about 70% opaque,
     * while the foreground keeps the colour's own alpha.
     */
    protected void init() {
        animationBackgroundRect = new AnimationRectF();
        animationForegroundRect = new AnimationRectF();

        backgroundAnimationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundAnimationPaint.setColor(parentView.getResources().getColor(R.color.se_sdk_default_animation_color));
        backgroundAnimationPaint.setAlpha(178);

        foregroundAnimationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundAnimationPaint.setColor(parentView.getResources().getColor(R.color.se_sdk_default_animation_color));
    }

    /**
     * The background bar is drawn first so the foreground bar paints over it where they overlap.
     */
    protected void onDraw(final Canvas canvas) {
        if(!isAnimationEnabled)
            return;

        canvas.drawRect(animationBackgroundRect, backgroundAnimationPaint);
        canvas.drawRect(animationForegroundRect, foregroundAnimationPaint);
    }

    /**
     * Becoming visible restarts both sweeps from the barcode's left edge, replacing any running
     * animators, and hiding cancels them. cancel runs before the field is nulled because the
     * cancel listeners read these fields and must still find the animator.
     */
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (!isAnimationEnabled)
            return;

        if (visibility == View.VISIBLE) {
            runBackgroundBarAnimation();
            runForegroundBarAnimation();
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (backgroundAnimator != null) {
                backgroundAnimator.cancel();
                backgroundAnimator = null;
            }

            if (foregroundAnimator != null) {
                foregroundAnimator.cancel();
                foregroundAnimator = null;
            }
        }
    }

    /**
     * Cancels and drops both animators so their listeners stop invalidating a view that has left
     * its window. It uses the same cancel-then-null order as onVisibilityChanged.
     */
    protected void onDetachedFromWindow() {
        if (!isAnimationEnabled)
            return;

        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
            backgroundAnimator = null;
        }

        if (foregroundAnimator != null) {
            foregroundAnimator.cancel();
            foregroundAnimator = null;
        }
    }

    /**
     * Places both bars at the barcode's left edge, so it must run after the owner has filled
     * barcodeRectF and backgroundRectF for this pass. Each bar's width comes from its own
     * dimension resource. For example, left 24 with a 20 px background width gives right 44.
     */
    protected void onMeasure() {
        if (!isAnimationEnabled)
            return;

        animationBackgroundRect.top = parentView.barcodeRectF.top;
        animationBackgroundRect.bottom = parentView.barcodeRectF.bottom;
        animationBackgroundRect.left = parentView.barcodeRectF.left;
        animationBackgroundRect.right = animationBackgroundRect.left + parentView.getResources().getDimensionPixelSize(R.dimen.se_sdk_background_animation_bar_width);

        animationForegroundRect.top = parentView.backgroundRectF.top + parentView.getResources().getDimensionPixelSize(R.dimen.se_sdk_foreground_bar_padding);
        animationForegroundRect.bottom = animationBackgroundRect.bottom + parentView.getResources().getDimensionPixelSize(R.dimen.se_sdk_foreground_bar_padding);
        animationForegroundRect.left = animationBackgroundRect.left;
        animationForegroundRect.right = animationForegroundRect.left + parentView.getResources().getDimensionPixelSize(R.dimen.se_sdk_foreground_animation_bar_width);
    }

    /**
     * Listener of animation going on in the background.
     */
    private final ValueAnimator.AnimatorUpdateListener bgUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        // Runs each frame after ObjectAnimator has set left. Take a barcode spanning 0 to 300 with
        // a 20 px bar: an animated value of 290 is clamped to 280, and right becomes min(300, 300)
        // = 300. This keeps the bar inside the barcode even if barcodeRectF changes mid-sweep.
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The second parameter of Math.min is the boundary of the rect
            animationBackgroundRect.setLeft(Math.min((float) animation.getAnimatedValue(), parentView.barcodeRectF.right - parentView.getResources().getDimensionPixelSize(R.dimen.se_sdk_background_animation_bar_width)));
            animationBackgroundRect.setRight(Math.min(parentView.barcodeRectF.right, animationBackgroundRect.left + parentView.getResources().getDimensionPixelSize(R.dimen.se_sdk_background_animation_bar_width)));
            parentView.invalidate();
        }
    };

    /**
     * Stops the background animation from repeating once it is cancelled.
     */

    private final AnimatorListenerAdapter bgCancelListener = new AnimatorListenerAdapter() {
        // It reads the field, not the callback argument, so the field must still point at this
        // animator when cancel is called.
        @Override
        public void onAnimationCancel(Animator animation) {
            backgroundAnimator.setRepeatCount(0);
            backgroundAnimator.removeAllListeners();
        }
    };

    /**
     * Listener of animation going on in the foreground.
     */
    private final ValueAnimator.AnimatorUpdateListener fgUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        // Applies the same clamping as the background listener, using the foreground bar width
        // instead.
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The second parameter of Math.min is the boundary of the rect
            animationForegroundRect.setLeft(Math.min((float) animation.getAnimatedValue(), parentView.barcodeRectF.right - parentView.getResources().getDimensionPixelSize(R.dimen.se_sdk_foreground_animation_bar_width)));
            animationForegroundRect.setRight(Math.min(parentView.barcodeRectF.right, animationForegroundRect.left + parentView.getResources().getDimensionPixelSize(R.dimen.se_sdk_foreground_animation_bar_width)));
            parentView.invalidate();
        }
    };

    /**
     * Stops the foreground animation from repeating once it is cancelled.
     */

    private final AnimatorListenerAdapter fgCancelListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            foregroundAnimator.setRepeatCount(0);
            foregroundAnimator.removeAllListeners();
        }
    };

    /**
     * ObjectAnimator finds the "left" property through a public setLeft(float) setter, which RectF
     * lacks. These setters write the public fields so the rect can be animated and the update
     * listeners can set both edges.
     */
    private static class AnimationRectF extends RectF {

        public void setRight(float right) {
            this.right = right;
        }

        public void setLeft(float left) {
            this.left = left;
        }
    }

    /**
     * Sweeps left from the barcode's left edge to its right edge minus the bar width, so the bar's
     * right side just reaches the border. It then reverses forever, and each pass takes 1500 ms,
     * easing in and out at the ends.
     */
    private void runBackgroundBarAnimation() {
        ObjectAnimator translateXRight = ObjectAnimator.ofFloat(animationBackgroundRect,
                "left", parentView.barcodeRectF.left, parentView.barcodeRectF.right - parentView.getResources().getDimensionPixelSize(R.dimen.se_sdk_background_animation_bar_width));
        translateXRight.setDuration(BAR_ANIMATION_DURATION);
        translateXRight.setRepeatCount(ObjectAnimator.INFINITE);
        translateXRight.setRepeatMode(ObjectAnimator.REVERSE);
        // Starts 100 ms in, ahead of the foreground bar's 300 ms delay, so the background leads.
        translateXRight.setStartDelay(BACKGROUND_ANIMATION_DELAY);
        translateXRight.setInterpolator(ANIMATION_BAR_INTERPOLATOR);

        // A previous animator loses its listeners and is cancelled before it is replaced, so only
        // the new one drives the shared rect.
        if (backgroundAnimator == null) {
            backgroundAnimator = translateXRight;
        } else {
            backgroundAnimator.removeAllUpdateListeners();
            backgroundAnimator.removeAllListeners();
            backgroundAnimator.cancel();
            backgroundAnimator = translateXRight;
        }
        backgroundAnimator.addUpdateListener(bgUpdateListener);
        backgroundAnimator.addListener(bgCancelListener);
        backgroundAnimator.start();
    }

    /**
     * Mirrors runBackgroundBarAnimation with the foreground bar width and a 300 ms delay. Since
     * both animations share duration and repeat mode, the foreground keeps trailing the background
     * by 200 ms on every pass.
     */
    private void runForegroundBarAnimation() {
        ObjectAnimator translateXRight = ObjectAnimator.ofFloat(animationForegroundRect,
                "left", parentView.barcodeRectF.left, parentView.barcodeRectF.right - parentView.getResources().getDimensionPixelSize(R.dimen.se_sdk_foreground_animation_bar_width));
        translateXRight.setDuration(BAR_ANIMATION_DURATION);
        translateXRight.setStartDelay(FOREGROUND_ANIMATION_DELAY);
        translateXRight.setRepeatCount(ObjectAnimator.INFINITE);
        translateXRight.setRepeatMode(ObjectAnimator.REVERSE);
        translateXRight.setInterpolator(ANIMATION_BAR_INTERPOLATOR);

        // The old animator's listeners come off before cancel, so its cancel callback does not run
        // during replacement.
        if (foregroundAnimator == null) {
            foregroundAnimator = translateXRight;
        } else {
            foregroundAnimator.removeAllUpdateListeners();
            foregroundAnimator.removeAllListeners();
            foregroundAnimator.cancel();
            foregroundAnimator = translateXRight;
        }
        foregroundAnimator.addUpdateListener(fgUpdateListener);
        foregroundAnimator.addListener(fgCancelListener);
        foregroundAnimator.start();
    }
}
