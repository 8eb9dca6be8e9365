package com.jalvitra.shimi.core.ui.message.fragment

import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.core.R

/**
 * The "Recent" tab of the family invite screen, which the first commit names but lacks: an empty
 * list until the invite job brings in its recent users.
 */
class UserRecentFragment : BaseFragment() {

    companion object {
        fun newInstance() = UserRecentFragment()
    }

    override fun getLayoutId(): Int = R.layout.frag_user_recent
}
