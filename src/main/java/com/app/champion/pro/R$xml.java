package com.app.champion.pro;

/**
 * Empty holder class; no xml resource ids are declared.
 */
public final class R$xml {}
