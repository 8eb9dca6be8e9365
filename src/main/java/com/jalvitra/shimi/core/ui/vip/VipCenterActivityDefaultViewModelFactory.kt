/*
 * Supplies the activity's default ViewModel factory, reading it when invoked rather than when
 * constructed.
 */
package com.jalvitra.shimi.core.ui.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class VipCenterActivityDefaultViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
