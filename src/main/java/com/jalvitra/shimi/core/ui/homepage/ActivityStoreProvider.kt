/*
 * Returns the activity's own ViewModelStore, which scopes ViewModels to that activity.
 */
package com.jalvitra.shimi.core.ui.homepage

class ActivityStoreProvider(private val activity: androidx.activity.ComponentActivity) : () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): androidx.lifecycle.ViewModelStore = activity.viewModelStore
}
