package com.app.champion.pro;

/**
 * Empty holder class with no raw resource ids to reference.
 */
public final class R$raw {}
