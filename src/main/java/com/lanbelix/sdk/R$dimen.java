package com.lanbelix.sdk;

/**
 * Dimension resource ids, resolved through Resources at runtime, not sizes in pixels.
 */
public final class R$dimen {
    public static final int dimenMargin   = 0x7f070418;
    public static final int dimenPadding  = 0x7f070419;
}
