package com.jalvitra.shimi.core.ui.sing.ui

import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.core.R

/** The find page's sing tab, in its plainest form: the sing home's header. */
class SingHomeFragment : BaseFragment() {

    companion object {
        fun newInstance() = SingHomeFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_sing_home
}
