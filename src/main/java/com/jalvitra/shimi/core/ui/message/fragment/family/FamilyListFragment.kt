/*
 * Shows one family-list tab, either "Hot" or "City" as chosen by the PagerTab argument: a
 * horizontal header row of families that intimate friends joined, above a paged vertical list of
 * families. queryData asks FamilyHotViewModel for a page, the LiveData observers receive the
 * result or error, and renderData fills hotAdapter and restarts the refresh timer. The City tab
 * depends on the location held by the activity-shared FamilyParentViewModel. When that location is
 * missing, permission checks and status pages send the user to settings; onResume and
 * onActivityResult restart location, and the location observer then queries again. A two-second
 * timer rotates online-member avatars inside the visible rows.
 */
package com.jalvitra.shimi.core.ui.message.fragment.family

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.adapter.FamilyListUserAdapter
import com.jalvitra.shimi.comn.base.BaseLazyFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.FamilyListHomeInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.beans.HotFamilyInfo
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.bean.beans.SingleIntimatePlay
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.DensityUtils
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.device.ActivityLauncher
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration4
import com.jalvitra.shimi.comn.widgets.recycler.decoration.VerticalItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.activity.GroupConversationActivity
import com.jalvitra.shimi.core.ui.message.adapter.HotFamilyAdapter
import com.jalvitra.shimi.core.ui.message.adapter.IntimateFamilyAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyHotViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyParentViewModel
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_family_list.*
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import com.jalvitra.shimi.comn.utils.IntentUtils

/**
 * Build it through newInstance so the arguments carry a PagerTab; without one, typeCode is null
 * and queryData loads nothing.
 */
class FamilyListFragment : BaseLazyFragment() {
    private var pagerTab: PagerTab? = null

    private var headerView: View? = null
    private var hotLayoutManager: LinearLayoutManager? = null

    //密友加入的家族
    private val intimateAdapter =  IntimateFamilyAdapter()
    //热门家族列表
    private val hotAdapter = HotFamilyAdapter()

    private val hotViewModel: FamilyHotViewModel by viewModels()
    private val parentViewModel: FamilyParentViewModel by activityViewModels()

    /**
     * Set only by the button on the type 0 status page, just before app settings open; onResume
     * clears it and re-checks permission once, so a normal resume does not trigger a location
     * restart.
     */
    private var waitingForLocationSettings = false

    //region ====================================初始化================================================
    override fun getLayoutId(): Int {
        return R.layout.fragment_family_list
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Read before the observers are registered, because the location observer and queryData
        // branch on its typeCode.
        pagerTab = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name)

        statePage.setBackground(null)
        ViewHelper.setupSwipeRefresh(mRefreshView)
        initRefreshListener()

        //监听数据源
        observeViewModels()

