/*
 * Returns, on every invoke, the default ViewModel factory of the activity that hosts the fragment,
 * not the fragment's own.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**获取Fragment要绑定ViewModel的Factory*/
internal class ActivityViewModelFactoryGetter2(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws via requireActivity when the fragment has no activity, so call only while it is
        // attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
