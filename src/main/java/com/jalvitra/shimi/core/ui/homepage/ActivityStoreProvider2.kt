/*
 * Hands back the activity's ViewModelStore each time it is invoked.
 */
package com.jalvitra.shimi.core.ui.homepage

class ActivityStoreProvider2(private val activity: androidx.activity.ComponentActivity) : () -> androidx.lifecycle.ViewModelStore {
    override fun invoke(): androidx.lifecycle.ViewModelStore = activity.viewModelStore
}
