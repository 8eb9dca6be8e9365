/*
 * Shows the main skin's post list by reusing QPDynamicTabFragment with its own adapter and taps.
 * The row and most child taps open the post detail. The avatar goes through ChildClickHandler. The
 * more button opens a bottom action sheet whose choice BottomActionListener applies to
 * currentBean. The praise count toggles praise through the inherited view model. newInstance
 * copies the parent's arguments so both skins read the same keys.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square.ChildClickHandler
import com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square.QPDynamicTabFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.DynamicItemBean
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.DynamicListAdapter

/** The main skin's post list: the second skin's tab with the main skin's rows and taps. */
class DynamicTabFragment : QPDynamicTabFragment() {

    // the row whose menu is open; BottomActionListener acts on it
    var currentBean: DynamicItemBean? = null
    /**
     * Another name for the inherited banNiViewModel.
     */
    val viewModel get() = banNiViewModel

    override fun newListAdapter() = DynamicListAdapter().apply {
        // Any nonzero currentUserId sets showType to 1; otherwise the adapter keeps its default.
        if (currentUserId != 0L) {
            showType = 1
        }
        onItemClickListener { _, _, position ->
            val data = getItemOrNull(position) ?: return@onItemClickListener
            openDetail(data)
        }
        onItemChildClickListener { _, v, position ->
            val data = getItemOrNull(position) ?: return@onItemChildClickListener
            when (v.id) {
                // a living author's avatar enters the live room, another's opens the home page
                R.id.header_pic -> ChildClickHandler(this@DynamicTabFragment)(this, v, position)
                R.id.iv_more_action -> {
                    // Stored before the sheet opens so the listener acts on this row.
                    currentBean = data
                    val actions = ArrayList<BottomAction>()
                    // The user's own post offers delete, others offer report, and cancel is always
                    // added last.
                    if (data.userId == UserSession.getUserId()) {
                        actions.add(BottomAction("delete", "删除"))
                    } else {
                        actions.add(BottomAction("report", "举报"))
                    }
                    actions.add(BottomAction("cancel", "取消"))
                    bottomDialog = BottomActionDialog.newInstance(actions).apply {
                        setActionListener(BottomActionListener(this@DynamicTabFragment))
                    }
                    bottomDialog?.showDialog(requireActivity(), "bottomDialog")
                }
                R.id.tv_follow_num -> {
                    // Chooses the call from the row's current hasPraise, so a tap on a praised
                    // post cancels it.
                    if (data.hasPraise) viewModel.cancelPraise(data.postId) else viewModel.praisePost(data.postId)
                }
                // A post with no group does nothing on this tap.
                R.id.tv_circle_name -> data.group?.let {
                    ARouter.getInstance().build("/core/activity/CircleDynamicActivity")
                        .withLong(IntentParamKey.ID.name, it.groupId).navigation()
                }
                // These parts of the row act like a tap on the whole row.
                R.id.tv_hello, R.id.tv_send_gift, R.id.sdv_photo, R.id.fl_video, R.id.ll_top -> openDetail(data)
            }
        }
    }

    /**
     * Passes only the postId, under the POST_ID key name.
     */
    private fun openDetail(data: DynamicItemBean) {
        ARouter.getInstance().build("/core/activity/DynamicDetailActivity")
            .withLong(IntentParamKey.POST_ID.name, data.postId)
            .navigation()
    }

    companion object {
        fun newInstance(pagerTab: PagerTab?, fixGroupId: Long? = null, userId: Long? = null, isHome: Boolean = false) =
            DynamicTabFragment().apply {
                // Only the arguments are taken from the parent's fragment, so this class gets the
                // same keys that the parent fragment's newInstance writes.
                arguments = QPDynamicTabFragment.newInstance(pagerTab, fixGroupId, userId, isHome).arguments
            }
    }
}
