package com.github.cyvidor.gradientkit;

/**
 * Holds no id fields; nothing in this package references view ids.
 */
public final class R$id {
    }
