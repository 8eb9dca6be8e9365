/*
 * Shows one contribution ranking, either the day or the week list as chosen by a fragment
 * argument, from a ContributionViewModel shared with the host activity. initViews reads the
 * argument first, then sets up the list, subscribes to the matching LiveData and attaches click
 * handlers. Each non-null emission goes through showViewByData, which pads the entries to ten,
 * fills three podium slots from the head, gives the rest to the adapter and shows or hides the
 * current user's own row. Taps on a ranked user go through jumpUser, which publishes the id to
 * GroupConversationViewModel and raises dismissFlag.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.bean.beans.RankBean
import com.jalvitra.shimi.comn.bean.beans.SingleRank
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.RankAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.ContributionViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.GroupConversationViewModel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 贡献榜列表（日榜/周榜）
 */
class SingleContributionFragment : BaseFragment() {
    //周榜还是日榜，true是周榜，false是日榜
    private var week = false
    /**
     * Both view models are scoped to the host activity, so values written here are visible to
     * other observers of the same instances.
     */
    private val mContributionViewModel: ContributionViewModel by activityViewModels()
    private val mGroupConversationViewModel: GroupConversationViewModel by activityViewModels()
    private val mAdapter = RankAdapter()

    companion object {
        const val WEEK_ARG = "Week"
        // The flag travels in the arguments Bundle and is read back in initViews; with no argument
        // the day list is shown.
        fun newInstance(week: Boolean = false) = SingleContributionFragment().apply {
            arguments = Bundle().apply {
                putBoolean(WEEK_ARG, week)
            }
        }
    }

    /**
     * 点击用户：不能对自己操作，否则通知选中该用户并关闭榜单
     */
    private fun jumpUser(userId: Long) {
        // A zero id is treated as an empty slot and ignored silently, so padded placeholders never
        // trigger anything.
        if (userId == 0L) return
        if (userId != UserSession.getUserId()) {
            // The id is published first and dismissFlag second; this fragment does no navigation
            // of its own.
            mGroupConversationViewModel.userIdList.value = userId
            mContributionViewModel.dismissFlag.value = true
        } else {
            ToastUtils.show("不能对自己进行操作")
        }
    }

    /**
     * 显示榜单前三名
     */
    private fun showTopUserView(
        rank: SingleRank,
        sdvHeader: SimpleDraweeView,
        sdvHeaderFrame: SimpleDraweeView,
        tvNickname: TextView,
        tvContribution: TextView
    ) {
        // Empty slots leave the views untouched, so a slot filled by an earlier emission keeps its
        // old content if newer data has fewer entries.
        if (rank.userId != 0L) {
            sdvHeader.loadScaledImage(rank.headPic, 90f, 90f)
            sdvHeaderFrame.loadImage(rank.headFrame)
            tvNickname.text = rank.nickname
            tvNickname.setTextColor(Color.WHITE)
            tvContribution.text = "贡献值：${UrlHelper.formatCount(rank.score)}"
        }
    }

