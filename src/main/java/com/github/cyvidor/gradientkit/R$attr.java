package com.github.cyvidor.gradientkit;

/**
 * Holds no attribute fields; styleable arrays live in R$styleable.
 */
public final class R$attr {
    }
