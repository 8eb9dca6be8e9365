/*
 * Each call returns the host activity's default ViewModel factory; requireActivity throws if the
 * fragment is detached.
 */
package com.abc.hnmenglong.qianpan.core.ui.message

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
