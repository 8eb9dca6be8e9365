/*
 * Shows one level tab: a header card with the user's level progress above a three-column grid of
 * privileges, both filled from the tab type passed in the fragment arguments. lazyLoadData issues
 * an INIT request and pull-to-refresh issues a REFRESH request through LevelTabViewModel. Results
 * arrive on dataList: success fills the grid, and refresh results are also written into caifuInfo
 * or charmInfo of LevelCenterViewModel. Observers on those two values then redraw the matching
 * header. initViews must run first, since it sets currentType, which every request depends on.
 */
package com.jalvitra.shimi.core.ui.level

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.base.dialog.ImageDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.LevelTabTypeBean
import com.jalvitra.shimi.comn.bean.beans.UserLevelInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.comn.widgets.refreshlayout.VpSwipeRefreshLayout
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.fragment_level_tab.*
import org.jetbrains.anko.backgroundResource

@Route(path = "/core/activity/LevelTabFragment")
class LevelTabFragment : BaseVMFragment<LevelTabViewModel>() {

    /**
     * Obtained with viewModels(), so it is scoped to this fragment; here it holds caifuInfo and
     * charmInfo, which drive the header observers in observeData.
     */
    private val actViewModelLazy by viewModels<LevelCenterViewModel>()
    /**
     * Set from arguments in initViews. When it is null, each request is skipped by the ?.let
     * guards. Any type other than "User" or "Charm" gets no header and no header update.
     */
    private var currentType: LevelTabTypeBean? = null

    /**
     * Inflated once, on first access and without a parent. The same view is added to the adapter
     * as its header and later filled by the caifuInfo observer.
     */
    private val headerCaifuLazy: View by lazy {
        View.inflate(activity, R.layout.header_level_tab_caifu, null)
    }

    private val headerMeiliLazy: View by lazy {
        View.inflate(activity, R.layout.header_level_tab_meili, null)
    }

    private val adapterLazy: LevelAdapter by lazy {
        LevelAdapter(this, R.layout.item_level)
    }
    /**
     * Kept across clicks, so the dialog is created on the first click and only given new params on
     * later clicks.
     */
    private var imageDialogFragment: ImageDialogFragment? = null

    @SuppressLint("SetTextI18n")
    private fun observeData() {
        // Every state of dataList ends by stopping the refresh spinner. Only SUCCESS renders data,
        // and only ERROR reaches the toast path.
        mViewModel.dataList.observe(this) {
            if (it.state == NetStateType.SUCCESS) {
                renderData(it.requireT())
                if (it.isRefresh) {
                    // The header is updated only when the result is flagged isRefresh, and only
                    // for the "User" or "Charm" tab.
                    if (currentType?.type == "User") {
                        (actViewModelLazy.caifuInfo as MutableLiveData<UserLevelInfo>).value = it.requireT()
                    } else if (currentType?.type == "Charm") {
                        (actViewModelLazy.charmInfo as MutableLiveData<UserLevelInfo>).value = it.requireT()
                    }
                }
            } else if (it.state == NetStateType.ERROR) {
                showRefreshFail(it.isRefresh)
            }
            mRefreshLayout.isRefreshing = false
        }

        actViewModelLazy.caifuInfo.observe(this) {
            if (it != null) {
                val sdvHead = headerCaifuLazy.findViewById<SimpleDraweeView>(R.id.sdv_head)
                sdvHead.loadImage(it.headPic)
                val name = headerCaifuLazy.findViewById<TextView>(R.id.tv_name)
                name.text = it.nickname
                val exp = headerCaifuLazy.findViewById<TextView>(R.id.tv_nextLevelExp)
                // Shows the exp still needed. With levelExp 300 and nextLevelExp 1200, the text is
                // 900.
                val str = it.nextLevelExp - it.levelExp
                exp.text = str.toString()
                val llLevel = headerCaifuLazy.findViewById<LinearLayout>(R.id.ll_level_bg)
                llLevel.backgroundResource = R.drawable.bg_level_top_caifu
                val tvLevel = headerCaifuLazy.findViewById<TextView>(R.id.tv_level)
                tvLevel.text = "Lv." + it.userLevel + " "
                val tvLevelExp = headerCaifuLazy.findViewById<TextView>(R.id.tv_levelExp)
                tvLevelExp.text = "当前财富值" + it.levelExp
                // A null nextLevel means the top level: the bar is filled and the "Lv." text set
                // just above is replaced.
                if (it.nextLevel == null) {
                    headerCaifuLazy.findViewById<android.widget.ProgressBar>(R.id.progress_level)
                        .progress = 100
                    headerCaifuLazy.findViewById<TextView>(R.id.tv_level).text = "已满级"
                } else {
                    headerCaifuLazy.findViewById<android.widget.ProgressBar>(R.id.progress_level).progress =
                        ((it.levelExp.toFloat() / it.nextLevelExp) * 100).toInt()
                }
            }
        }

        // Same steps as the caifuInfo observer, but without the nickname and using charmLevel and
        // the meili drawable.
        actViewModelLazy.charmInfo.observe(this) {
            if (it != null) {
                val sdvHead = headerMeiliLazy.findViewById<SimpleDraweeView>(R.id.sdv_head)
                sdvHead.loadImage(it.headPic)
                val exp = headerMeiliLazy.findViewById<TextView>(R.id.tv_nextLevelExp)
                val str = it.nextLevelExp - it.levelExp
                exp.text = str.toString()
                val llLevel = headerMeiliLazy.findViewById<LinearLayout>(R.id.ll_level_bg)
                llLevel.backgroundResource = R.drawable.bg_level_top_meili
                val tvLevel = headerMeiliLazy.findViewById<TextView>(R.id.tv_level)
                tvLevel.text = "Lv." + it.charmLevel + " "
                val tvLevelExp = headerMeiliLazy.findViewById<TextView>(R.id.tv_levelExp)
                tvLevelExp.text = "当前魅力值" + it.levelExp
                if (it.nextLevel == null) {
                    headerMeiliLazy.findViewById<android.widget.ProgressBar>(R.id.progress_level)
                        .progress = 100
                    headerMeiliLazy.findViewById<TextView>(R.id.tv_level).text = "已满级"
                } else {
                    headerMeiliLazy.findViewById<android.widget.ProgressBar>(R.id.progress_level).progress =
                        ((it.levelExp.toFloat() / it.nextLevelExp) * 100).toInt()
                }
            }
        }
    }

