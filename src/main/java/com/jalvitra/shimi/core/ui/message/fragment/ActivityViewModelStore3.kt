/*
 * Lazily yields the host activity's ViewModelStore, so a fragment's ViewModels live at activity
 * scope.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

 class ActivityViewModelStore3(thisActivityViewModels: Fragment):Function0<ViewModelStore>{
     val thisActivityViewModels:Fragment = thisActivityViewModels
    override fun invoke(): ViewModelStore {
        // Fails via requireActivity if the fragment is detached.
        return thisActivityViewModels.requireActivity().viewModelStore
    }
}
