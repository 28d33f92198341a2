package com.cynerix.flexiblewidgets;

/**
 * Holds no attribute fields; styleable offsets live in R$styleable.
 */
public final class R$attr {
    }
