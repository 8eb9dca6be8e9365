/*
 * Supplies an activity's ViewModelStore through a function type, looked up on each call.
 */
package com.jalvitra.shimi.ui.report

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
