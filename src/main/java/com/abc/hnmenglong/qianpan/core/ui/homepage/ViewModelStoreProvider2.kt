/*
 * Same as ViewModelStoreProvider: returns the activity's ViewModelStore whenever it is invoked.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider2(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