    /**
     * 根据榜单数据刷新界面
     */
    private fun showViewByData(bean: RankBean) {
        // Copying keeps removeAt and add off bean.rankList, which the click handlers still read.
        // With 4 entries the loop adds 6 placeholders to reach 10. With 12 entries the range is
        // empty, nothing is added, and the adapter later gets 9 rows.
        val list = CopyOnWriteArrayList(bean.rankList)
        for (index in 0 until (10 - list.size)) {
            list.add(SingleRank())
        }

        // Each block takes the current head, so places one, two and three land in the first,
        // second and third slots in that order.
        if (list.isNotEmpty()) {
            val rank = list.removeAt(0)
            val sdvHeader = requireView().findViewById<SimpleDraweeView>(R.id.sdv_first)
            val sdvHeaderFrame = requireView().findViewById<SimpleDraweeView>(R.id.sdv_first_frame)
            val tvNickname = requireView().findViewById<TextView>(R.id.tv_nickname_first)
            val tvContribution = requireView().findViewById<TextView>(R.id.tv_contribution_first)
            showTopUserView(rank, sdvHeader, sdvHeaderFrame, tvNickname, tvContribution)
        }
        if (list.isNotEmpty()) {
            val rank = list.removeAt(0)
            val sdvHeader = requireView().findViewById<SimpleDraweeView>(R.id.sdv_second)
            val sdvHeaderFrame = requireView().findViewById<SimpleDraweeView>(R.id.sdv_second_frame)
            val tvNickname = requireView().findViewById<TextView>(R.id.tv_nickname_second)
            val tvContribution = requireView().findViewById<TextView>(R.id.tv_contribution_second)
            showTopUserView(rank, sdvHeader, sdvHeaderFrame, tvNickname, tvContribution)
        }
        if (list.isNotEmpty()) {
            val rank = list.removeAt(0)
            val sdvHeader = requireView().findViewById<SimpleDraweeView>(R.id.sdv_third)
            val sdvHeaderFrame = requireView().findViewById<SimpleDraweeView>(R.id.sdv_third_frame)
            val tvNickname = requireView().findViewById<TextView>(R.id.tv_nickname_third)
            val tvContribution = requireView().findViewById<TextView>(R.id.tv_contribution_third)
            showTopUserView(rank, sdvHeader, sdvHeaderFrame, tvNickname, tvContribution)
        }
        // The adapter receives what is left after the podium, starting at fourth place. With 4
        // real entries that is 1 real row plus 6 placeholders.
        mAdapter.setNewInstance(list)

        val myRankInfo = bean.rankInfo
        // A zero userId in rankInfo hides the user's own row entirely.
        if (myRankInfo.userId == 0L) {
            requireView().findViewById<LinearLayout>(R.id.view_bottom).setGone()
        } else {
            requireView().findViewById<LinearLayout>(R.id.view_bottom).setVisible()
            requireView().findViewById<PhotoHeadView>(R.id.sdv_header).loadHead(myRankInfo.headPic, myRankInfo.headFrame, 50, 68)
            requireView().findViewById<TextView>(R.id.tv_rank).tfMiSansBold()
            requireView().findViewById<TextView>(R.id.tv_nickname).text = myRankInfo.nickname
            // The "未上榜" (not ranked) text gets a smaller 12sp size so it fits where a numeric rank
            // is shown at 20sp.
            if (myRankInfo.ranking == "未上榜") {
                requireView().findViewById<TextView>(R.id.tv_rank).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            } else {
                requireView().findViewById<TextView>(R.id.tv_rank).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
            requireView().findViewById<TextView>(R.id.tv_rank).text = myRankInfo.ranking
            requireView().findViewById<TextView>(R.id.tv_contribution).text = "贡献值：${UrlHelper.formatCount(myRankInfo.score)}"
        }
    }

    /**
     * Returns the latest value of whichever LiveData matches week. Before the first emission it is
     * null, so podium taps do nothing.
     */
    private fun getData(): RankBean? {
        return if (week)
            mContributionViewModel.weekBean.value
        else
            mContributionViewModel.dayBean.value
    }

    /**
     * 初始化监听
     */
    private fun initListeners() {
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_first).clickHandler {
            // Indexes the unpadded bean.rankList, so 0 to 2 match the podium order; getOrNull
            // yields null when fewer entries exist, making taps on empty slots no-ops.
            getData()?.rankList?.getOrNull(0)?.let {
                jumpUser(it.userId)
            }
        }
        // Nickname taps are forwarded through performClick so each podium slot has one handler.
        requireView().findViewById<TextView>(R.id.tv_nickname_first).clickHandler {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_first).performClick()
        }
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_second).clickHandler {
            getData()?.rankList?.getOrNull(1)?.let {
                jumpUser(it.userId)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_nickname_second).clickHandler {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_second).performClick()
        }
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_third).clickHandler {
            getData()?.rankList?.getOrNull(2)?.let {
                jumpUser(it.userId)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_nickname_third).clickHandler {
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_third).performClick()
        }
        requireView().findViewById<PhotoHeadView>(R.id.sdv_header).clickHandler {
            // Passing the current user's own id always reaches the self-check in jumpUser, so this
            // shows the toast, or does nothing if the id is 0.
            jumpUser(UserSession.getUserId())
        }
        requireView().findViewById<TextView>(R.id.tv_nickname).clickHandler {
            requireView().findViewById<PhotoHeadView>(R.id.sdv_header).performClick()
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val rank = (adapter.getItemOrNull(position) as? SingleRank?) ?: return@setOnItemChildClickListener
            when(view.id) {
                R.id.sdv_header,
                R.id.tv_nickname,
                    -> {
                    jumpUser(rank.userId)
                }
            }
        }
    }

    private fun initViewModel() {
        // The source is chosen once here, so only one of the two LiveData is observed per fragment
        // instance.
        if (week) {
            mContributionViewModel.weekBean.observe(this) {
                if (it != null) showViewByData(it)
            }
        } else {
            mContributionViewModel.dayBean.observe(this) {
                if (it != null) showViewByData(it)
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // week must be set before initViewModel runs, because that branch is taken only once and a
        // later change would not switch the observed source.
        week = arguments?.getBoolean(WEEK_ARG) ?: false
        initRecyclerView()
        initViewModel()
        initListeners()
    }

    /**
     * The layout must contain every id looked up above, since requireView().findViewById results
     * are used without null checks.
     */
    override fun getLayoutId(): Int = R.layout.fragment_single_contribution
}
