/*
 * Supplies the activity's ViewModelStore as a function for ViewModel lookup.
 */
package com.jalvitra.shimi.core.ui.call.phone

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ComponentStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore

}
