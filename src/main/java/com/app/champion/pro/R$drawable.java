package com.app.champion.pro;

/**
 * Empty, so BigPushActivity passes raw drawable ids to setBackgroundResource directly.
 */
public final class R$drawable {}
