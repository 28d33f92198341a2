package com.lanbelix.sdk.ads;

/**
 * Marker interface with no methods, the type that InterceptorFrameLayout.current refers to.
 */
public interface TouchInterceptable {
}
