/*
 * Empty abstract class with no fields, methods or declared constructor.
 */
package com.app.champion.pro.navigation;

public abstract class LeakItem {}
