/*
 * Gives the activity's default ViewModel factory when invoked, read anew on each call.
 */
package com.jalvitra.shimi.core.ui.homepage

class ActivityFactoryProvider(private val activity: androidx.activity.ComponentActivity) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
