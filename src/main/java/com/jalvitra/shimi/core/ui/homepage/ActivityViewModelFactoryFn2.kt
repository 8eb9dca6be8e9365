/*
 * Hands out the hosting activity's default ViewModel factory on demand; calling it while the
 * fragment is detached throws.
 */
package com.jalvitra.shimi.core.ui.homepage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryFn2(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
