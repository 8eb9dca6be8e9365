/*
 * Returns the hosting activity's ViewModelStore, so ViewModels kept there are shared by every
 * fragment in that activity.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**获取要绑定到fragment [Fragment.requireActivity]的ViewModelStore*/
internal class ActivityViewModelStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // requireActivity throws when detached, so invoke only while the fragment is attached.
        return fragment.requireActivity().viewModelStore
    }
}
