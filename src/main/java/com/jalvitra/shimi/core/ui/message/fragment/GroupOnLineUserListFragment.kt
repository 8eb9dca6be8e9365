/*
 * A bottom dialog that lists the online members of one family. initViews passes the familyId
 * argument to the view model, then asks for the first page with userList(true); load-more asks
 * with false. Each answer on onlineUserData carries a pull flag that chooses between replacing and
 * appending rows.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.GroupOnLineUserListViewModel

/**
 * 群聊在线用户列表：the family's online members, paged by offset (GroupOnLineUserListViewModel).
 */
class GroupOnLineUserListFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(familyId: Long): GroupOnLineUserListFragment {
            val fragment = GroupOnLineUserListFragment()
            fragment.arguments = Bundle().apply { putLong(IntentParamKey.ID.name, familyId) }
            return fragment
        }
    }

    /**
     * Scoped to this dialog with viewModels(), so its state, familyId included, is cleared when
     * the dialog is destroyed.
     */
    private val mViewModel: GroupOnLineUserListViewModel by viewModels()

    private val mAdapter by lazy { OnlineMemberAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_group_online_user_list

    override fun initViews() {
        // Assigned before any request is made; a missing argument falls back to 0.
        mViewModel.familyId = arguments?.getLong(IntentParamKey.ID.name) ?: 0L
        val recycler = requireView().findViewById<RecyclerView>(R.id.rv_online_users)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.userList(false) }
        mViewModel.onlineUserData.observe(this) { bean ->
            if (bean.pull) {
                // A pull answer (the first page) replaces every row. Later pages are appended
                // below.
                mAdapter.setList(bean.list)
            } else {
                mAdapter.addData(bean.list)
            }
            // A page with nothing new ends the paging.
            if (bean.list.isEmpty()) {
                mAdapter.loadMoreModule.loadMoreEnd()
            } else {
                mAdapter.loadMoreModule.loadMoreComplete()
            }
        }
        // The first page is requested with pull set to true, so its answer replaces the list.
        mViewModel.userList(true)
    }

    override fun configDialog() {
        // Anchored to the bottom, full width with no side margin, and as tall as its content.
        setDialogSize(Gravity.BOTTOM, marginWidth = 0, height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private class OnlineMemberAdapter :
        BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_group_online_user), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: FamilyMember) {
            ImageLoader2.loadScaled(holder.getView<SimpleDraweeView>(R.id.sdv_head), item.headPic, 40f, 40f)
            holder.getView<TextView>(R.id.tv_nickname).text = item.nickname
        }
    }
}
