/*
 * Navigation key that hands a list of apps and an AppAction to a new AppsManagerFragment. Both
 * values are held by the AutoValue-generated subclass that create() returns.
 */
package com.app.champion.pro.navigation.apps_manager

import com.app.champion.pro.fragments.apps_manager.AppsManagerFragment
import com.app.champion.pro.fragments.apps_manager.AppsManagerWorkBlack
import com.app.champion.pro.navigation.BaseKey
import com.app.champion.pro.navigation.BaseFragment
import com.google.auto.value.AutoValue

@AutoValue
abstract class AppsManagerProcessBlackKey : BaseKey() {
    /**
     * Both allApps and action take part in the generated equals. Keys with a different list or action
     * are therefore distinct.
     */
    abstract val allApps: List<*>
    abstract val action: AppsManagerWorkBlack.AppAction

    override fun createFragment(): BaseFragment = AppsManagerFragment().apply {
        // The element type is erased at runtime, so this cast checks only that the value is a
        // List. Each element is checked only when it is read as ScannedApp.
        @Suppress("UNCHECKED_CAST")
        allApps = this@AppsManagerProcessBlackKey.allApps as List<AppsManagerWorkBlack.ScannedApp>
        action = this@AppsManagerProcessBlackKey.action
    }

    companion object {
        fun create(allApps: List<*>, action: AppsManagerWorkBlack.AppAction): AppsManagerProcessBlackKey =
            AutoValue_AppsManagerProcessBlackKey(allApps, action)
    }
}
