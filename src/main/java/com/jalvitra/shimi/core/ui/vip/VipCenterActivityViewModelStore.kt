/*
 * Returns the wrapped activity's ViewModelStore each time it is invoked, for code that takes a
 * store-supplying function.
 */
package com.jalvitra.shimi.core.ui.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class VipCenterActivityViewModelStore(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
