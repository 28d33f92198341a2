package com.app.champion.pro;

/**
 * No style ids declared here; window look is set in code.
 */
public final class R$style {}
