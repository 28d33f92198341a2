package com.cynerix.flexiblewidgets;

/**
 * Holds no id fields; nothing in this package references view ids.
 */
public final class R$id {
    }
