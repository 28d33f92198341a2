package com.lanbelix.sdk;

/**
 * Color resource ids; values must match the app's packaged resource table.
 */
public final class R$color {
    public static final int colorAccent        = 0x7f06003f;
    public static final int colorBorder        = 0x7f0603c8;
    public static final int colorSurface       = 0x7f0603d8;
}
