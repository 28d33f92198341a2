package com.app.champion.pro.navigation.apps_manager

import appsmanager.WhiteAppsFragment

import com.app.champion.pro.navigation.BaseKey
import com.app.champion.pro.navigation.Screen
import com.google.auto.value.AutoValue

/**
 * No properties, so the generated equals treats every instance of this key as equal.
 */
@AutoValue
abstract class AppsManagerWhiteWorkKey : BaseKey() {

    override fun createScreen(): Screen = WhiteAppsFragment()
    companion object {
        fun create(): AppsManagerWhiteWorkKey = AutoValue_AppsManagerWhiteWorkKey()
    }
}
