/*
 * Shows the muted members of the family passed as the ID extra, each with avatar and nickname.
 * Each row's tv_action lifts the mute for that one user through familyRelieveShutUp. Load failures
 * and relieve failures both show the business message.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyMuteListViewModel
import kotlinx.android.synthetic.main.act_family_mute_list.*

/**
 * 禁言列表: the family's muted members; a manager relieves one with the row's action.
 */
class FamilyMuteListActivity : BaseVMActivity<FamilyMuteListViewModel>() {
    companion object {
        /**
         * Entry point that puts the family id into the intent under the ID key.
         */
        fun start(act: Activity, familyId: Long) {
            act.startActivity(Intent(act, FamilyMuteListActivity::class.java).putExtra(IntentParamKey.ID.name, familyId))
        }
    }

    private var familyId = 0L

    // Built with the activity; registering tv_action is what lets its taps reach the child-click
    // listener below.
    private val mAdapter = object : BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_family_mute) {
        init {
            addChildClickViewIds(R.id.tv_action)
        }

        override fun convert(holder: BaseViewHolder, item: FamilyMember) {
            // Avatar loaded by headPic.
            holder.getView<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(item.headPic)
            holder.setText(R.id.tv_nickname, item.nickname)
        }
    }

    override fun getLayoutId() = R.layout.act_family_mute_list

    override fun setHeader() {
        pagerHeader.initHeader(title = "禁言列表")
    }

    override fun showLoadState(state: NetState) {}

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Read in initViews; 0 when the extra is missing.
        familyId = intent.getLongExtra(IntentParamKey.ID.name, 0)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mViewModel.familyMuteList.observe(this) {
            // A successful load replaces the whole list.
            if (it.isSuccess) mAdapter.setList(it.requireT()) else ToastUtils.show(it.error?.busiMessage)
        }
        mViewModel.familyRelieveShutUpResult.observe(this) {
            // Only failures are reported here.
            if (!it.isSuccess) ToastUtils.show(it.error?.busiMessage)
        }
        // Set before the INIT query.
        mViewModel.currentId = familyId
        mViewModel.queryData(QueryType.INIT)
    }

    override fun initEvents(rootView: View) {
        pagerHeader.imageViewBack clickHandler { finish() }
        mAdapter onItemChildClickListener { _, _, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@onItemChildClickListener
            // The call takes a list of user ids; one row sends a single-element list.
            mViewModel.familyRelieveShutUp(familyId, listOf(item.userId))
        }
    }
}
