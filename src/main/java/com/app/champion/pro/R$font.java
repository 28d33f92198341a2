package com.app.champion.pro;

/**
 * Holds no font ids; nothing in these activities sets typefaces.
 */
public final class R$font {}
