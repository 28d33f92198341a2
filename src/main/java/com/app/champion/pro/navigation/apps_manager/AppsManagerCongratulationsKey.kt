package com.app.champion.pro.navigation.apps_manager

import appsmanager.AppsManagerDoneFragment

import com.app.champion.pro.navigation.BaseKey
import com.app.champion.pro.navigation.BaseFragment
import com.google.auto.value.AutoValue

@AutoValue
abstract class AppsManagerCongratulationsKey : BaseKey() {
    abstract val isDeleted: Boolean

    /**
     * isDeleted is copied into the fragment's isDeleted flag. create() passes false when no outcome
     * is given.
     */
    override fun createFragment(): BaseFragment = AppsManagerDoneFragment().apply {
        isDeleted = this@AppsManagerCongratulationsKey.isDeleted
    }

    companion object {
        fun create(isDeleted: Boolean = false): AppsManagerCongratulationsKey =
            AutoValue_AppsManagerCongratulationsKey(isDeleted)
    }
}
