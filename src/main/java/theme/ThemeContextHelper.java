/*
 * Builds a Context for a view that honours a Material theme overlay named in its attributes or
 * default style. wrapWithOverlay reads the overlay and returns the given context when there is
 * none, or when it is already that wrapper's theme. Otherwise it wraps the context and reapplies
 * any android:theme or library theme from the same attributes on top.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeContextHelper {

    /**
     * Index order matters: readThemeStyle reads slot 0 as the platform theme and slot 1 as the
     * library theme.
     */
    private static final int[] themeAttrs = {
            android.R.attr.theme,
            R.attr.theme
    };

    private static final int[] overlayAttrs = {
            R.attr.materialThemeOverlay
    };

    private static int readThemeStyle(Context context, AttributeSet attrs) {
        TypedArray sysTa = context.obtainStyledAttributes(attrs, themeAttrs);
        int sysStyle = sysTa.getResourceId(0, 0);
        int appThemeStyle = sysTa.getResourceId(1, 0);
        sysTa.recycle();
        // For example, if both attributes are set, the platform one is used; if neither is, 0 is
        // returned and no style is applied.
        return sysStyle != 0 ? sysStyle : appThemeStyle;
    }

    private static int readOverlayStyle(Context context, AttributeSet attrs, int styleAttr, int styleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, overlayAttrs, styleAttr, styleRes);
        int overlayStyle = ta.getResourceId(0, 0);
        ta.recycle();
        return overlayStyle;
    }

    public static Context wrapWithOverlay(
            Context context,
            AttributeSet attrs,
            int styleAttr,
            int styleRes
    ) {
        int overlayStyle = readOverlayStyle(context, attrs, styleAttr, styleRes);
        // Skip wrapping when the context already carries the overlay theme
        boolean overlayActive = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == overlayStyle;

        if (overlayStyle == 0 || overlayActive) {
            return context;
        }

        Context result = new ContextThemeWrapper(context, overlayStyle);
        int themeStyle = readThemeStyle(context, attrs);
        if (themeStyle != 0) {
            // Passing true forces these values over the overlay's, so an explicit theme on the
            // view wins over the overlay.
            result.getTheme().applyStyle(themeStyle, true);
        }
        return result;
    }
}
