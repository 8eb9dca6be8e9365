/*
 * Wraps the activity as a no-argument function that returns its ViewModelStore, read each time it
 * is invoked.
 */
package com.jalvitra.shimi.ui.test

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
