package com.app.champion.pro;

/**
 * Declares no mipmap ids; icons here come from drawables or URLs.
 */
public final class R$mipmap {}
