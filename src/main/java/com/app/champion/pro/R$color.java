package com.app.champion.pro;

/**
 * Empty holder class; the code shown never reads colors through it.
 */
public final class R$color {}
