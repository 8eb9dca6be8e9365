/*
 * Function value returning the activity's ViewModelStore, which is read on each call rather than
 * captured at construction.
 */
package com.jalvitra.shimi.core.ui.message.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter16(
        private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
