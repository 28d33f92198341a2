/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.app.champion.pro.navigation;

public abstract class ActionMarker {
}
