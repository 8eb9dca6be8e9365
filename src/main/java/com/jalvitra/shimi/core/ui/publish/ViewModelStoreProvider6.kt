/*
 * Gives the activity's ViewModelStore through a no-argument function, reading it from the owner on
 * each call.
 */
package com.jalvitra.shimi.core.ui.publish

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ViewModelStoreProvider6(private val owner: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return owner.viewModelStore
    }
}
