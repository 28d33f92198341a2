package com.lanbelix.sdk;

/**
 * Drawable resource ids. Each value is a handle into the packaged resource table, not a size or an
 * ordinal, and the order of declaration has nothing to do with the order of the values. Renaming a
 * field breaks the callers that use it. Changing a value without the matching resource makes
 * lookups fail or load another drawable.
 */
public final class R$drawable {
    public static final int drawableBeacon    = 0x7f080296;
    public static final int drawableBolt      = 0x7f08028d;
    public static final int drawableCanvas    = 0x7f080298;
    public static final int drawableCrest     = 0x7f08028c;
    public static final int drawableDock      = 0x7f0802a8;
    public static final int drawableFlag      = 0x7f080249;
    public static final int drawableFrame     = 0x7f08029e;
    public static final int drawableGlow      = 0x7f08029f;
    public static final int drawableGradient  = 0x7f08029d;
    public static final int drawableMenu      = 0x7f080295;
    public static final int drawablePanel     = 0x7f0802a7;
    public static final int drawableSpark     = 0x7f0802aa;
    public static final int drawableToast     = 0x7f0802a2;
    public static final int drawableYacht     = 0x7f080299;
    public static final int drawableZephyr    = 0x7f080293;
    public static final int drawableBadge     = 0x7f080297;
    public static final int drawableCard      = 0x7f08029c;
    public static final int drawableDivider   = 0x7f0802a4;
    public static final int drawableRipple    = 0x7f08029a;
    public static final int drawableShadow    = 0x7f080270;
    public static final int drawableTile      = 0x7f0802a0;
    public static final int drawableLogo      = 0x7f080289;
    public static final int drawableThumb     = 0x7f0802a9;
    public static final int drawableFog       = 0x7f080294;
    public static final int drawableHeader    = 0x7f080288;
    public static final int drawableIcon      = 0x7f08028a;
    public static final int drawableWave      = 0x7f08028e;
    public static final int drawableArc       = 0x7f0802a5;
    public static final int drawableAura      = 0x7f08028b;
    public static final int drawableBanner    = 0x7f0802a3;
    public static final int drawableBlob      = 0x7f080287;
    public static final int drawableStar      = 0x7f0802a1;
}
