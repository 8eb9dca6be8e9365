/*
 * Supplies the activity's ViewModelStore through a no-argument function object, so callers can ask
 * for it later.
 */
package com.jalvitra.shimi.ui.ai

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Lambda<ViewModelStore>(0),
    Function0<ViewModelStore> {

    /**
     * Reads the store from the activity on every call.
     */
    override operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
