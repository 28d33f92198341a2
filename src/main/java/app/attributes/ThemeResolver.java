package app.attributes;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Reads theme attributes through material's MaterialAttributes (app.theme.ThemeColors,
 * app.ui.color.ElevationOverlay).
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The attribute's value in the context's theme, or null if the theme lacks it. */
    public static TypedValue getThemeValue(Context context, int attrResId) {
        return MaterialAttributes.resolve(context, attrResId);
    }

    /** The attribute's value in the view's theme; throws if the theme lacks it. */
    public static TypedValue getViewThemeValue(View view, int attrResId) {
        return MaterialAttributes.resolveTypedValueOrThrow(view, attrResId);
    }

    /** As getViewThemeValue; name appears in the error when the theme lacks the attribute. */
    public static TypedValue getNamedThemeValue(Context context, int attrResId, String name) {
        return MaterialAttributes.resolveTypedValueOrThrow(context, attrResId, name);
    }

    public static boolean resolveBoolean(Context context, int attrResId, boolean defaultValue) {
        return MaterialAttributes.resolveBoolean(context, attrResId, defaultValue);
    }
}
