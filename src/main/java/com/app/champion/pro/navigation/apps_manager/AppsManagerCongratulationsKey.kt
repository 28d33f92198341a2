package com.app.champion.pro.navigation.apps_manager

import VrkitEx4Ag9GCi63YlN7kblv0.AppsManagerDoneFragment

import com.app.champion.pro.navigation.BaseKey
import com.app.champion.pro.navigation.Screen
import com.google.auto.value.AutoValue

@AutoValue
abstract class AppsManagerCongratulationsKey : BaseKey() {
    abstract val isSuccess: Boolean

    /**
     * isSuccess is copied into the fragment's deleted flag. create() passes false when no outcome
     * is given.
     */
    override fun createScreen(): Screen = AppsManagerDoneFragment().apply {
        deleted = isSuccess
    }

    companion object {
        fun create(isSuccess: Boolean = false): AppsManagerCongratulationsKey =
            AutoValue_AppsManagerCongratulationsKey(isSuccess)
    }
}
