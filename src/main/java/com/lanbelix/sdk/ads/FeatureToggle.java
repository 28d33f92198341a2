/*
 * Single-method contract reporting whether some feature is currently switched on.
 */
package com.lanbelix.sdk.ads;

public interface FeatureToggle {
    boolean isEnabled();
}
