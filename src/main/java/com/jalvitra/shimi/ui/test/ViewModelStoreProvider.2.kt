package com.jalvitra.shimi.ui.test

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's ViewModelStore.
 */
class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * Looked up on each call, so it always reflects the activity's current store.
     */
    override fun invoke() = this.activity.viewModelStore
}
