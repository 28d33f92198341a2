/*
 * Resolves theme attributes to colors and mixes them. Lookups go through ThemeResolver. A resolved
 * value that names a resource is loaded from resources; otherwise its raw data is used as the
 * color. Blending scales a foreground's alpha and lays the result over a background with
 * ColorUtils.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.attributes.ThemeResolver;

public abstract class ThemeColors {
    private static int resolveColor(Context context, TypedValue value) {
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    /**
     * Only the foreground alpha is scaled, and the result must stay within 0..255 or
     * setAlphaComponent throws: alpha 200 with 0.5 gives 100, while alpha 255 with 1.2 gives 306.
     */
    public static int blendWithAlpha(int background, int foreground, float alphaMultiplier) {
        int scaledForeground = ColorUtils.setAlphaComponent(
                foreground,
                Math.round(Color.alpha(foreground) * alphaMultiplier)
        );
        return compositeOver(background, scaledForeground);
    }

    public static int compositeOver(int background, int foreground) {
        // compositeColors takes the top color first, so foreground is passed before background.
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int scaleAlpha(int color, int factor) {
        // Treats factor as a fraction of 255 with integer division: alpha 200 and factor 128 give
        // 25600 / 255 = 100.
        int scaledAlpha = Color.alpha(color) * factor / 255;
        return ColorUtils.setAlphaComponent(color, scaledAlpha);
    }

    public static int getThemeColor(Context context, int attrResId, int fallbackColor) {
        TypedValue value = ThemeResolver.getThemeValue(context, attrResId);
        if (value != null) {
            return resolveColor(context, value);
        }
        return fallbackColor;
    }

    public static int getViewThemeColor(View view, int attrResId, int fallbackColor) {
        return getThemeColor(view.getContext(), attrResId, fallbackColor);
    }

    public static int getViewColor(View view, int attrResId) {
        return resolveColor(view.getContext(), ThemeResolver.getViewThemeValue(view, attrResId));
    }

    public static ColorStateList getThemeColorStateList(Context context, int attrResId) {
        TypedValue value = ThemeResolver.getThemeValue(context, attrResId);
        if (value == null) {
            return null;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        }
        // A raw value of 0 is treated as no color and yields null, like a failed lookup.
        if (value.data != 0) {
            return ColorStateList.valueOf(value.data);
        }
        return null;
    }

    /**
     * The color from alphaAttrResId has its alpha scaled and is laid over the color from
     * baseAttrResId.
     */
    public static int blendThemeColors(View view, int baseAttrResId, int alphaAttrResId, float alphaMultiplier) {
        int baseColor = getViewColor(view, baseAttrResId);
        int alphaColor = getViewColor(view, alphaAttrResId);
        return blendWithAlpha(baseColor, alphaColor, alphaMultiplier);
    }

    public static boolean isLightColor(int color) {
        // 0 counts as not light; otherwise a color is light when its relative luminance is above
        // half.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5;
    }

    public static int getNamedThemeColor(Context context, int attrResId, String themeName) {
        return resolveColor(context, ThemeResolver.getNamedThemeValue(context, attrResId, themeName));
    }
}
