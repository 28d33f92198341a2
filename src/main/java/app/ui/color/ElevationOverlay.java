package app.ui.color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;

import app.theme.ThemeColors;
import app.attributes.ThemeResolver;

/**
 * Simulates elevation by blending colors over a view's background color.
 * The blend strength grows with the view's elevation, and an optional
 * overlay color is composited on top with a fixed alpha.
 *
 * The overlay is only applied to colors matching the configured background color.
 */
public class ElevationOverlay {

    /** Transparency value which is used for drawing an elevation overlay. */
    private static final int overlayAlpha = (int) Math.round(255 * 2 * 0.01);

    /** Defines if elevation overlay is enabled */
    private final boolean enabled;

    /** Color blended over the input color with an elevation-based alpha. */
    private final int surfaceColor;

    /** Color composited on top with a fixed alpha when it is not transparent. */
    private final int overlayColor;

    /** Background color; only colors matching it get the overlay. */
    private final int backgroundColor;

    /** Display density. */
    private final float density;

    /**
     * Initializes an instance to calculate an overlay for surfaces.
     *
     * @param context Context instance
     */
    public ElevationOverlay(Context context) {
        this(
                ThemeResolver.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
                ThemeColors.getThemeColor(context, R.attr.elevationOverlayColor, Color.TRANSPARENT),
                ThemeColors.getThemeColor(context, R.attr.elevationOverlayAccentColor, Color.TRANSPARENT),
                ThemeColors.getThemeColor(context, R.attr.colorSurface, Color.TRANSPARENT),
                context.getResources().getDisplayMetrics().density
        );
    }

    /**
     * Initializes an instance to calculate an overlay for surfaces.
     *
     * @param elevationOverlayEnabled   true is elevation overlay is enabled, false otherwise
     * @param surfaceColor              surface color to be used in color compositing for overlay
     * @param overlayColor              overlay color to be used in color compositing for overlay
     * @param backgroundColor           color on which the elevation overlay is being drawn; only
     *                                  colors equal to it get the overlay
     * @param density                   display density
     */
    public ElevationOverlay(
            boolean elevationOverlayEnabled,
            int surfaceColor,
            int overlayColor,
            int backgroundColor,
            float density
    ) {
        this.enabled = elevationOverlayEnabled;
        this.surfaceColor = surfaceColor;
        this.overlayColor = overlayColor;
        this.backgroundColor = backgroundColor;
        this.density = density;
    }

    /**
     * Returns true if the fully opaque form of the color equals the background color.
     */
    private boolean isBackgroundColor(int color) {
        // The input alpha is ignored, so 0x80FFFFFF matches an opaque white background, while a
        // translucent backgroundColor can never match.
        return ColorUtils.setAlphaComponent(color, 255) == this.backgroundColor;
    }

    /**
     * Calculates overlay alpha for provided elevation.
     *
     * @param elevation view elevation in pixels
     * @return calculated overlay alpha [0f, 1f]
     */
    public float calculateOverlayAlpha(float elevation) {
        // Guards against dividing by a zero density; zero or negative elevation yields no overlay.
        if (this.density <= 0 || elevation <= 0) {
            return 0f;
        }
        // Example: elevation 8 px at density 2 gives log1p(4) ≈ 1.609, so (4.5 × 1.609 + 2) / 100
        // ≈ 0.092. The cap of 1 needs log1p ≥ 21.8, i.e. elevation/density near 2.9e9.
        final float alphaValue = (4.5f * (float) Math.log1p(elevation / this.density) + 2f) / 100f;

        return Math.min(alphaValue, 1f);
    }

    /**
     * Creates a compositing color with the application of an elevation overlay color on top
     * of a surface color based on a provided elevation.
     *
     * @param overlaySurfaceColor initial surface color.
     * @param elevation           parent view elevation which is required for calculation of the
     *                            alpha value of the overlay color
     * @return a compositing color
     */
    public int compositeOverlay(int overlaySurfaceColor, float elevation) {
        final float alphaValue = calculateOverlayAlpha(elevation);
        final int originAlpha = Color.alpha(overlaySurfaceColor);
        // Blending works on the opaque form of the color; the original alpha is put back at the
        // end.
        final int alphaMultipliedSrc = ColorUtils.setAlphaComponent(overlaySurfaceColor, 255);
        final int compositeOverlay = ThemeColors.blendWithAlpha(
                alphaMultipliedSrc, this.surfaceColor, alphaValue
        );

        int finalCompositeColor = compositeOverlay;
        // The fixed overlay alpha is round(255 × 0.02) = 5 of 255. This second pass is skipped
        // when the overlay color is transparent or the elevation gives no alpha.
        if (overlayColor != Color.TRANSPARENT && alphaValue > 0f) {
            finalCompositeColor = ThemeColors.compositeOver(
                    compositeOverlay,
                    ColorUtils.setAlphaComponent(overlayColor, overlayAlpha)
            );
        }

        // Restores the input alpha so a translucent surface stays equally translucent.
        return ColorUtils.setAlphaComponent(finalCompositeColor, originAlpha);
    }

    /**
     * Checks if elevation feature is enabled or not
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * If the overlay is enabled and the color is the background color provided earlier, it will
     * return a calculated color based on the provided elevation. Otherwise, it will return the
     * original color.
     *
     * @param color color to modify if it equals the backgroundColor previously provided
     * @param elevation elevation in pixels
     * @return the modified color or the original color
     */
    public int applyOverlay(int color, float elevation) {
        // When disabled, even the background color is returned unchanged.
        if (this.enabled && isBackgroundColor(color)) {
            return compositeOverlay(color, elevation);
        }

        return color;
    }
}