        initRecyclerViews()

    }

    /**
     * Holds the single live interval subscription; startTimer disposes the old one before
     * replacing it, so repeated pull refreshes never stack timers.
     */
    private var refreshTimer: Disposable? = null

    private fun initRecyclerViews() {
        //密友家族
        headerView = LayoutInflater.from(requireContext()).inflate(R.layout.header_family_list, null)?.apply {
            // The header becomes adapter position 0 of mRecyclerView, which is why
            // refreshVisibleUserLists skips position 0 and refreshItemUserList subtracts
            // headerLayoutCount.
            hotAdapter.addHeaderView(this)
            // Null-safe: if the inflated view has no layout params at this point, the 118dp height
            // is not applied.
            layoutParams = layoutParams?.apply {
                height = this@FamilyListFragment.dp2px(118)
            }
        }
        headerView?.findViewById<RecyclerView>(R.id.recycler_view_intimate)?.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = intimateAdapter
            addItemDecoration(HorizontalItemDecoration4(this@FamilyListFragment.dp2px(10)))
            // getItemOrNull plus the type check keep a click on a stale or out-of-range position
            // from doing anything; "OnlineIntimate" tags where the conversation was opened from.
            intimateAdapter.setOnItemClickListener { adapter, view, position ->
                val info = adapter.getItemOrNull(position)
                if (info is SingleIntimatePlay) {
                    GroupConversationActivity.start(requireActivity(), info.familyId, info.familyName, "OnlineIntimate")
                }
            }
        }

        //热门家族
        hotLayoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.layoutManager = hotLayoutManager
        mRecyclerView.adapter = hotAdapter
        mRecyclerView.addItemDecoration(VerticalItemDecoration2(dp2px(10)))
        // Load-more asks for the next page with isPull false, so renderData appends instead of
        // replacing.
        hotAdapter.loadMoreModule.setOnLoadMoreListener { queryData(false) }
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItemOrNull(position)
            if (info is HotFamilyInfo) {
                GroupConversationActivity.start(requireActivity(), info.familyId, info.familyName, "FamilyList")
            }
        }
    }

    private fun initRefreshListener() {
        mRefreshView.setOnRefreshListener {
            // The full-page loading state appears only before any home data exists; over an
            // existing list, the swipe spinner alone shows progress.
            if (hotViewModel.familyHomeData.value == null) {
                showLoadState(NetState(NetStateType.LOADING))
            }

            queryData(true)
        }
    }

    //注册数据源并更新UI
    private fun observeViewModels() {

        //监听是否有推荐的家族数据
        hotViewModel.recommendInfoData.observe(this) { resp ->
            if (resp != null) {
                // Every non-null value opens a new dialog, so the same value posted twice shows it
                // twice.
                RecommendFamilyFragment.newInstance(resp).show(childFragmentManager, "RecommendFamilyFragment")
            }
        }

        //监听密友加入的家族数据
        hotViewModel.intimatePlayListData.observe(this) { items ->
            if (!items.isNullOrEmpty()) {
                // Null and empty lists both hide the whole header, including its nested
                // RecyclerView.
                headerView?.setVisible()
                intimateAdapter.setNewInstance(items.toMutableList())
            } else {
                headerView?.setGone()
            }
        }

        //监听大厅数据
        hotViewModel.familyHomeData.observe(this) { resp ->
            if (resp != null) {
                renderData(resp)
                // The spinner stops only for non-null data; a null value leaves it running unless
                // errorData fires.
                mRefreshView.isRefreshing = false
            }
        }

        hotViewModel.errorData.observe(this) { error ->
            if (error != null) {
                mRefreshView.isRefreshing = false
                // A pending load-more is marked failed so its footer allows a retry; the status
                // page then covers the list, showing the server's busiMessage for a ResponseError
                // and a generic network error otherwise.
                if (hotAdapter.loadMoreModule.isLoading) hotAdapter.loadMoreModule.loadMoreFail()
                when (error) {
                    is ResponseError -> showLoadState(NetState(NetStateType.ERROR, error.busiMessage))
                    else -> showLoadState(NetState(NetStateType.NETWORK_ERROR))
                }
            }
        }

        //监听定位的数据变化，防止有多个tab的情况下各个Tab都在监听，所以如果TabType不是City就不刷新数据
        parentViewModel.location.observe(this) {
            // Each tab fragment observes the shared location, so only the City tab reacts, and
            // only while resumed; updates that arrive while it is paused or hidden are dropped,
            // not replayed.
            if (pagerTab?.typeCode == "City") {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    if (it != null) {
                        statePage.setGone()
                        queryData(true)
                    } else {
                        // A null location means locating failed, so the page offers the system
                        // location-source settings.
                        showLayoutError(1) //定位失败
                    }
                }
            }
        }
    }

    //endregion

    //region ====================================业务模块================================================

    //查询所有家族:热门或者同城
    private fun queryData(isPull: Boolean = false) {
        //热门家族，或者同城家族（city）
        //无缓存数据时显示加载中的状态

        if (hotViewModel.familyHomeData.value == null) {
            // Same guard as the refresh listener: the loading page appears only when nothing is
            // cached yet.
            showLoadState(NetState(NetStateType.LOADING))
        }
        val type = pagerTab?.typeCode
        // Any typeCode other than "Hot" or "City", or a null tab, sends no request.
        if (type == "Hot") {
            hotViewModel.getFamilyList(isPull)
        } else if (type == "City") {
            // Without a location, the City query is deferred: the permission flow starts location,
            // and the location observer calls queryData again once a value arrives.
            if (parentViewModel.location.value == null) {
                checkLocationPermission()
            } else {
                hotViewModel.getFamilyCityList(isPull, parentViewModel.location.value)
            }
        }
    }

    private fun renderData(data: FamilyListHomeInfo) {
        val messByPageForm = data.page
        // isPull marks a first-page or refresh result that replaces the list; otherwise the page
        // is appended.
        if (messByPageForm.isPull) {

            val items = mutableListOf<Any>()
            items.addAll(messByPageForm.list)

            //添加一个广告
            if (data.adList.isNotEmpty()) {
                // The whole adList goes in as one list item: at index 5 when
                // IntentUtils.isValidIndex accepts 5 for the current items, otherwise at the end.
                if (IntentUtils.isValidIndex(5, items)) {
                    items.add(5, data.adList)
                } else {
                    items.add(data.adList)
                }
            }

            hotAdapter.setList(items)
            // The avatar timer restarts only on a replacing load, not on appended pages.
            startTimer()
        } else {
            // The new page is passed through DensityUtils.merge together with the current adapter
            // data, and merge's result is what gets appended.
            val items = DensityUtils.merge(data.page.list, hotAdapter.data)
            hotAdapter.addData(items)
        }

        if (messByPageForm.hasMore) {
            // More pages remain, so the footer goes back to its idle state, ready for the next
            // load-more.
            hotAdapter.loadMoreModule.loadMoreComplete()
        } else {
            if (messByPageForm.isPull) { //下拉刷新，不展示数据加完了
                // On a refresh with no further pages, the end footer is hidden; after a later
                // page, it stays visible to show the list is complete.
                hotAdapter.loadMoreModule.loadMoreEnd(true)
            } else { //加载下一页数据加完了
                hotAdapter.loadMoreModule.loadMoreEnd(false)
            }
        }

        // Checked after setList or addData, so it reflects the merged contents; the refresh view
        // is hidden so the status page shows in its place.
        if (hotAdapter.data.isEmpty()) {
            //列表空的，显示空界面
            mRefreshView.setGone()

            if (pagerTab?.typeCode == "City") {
                // An empty City list prompts the user to create a family in the located city; the
                // button sends the create request through the parent view model and tracks it.
                statePage.showStatus(
                    R.mipmap.icon_guide_create_family, "在" + parentViewModel.location.value?.city + "创建第一个家族，帮你结交更多的朋友",
                    "创建同城家族", buttonText = "创建家族",
                    onClick = {
                        //创建家族
                        parentViewModel.familyCreateApply()
                        trackEvent("CreateFamily")
                    }
                )
            } else {
                statePage.showEmpty()
            }

        } else {
            //列表非空，显示正常列表界面
            statePage.setGone()
            mRefreshView.setVisible()
        }
    }

    //endregion

    //region ====================================页面界面处理================================================
    //私有错误处理
    private fun showLayoutError(type:Int) {
        // 0 means permission denied, leading to app settings with the return flag set; 1 means
        // location failed, opening location-source settings with request code 888; 2 means
        // permission not granted, requesting it in-app; 3 means network error, retrying the
        // request only when connected. Any other value changes nothing.
        if (type == 0) {
            statePage.showStatus(R.mipmap.icon_location_fail, "需要启用位置权限，请到手机系统设置中开启", "查看同城家族", buttonText = "一键开启",
                onClick = {
                    //跳转到应用设置，返回后在onResume中重新检查定位权限
                    waitingForLocationSettings = true
                    ActivityLauncher.openAppSettings(requireActivity())

                })
        } else if(type == 1) {
            statePage.showStatus(R.mipmap.icon_location_fail, "无法获取定位，请到手机系统设置中开启定位服务", "定位失败", buttonText = "一键开启",
                onClick = {
                    //跳转系统的定位服务列表界面
                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 888)
                })

        } else if(type == 2) {
                statePage.showStatus(R.mipmap.icon_location_fail, "需要启用位置权限，是否开启？", "查看同城家族", buttonText = "一键开启",
                    onClick = {
                        requestLocationPermission(false)
                    })

        } else if(type == 3) {
                statePage.showStatus(R.mipmap.icon_net_error, "请检查网络设置或尝试重新加载", "网络异常", buttonText = "重新加载",
                    onClick = {
                        if (NetworkUtils.isNetworkConnected()) {
                            requestLocationPermission(false)
                        } else {
                            ToastUtils.show("网络异常")
                        }
                    })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.info("requestCode=$requestCode")
        // 888 matches the request sent from the type 1 page; the result code is ignored, so
        // location restarts even if the user changed nothing, and the outcome arrives through the
        // location observer.
        if (requestCode == 888) {//表示是定位失败

            parentViewModel.startLocation()  //重新开始定位
        }
    }

    private fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.LOADING -> statePage.showLoading()
            // Both error pages retry through lazyLoadData, which runs a pull query.
            NetStateType.ERROR -> statePage.showStatus(message = state.message, isError = true, onClick = { lazyLoadData() })
            NetStateType.NETWORK_ERROR -> statePage.showStatus(isError = true, onClick = { lazyLoadData() })
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed explicitly as well, even though the subscription is already bound to the
        // DESTROY event.
        refreshTimer?.dispose()
    }

    //endregion

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        logger.info("FamilyListFragment hidden = $hidden")
    }

    //处理定位
    override fun onResume() {
        logger.info("onResume =${pagerTab?.typeName}")
        super.onResume()

        if (waitingForLocationSettings) {
            waitingForLocationSettings = false
            // Only coarse permission is checked; if it is granted, location restarts and the
            // observer issues the query.
            val locationPermission =  ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
            if(locationPermission == PackageManager.PERMISSION_GRANTED) {
                statePage.showLoading()

                parentViewModel.startLocation()  //重新开始定位
            } else {
                showLayoutError(0)
            }
        }
    }

    //region ====================================复写父类逻辑================================================
    override fun lazyLoadData() {
        // Loads always go through a pull query, so the list is replaced and the timer restarted.
        queryData(true)
    }

    private fun refreshVisibleUserLists() {
        // Skipped while the parent is hidden or this fragment is not resumed, so no off-screen
        // rows are changed.
        if (parentViewModel.parentHidden) {
            return
        }
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            //遍历所有可见区域的列表，然后逐个刷新列表展示数据
            hotLayoutManager?.let { layoutManager ->
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

                for (position in firstVisiblePosition..lastVisiblePosition) {
                    // Position 0 is the header; when nothing is laid out, both find calls return
                    // -1, so the range is -1..-1 and this check skips it.
                    if (position > 0) {
                        refreshItemUserList(position)
                    }
                }
            }
        }
    }
    //endregion

    //region ====================================定时刷新================================================

    private fun startTimer() {
        refreshTimer?.dispose()
        // First tick after 2 seconds, then every 2 seconds; the ticks are observed on the main
        // thread because they change RecyclerView contents.
        refreshTimer = Observable.interval(2, 2, TimeUnit.SECONDS)
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { refreshVisibleUserLists() }, //逐个更新Item中的在线
                    { it.printStackTrace() }
                )
    }
