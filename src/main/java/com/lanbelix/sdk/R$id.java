package com.lanbelix.sdk;

/**
 * View ids used to find children in inflated layouts. findViewById returns null when the inflated
 * layout has no view with the id, so each value must match an id in the layout actually inflated.
 * Values must stay unique across both groups below.
 */
public final class R$id {
    public static final int idBadgeView    = 0x7f0a0584;
    public static final int idBannerView   = 0x7f0a057f;
    public static final int idCardView     = 0x7f0a0586;
    public static final int idDividerView  = 0x7f0a057e;
    public static final int idGradientView = 0x7f0a04f9;
    public static final int idHeaderView   = 0x7f0a058c;
    public static final int idIconView     = 0x7f0a05db;
    public static final int idLogoView     = 0x7f0a058b;
    public static final int idMenuView     = 0x7f0a0583;
    public static final int idShadowView   = 0x7f0a0587;
    public static final int idTileView     = 0x7f0a0581;
    public static final int idThumbView    = 0x7f0a0585;
    public static final int idToastView    = 0x7f0a0589;
    public static final int idVectorView   = 0x7f0a0588;
    public static final int idWaveView     = 0x7f0a04fa;
    public static final int idYachtView    = 0x7f0a057b;

    public static final int idHaloView   = 0x7f0a0582;
    public static final int idBeaconView = 0x7f0a04fc;
    public static final int idBoundsView = 0x7f0a057c;
    public static final int idCanvasView = 0x7f0a0580;
    public static final int idDockView   = 0x7f0a057d;
    public static final int idFrameView  = 0x7f0a04fb;
}
