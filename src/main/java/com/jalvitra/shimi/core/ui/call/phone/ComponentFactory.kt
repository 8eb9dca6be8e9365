/*
 * Gives the activity's default ViewModelProvider.Factory to code that wants a function returning a
 * factory.
 */
package com.jalvitra.shimi.core.ui.call.phone

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ComponentFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