    /**
     * Only refresh failures show a toast. Initial-load errors are shown on the state page by
     * showLoadState.
     */
    private fun showRefreshFail(refresh: Boolean) {
        if (refresh) {
            ToastUtils.show("刷新失败")
        }
    }

    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                // Retry repeats the initial request for the current tab type, if one is set.
                state_pager_view.showError(isNetworkError = true, onRetry = View.OnClickListener {
                    currentType?.type?.let { it1 -> mViewModel.requestList(QueryType.INIT, it1) }
                })
            }

            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }

            else -> {}
        }
    }

    private fun renderData(info: UserLevelInfo) {
        // The adapter's data is checked after setList, so an empty privilegeList hides the grid
        // and shows the empty page.
        adapterLazy.setList(info.privilegeList)
        if (adapterLazy.data.isEmpty()) {
            mRecyclerView.setGone()
            state_pager_view.showEmpty(message = "暂无数据")
        } else {
            mRecyclerView.setVisible()
            state_pager_view.showContent()
        }
    }

    override fun initViews(rootView: View, bundle: Bundle?) {
        currentType = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name)
        // Three columns with 20dp spacing between items.
        mRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        mRecyclerView.adapter = adapterLazy
        mRecyclerView.addItemDecoration(GridLayoutSpaceItemDecoration2(DimenHelper.dp2px(20)))
        // The header depends on the tab: wealth ("User") or charm ("Charm")
        if (currentType?.type == "User") {
            adapterLazy.addHeaderView(headerCaifuLazy)
        } else if (currentType?.type == "Charm") {
            adapterLazy.addHeaderView(headerMeiliLazy)
        }
        // An item click shows the tapped privilege in the shared image dialog. Clicks whose
        // position has no item are ignored.
        adapterLazy.onItemClickListener { adapter, view, position ->
            val dataItem = adapterLazy.getItemOrNull(position) ?: return@onItemClickListener
            if (imageDialogFragment == null) {
                imageDialogFragment = ImageDialogFragment.newInstance(dataItem)
            } else {
                imageDialogFragment?.setParams(dataItem)
            }
            imageDialogFragment?.showDialog(requireActivity(), "ImageDialogFragment")
        }
        mRefreshLayout.setOnRefreshListener {
            // A refresh request marks its result for the header-update branch in observeData.
            currentType?.type?.let { it1 -> mViewModel.requestList(QueryType.REFRESH, it1) }
        }
        // The observers are registered after the header view has been added to the adapter.
        observeData()
    }

    override fun getLayoutId(): Int = R.layout.fragment_level_tab

    override fun lazyLoadData() {
        // The first load uses QueryType.INIT, so a failure shows on the state page rather than as
        // a toast.
        currentType?.type?.let { it1 -> mViewModel.requestList(QueryType.INIT, it1) }
    }

}
