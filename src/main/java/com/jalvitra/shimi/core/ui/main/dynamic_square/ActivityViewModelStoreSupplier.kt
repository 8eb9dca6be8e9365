/*
 * Returns the hosting activity's ViewModelStore on every call, so view models resolved through it
 * are shared across the activity.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class ActivityViewModelStoreSupplier(private val fragment: Fragment) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    /**
     * Throws if the fragment is not attached.
     */
    @Override
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
