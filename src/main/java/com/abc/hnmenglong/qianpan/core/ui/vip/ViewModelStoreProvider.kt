/*
 * Gives the activity's ViewModelStore on demand, so ViewModels kept there last as long as the
 * activity does.
 */
package com.abc.hnmenglong.qianpan.core.ui.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
