/*
 * Navigation key for AppsManagerStartFragment, built fresh on every createFragment call; with no
 * properties, all instances from create() compare equal.
 */
package com.app.champion.pro.navigation.apps_manager

import appsmanager.AppsManagerStartFragment

import com.app.champion.pro.navigation.BaseKey
import com.app.champion.pro.navigation.BaseFragment
import com.google.auto.value.AutoValue

@AutoValue
abstract class AppsManagerStartKey : BaseKey() {
    override fun createFragment(): BaseFragment = AppsManagerStartFragment()
    companion object {
        fun create(): AppsManagerStartKey = AutoValue_AppsManagerStartKey()
    }
}
