// Stand-in for the CircularProgressIndicator library
// (antonkozyriatskyi.circularprogressindicator), which is not served here.
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows current / max as an arc from the top, clockwise, in the progress colour or,
 * with a linear gradient set, from the progress colour to the gradient's end colour.
 */
public class CircularProgressIndicator extends View {

    public static final int NO_GRADIENT = 0;
    public static final int LINEAR_GRADIENT = 1;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progressColor = Color.parseColor("#3F51B5");
    private int gradientType = NO_GRADIENT;
    private int gradientEndColor;
    private double progress;
    private double maxProgress = 100;

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 8 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(double current, double max) {
        this.maxProgress = max;
        this.progress = Math.min(current, max);
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    /** type is one of NO_GRADIENT, LINEAR_GRADIENT; the gradient runs from the progress colour. */
    public void setGradient(int type, int endColor) {
        this.gradientType = type;
        this.gradientEndColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2f;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        float size = Math.min(right - left, bottom - top);
        if (size <= 0) {
            return;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        oval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        canvas.drawOval(oval, trackPaint);
        if (gradientType == LINEAR_GRADIENT) {
            progressPaint.setShader(new LinearGradient(oval.left, oval.top, oval.right, oval.bottom,
                    progressColor, gradientEndColor, Shader.TileMode.CLAMP));
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(progressColor);
        }
        float sweep = maxProgress > 0 ? (float) (360.0 * Math.max(0.0, progress) / maxProgress) : 0f;
        // This stub draws no progress text, whereas the library also draws the current value as
        // text in the centre of the ring.
        canvas.drawArc(oval, -90f, sweep, false, progressPaint);
    }
}
