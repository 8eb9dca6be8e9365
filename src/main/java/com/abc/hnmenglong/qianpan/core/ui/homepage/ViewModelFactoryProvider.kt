/*
 * Supplies the given activity's default ViewModelProvider.Factory, reading it from the activity
 * again on every invocation.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
