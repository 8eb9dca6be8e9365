/*
 * Returns the activity's default ViewModel factory on every call, so ViewModels are built through
 * it.
 */
package com.jalvitra.shimi.core.ui.homepage

class ActivityFactoryProvider2(private val activity: androidx.activity.ComponentActivity) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
