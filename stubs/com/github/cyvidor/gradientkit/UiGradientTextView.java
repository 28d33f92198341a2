// Stand-in for the gradientkit library (com.github.cyvidor.gradientkit.UiGradientTextView), which
// is not served here.
package com.github.cyvidor.gradientkit;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that, once gradient colours are set, paints its text with a left-to-right gradient
 * across its width; until then it is a plain text view in its text colour.
 */
public class UiGradientTextView extends AppCompatTextView {

    private boolean hasGradient;
    private int startColor;
    private int endColor;

    public UiGradientTextView(Context context) {
        super(context);
    }

    public UiGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientColors(int startColor, int endColor) {
        this.hasGradient = true;
        this.startColor = startColor;
        this.endColor = endColor;
        applyShader();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShader();
    }

    private void applyShader() {
        if (!hasGradient) {
            return;
        }
        float width = Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight());
        getPaint().setShader(new LinearGradient(getPaddingLeft(), 0f, getPaddingLeft() + width, 0f,
                startColor, endColor, Shader.TileMode.CLAMP));
    }
}
