/*
 * Hosts the message list as a child fragment inside fl_message_container.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.core.R

/** The message tab of the main screen: holds the conversation list. */
class MessageParentFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_message_parent

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Adding only when the container is empty keeps a child restored after recreation from
        // being stacked under a second copy.
        if (childFragmentManager.findFragmentById(R.id.fl_message_container) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_message_container, MessageFragment.newInstance())
                .commitAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance() = MessageParentFragment()
    }
}
