package com.app.champion.pro;

/**
 * Empty; the texts shown come from intent extras or getLocalizedString.
 */
public final class R$string {}
