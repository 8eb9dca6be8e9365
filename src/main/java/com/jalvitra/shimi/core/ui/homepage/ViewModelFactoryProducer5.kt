/*
 * Supplies the wrapped activity's default ViewModelProvider.Factory, read each time it is invoked
 * rather than at construction.
 */
package com.jalvitra.shimi.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer5(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