//单独局部刷新Item数据
    private fun refreshItemUserList(position: Int) {
        // 获取Item的View
        val itemView = hotLayoutManager?.findViewByPosition(position) ?: return

        // 获取对应位置的Item数据
        // position是RecyclerView的位置，需要减去Header数量得到Adapter中的位置
        val familyInfo = hotAdapter.getItemOrNull(position - hotAdapter.headerLayoutCount)
        // 在刷新前检查有没有这个数据，防止意外情况下View展示了，但是Adapter中的数据还没有更新，造成数组越界等异常
        if (familyInfo is HotFamilyInfo) {
            val recyclerUser = itemView.findViewById<RecyclerView>(R.id.recycler_user) ?: return

            // Rows without a nested user list or with another adapter type are silently skipped.
            val adapter = (recyclerUser.adapter as? FamilyListUserAdapter) ?: return

            val onlineList = familyInfo.onlineList
            // Rotation happens only when the family has more than 4 online members: the fifth
            // shown avatar (index 4) is removed, then a random online member not currently shown
            // is inserted at the front.
            if (onlineList.size > 4) {
                //删除第5条数据
                adapter.removeAt(4)
                val userList = adapter.data
                //从未展示的在线成员中随机取一个加到首位
                val items = mutableListOf<FamilyMember>()
                for(item in onlineList) {
                    // Membership uses FamilyMember equality. For example, with 6 online members
                    // and 5 shown, removing one leaves 4 shown and 2 candidates, assuming the
                    // shown avatars all come from onlineList.
                    if (userList.contains(item)) continue
                    items.add(item)
                }
                try {
                    // If every online member is already shown, items is empty and nextInt(0)
                    // throws; the catch keeps the timer subscription alive.
                    adapter.addData(0, items[Random.Default.nextInt(items.size)])
                } catch (ex:java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }
    //endregion

    //region ====================================权限处理================================================
    private fun requestLocationPermission(requestAgain:Boolean = false) {
        statePage.showLoading()

        val locationPermission = Manifest.permission.ACCESS_FINE_LOCATION //非常精准的定位
        // Coarse and fine location are requested together; requestAgain is passed through to
        // PermissionRequester unchanged.
        PermissionRequester.request(requireActivity(), arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, locationPermission), requestAgain) {
            if (it.granted) {
                logger.info("获取权限成功")
                parentViewModel.startLocation()  //重新开始定位
            } else if (it.shouldShowRationale) {
                logger.info("获取定位被拒绝")
                // Both a plain denial and a permanent denial end on the type 0 page, which points
                // to app settings.
                showLayoutError(0)
            } else {
                logger.info("获取定位被永久拒绝")
                showLayoutError(0)
            }
        }
    }

    private fun checkLocationPermission() {
        // Defaults to true, so only the first City visit prompts directly; the flag is stored
        // false right after the request starts, whatever the user answers.
        val isCheckLocation = MmkvStore.mmKV.getBoolean("check_location", true)

        if (isCheckLocation) {
            //第一次进入同城，需要申请定位权限
            requestLocationPermission(true)
            MmkvStore.mmKV.encode("check_location",false)
        } else {
            // 检查当前的权限时哪些
            val locationPermission =  ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
            if(locationPermission == PackageManager.PERMISSION_GRANTED) {
                statePage.showLoading()
                parentViewModel.startLocation()  //重新开始定位
            } else {
                // On later visits without permission, the type 2 page asks before requesting
                // again.
                showLayoutError(2)
            }
        }
    }
    //endregion

    companion object {
        fun newInstance(tab: PagerTab): FamilyListFragment {
            val fragment = FamilyListFragment()
            val bundle = Bundle()
            // Stored under the same TAB_TYPE key that initViews reads.
            bundle.putParcelable(IntentParamKey.TAB_TYPE.name, tab)
            fragment.arguments = bundle
            return fragment
        }
    }
}
