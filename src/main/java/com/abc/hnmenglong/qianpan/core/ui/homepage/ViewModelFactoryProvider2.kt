/*
 * Behaves exactly like ViewModelFactoryProvider, returning the activity's default
 * ViewModelProvider.Factory each time it is invoked.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider2(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
