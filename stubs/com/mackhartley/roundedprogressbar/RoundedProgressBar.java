// Stand-in for the RoundedProgressBar library (com.mackhartley.roundedprogressbar), which is not
// served here.
package com.mackhartley.roundedprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with rounded corners, filled to a percentage (0..100) in the progress colour,
 * optionally showing the percentage as text in its middle.
 */
public class RoundedProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float cornerRadius;
    private boolean showProgressText = true;
    private double progressPercentage;
    private double shownPercentage;
    private ValueAnimator animator;

    public RoundedProgressBar(Context context) {
        this(context, null);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The AttributeSet is only passed to View, so this stub does not read the bar's custom XML
        // attributes, which the library uses to set its colours, radius and text; sizes and
        // colours come from fixed values or the setters instead.
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 8 * density;
        backgroundPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setColor(Color.parseColor("#4CAF50"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the filled percentage (0..100), animating to it. */
    public void setProgressPercentage(double progressPercentage) {
        setProgressPercentage(progressPercentage, true);
    }

    /** Sets the filled percentage (0..100); clamped. */
    public void setProgressPercentage(double progressPercentage, boolean shouldAnimate) {
        double target = Math.max(0.0, Math.min(100.0, progressPercentage));
        this.progressPercentage = target;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (shouldAnimate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat((float) shownPercentage, (float) target);
            animator.setDuration(300);
            animator.addUpdateListener(a -> {
                shownPercentage = (Float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            shownPercentage = target;
            invalidate();
        }
    }

    public void setProgressDrawableColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = Math.max(0f, radius);
        invalidate();
    }

    public void showProgressText(boolean show) {
        showProgressText = show;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            shownPercentage = progressPercentage;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(defaultHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = Math.min(cornerRadius, height / 2f);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        float end = (float) (width * shownPercentage / 100.0);
        if (end > 0) {
            rect.set(0, 0, end, height);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
        if (showProgressText) {
            String text = Math.round(shownPercentage) + "%";
            float y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, width / 2f, y, textPaint);
        }
    }
}
