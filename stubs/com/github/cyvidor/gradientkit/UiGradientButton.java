// Stand-in for the gradientkit library (com.github.cyvidor.gradientkit.UiGradientButton), which is
// not served here.
package com.github.cyvidor.gradientkit;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose background is a left-to-right gradient of the set colours with the set corner
 * radius (in pixels). Settings take effect on applyStyle(); with no colours set, applyStyle keeps
 * the background the caller gave. When animated, the gradient's colours keep sliding along it.
 */
public class UiGradientButton extends AppCompatButton {

    private int cornerRadius;
    private int[] colors;
    private boolean animate;
    private ValueAnimator animator;

    public UiGradientButton(Context context) {
        super(context);
    }

    public UiGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiGradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setColors(int[] colors) {
        this.colors = colors == null ? null : colors.clone();
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /** Builds the background from the settings (and starts or stops the animation). */
    public void applyStyle() {
        stopAnimation();
        if (colors == null || colors.length == 0) {
            return;
        }
        final int[] base = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors.clone();
        final GradientDrawable drawable =
                new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, base.clone());
        drawable.setCornerRadius(cornerRadius);
        setBackground(drawable);
        if (animate) {
            final ArgbEvaluator evaluator = new ArgbEvaluator();
            final int[] shifted = new int[base.length];
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(a -> {
                float f = (Float) a.getAnimatedValue();
                for (int i = 0; i < base.length; i++) {
                    shifted[i] = (Integer) evaluator.evaluate(f, base[i], base[(i + 1) % base.length]);
                }
                drawable.setColors(shifted.clone());
            });
            if (isAttachedToWindow()) {
                animator.start();
            }
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
