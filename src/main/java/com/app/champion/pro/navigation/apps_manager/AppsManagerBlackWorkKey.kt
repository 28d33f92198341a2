/*
 * Navigation key for BlackAppsFragment; create() returns the AutoValue-generated subclass, and
 * because keys carry no properties, any two compare equal.
 */
package com.app.champion.pro.navigation.apps_manager

import com.app.champion.pro.fragments.apps_manager.BlackAppsFragment
import com.app.champion.pro.navigation.BaseKey
import com.app.champion.pro.navigation.BaseFragment
import com.google.auto.value.AutoValue

@AutoValue
abstract class AppsManagerBlackWorkKey : BaseKey() {
    /**
     * Each call builds a new fragment.
     */
    override fun createFragment(): BaseFragment = BlackAppsFragment()
    companion object {
        fun create(): AppsManagerBlackWorkKey = AutoValue_AppsManagerBlackWorkKey()
    }
}
