/*
 * Empty abstract class that declares no fields or methods.
 */
package com.app.champion.pro.navigation.apps_manager;

public abstract class AppsManagerSupportTwo {
}
