package com.app.champion.pro.navigation.apps_manager

import VrkitEx4Ag9GCi63YlN7kblv0.AppsManagerFragment2

import com.app.champion.pro.navigation.BaseKey
import com.app.champion.pro.navigation.Screen
import com.google.auto.value.AutoValue

@AutoValue
abstract class AppsManagerStartKey : BaseKey() {
    override fun createScreen(): Screen = AppsManagerFragment2()
    /**
     * This companion declares no create() factory, unlike the other keys.
     */
    companion object
}
