/*
 * Supplies an activity's default ViewModel factory through a function type, looked up on each
 * call.
 */
package com.jalvitra.shimi.ui.main.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
