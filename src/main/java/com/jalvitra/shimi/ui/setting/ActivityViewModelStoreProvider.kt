package com.jalvitra.shimi.ui.setting

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplies the activity's ViewModelStore to the viewModels delegate
class ActivityViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * Read on every call; throws IllegalStateException before the activity is attached to its
     * Application.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
