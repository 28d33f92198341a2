/*
 * Empty abstract class with no fields, constructors or methods of its own.
 */
package com.lanbelix.sdk.ads;

public abstract class AdProviderBase {
}
