/*
 * Property-less navigation key whose createFragment builds a new ScanningFragment on each call;
 * create() returns the AutoValue-generated subclass.
 */
package com.app.champion.pro.navigation.apps_manager

import appsmanager.ScanningFragment

import com.app.champion.pro.navigation.BaseKey
import com.app.champion.pro.navigation.BaseFragment
import com.google.auto.value.AutoValue

@AutoValue
abstract class AppsManagerScanningKey : BaseKey() {

    override fun createFragment(): BaseFragment = ScanningFragment()
    companion object {
        fun create(): AppsManagerScanningKey = AutoValue_AppsManagerScanningKey()
    }
}
