/*
 * Reads the given activity's default ViewModel factory each time it is invoked, so the lookup is
 * deferred until the factory is needed.
 */
package com.abc.hnmenglong.qianpan.core.ui.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
