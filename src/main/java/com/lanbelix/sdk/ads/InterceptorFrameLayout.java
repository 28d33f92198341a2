package com.lanbelix.sdk.ads;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class InterceptorFrameLayout extends FrameLayout implements TouchInterceptable {

    private int left;
    private int right;
    private int top;
    private int bottom;

    /**
     * Every constructor call overwrites this, so it holds the most recently created layout, weakly,
     * so that a destroyed screen's layout and activity can still be collected.
     */
    public static WeakReference<TouchInterceptable> current;

    public InterceptorFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        current = new WeakReference<>(this);
    }

    /**
     * 16dp in pixels plus top padding; at density 2.0 with 8px padding this gives 40px.
     */
    private float getTopClickablePadding() {
        Resources r = getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                r.getDisplayMetrics()
        );
        return px + getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches inside the excluded rectangle reach the children; the top strip stays clickable too
        if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
            return false;
        }
        // Touches below that strip are intercepted. Points exactly on the rectangle's edges fall
        // outside it because the comparisons are strict.
        return !(ev.getY() < getTopClickablePadding());
    }
}
