/*
 * Returns the hosting activity's default ViewModel factory on every call, so view models can be
 * built lazily at activity scope.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class ActivityViewModelFactorySupplierAlt(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    /**
     * Call only while attached, because requireActivity throws otherwise.
     */
    @Override
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
