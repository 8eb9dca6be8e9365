/*
 * Lists the family's members page by page. The user can send a reminder or, when the server's
 * batchOut flag allows it, switch to batch mode, tick members and kick them out after a confirm
 * dialog. Batch state lives in the isBatchMode delegate, ticks live in each row's select field,
 * and the user's own row can never be ticked. The companion accessors let the delegate and remover
 * classes reach this activity's view model and family id. Paging follows each result's isPull and
 * hasMore flags.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.FamilyManagerListInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyManagerListViewModel

/**
 * 成员管理, opened from the family home's "MemberList" entry: the members with their weekly
 * contribution, a reminder to the members, and (where the family allows it) batch kick-out, whose
 * mode switch is [BatchModeProperty] and whose confirmed removal is [FamilyMemberRemover].
 */
class FamilyManagerActivity : BaseVMActivity<FamilyManagerListViewModel>() {

    companion object {
        /**
         * Exposes the activity's view model to code in this module outside the class.
         */
        internal fun getPresenter(activity: FamilyManagerActivity) = activity.mViewModel

        /**
         * Exposes the private familyId in the same way.
         */
        internal fun getFamilyId(activity: FamilyManagerActivity) = activity.familyId
    }

    /**
     * Read from the intent in onCreate before super; defaults to 0.
     */
    private var familyId = 0L

    /**
     * Every assignment goes through BatchModeProperty, which also receives this activity.
     */
    var isBatchMode by BatchModeProperty(false, this)

    /**
     * Lazy, so the adapter is built on the first getMemberAdapter call and is the same instance
     * afterwards.
     */
    private val memberAdapter = lazy { FamilyMemberAdapter(this, R.layout.item_family_member) }

    fun getMemberAdapter() = memberAdapter.value

    override fun getLayoutId() = R.layout.act_family_management

    override fun onCreate(savedInstanceState: Bundle?) {
        familyId = intent.getLongExtra(IntentParamKey.ID.name, 0)
        super.onCreate(savedInstanceState)
    }

    override fun showLoadState(state: NetState) {}

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.pagerHeader).initHeader(title = "成员管理")
        findViewById<HeaderPageView>(R.id.pagerHeader).imageViewBack.clickHandler { finish() }
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = getMemberAdapter()
        // Assigned explicitly so the delegate's setter runs at start-up; the constructor's initial
        // value does not go through the setter.
        isBatchMode = false
        // Set before the first queryData call.
        mViewModel.currentId = familyId
        mViewModel.familyList.observe(this) { if (it.isSuccess) render(it.requireT()) }
        mViewModel.kickOutResult.observe(this) {
            if (it.isSuccess) {
                ToastUtils.show("已踢出家族")
                // A successful kick-out leaves batch mode.
                isBatchMode = false
            } else {
                ToastUtils.show(it.error?.busiMessage)
            }
        }
        mViewModel.remindResult.observe(this) {
            // Success shows the fixed text; failure shows the business message.
            ToastUtils.show(if (it.isSuccess) "已提醒" else it.error?.busiMessage)
        }
        mViewModel.queryData(QueryType.INIT)
    }

    override fun initEvents(rootView: View) {
        findViewById<HeaderPageView>(R.id.pagerHeader).textOperation.clickHandler {
            // Leaving batch mode clears every tick, so entering again starts with none selected.
            if (isBatchMode) getMemberAdapter().data.forEach { it.select = false }
            isBatchMode = !isBatchMode
        }
        getMemberAdapter().onItemClickListener { _, _, position ->
            val item = getMemberAdapter().getItemOrNull(position) ?: return@onItemClickListener
            // Outside batch mode taps do nothing, and the current user's own row is never ticked.
            if (!isBatchMode || item.userId == UserSession.getUserId()) return@onItemClickListener
            // Toggles the tick and redraws only that row.
            item.select = !item.select
            getMemberAdapter().notifyItemChanged(position)
        }
        // Each load-more request asks for the next page with LOAD_MORE.
        getMemberAdapter().loadMoreModule.setOnLoadMoreListener { mViewModel.queryData(QueryType.LOAD_MORE) }
        findViewById<TextView>(R.id.tv_remove).clickHandler {
            // The user ids of ticked rows; for example, 3 ticked rows give a dialog asking about 3
            // members.
            val selected = getMemberAdapter().data.filter { it.select }.map { it.userId }.toMutableList()
            if (selected.isEmpty()) {
                ToastUtils.show("请选择要踢出的成员")
                return@clickHandler
            }
            // Nothing is removed until the right-hand button is confirmed; FamilyMemberRemover
            // receives the collected ids.
            MessageAlertDialog(this).showOkCancel(message = "确定将选中的${selected.size}位成员踢出家族吗？",
                callbacks = MessageAlertDialog.ActionCallbacks(onRight = FamilyMemberRemover(this, selected)))
        }
        findViewById<TextView>(R.id.tv_remind).clickHandler { mViewModel.familyRemind(familyId) }
    }

    private fun render(info: FamilyManagerListInfo<FamilyMember>) {
        // memberNum is shown as the number of members that can still be added.
        findViewById<TextView>(R.id.tv_notice).text = "还可添加${info.memberNum}位成员"
        // Only a family that allows batch kick-out gets the header button.
        findViewById<HeaderPageView>(R.id.pagerHeader).textOperation.visibility = if (info.batchOut) View.VISIBLE else View.GONE
        // isPull replaces the list (first page or refresh); otherwise the page is appended.
        if (info.page.isPull) getMemberAdapter().setList(info.page.list) else getMemberAdapter().addData(info.page.list)
        // If more pages exist, the footer is reset for the next load; otherwise it ends, passing
        // isPull, which in this adapter library hides the end footer when the first page is also
        // the last.
        if (info.page.hasMore) getMemberAdapter().loadMoreModule.loadMoreComplete()
        else getMemberAdapter().loadMoreModule.loadMoreEnd(info.page.isPull)
    }
}
