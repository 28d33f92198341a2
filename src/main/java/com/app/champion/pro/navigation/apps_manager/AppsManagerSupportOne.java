/*
 * Empty abstract class with no members, state or behavior.
 */
package com.app.champion.pro.navigation.apps_manager;

public abstract class AppsManagerSupportOne {
}
