/*
 * Shows one tab of listen works as a paged list with pull-to-refresh, load-more, playback on tap
 * and deletion. The tab argument decides mType, which every queryList call to MyListenViewModel
 * carries. Results come back through the list LiveData into handleListData, which either renders a
 * page or reports a failure, then stops the refresh spinner. Visibility is split between the
 * refresh layout holding the list and the state page view. showLoadState toggles them during
 * loading and errors, and renderHotData toggles them once data arrives.
 */
package com.jalvitra.shimi.ui.listen.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ListenListBean
import com.jalvitra.shimi.comn.bean.beans.ListenListDetailBean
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
import com.jalvitra.shimi.comn.widgets.refreshlayout.VpSwipeRefreshLayout
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.ui.listen.adapter.MyListenAdapter
import com.jalvitra.shimi.ui.listen.vm.MyListenViewModel
import kotlinx.android.synthetic.main.fragment_my_listen_tab.*
import org.jetbrains.anko.backgroundDrawable

class MyListenTabFragment : BaseVMFragment<MyListenViewModel>() {

    companion object {
        /**
         * Stores the tab under the "TYPE" key, which initViews reads back, so both sides must use
         * the same key.
         */
        fun newInstance(tab: ListenTabBean): MyListenTabFragment {
            val args = Bundle()
            val fragment = MyListenTabFragment()
            args.putParcelable("TYPE", tab)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds every loaded row across pages, and its data list is what renderHotData checks for the
     * empty state.
     */
    private val authorAdapter: MyListenAdapter = MyListenAdapter()

    /**
     * Set to "Up" or "Down" in initViews, then passed with every queryList call and used to gate
     * row taps.
     */
    var mType = ""


    /**
     * Asks for confirmation first; only the second callback sends the delete request for this
     * audio id, and the first does nothing.
     */
    private fun deleteAction(id: Int){
        MessageAlertDialog(requireActivity()).showWithOptions(
            "确定删除该作品吗？",
            MessageAlertDialog.ActionCallbacks({ }, { mViewModel.deleteListen(id) })
        )
    }

    private fun initViewModel() {
        // 监听 ViewModel 的 LiveData 数据更新
        mViewModel.getListLiveData().observe(viewLifecycleOwner) { listenListBeanReactiveData ->
            this.handleListData(listenListBeanReactiveData)
        }
        // Any refresh signal reruns the initial query, whatever Boolean it carries.
        mViewModel.getRefreshLiveData().observe(viewLifecycleOwner) { b ->
            this.reloadInit(b)
        }
    }

    /**
     * SUCCESS renders the page and ERROR reports the failure according to isRefresh; any other
     * state only stops the spinner.
     */
    private fun handleListData(listenListBeanReactiveData: ReactiveData<ListenListBean>) {
        if (listenListBeanReactiveData!!.state === NetStateType.SUCCESS) {
            renderHotData(listenListBeanReactiveData.requireT())
        } else if (listenListBeanReactiveData.state === NetStateType.ERROR) {
            loadDataFail(listenListBeanReactiveData.isRefresh)
        }

        // 数据加载完成
        mRefreshLayout.isRefreshing = false
    }

    private fun reloadInit(isToTop: Boolean?) {
        mViewModel.queryList(QueryType.INIT, mType)
    }

    private fun onLoadMore() {
        logger.info(" authorList.stopScroll()")
        // Halts any fling in progress before the next page is requested.
        authorList.stopScroll()
        logger.info(("authorAdapter loadMoreModule 加载更多"))
        mViewModel.queryList(QueryType.LOAD_MORE, mType)

    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        itemView: View,
        position: Int
    ) {
        // Only the "Up" tab opens the player on a row tap, and a position with no item returns
        // early.
        if (mType == "Up") {
            val bean = authorAdapter.getItemOrNull(position) ?: return
            toPlay(bean)
        }
    }

    private fun onItemChildClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Assumes every adapter item is a ListenListDetailBean; only the delete icon acts on child
        // clicks.
        val viewItem = baseQuickAdapter.getItem(position) as ListenListDetailBean
        if (view.id == R.id.iv_delete) {
            deleteAction(viewItem.getAudioId())
        }
    }

    private fun onRefresh() {
        mViewModel.queryList(QueryType.REFRESH, mType)
    }

    /**
     * A failed pull only shows a toast and keeps the current rows, while a failed page marks
     * load-more as failed.
     */
    private fun loadDataFail(isPull: Boolean) {
        if (isPull) {
            ToastUtils.show("刷新失败")
        } else {
            authorAdapter.loadMoreModule.loadMoreFail()
        }

    }

    private fun renderHotData(listData: ListenListBean) {
        // A pull result replaces all rows, and anything else is appended as the next page.
        if (listData.isPull()) {
            authorAdapter.setList(listData.getList())
        } else {
            //loadMore
            authorAdapter.addData(listData.getList())
        }
        // An empty page ends load-more even when hasMore is true, so an empty response cannot keep
        // requesting pages; hasMore true with 0 items calls loadMoreEnd, and with 5 items calls
        // loadMoreComplete.
        if (listData.getHasMore()) {
            if (listData.getList().isEmpty()) {
                authorAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                authorAdapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            authorAdapter.loadMoreModule.loadMoreEnd()
        }

        // Checks the adapter's total rows, not this page, so an empty appended page after earlier
        // rows still shows the list.
        if (authorAdapter.data.isEmpty()) {
            mRefreshLayout.setGone()
            state_pager_view.setVisible()
            state_pager_view.showEmpty(message = "还没有作品哦~")
        } else {
            mRefreshLayout.setVisible()
            state_pager_view.setGone()
        }
    }


    private fun onRetryClick(it: View) {
        mViewModel.queryList(QueryType.INIT, mType)
    }

    /**
     * Sends only the audio id, keyed by the ID constant's name, to the play screen route.
     */
    private fun toPlay(model: ListenListDetailBean) {
        val bundle = Bundle()
        bundle.putInt(IntentParamKey.ID.name, model.getAudioId())
        ARouter.getInstance().build("/app/activity/PlayListenActivity")
            .with(bundle).navigation()
    }

    override fun showLoadState(state: NetState) {
        // SUCCESS only shows the list layout, leaving the state page to be hidden by
        // renderHotData.
        when (state.state) {
            NetStateType.SUCCESS -> {
                mRefreshLayout.setVisible()
            }

            NetStateType.LOADING -> {
                mRefreshLayout.setGone()
                state_pager_view.setVisible()
                state_pager_view.showLoading()
            }

            // Both error kinds show the network-error page, and its retry reruns the initial
            // query.
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                state_pager_view.setVisible()
                state_pager_view.showError(
                    isNetworkError = true,
                    onRetry = ::onRetryClick
                )
            }
            else -> {}
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val bean = arguments?.getParcelable<ListenTabBean>("TYPE")
        // A category id of 0 gives "Up", while any other id or a missing tab argument gives
        // "Down".
        mType = if (bean?.getCategoryId() == 0) {
            "Up"
        } else {
            "Down"
        }
        // Each state page is sized to the full screen height.
        state_pager_view.emptyView.layoutParams.height = ScreenUtils2.getScreenHeight() * 1
        state_pager_view.loadingView.layoutParams.height = ScreenUtils2.getScreenHeight() * 1
        state_pager_view.errorView.layoutParams.height = ScreenUtils2.getScreenHeight() * 1
        state_pager_view.emptyView
            .findViewById<TextView>(R.id.tv_button)
            .backgroundDrawable = DrawableFactory.roundRectFromColorNames("#B36291", 20)

        authorList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        initViewModel()

        // Load-more requests the next page with the current mType.
        authorAdapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
        authorList.adapter = authorAdapter
        authorList.addItemDecoration(VerticalItemDecoration(dp2px(12)))
        authorAdapter.setOnItemClickListener { adapter, itemView, position ->
            onItemClick(
                adapter,
                itemView,
                position
            )
        }
        authorAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            onItemChildClick(
                baseQuickAdapter,
                view,
                position
            )
        }

        // Pull-down sends a REFRESH query, and the spinner is cleared in handleListData when the
        // result arrives.
        mRefreshLayout.setOnRefreshListener {
            //下拉刷新
            onRefresh()
        }

        ViewHelper.setupSwipeRefresh(mRefreshLayout)

    }


    /**
     * The first load uses INIT, the same query that retry and the refresh LiveData run.
     */
    override fun lazyLoadData() {
        mViewModel.queryList(QueryType.INIT, mType)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_listen_tab
    }
}
