/*
 * Lists three named effect values with no behaviour attached.
 */
package indicator.style;

public enum IndicatorEffect {
    SCALE,
    WORM,
    SLIDER;
}
