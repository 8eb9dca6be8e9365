/*
 * Exposes the activity's ViewModelStore, so ViewModels kept there live as long as the activity's
 * store.
 */
package com.jalvitra.shimi.core.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * ViewModel 存储提供器
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) {
    
    fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
