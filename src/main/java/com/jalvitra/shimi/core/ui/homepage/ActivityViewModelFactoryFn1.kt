/*
 * Returns the host activity's default ViewModel factory when invoked; invoking before the fragment
 * attaches to an activity throws.
 */
package com.jalvitra.shimi.core.ui.homepage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryFn1(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
