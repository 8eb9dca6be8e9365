/*
 * Returns the held activity's ViewModelStore on every call, looked up at invocation time.
 */
package com.jalvitra.shimi.core.ui.homepage

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer8(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
