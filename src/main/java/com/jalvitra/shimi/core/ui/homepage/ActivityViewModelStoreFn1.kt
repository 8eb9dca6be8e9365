/*
 * Returns the host activity's ViewModelStore on each call; throws if the fragment is not attached.
 */
package com.jalvitra.shimi.core.ui.homepage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreFn1(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
