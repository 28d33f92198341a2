/*
 * Declares an empty abstract class with no members; it cannot be instantiated directly and carries
 * no state.
 */
package com.applovin.impl;

public abstract class YUGaA5QIrRipqt0DFFDQDFD {
}
