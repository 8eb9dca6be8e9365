/*
 * Lists contacts page by page from ShareFriendsViewModel. The ACTION and TYPE arguments are copied
 * onto the adapter before the list is attached. The first page is requested on lazy load and each
 * later page by load-more, all through queryContacets. Every page on socialListBean is appended,
 * and tapping a row's chat button opens the private conversation with that contact.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity
import com.jalvitra.shimi.core.ui.message.adapter.ContactsAdapter
import com.jalvitra.shimi.core.viewmodel.ShareFriendsViewModel
import kotlinx.android.synthetic.main.fragment_contacts.*

/**
 * 联系人: the user's contacts of one link type ([action], e.g. "Intimate"), rows by [ContactsAdapter];
 * [type] "invite" shows the rows as invitations.
 */
class ContactsFragment : BaseVMFragment<ShareFriendsViewModel>() {

    companion object {
        fun newInstance(action: String, type: String = ""): ContactsFragment {
            val fragment = ContactsFragment()
            fragment.arguments = Bundle().apply {
                putString("ACTION", action)
                // When the caller passes no type, an empty string is stored.
                putString("TYPE", type)
            }
            return fragment
        }
    }

    private val contactsAdapter = ContactsAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_contacts

    override fun showLoadState(state: NetState) {
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Set before the adapter is attached, so the first bind already sees the link type and
        // mode; missing arguments become "".
        contactsAdapter.action = arguments?.getString("ACTION").orEmpty()
        contactsAdapter.type = arguments?.getString("TYPE").orEmpty()
        rv_contacts.layoutManager = LinearLayoutManager(requireContext())
        rv_contacts.adapter = contactsAdapter
        contactsAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.queryContacets() }
        // Only clicks on the chat button are reported; a tap elsewhere on the row does nothing
        // here.
        contactsAdapter.addChildClickViewIds(R.id.tv_action_chat)
        contactsAdapter.setOnItemChildClickListener { _, _, position ->
            val item = contactsAdapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
            PrivateConversationActivity.start(requireContext(), item.userId, item.nickname, item.headPic, item.imUserId)
        }
        mViewModel.socialListBean.observe(viewLifecycleOwner) { page ->
            contactsAdapter.addData(page.linkList)
            if (page.hasMore) contactsAdapter.loadMoreModule.loadMoreComplete() else contactsAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun lazyLoadData() {
        mViewModel.queryContacets()
    }
}
