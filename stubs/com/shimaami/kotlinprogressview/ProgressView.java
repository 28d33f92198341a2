// Stand-in for the kotlinprogressview library (com.shimaami.kotlinprogressview.ProgressView),
// which is not served here.
package com.shimaami.kotlinprogressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress indicator filled to progress (a 0..1 fraction) with a gradient of the applied
 * colours. A view about as high as it is wide draws a ring (the arc starts at the top and runs
 * clockwise); a wider one draws a rounded horizontal bar. Changes of progress animate over the
 * animation duration (none by default).
 */
public class ProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    private float progress;
    private float shownProgress;
    private long animationDuration;
    private float progressWidth = -1f;
    private int[] colors = {Color.GRAY, Color.GRAY};
    private ValueAnimator animator;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0x1F000000);
    }

    /** The filled fraction last set, 0..1 (not the value an animation is passing through). */
    public float getProgress() {
        return progress;
    }

    /** Sets the filled fraction; values outside 0..1 (or NaN) are clamped. */
    public void setProgress(float progress) {
        if (Float.isNaN(progress) || progress < 0f) {
            progress = 0f;
        } else if (progress > 1f) {
            progress = 1f;
        }
        this.progress = progress;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (animationDuration > 0 && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(shownProgress, progress);
            animator.setDuration(animationDuration);
            animator.addUpdateListener(a -> {
                shownProgress = (Float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            shownProgress = progress;
            invalidate();
        }
    }

    /** How long a change of progress takes to show, in milliseconds; 0 shows it at once. */
    public void setAnimationDuration(long duration) {
        this.animationDuration = Math.max(0L, duration);
    }

    /** Thickness of the ring or bar in pixels; 0 draws no progress. */
    public void setProgressWidth(float width) {
        this.progressWidth = Math.max(0f, width);
        invalidate();
    }

    /** Colours of the fill, from its start to its end; one colour fills plain. */
    public void applyGradient(int... colors) {
        if (colors == null || colors.length == 0) {
            return;
        }
        this.colors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors.clone();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            shownProgress = progress;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(defaultHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float width = right - left;
        float height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (width < height * 2f) {
            drawRing(canvas, left, top, width, height);
        } else {
            drawBar(canvas, left, top, right, bottom);
        }
    }

    private void drawRing(Canvas canvas, float left, float top, float width, float height) {
        float stroke = progressWidth >= 0f ? progressWidth : 4 * getResources().getDisplayMetrics().density;
        float size = Math.min(width, height) - Math.max(stroke, 1f);
        if (size <= 0) {
            return;
        }
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        rect.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(Math.max(stroke, 1f));
        canvas.drawOval(rect, trackPaint);
        if (stroke <= 0f || shownProgress <= 0f) {
            return;
        }
        SweepGradient shader = new SweepGradient(cx, cy, colors, null);
        matrix.setRotate(-90f, cx, cy);
        shader.setLocalMatrix(matrix);
        progressPaint.setShader(shader);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(rect, -90f, 360f * shownProgress, false, progressPaint);
    }

    private void drawBar(Canvas canvas, float left, float top, float right, float bottom) {
        if (progressWidth >= 0f) {
            float middle = (top + bottom) / 2f;
            float half = Math.min(progressWidth, bottom - top) / 2f;
            top = middle - half;
            bottom = middle + half;
        }
        float radius = (bottom - top) / 2f;
        trackPaint.setStyle(Paint.Style.FILL);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float end = left + (right - left) * shownProgress;
        if (end <= left || bottom <= top) {
            return;
        }
        progressPaint.setShader(new LinearGradient(left, 0f, Math.max(end, left + 1f), 0f,
                colors, null, Shader.TileMode.CLAMP));
        progressPaint.setStyle(Paint.Style.FILL);
        rect.set(left, top, end, bottom);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
