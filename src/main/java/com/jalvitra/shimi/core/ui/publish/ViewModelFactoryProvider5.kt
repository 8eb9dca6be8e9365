/*
 * Gives the activity's default ViewModel factory as a no-argument function, for code that creates
 * ViewModels later.
 */
package com.jalvitra.shimi.core.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ViewModelFactoryProvider5(private val owner: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Each call reads the factory afresh from the owner.
        return owner.defaultViewModelProviderFactory
    }
}
