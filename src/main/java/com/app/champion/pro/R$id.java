package com.app.champion.pro;

/**
 * Empty; views are reached through the generated binding classes, not ids.
 */
public final class R$id {}
