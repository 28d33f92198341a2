package com.app.champion.pro;

/**
 * Empty; both activities inflate their layouts via binding classes instead.
 */
public final class R$layout {}
