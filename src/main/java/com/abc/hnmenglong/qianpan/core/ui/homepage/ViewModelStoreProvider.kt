/*
 * Supplies the given activity's ViewModelStore, reading it from the activity again on each
 * invocation.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
