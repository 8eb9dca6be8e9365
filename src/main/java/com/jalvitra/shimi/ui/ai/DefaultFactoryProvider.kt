/*
 * Supplies the activity's default ViewModelProvider.Factory through a no-argument function object,
 * so callers can ask for it later.
 */
package com.jalvitra.shimi.ui.ai

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class DefaultFactoryProvider(private val activity: ComponentActivity) :
    Lambda<ViewModelProvider.Factory>(0),
    Function0<ViewModelProvider.Factory> {

    /**
     * Reads the factory from the activity on every call instead of keeping a copy.
     */
    override operator fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
