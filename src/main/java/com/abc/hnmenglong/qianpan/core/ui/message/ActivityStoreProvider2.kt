/*
 * Each call returns the host activity's ViewModelStore, so ViewModels are shared at activity
 * scope; throws when detached.
 */
package com.abc.hnmenglong.qianpan.core.ui.message

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider2(val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
