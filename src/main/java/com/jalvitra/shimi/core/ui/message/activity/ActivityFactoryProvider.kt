/*
 * Function object that hands out the given activity's default ViewModel factory, read from the
 * activity on every call.
 */
package com.jalvitra.shimi.core.ui.message.activity

import androidx.activity.ComponentActivity

/**
 * ViewModel factory provider lambda.
 */
class ActivityFactoryProvider(private val activity: ComponentActivity) : () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        // Not cached here, so each invocation asks the activity again.
        return activity.defaultViewModelProviderFactory
    }
}
