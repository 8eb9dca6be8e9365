/*
 * Gives the hosting activity's ViewModelStore when invoked, letting a fragment keep ViewModels at
 * activity scope.
 */
package com.jalvitra.shimi.core.ui.homepage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreFn2(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
