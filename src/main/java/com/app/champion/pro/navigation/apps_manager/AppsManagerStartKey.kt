package com.app.champion.pro.navigation.apps_manager

import appsmanager.AppsManagerFragment2

import com.app.champion.pro.navigation.BaseKey
import com.app.champion.pro.navigation.BaseFragment
import com.google.auto.value.AutoValue

@AutoValue
abstract class AppsManagerStartKey : BaseKey() {
    override fun createFragment(): BaseFragment = AppsManagerFragment2()
    companion object {
        fun create(): AppsManagerStartKey = AutoValue_AppsManagerStartKey()
    }
}
