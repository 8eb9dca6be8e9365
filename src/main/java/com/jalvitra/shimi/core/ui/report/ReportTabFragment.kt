/*
 * Shows one tab of a report list, paging rows from ReportViewModel into a RecyclerView with
 * swipe-to-refresh and load-more. The tab's ReportTab comes from the fragment arguments, and its
 * typeCode, or 1 when absent, goes into every queryData call. Results arrive through the dataList
 * observer, which replaces or appends rows and switches between the list and the state pager view.
 * A needRefresh emission from the view model, or returning after opening a report detail, issues a
 * REFRESH query.
 */
package com.jalvitra.shimi.core.ui.report

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.ReBackBean
import com.jalvitra.shimi.comn.bean.beans.ReportInfo
import com.jalvitra.shimi.comn.bean.beans.ReportTab
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ui.fragment.CallPriceFragment
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.ReportTabAdapter
import kotlinx.android.synthetic.main.fragment_report.*
import org.jetbrains.anko.startActivity

//我的举报
@Route(path = "/core/fragment/ReportTabFragment")
class ReportTabFragment : BaseVMFragment<ReportViewModel>() {

    private val reportTabAdapter: ReportTabAdapter by lazy { ReportTabAdapter() }
    private var reportTab: ReportTab? = null
    /**
     * Set when a report detail is opened and cleared in onResume, so the list is re-queried once
     * on return; inside observeViewModel's run block the same name resolves to the view model's
     * needRefresh, because the lambda receiver is the innermost implicit receiver.
     */
    private var needRefresh = false

    override fun getLayoutId() = R.layout.fragment_report

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // With no arguments reportTab stays null, so queries fall back to typeCode 1.
        reportTab = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name)
        reportTabAdapter.run {
            setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
            setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
            loadMoreModule.setOnLoadMoreListener { onLoadMoreRequested() }
        }

        mRefreshLayout.setOnRefreshListener {
            onSwipeRefresh()
        }

        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = reportTabAdapter
        }
        observeViewModel()
    }

    override fun showLoadState(netState: NetState) {
        when (netState.state) {

            // Only LOADING hides the list; it becomes visible again only through renderData, other
            // states leave the views untouched.
            NetStateType.LOADING -> {
                mRefreshLayout.setGone()
                state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR ->
                state_pager_view.showError(showRetry = true, onRetry = { onRetryClick(it) })
            else -> {
            }
        }
    }

    private fun onRetryClick(view: View) {
        // Retry repeats the initial load rather than a refresh.
        mViewModel.queryData(QueryType.INIT, reportTab?.typeCode ?: 1)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val multiEntity = reportTabAdapter.getItemOrNull(position) ?: return
        // Type 1 rows hold ReportInfo and type 3 rows hold ReBackBean; other types, or content
        // that fails the safe cast, make the click do nothing.
        if (multiEntity.itemType == 1) {
            val reportInfo = multiEntity.content as? ReportInfo ?: return
            // Flag is set before the detail screen starts so onResume can refresh when the user
            // comes back.
            needRefresh = true
            ReportDetailsActivity.start(requireActivity(), reportInfo.reportId)
        } else if (multiEntity.itemType == 3) {
            val reBackBean = multiEntity.content as? ReBackBean ?: return
            requireActivity().startActivity<CatchBackDetailActivity>(IntentParamKey.ID.name to reBackBean.id)
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val multiEntity = reportTabAdapter.getItemOrNull(position)
        val item = multiEntity?.content
        // Only rows whose content is ReportInfo react to child clicks.
        if (multiEntity == null || item !is ReportInfo) return
        if (view.id == R.id.btn_report) {
            // typeCode 1 revokes the report and 2 opens the call price dialog; a null reportTab or
            // any other code does nothing here, unlike the queries that default to 1.
            when (reportTab?.typeCode) {
                1 -> mViewModel.revokeReport(item.reportId)
                2 -> {
                    val callPriceFragment = CallPriceFragment.newInstance("All", item.targetUserId, "Home", "Report")
                    callPriceFragment.show(childFragmentManager, "CallPriceFragment")
                    // The flag is changed on the row's own object, and notifyItemChanged rebinds
                    // just that row to show it.
                    item.showTag = false
                    reportTabAdapter.notifyItemChanged(position)
                }
            }

        }
    }

    private fun observeViewModel() {
        mViewModel.run {
            dataList.observe(this@ReportTabFragment){ handleDataResult(it)}

            // Any emission triggers a refresh; the boolean value is ignored.
            needRefresh.observe(this@ReportTabFragment){ onRefreshSignal(it)}
        }
    }

    private fun handleDataResult(listData: ReactiveData<RootListData<MultiBean>>) {
        when (listData.state) {
            NetStateType.SUCCESS -> renderData(listData.requireT())
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> showRefreshError(listData.isRefresh)
            else -> {
            }
        }
        // The spinner is stopped for every state, including ones that are otherwise ignored.
        mRefreshLayout.isRefreshing = false
    }

    private fun showRefreshError(refresh: Boolean) {
        // A failed refresh only toasts and keeps the current rows, while a failed page marks the
        // load-more footer as failed.
        if (refresh) {
            ToastUtils.show("刷新失败")
        } else {
            reportTabAdapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun renderData(listData: RootListData<MultiBean>) {
        reportTabAdapter.run {
            // isPull pages replace the whole list, and other pages are appended.
            if (listData.isPull) {
                setList(listData.list)
            } else {
                addData(listData.list)
            }
            if (listData.hasMore) {
                // A page that is empty although hasMore is true still ends load-more instead of
                // completing it.
                if (listData.list.isEmpty()) {
                    loadMoreModule.loadMoreEnd(false)
                } else {
                    loadMoreModule.loadMoreComplete()
                }

            } else {
                loadMoreModule.loadMoreEnd()
            }

            // Emptiness is checked on the adapter's merged data, so an empty appended page does
            // not hide rows already shown.
            if (data.isEmpty()) {
                mRefreshLayout.setGone()
                state_pager_view.setVisible()
                state_pager_view.showEmpty(iconRes = R.mipmap.icon_no_data_01, message = "暂无任何内容")
            } else {
                mRefreshLayout.setVisible()
                state_pager_view.setGone()
            }
        }
    }

    private fun onLoadMoreRequested() {
        mViewModel.queryData(QueryType.LOAD_MORE, reportTab?.typeCode ?: 1)
    }

    private fun onSwipeRefresh() {
        mViewModel.queryData(QueryType.REFRESH, reportTab?.typeCode ?: 1)
    }

    /**
     * The first fetch uses INIT, the same type the retry button sends.
     */
    override fun lazyLoadData() {
        mViewModel.queryData(QueryType.INIT, reportTab?.typeCode ?: 1)
    }

    private fun onRefreshSignal(needRefresh: Boolean) {
        mViewModel.queryData(QueryType.REFRESH, reportTab?.typeCode ?: 1)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before querying, so each opened detail causes at most one refresh.
        if (needRefresh) {
            needRefresh = false
            mViewModel.queryData(QueryType.REFRESH, reportTab?.typeCode ?: 1)
        }
    }
}
