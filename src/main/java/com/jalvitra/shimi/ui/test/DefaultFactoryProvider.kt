/*
 * Wraps a ComponentActivity as a zero-argument function that returns its default
 * ViewModelProvider.Factory, so it can be passed wherever a factory-producer lambda is expected.
 * The property is read again on every invoke call rather than cached.
 */
package com.jalvitra.shimi.ui.test

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default ViewModelProvider.Factory.
 */
class DefaultFactoryProvider(
    private val activity: ComponentActivity
) :  () -> ViewModelProvider.Factory {
    override fun invoke() = this.activity.defaultViewModelProviderFactory
}
