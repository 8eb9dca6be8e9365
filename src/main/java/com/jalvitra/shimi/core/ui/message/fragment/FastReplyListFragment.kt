/*
 * Shows a list of quick replies in one of two modes, chosen by the "Hot" boolean argument. Hot
 * mode only observes the hot replies. The regular mode also observes a rotating tip banner,
 * additions and removals, and lets items be deleted. The view model is scoped to the activity, so
 * picking a reply publishes it there instead of handling it locally. initViews reads the mode
 * before anything else, because observers, listeners and the lazy load all branch on it.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvitra.shimi.comn.base.BaseLazyFragment
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.FastReplyListAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.FastReplyListViewModel
import kotlinx.android.synthetic.main.fragment_fast_reply_list.*
import java.util.Collections

/**
 * 快捷回复列表
 */
class FastReplyListFragment : BaseLazyFragment() {

    /**
     * Defaults to false until initViews reads the argument.
     */
    private var hot: Boolean = false
    private val viewModel by activityViewModels<FastReplyListViewModel>()
    private val adapter: FastReplyListAdapter = FastReplyListAdapter()

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Missing arguments or a missing key give false, so the regular list is shown.
        hot = arguments?.getBoolean("Hot", false) ?: false
        // Must run after hot is set, since observeLiveData picks its observers from it.
        observeLiveData()
        adapter.hot = hot
        initRecyclerView()
    }

    private fun observeLiveData() {
        if (hot) {
            viewModel.hotReplies.observe(this) {
                // A null value is ignored, and a non-null one replaces the whole list.
                it?.let(adapter::setNewInstance)
            }
        } else {
            viewModel.fastReplyBean.observe(this) {
                it?.run {
                    adapter.setNewInstance(list)
                    // Because an empty tipList skips initVF, the banner keeps whatever state it
                    // had before.
                    if (tipList.isNotEmpty()) {
                        // 显示快捷回复提示
                        initVF(tipList)
                    }
                }
            }
            viewModel.addedReply.observe(this) {
                if (it != null) {
                    adapter.addData(0, it)
                    // LiveData redelivers its latest value to a newly active observer, so clearing
                    // it stops the same reply from being inserted twice.
                    viewModel.addedReply.value = null
                }
            }
            viewModel.removedReply.observe(this) {
                if (it != null) {
                    adapter.remove(it)
                }
            }
        }
    }

    private fun initRecyclerView() {
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(requireContext())
        adapter.setEmptyView(
            ViewHelper.createEmptyView(
                requireContext(),
                "暂无招呼语\n快点击下方按钮添加吧",
                btnTex = "添加招呼语"
            ) {
                // For example, with maxReplyCount 10 and 10 items, a toast is shown instead of the
                // add dialog.
                if (adapter.itemCount >= viewModel.maxReplyCount) {
                    ToastUtils.show("最多只可添加${viewModel.maxReplyCount}条招呼语")
                } else {
                    AddReplyFragment()
                        .show(childFragmentManager, "AddReplyFragment")
                }
            }
        )
        if (!hot) {
            // Deletion is wired only in the regular mode.
            adapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.iv_close -> {
                        // A position with no item is ignored.
                        val reply = adapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
                        viewModel.deleteReply(reply)
                    }
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val reply = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            // A null remainTimes passes this check, and only a count of zero or below blocks
            // selection.
            if (reply.remainTimes != null && reply.remainTimes!! <= 0) {
                ToastUtils.show("该招呼语使用次数已用完")
                return@setOnItemClickListener
            }
            // selectedReply is set before showInput, so observers of showInput can already read
            // the chosen reply.
            viewModel.selectedReply.value = reply
            viewModel.showInput.value = true
        }
    }

    /**
     * 显示快捷回复顶部提示
     */
    private fun initVF(strList: List<String>) {
        if (strList.isEmpty()) {
            fl_tips.gone()
            return
        }
        fl_tips.visible()
        val textColor = ChatUtils.parseColorOrRes("#FF724204", R.color.black_999)
        // Clears earlier tips, so repeated emissions do not stack views.
        vf_tips.removeAllViews()
        // Shuffles the given list in place, so the list must be mutable and the caller sees the
        // new order.
        Collections.shuffle(strList)
        strList.forEach {
            vf_tips.addView(
                TextView(requireContext()).apply {
                    textSize = 16f
                    setTextColor(textColor)
                    text = it
                    gravity = Gravity.CENTER_VERTICAL
                },
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(22)
            )
        }
        // A single tip stays static, since flipping needs at least two children.
        if (strList.size > 1) {
            vf_tips.startFlipping()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_fast_reply_list

    /**
     * Results arrive through the LiveData observed in observeLiveData, not through a return value.
     */
    override fun lazyLoadData() {
        if (hot) {
            viewModel.loadHotReplies()
        } else {
            viewModel.loadReplies()
        }
    }

    fun getAdapter(): FastReplyListAdapter {
        return adapter
    }

    companion object {
        fun newInstance(isHot : Boolean): FastReplyListFragment {
            val fragment = FastReplyListFragment()
            val bundle = Bundle()
            // Uses the same "Hot" key that initViews reads.
            bundle.putBoolean("Hot", isHot)
            fragment.arguments = bundle
            return fragment
        }
    }
}
