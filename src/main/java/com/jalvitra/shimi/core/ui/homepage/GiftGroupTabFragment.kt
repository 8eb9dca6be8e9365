/*
 * Tab that asks GiftGroupTabModel for one user's received gifts grouped, then lists the groups
 * vertically. The user id travels in the arguments written by newInstance. The request runs in
 * lazyLoadData with QueryType.INIT, and only SUCCESS results replace the list. GroupChildAdapter,
 * nested here, draws single gifts and is reused by the gift wall tab and
 * GiftGroupItemClickListener.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.GiftWallGroupBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.GiftGroupTabModel
import kotlinx.android.synthetic.main.fragment_gift_group_tab.*

/** The gift group tab: the received gifts by group, each group a grid ([GiftGroupAdapter]). */
class GiftGroupTabFragment : BaseVMFragment<GiftGroupTabModel>() {

    // GiftGroupAdapter is built on first access with this fragment and the group row layout.
    private val adapter by lazy { GiftGroupAdapter(this, R.layout.recycler_item_gift_group) }
    // Read from the arguments on every access; missing arguments give 0.
    private val userId: Long get() = arguments?.getLong(IntentParamKey.USER_ID.name) ?: 0L

    override fun getLayoutId(): Int = R.layout.fragment_gift_group_tab

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_groups.layoutManager = LinearLayoutManager(requireContext())
        rv_groups.adapter = adapter
        mViewModel.dataList.observe(viewLifecycleOwner) {
            // Other states are ignored, and showLoadState is empty, so loading and errors draw
            // nothing here.
            if (it.state == NetStateType.SUCCESS) adapter.setList(it.requireT().groupList)
        }
    }

    override fun showLoadState(state: NetState) {}

    override fun lazyLoadData() {
        mViewModel.requestList(QueryType.INIT, userId)
    }

    /** One group's gifts: picture, name and how many were received. */
    class GroupChildAdapter :
        BaseQuickAdapter<GiftWallGroupBean.GroupGift, BaseViewHolder>(R.layout.recycler_item_gift_wall) {
        override fun convert(holder: BaseViewHolder, item: GiftWallGroupBean.GroupGift) {
            holder.getView<SimpleDraweeView>(R.id.sdv_gift).loadImage(item.giftPic)
            holder.setText(R.id.tv_gift_name, item.giftName)
            // The count is prefixed with "x"; for example, 3 shows as "x3".
            holder.setText(R.id.tv_gift_count, "x${item.count}")
        }
    }

    companion object {
        fun newInstance(userId: Long) = GiftGroupTabFragment().apply {
            // The id is stored under the USER_ID key name, the same key userId reads.
            arguments = bundleOf(IntentParamKey.USER_ID.name to userId)
        }
    }
}
