/*
 * Wraps the activity as a no-argument function that returns its default ViewModel factory, read
 * afresh on every call.
 */
package com.jalvitra.shimi.ui.test

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
