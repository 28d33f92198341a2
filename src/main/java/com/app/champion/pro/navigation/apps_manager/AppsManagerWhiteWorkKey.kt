/*
 * Navigation key that opens the AppsManagerFragment from the appsmanager package with no arguments
 * set; create() returns the AutoValue-generated subclass.
 */
package com.app.champion.pro.navigation.apps_manager

import appsmanager.AppsManagerFragment

import com.app.champion.pro.navigation.BaseKey
import com.app.champion.pro.navigation.BaseFragment
import com.google.auto.value.AutoValue

@AutoValue
abstract class AppsManagerWhiteWorkKey : BaseKey() {

    override fun createFragment(): BaseFragment = AppsManagerFragment()
    companion object {
        fun create(): AppsManagerWhiteWorkKey = AutoValue_AppsManagerWhiteWorkKey()
    }
}
