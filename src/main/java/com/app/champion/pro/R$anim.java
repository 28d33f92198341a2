package com.app.champion.pro;

/**
 * Declares no fields, so no animation ids are reachable through it.
 */
public final class R$anim {}
