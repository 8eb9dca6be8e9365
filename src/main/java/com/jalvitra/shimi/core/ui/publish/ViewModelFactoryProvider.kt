/*
 * Returns the activity's default ViewModel factory, so ViewModels are created as the activity
 * itself would create them.
 */
package com.jalvitra.shimi.core.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel 工厂
 */
class ViewModelFactoryProvider(private val activity: ComponentActivity) {
    
    fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
