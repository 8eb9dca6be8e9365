/*
 * Shows the family's roles as a flat node list: each role header, then the members who hold it,
 * then a placeholder member with userId 0 when the role still has free seats. Tapping a
 * placeholder remembers its role and opens the member picker; the picked member comes back through
 * onActivityResult and is passed to updateRole. Tapping tv_action on a real holder calls
 * removeRole for that user and role. Every successful role change reloads the list with REFRESH; a
 * failure shows the business message.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.FamilyAppointInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.beans.FamilyRoleTypeBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.interfaces.OnNodeChildClickListener
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.FamilyMemberNodeProvider
import com.jalvitra.shimi.core.ui.message.adapter.FamilyRoleSectionProvider
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyAppointViewModel
import kotlinx.android.synthetic.main.act_family_appoint.*

/**
 * The family's roles (the home page's "RoleSettings"): each role with its holders and, while seats
 * are free, an add entry that picks a member (FamilyMembersActivity, mode 4) to appoint.
 */
class FamilyAppointActivity : BaseVMActivity<FamilyAppointViewModel>() {

    // Read before super.onCreate, so it is already set for any setup the base class runs from
    // there.
    private var familyId = 0L

    // The role the member picker was opened for.
    private var appointRole = ""

    private val nodeClick = object : OnNodeChildClickListener {
        override fun onNodeChildClick(holder: BaseViewHolder, view: View, node: BaseNode, position: Int) {
            // Role headers and any other node types are ignored; only member rows react.
            if (node !is FamilyMember) return
            // userId 0 marks the placeholder built in render, so any child tap on it opens the
            // picker.
            if (node.userId == 0L) {
                appointRole = node.familyRole
                val intent = Intent(this@FamilyAppointActivity, FamilyMembersActivity::class.java)
                    .putExtra(IntentParamKey.ID.name, familyId)
                    .putExtra(IntentParamKey.MODE.name, 4)
                    .putExtra(IntentParamKey.NICK_NAME.name, node.familyRole)
                    .putExtra(IntentParamKey.TYPE.name, node.familyRole)
                // The answer comes back to onActivityResult under REQUEST_APPOINT.
                startActivityForResult(intent, REQUEST_APPOINT)
            } else if (view.id == R.id.tv_action) {
                // The role goes with the user id, so the member is taken off exactly this role.
                mViewModel.removeRole(node.userId, node.familyRole)
            }
        }
    }

    // Lazy, so the providers are created on first use, after nodeClick has been initialised.
    private val mAdapter by lazy {
        object : BaseNodeAdapter() {
            init {
                addNodeProvider(FamilyRoleSectionProvider(nodeClick))
                addNodeProvider(FamilyMemberNodeProvider(nodeClick))
            }

            /**
             * Type 0 for role headers; type 1 for member rows and placeholders.
             */
            override fun getItemType(data: List<BaseNode>, position: Int): Int =
                if (data[position] is FamilyRoleTypeBean) 0 else 1
        }
    }

    override fun getLayoutId() = R.layout.act_family_appoint

    override fun onCreate(savedInstanceState: Bundle?) {
        // Defaults to 0 when the extra is missing.
        familyId = intent.getLongExtra(IntentParamKey.ID.name, 0)
        super.onCreate(savedInstanceState)
    }

    override fun setHeader() {
        pagerHeader.initHeader(title = "职位设置")
    }

    // Empty override, so no load-state UI is shown for this screen.
    override fun showLoadState(state: NetState) {}

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // Only successful loads are drawn; a failed load leaves the current list as it is.
        mViewModel.familyList.observe(this) { if (it.isSuccess) render(it.requireT()) }
        mViewModel.roleUpdate.observe(this) {
            // A successful change reloads the whole list instead of patching rows.
            if (it.isSuccess) mViewModel.queryData(QueryType.REFRESH) else ToastUtils.show(it.error?.busiMessage)
        }
        mViewModel.queryData(QueryType.INIT)
    }

    override fun initEvents(rootView: View) {
        pagerHeader.imageViewBack clickHandler { finish() }
    }

    // Example: a role with roleCount 1 of totalRoleCount 2 gives its header, its one holder, then
    // a placeholder; a full role with 2 of 2 gets no placeholder. Members whose role matches no
    // section are not shown.
    private fun render(info: FamilyAppointInfo) {
        val nodes = ArrayList<BaseNode>()
        info.roleTypeList.forEach { section ->
            nodes.add(section)
            nodes.addAll(info.memberList.filter { it.familyRole == section.familyRole })
            // The placeholder carries only the role; its userId stays 0, which is what nodeClick
            // checks.
            if (section.roleCount < section.totalRoleCount) nodes.add(FamilyMember(familyRole = section.familyRole))
        }
        mAdapter.setList(nodes)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other request code leaves appointRole unused.
        if (requestCode != REQUEST_APPOINT || resultCode != RESULT_OK) return
        // Only the first picked member counts; a missing or empty result list ends here.
        val picked = data?.getParcelableArrayListExtra<FamilyMember>("Result_List")?.firstOrNull() ?: return
        mViewModel.updateRole(appointRole, picked.userId)
    }

    companion object {
        private const val REQUEST_APPOINT = 1001
    }
}
