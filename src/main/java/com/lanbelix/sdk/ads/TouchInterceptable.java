package com.lanbelix.sdk.ads;

/**
 * Marker interface with no methods, used as the type of InterceptorFrameLayout.current.
 */
public interface TouchInterceptable {
}
