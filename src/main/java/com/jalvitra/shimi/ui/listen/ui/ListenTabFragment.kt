/*
 * Shows a paged list of listen items for one category tab, with pull-to-refresh, load-more paging
 * and a full-screen view for the loading, empty and error states. The tab arrives through the
 * fragment arguments, and every load request uses its categoryId. lazyLoadData asks the view model
 * for the first page. Results come back through listLiveData and pass to renderHotData, which
 * either replaces or appends the list and then sets the load-more footer. showLoadState switches
 * between the list and the state view, and tapping an item opens the play screen with that item's
 * audioId.
 */
package com.jalvitra.shimi.ui.listen.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.ListenListBean
import com.jalvitra.shimi.comn.bean.beans.ListenTabBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.utils.DrawableFactory
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.recycler.decoration.VerticalItemDecoration
import com.jalvitra.shimi.ui.listen.adapter.ListenListAdapter
import com.jalvitra.shimi.ui.listen.vm.ListenTabViewModel
import kotlinx.android.synthetic.main.fragment_listen_tab.*
import org.jetbrains.anko.backgroundDrawable

class ListenTabFragment : BaseVMFragment<ListenTabViewModel>() {

    var runnablePlay: Runnable? = null
    /**
     * Any callbacks posted to this handler are dropped in onDestroyView, so none of them run once
     * the view is gone.
     */
    val handler=Handler()

    companion object {
        // The tab is stored under "TYPE", which is the key initViews reads back. A fragment built
        // without this leaves currentTab null, and every load then uses category 0.
        fun newInstance(tab: ListenTabBean): ListenTabFragment {
            val fragment = ListenTabFragment()
            val bundle = Bundle()
            bundle.putParcelable("TYPE", tab)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var currentTab: ListenTabBean? = null

    private val authorAdapter = ListenListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_listen_tab
    }


    /**
     * 初始化观察者
     */
    private fun observeListData() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. The refresh
        // spinner is cleared for every state, including states other than SUCCESS and ERROR.
        mViewModel.listLiveData.observe(viewLifecycleOwner) { data ->
            if (data.state === NetStateType.SUCCESS) {
                renderHotData(data.requireT())
            } else if (data.state === NetStateType.ERROR) {
                // isRefresh decides how a failure is reported: a toast for a pull refresh, or a
                // failed footer for a load-more request.
                loadDataFail(data.isRefresh)
            }
            mRefreshLayout.isRefreshing = false
        }
    }

    /**
     * 页面数据
     */
    override fun lazyLoadData() {
        // Falls back to category 0 when no tab was passed.
        mViewModel.loadList( QueryType.INIT,currentTab?.categoryId?:0)
    }



    @SuppressLint("FragmentLiveDataObserve")
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        currentTab = bundle?.getParcelable("TYPE")

        // The empty, loading and error views are each sized to the full screen height, so the
        // state view covers the page.
        state_pager_view.emptyView.layoutParams.height=ScreenUtils2.getScreenHeight()*1
        state_pager_view.loadingView.layoutParams.height=ScreenUtils2.getScreenHeight()*1
        state_pager_view.errorView.layoutParams.height=ScreenUtils2.getScreenHeight()*1

        state_pager_view.emptyView.findViewById<TextView>(R.id.tv_button).backgroundDrawable=DrawableFactory.roundRectFromColorNames("#6B6BB3",20)

        val constraintLayout = mRefreshLayout.layoutParams as ConstraintLayout.LayoutParams
        constraintLayout.topMargin = dp2px(44)
        authorList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // The observer is registered before the adapter and its listeners are attached, so a
        // result can only reach it once the view exists.
        observeListData()

        authorAdapter.loadMoreModule.setOnLoadMoreListener {
            // 停止列表的惯性滚动
            logger.info(" authorList.stopScroll()")
            authorList.stopScroll()
            // 加载更多
            logger.info("authorAdapter loadMoreModule 加载更多")
            // Requests the next page for the same category. renderHotData appends the result
            // because it is not a pull.
            mViewModel.loadList( QueryType.LOAD_MORE,currentTab?.categoryId?:0)
        }

        authorList.adapter = authorAdapter
        authorList.addItemDecoration(
            VerticalItemDecoration(
                dp2px(12)
            )
        )
        authorAdapter.setOnItemClickListener { _, _, position ->
            val item = authorAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.ID.name, item.audioId)
            ARouter.getInstance()
                .build("/app/activity/PlayListenActivity")
                .with(bundle)
                .navigation()
        }
        // A refresh reloads the same category. A successful refresh replaces the whole list in
        // renderHotData.
        mRefreshLayout.setOnRefreshListener {
            mViewModel.loadList( QueryType.REFRESH,currentTab?.categoryId?:0)
        }
        ViewHelper.setupSwipeRefresh(mRefreshLayout)

    }

    override fun onResume() {
        super.onResume()

    }


    override fun onPause() {
        super.onPause()

    }

    /**
     * 加载失败
     */
    private fun loadDataFail(isPull: Boolean) {
        // A failed refresh leaves the current list unchanged. A failed load-more marks the footer
        // as failed instead.
        if (isPull) {
            ToastUtils.show("刷新失败")
        } else {
            authorAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * 渲染数据
     */
    private fun renderHotData(itemBean: ListenListBean) {
        if (itemBean.isPull) {
            authorAdapter.setList(itemBean.list)
        } else {
            authorAdapter.addData(itemBean.list)
        }
        // Example: a page of 10 items with hasMore true calls loadMoreComplete, ready for the next
        // page. hasMore true with an empty page calls loadMoreEnd(false). hasMore false calls
        // loadMoreEnd().
        if (itemBean.hasMore) {
            if (itemBean.list.isEmpty()) {
                authorAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                authorAdapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            authorAdapter.loadMoreModule.loadMoreEnd()
        }
        // This checks all adapter data, not just the new page, so an empty load-more page after
        // earlier items keeps the list visible.
        if (authorAdapter.data.isEmpty()) {
            mRefreshLayout.setGone()
            state_pager_view.setVisible()
            state_pager_view.showEmpty()
        } else {
            mRefreshLayout.setVisible()
            state_pager_view.setGone()
        }
    }

    override fun onDestroyView() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun showLoadState(state: NetState) {
        when (state.state) {
            // Only shows the list. The state view is hidden later by renderHotData once data is
            // present.
            NetStateType.SUCCESS -> {
                mRefreshLayout.setVisible()
            }
            NetStateType.LOADING -> {
                mRefreshLayout.setGone()
                state_pager_view.setVisible()
                state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                state_pager_view.setVisible()
                // The retry action runs the INIT load again. The refresh layout's visibility is
                // left unchanged here.
                state_pager_view.showError(
                    showRetry = true,
                    onRetry = { view -> mViewModel.loadList( QueryType.INIT,currentTab?.categoryId?:0) })
            }
            else -> {
            }
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

    }
}
