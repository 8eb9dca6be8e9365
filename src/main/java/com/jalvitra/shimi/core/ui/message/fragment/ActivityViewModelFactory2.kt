/*
 * Lazily supplies the host activity's default ViewModel factory, letting a fragment share
 * activity-scoped ViewModels.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

 class ActivityViewModelFactory2(thisActivityViewModels: Fragment):Function0<ViewModelProvider.Factory> {
     val thisActivityViewModels:Fragment = thisActivityViewModels
    override fun invoke(): ViewModelProvider.Factory {
        // Throws IllegalStateException if the fragment is not attached when called.
        return thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
    }
}
