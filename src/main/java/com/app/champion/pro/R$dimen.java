package com.app.champion.pro;

/**
 * No dimension constants here; window margins are computed with dpToPx instead.
 */
public final class R$dimen {}
