/*
 * Hands out the hosting activity's default ViewModel factory on each call, so ViewModels made for
 * the fragment are built by the activity.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**获取Fragment要绑定ViewModel的Factory*/
internal class ActivityViewModelFactoryGetter(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, so invoke only while it is
        // attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
