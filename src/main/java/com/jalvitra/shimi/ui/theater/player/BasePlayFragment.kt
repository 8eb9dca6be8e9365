/*
 * The fragment returns layout id 0, builds no views and adds nothing to the base lifecycle beyond
 * calling super.
 */
package com.jalvitra.shimi.ui.theater.player

import android.os.Bundle
import android.view.View
import com.jalvitra.shimi.comn.base.BaseFragment

class BasePlayFragment : BaseFragment() {

    override fun getLayoutId(): Int {

        return 0
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
