/*
 * Shows one tab of the home feed of users and families, loading pages through the screen's view
 * model and showing them as a single-column list or a three-column grid, as the view model's
 * showType says. lazyLoadData starts the first load. On the "NearBy" tab that load waits for
 * location permission and a fix from the activity-scoped MainConnectViewModel. requestData sends
 * the tab code with the last known location, and results come back through dataList into
 * onDataLoaded and renderData. userAdapter is rebuilt on each showType change, and every click,
 * refresh, greeting and rotation handler reads it at call time. In list mode, a two-second timer
 * rotates the online members shown in visible family rows.
 */
package com.jalvitra.shimi.core.ui.main.eldhome

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.adapter.FamilyListUserAdapter
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.ChatUpInfo
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.HotFamilyInfo
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.bean.beans.UserInfoChangeResult
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.device.ActivityLauncher
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration3
import com.jalvitra.shimi.comn.widgets.refreshlayout.VpSwipeRefreshLayout
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.EldUserAdapter
import com.jalvitra.shimi.core.adapter.EldUserMaleAdapter
import com.jalvitra.shimi.core.ui.homepage.HomePageActivity
import com.jalvitra.shimi.core.viewmodel.MainConnectViewModel
import com.veldalin.maplib.LocationBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * The tab is read from the arguments under IntentParamKey.TAB_TYPE, so create it through
 * newInstance. Created any other way, currentTab and callBack stay null and every request goes out
 * with a null tab code.
 */
class EldHomeTabFragmentNew : BaseVMFragment<EldHomeTabViewModelNew>() {
    // 从系统设置返回时是否需要重新检查定位权限
    private var checkPermissionTag = false
    /**
     * Holds the member-rotation timer. startTimer disposes the previous one before it makes a new
     * one, and onDestroy disposes the last one.
     */
    private var disposable: Disposable? = null
    //用户点击打招呼回调
    private var callBack: CallBack?=null

    //当前页面的数据类型
    private var currentTab:PagerTab?=null
    /**
     * Holds an EldUserMaleAdapter in list mode or an EldUserAdapter in grid mode, and is assigned
     * only in onShowTypeChanged. Until showType first emits it is null: renderData then drops
     * results, and the click and refresh-in-place handlers do nothing.
     */
    private var userAdapter: BaseMultiItemQuickAdapter<MultiBean,BaseViewHolder>? = null// 用户数据适配器

    /**
     * Scoped to the host activity, so the location data, refreshFlag, loadDone, locationEnabled
     * and needShowBadge are shared with the activity and with anything else that uses the same
     * scope.
     */
    private val mainConnectViewModel:MainConnectViewModel by activityViewModels<MainConnectViewModel>()

    /**
     * Taken from ViewModelManager rather than from this fragment's scope, and observed only for
     * follow-state changes of users.
     */
    private val banNiViewModel :BanNiViewModel = ViewModelManager.banNiViewModel

    /**
     * Retry action of the network-error page (state 3). When offline it only shows a toast and
     * keeps the error page. Otherwise it restarts the permission flow with autoRequest false.
     */
    private fun onNetworkRetryClick(it: View) {
        // 检测网络连接状态，如果网络不可用则显示提示信息
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show("网络异常")
            return
        }
        requestLocationPermission(false)
    }

    private fun onRetryInitClick(it: View) {
        // The retry from showLoadState's error page restarts with an INIT query, not a REFRESH.
        requestData(QueryType.INIT, currentTab?.typeCode)
    }

    override fun getLayoutId(): Int = R.layout.fragment_eld_home_tab


    /**
     * Called after each full reload in renderData. In grid mode the old timer is still disposed,
     * but no new one starts. interval(2, 2, SECONDS) first ticks after 2 s and then every 2 s, and
     * observeOn moves the ticks to the main thread because they change views.
     */
    private fun startTimer() {
        // 取消之前的定时器
        disposable?.dispose()

        //仅在列表展示模式下启用定时器
        if (mViewModel.showType.value != true) {
            return
        }

        // 创建新的定时器
        disposable = Observable.interval(2, 2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onTimerTick(it) },
                { onTimerError(it) }
            )
    }

    /**
     * The tick count is ignored; each tick just runs one rotation pass over the visible rows.
     */
    private fun onTimerTick(it: Long?) {
        refreshVisibleItems()
    }

    /**
     * An error ends the subscription, so no rotation happens again until the next startTimer call.
     */
    private fun onTimerError(it: Throwable) {
        it.printStackTrace()
    }

    // 在线家族成员数据的循环切换（移除第5个位置的成员，并在开头加入一个随机的未显示成员）
    private fun rotateOnlineMembers(position: Int) {
        // position is an adapter position, which counts header rows, so headerLayoutCount is
        // subtracted to get the data index. For example, with one header, position 3 reads data
        // item 2.
        val authorRecyclerView = requireView().findViewById<RecyclerView>(R.id.authorList)
        val layoutManager = authorRecyclerView.layoutManager as? LinearLayoutManager
        // Returns when the row at this position is not laid out at the moment.
        val itemView = layoutManager?.findViewByPosition(position) ?: return
        val adapter = userAdapter ?: return // 获取适配器
        val dataIndex = position - adapter.headerLayoutCount // 转换为实际数据索引
        val older = adapter.getItemOrNull(dataIndex) // 获取数据项
        // Only HotFamilyInfo rows take part; user rows end here.
        val info = older?.content as? HotFamilyInfo ?: return // 家族信息
        val allMembers = info.onlineList // 在线成员列表

        // 如果成员数量超过4个才启用轮播效果
        if (allMembers.size <= 4) return

        // The row's nested member list; the rotation edits its adapter directly and leaves the
        // outer adapter untouched.
        val familyRecyclerView =
            itemView.findViewById<RecyclerView>(R.id.recycler_user) ?: return
        val subAdapter = familyRecyclerView.adapter as? FamilyListUserAdapter ?: return
        val currentItems = subAdapter.data // 当前显示成员列表

        // 找出可以替换的候选成员（排除当前已显示的成员）
        val candidates = allMembers.filterNot { currentItems.contains(it) }
        // Candidates are taken before any removal, so the member dropped in this tick cannot come
        // back in the same tick. The list is empty when every online member is already shown.
        if (candidates.isEmpty()) return

        // 移除第5个位置成员，并在开头添加随机新成员
        subAdapter.removeAt(4)
        // After the member at index 4 is removed, a random candidate is put first, so the shown
        // count stays the same. For example, with A,B,C,D,E shown and A to G online, E is dropped
        // and F or G is inserted at the front.
        try {
            val newIndex = Random.nextInt(candidates.size)
            val newItem = candidates[newIndex]
            subAdapter.addData(0, newItem) // 将新成员添加到开头
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shows the loading page first, then asks for coarse and fine location. A grant calls
     * requestLocation, and the fix arrives later through locationData in onLocationChanged.
     * autoRequest is passed on unchanged: true only from the first-ever check, false from every
     * retry path.
     */
    private fun requestLocationPermission(autoRequest:Boolean) {
        // 显示加载进度
        requireView().findViewById<NestedScrollView>(R.id.nsc_state).visible()
        requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()

        PermissionRequester.request(
            requireActivity(),
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            autoRequest
        ) { permission ->
            when {
                permission.granted -> {
                    logger.info("获取权限成功")
                    // 权限已授予，开始定位
                    mainConnectViewModel.requestLocation()
                }
                // Both kinds of denial lead to state 0, whose button opens the app settings, and
                // the feed still loads without a location.
                permission.shouldShowRationale -> {
                    // 用户拒绝权限请求但未勾选“不再询问”
                    logger.info("获取定位被拒绝")
                    showLocationState(0)
                }
                else -> {
                    // 用户拒绝权限请求且勾选了“不再询问”
                    logger.info("获取定位被永久拒绝")
                    showLocationState(0)
                }
            }
        }
    }

    /**
     * The "check_location" flag defaults to true and is set to false right after the first request
     * is made, not when the answer comes. So the automatic prompt happens once, whatever the user
     * answers. Later opens with coarse location granted load directly, and the rest get prompt
     * state 2.
     */
    private fun checkLocationAndLoad() {
        val isFirst = MmkvStore.mmKV.getBoolean("check_location", true)

        when {
            isFirst -> {
                // 首次申请定位权限（自动触发系统弹窗）
                requestLocationPermission(true)
                MmkvStore.mmKV.encode("check_location", false)
            }
            // Only coarse location is checked here, although the request asks for both
            // permissions.
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED -> {
                // 已有权限，直接进入加载
                requireView().findViewById<NestedScrollView>(R.id.nsc_state).visible()
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
                mainConnectViewModel.requestLocation()
            }
            else -> {
                // 非首次打开且无权限 -> 展示提示UI，交给用户手动触发授权或打开系统设置
                showLocationState(2)
            }
        }
    }

    // 定期刷新可见区域的子项（如家族在线成员更新）
    private fun refreshVisibleItems() {
        // The timer keeps ticking while the tab is paused or in the background, and this check
        // turns those ticks into no-ops.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // 页面未处于前台时不处理
            return
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.authorList)
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val visibleStart = layoutManager.findFirstVisibleItemPosition() // 第一个可见位置
        val visibleEnd = layoutManager.findLastVisibleItemPosition() // 最后一个可见位置
        // With an empty list both ends are RecyclerView.NO_POSITION (-1), so the range is just -1,
        // which the test below skips.
        for (i in visibleStart..visibleEnd) {
            // Adapter position 0 is never rotated.
            if (i > 0) { // 跳过第0项
                rotateOnlineMembers(i) // 对每个可见项进行成员轮换
            }
        }
    }

    /**
     * Called once, from initViews, and uses the fragment as the lifecycle owner of every observer.
     */
    private fun observeViewModels() {
        mViewModel.showType.observe(this) { onShowTypeChanged(it) } // 监听展示类型变化

        // 注册数据加载观察者
        mViewModel.dataList.observe(this) { onDataLoaded(it) }

        // 注册用户信息变更观察者（如关注状态变更）
        banNiViewModel.userInfoChange.observe(this) {
            onUserInfoChanged(it) // 处理用户信息变化
        }
        // 注册定位数据观察者
        mainConnectViewModel.locationData.observe(this) { onLocationChanged(it) }

        mViewModel.chatUpResult.observe(this) {
            onChatUpResult(it)
        }

        mainConnectViewModel.refreshFlag.observe(this) {
            onRefreshFlagChanged(it)
        }
    }

    /**
     * Failed results are ignored. Every row with the same userId is updated, since one user can
     * appear in more than one row. Each match gets the new follow value and a refresh of its data
     * index.
     */
    private fun onUserInfoChanged(it: ReactiveData<UserInfoChangeResult>) {
        if (it.isSuccess) {
            val response = it.requireT() // 获取更新后的用户信息
            val adapter = userAdapter ?: return // 获取适配器
            // 找到所有同一用户的数据位置并更新
            val infos = adapter.data.filter { old -> old.content is EldUserInfo && ((old.content as EldUserInfo).userId == response.userId) }
            infos.forEach {
                (it.content as? EldUserInfo)?.follow = response.follow
                val index = adapter.data.indexOf(it) // 获取位置
                logger.info("匹配到用户---$index")
                // 刷新对应项的UI
                val authorRecycleView = requireView().findViewById<RecyclerView>(R.id.authorList)
                ViewHelper.refreshVisibleItem(index, authorRecycleView, adapter)
            }
        }
    }

    /**
     * Only the "NearBy" tab reacts. A fix starts an INIT load with that location, hides the
     * location prompt and clears locationEnabled. A null value shows state 1, whose button opens
     * the system location settings.
     */
    private fun onLocationChanged(it: LocationBean?) {
        if (currentTab?.typeCode == "NearBy") {
            if (it != null) {
                requestData(QueryType.INIT, currentTab?.typeCode)
                requireView().findViewById<LinearLayout>(R.id.ll_location).gone()
                mainConnectViewModel.locationEnabled.postValue(false)
            } else {
                showLocationState(1)
            }
        }
    }

    /**
     * On success it first follows any jump the result carries (touchType not empty). It then marks
     * the result's item as greeted and set to play the hello animation, refreshes the row at the
     * position that was given to sayHello, and tells callBack. On failure a non-null error goes to
     * handleBusiError, and a null one is dropped.
     */
    private fun onChatUpResult(it: ReactiveData<ChatUpInfo>) {
        if (it.isSuccess) {
            if (it.requireT().touchType.isNotEmpty()) {
                NavigationHelper.handleTouchJump(it.requireT().touchType, it.requireT().touchValue, requireActivity())
            }
            it.requireT().item?.chatUp = true
            it.requireT().item?.playHelloClick = true
            val index = it.requireT().position
            // 刷新对应项
            val authorRecycleView = requireView().findViewById<RecyclerView>(R.id.authorList)
            val adapter = userAdapter ?: return
            ViewHelper.refreshVisibleItem(index, authorRecycleView, adapter)
            // callBack is null when the fragment was not built by newInstance; then only the row
            // refresh happens.
            callBack?.onChatUp(it.requireT().item)
        } else {
            val error = it.error ?: return
            NavigationHelper.handleBusiError(error)
        }

    }

    /**
     * Only true starts a REFRESH; false and null are ignored.
     */
    private fun onRefreshFlagChanged(it: Boolean?) {
        if (it != null) {
            if (it) {
                requestData(QueryType.REFRESH, currentTab?.typeCode)
            }
        }

    }

    /**
     * Each emission builds a new adapter, so rows already shown are dropped until the next load
     * fills it. true selects the list with LinearLayoutManager, false the grid. Listeners are
     * attached to the new adapter only.
     */
    private fun onShowTypeChanged(it: Boolean) {
        val authorRecycleView = requireView().findViewById<RecyclerView>(R.id.authorList)
        when (it) {
            true -> {
                // 男性展示模式：使用列表布局
                authorRecycleView.layoutManager = LinearLayoutManager(requireContext())
                // Switching to list mode does not start the rotation timer itself; the next full
                // reload in renderData does.
                val adapter = EldUserMaleAdapter().also { userAdapter = it } // 创建男性模式适配器
                authorRecycleView.adapter = adapter

                // 清除旧的分隔线装饰器
                if (authorRecycleView.itemDecorationCount > 0) {
                    for (i in 0 until authorRecycleView.itemDecorationCount) {
                        authorRecycleView.removeItemDecorationAt(i)
                    }
                }
                // Row taps go to onMaleItemClick, which reads the row from userAdapter by this
                // position.
                adapter.setOnItemClickListener { adapter, view, pos -> onMaleItemClick(adapter, view, pos) }

                // 设置子项点击监听器
                adapter.onItemChildClickListener { _, view, pos ->
                    // 点击时的具体操作（跳转或打招呼）
                    val older = userAdapter?.getItemOrNull(pos)
                    // A row without content ignores child clicks.
                    val data = older?.content ?: return@onItemChildClickListener
                    when (view.id) {
                        R.id.tv_action -> {
                            // 处理“进入家族”或“打招呼”操作
                            if (data is EldUserInfo) {
                                // A positive familyId means the action button opens the family
                                // group chat, with the family id as TargetUserId and source_type
                                // "Recom".
                                if (data.action.familyId > 0) {
                                    // 存在家族，跳转到对应群聊界面
                                    var bundle = Bundle()
                                    bundle.putLong("TargetUserId", data.action.familyId)
                                    bundle.putString("source_type", "Recom")
                                    ARouter.getInstance().build("/message/activity/GroupConversationActivity").with(bundle).navigation()
                                } else {
                                    // For an ungreeted user it sends sayHello with this position,
                                    // and the outcome comes back through chatUpResult. The click
                                    // event is reported through the AppCommonService found by
                                    // route; if that lookup gives no AppCommonService, the safe
                                    // cast yields null and nothing is reported. For a user already
                                    // greeted it opens the private chat instead.
                                    if (!data.chatUp) {
                                        // 未打招呼过，发送打招呼请求
                                        mViewModel.sayHello(data, pos)
                                        val service = ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService
                                        service?.reportEvent("home_say_hello_click")
                                    } else {
                                        // 已打招呼过，跳转到私聊聊天窗口
                                        val bundle = Bundle()
                                        bundle.putLong("TargetUserId", data.userId)
                                        bundle.putString("NICKNAME", data.nickname)
                                        bundle.putString("HeaderPic", data.headPic)
                                        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation(requireContext())
                                    }
                                }
                            }
                        }
                    }
                }

                // 加载更多监听
                adapter.loadMoreModule.setOnLoadMoreListener {
                    // Asks for the next page in list mode.
                    onLoadMore()
                }
            }
            false -> {
                // 网格展示模式
                authorRecycleView.layoutManager = GridLayoutManager(requireContext(), 3)
                // 网格布局列数为3
                val adapter = EldUserAdapter().also { userAdapter = it } // 创建网格模式适配器
                authorRecycleView.adapter = adapter

                // 清除旧的分隔线装饰器
                if (authorRecycleView.itemDecorationCount > 0) {
                    for (i in 0 until authorRecycleView.itemDecorationCount) {
                        authorRecycleView.removeItemDecorationAt(i)
                    }
                }
                // Adds spacing between grid cells from two dp values converted to pixels.
                authorRecycleView.addItemDecoration(
                    GridLayoutSpaceItemDecoration3(
                        dp2px(8),
                        dp2px(10)
                    )
                )
                // 设置网格布局中各项占用宽度
                adapter.setGridSpanSizeLookup { gridLayoutManager, itemType, position ->
                    return@setGridSpanSizeLookup getGridSpanSize(gridLayoutManager, itemType, position)
                }
                // 设置子项点击监听器
                adapter.setOnItemClickListener { adapter, view, position ->
                    onFemaleItemClick(adapter, view, position)
                }
                // 设置子项内部点击监听器
                adapter.onItemChildClickListener { _, view, pos ->
                    // 点击打招呼
                    val older = userAdapter?.getItemOrNull(pos)
                    val data = older?.content
                    // Grid rows only react to the hello button, and only for EldUserInfo rows;
                    // familyId plays no part here.
                    if (data is EldUserInfo) {
                        when (view.id) {
                            R.id.lav_hello -> {
                                if (!data.chatUp) {
                                    // 未打招呼过，发送打招呼请求
                                    mViewModel.sayHello(data, pos)
                                    // The first tap only greets; the private chat opens on a later
                                    // tap, once chatUp is true.
                                    return@onItemChildClickListener
                                }
                                // 已打招呼，跳转聊天窗口
                                val bundle = Bundle()
                                // Opens the private chat with the user id, nickname and avatar as
                                // extras, the same as in list mode.
                                bundle.putLong("TargetUserId", data.userId)
                                bundle.putString("NICKNAME", data.nickname)
                                bundle.putString("HeaderPic", data.headPic)
                                ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation(requireContext())
                            }
                        }
                    }


                }
                // 触发刷新事件监听器
                requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
                    // Grid mode replaces the swipe listener set in initViews with this one; both
                    // send the same REFRESH request for the current tab.
                    onPullRefresh()
                }

                // 加载更多监听
                adapter.loadMoreModule.setOnLoadMoreListener {
                    // Asks for the next page in grid mode.
                    onGridLoadMore()
                }
            }
        }
    }

    /**
     * The row is read from userAdapter by pos; the adapter argument is not used. A user without a
     * family (familyId 0 or below) opens their home page, and one with a family opens that group
     * chat. A family row opens its own group chat, and other content types are ignored.
     */
    private fun onMaleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        val older = userAdapter?.getItemOrNull(pos)
        val data = older?.content ?: return
        if (data is EldUserInfo) {
            if (data.action.familyId <= 0) {
                // 无家族，跳转到对应用户主页
                HomePageActivity.start(requireActivity(), data.userId)
            } else {
                // 有家族，跳转到对应家族聊天界面
                var bundle = Bundle()
                bundle.putLong("TargetUserId", data.action.familyId)
                bundle.putString("source_type", "Recom")
                ARouter.getInstance().build("/message/activity/GroupConversationActivity").with(bundle).navigation()
            }
        } else if (data is HotFamilyInfo) {
            // 直接进入对应家族聊天界面
            var bundle = Bundle()
            bundle.putLong("TargetUserId", data.familyId)
            bundle.putString("source_type", "Recom")
            ARouter.getInstance().build("/message/activity/GroupConversationActivity").with(bundle).navigation()
        }
    }

    // 男性模式下的加载更多逻辑
    private fun onLoadMore() {
        // Stops any scroll in progress, then asks for the next page of the current tab.
        logger.info(" authorList.stopScroll()")
        requireView().findViewById<RecyclerView>(R.id.authorList).stopScroll()
        logger.info("authorAdapter loadMoreModule 加载更多")
        requestData(QueryType.LOAD_MORE, currentTab?.typeCode)
    }

    // 网格模式下的点击逻辑
    private fun onFemaleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val older = userAdapter?.getItemOrNull(position)
        val data = older?.content ?: return
        if (data is EldUserInfo) {
            // A familyId of 0 or below opens the home page, as in list mode. A positive one opens
            // the group chat.
            if (data.action.familyId <= 0L) {
                // 无家族，跳转到用户详情页
                HomePageActivity.start(requireActivity(), data.userId)
            } else {
                // 有家族，跳转到对应家族聊天界面
                var bundle = Bundle()
                bundle.putLong("TargetUserId", data.action.familyId)
                bundle.putString("source_type", "Recom")
                ARouter.getInstance().build("/message/activity/GroupConversationActivity").with(bundle).navigation()
            }
        }
    }

    // 触发刷新回调
    private fun onPullRefresh() {
        // Pull-to-refresh in grid mode; the new page replaces the list when it arrives.
        requestData(QueryType.REFRESH, currentTab?.typeCode)
    }

    // 网格模式下的加载更多逻辑
    private fun onGridLoadMore() {
        logger.info(" authorList.stopScroll()")
        requireView().findViewById<RecyclerView>(R.id.authorList).stopScroll()
        logger.info("authorAdapter loadMoreModule 加载更多")
        requestData(QueryType.LOAD_MORE, currentTab?.typeCode)
    }

    /**
     * Success goes to renderData, and ERROR goes to onLoadFailed with the result's isRefresh. Any
     * other state just falls through. In every case the refresh spinner is stopped and loadDone is
     * set to true, failures included.
     */
    private fun onDataLoaded(it: ReactiveData<RootListData<MultiBean>>) {
        when {
            it.isSuccess -> {
                val list = it.requireT() // 获取新加载的数据
                renderData(list)
            }
            it.state == NetStateType.ERROR -> {
                onLoadFailed(it.isRefresh) // 加载失败处理
            }
        }
        // 关闭刷新状态
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).isRefreshing = false
        // Set with value, not postValue, so this must run on the main thread, as LiveData
        // observers do.
        mainConnectViewModel.loadDone.value = true
    }

    private fun onSwipeRefresh() {
        requestData(QueryType.REFRESH, currentTab?.typeCode)
    }

    /**
     * A failed refresh only shows a toast and keeps the rows already shown. A failed page load
     * marks the load-more footer as failed instead.
     */
    private fun onLoadFailed(it: Boolean) {
        if (it) {
            ToastUtils.show("刷新失败")
        } else {
            userAdapter?.loadMoreModule?.loadMoreFail()
        }
    }

    /**
     * A pull result replaces all rows and restarts the timer. Other results are appended, and
     * raise needShowBadge when AppConfigHelper.shouldShowGuide() is true. The footer is then set:
     * more pages with rows gives complete, more pages but an empty page gives loadMoreEnd(false),
     * and no more pages gives loadMoreEnd().
     */
    private fun renderData(list: RootListData<MultiBean>) {
        val adapter = userAdapter ?: return
        if (list.isPull) {
            adapter.setList(list.list)
            startTimer()
        } else {
            adapter.addData(list.list)
            if (AppConfigHelper.shouldShowGuide()) {
                mainConnectViewModel.needShowBadge.value = true
            }
        }
        if (list.hasMore) {
            if (list.list.isEmpty()) {
                adapter.loadMoreModule.loadMoreEnd(false)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }

        // Emptiness is judged on all rows, not on this page: an empty appended page after earlier
        // rows keeps the list visible. A pull that returns nothing shows the empty page "暂无数据".
        if (adapter.data.isEmpty()) {
            requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).gone()
            requireView().findViewById<NestedScrollView>(R.id.nsc_state).visible()
            requireView().findViewById<StatePageView>(R.id.state_pager_view).showEmpty(message = "暂无数据")
        } else {
            requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).visible()
            requireView().findViewById<NestedScrollView>(R.id.nsc_state).gone()
        }
    }

    /**
     * The location is read when the call is made, so it is null until a fix arrives, and
     * non-NearBy tabs send whatever the shared location holds at that moment.
     */
    private fun requestData(initRefresh: QueryType, currentTabCode: String?) {
        val locationBean = mainConnectViewModel.locationData.value
        mViewModel.queryData(initRefresh, currentTabCode, locationBean)
    }

    /**
     * 根据不同场景展示对应的定位/权限提示状态
     * @param type 状态类型：0-未授权；1-未获得定位；2-未授权/重新申请；3-网络错误
     */
    private fun showLocationState(type: Int) {
        // States 0 to 2 show the location prompt and still load the feed without a location: INIT
        // while the prompt is not yet shown, REFRESH when it already is. The prompt button then
        // acts by type: 0 opens the app settings and arms the recheck in onResume, 1 opens the
        // location source settings, and 2 asks for permission again. State 3 shows the
        // network-error page.
        when (type) {
            0, 1, 2 -> {
                val tabCode = currentTab?.typeCode
                // 提示未显示时初始化加载，已显示时刷新
                if (!requireView().findViewById<LinearLayout>(R.id.ll_location).isShown) {
                    requestData(QueryType.INIT, tabCode)
                    mainConnectViewModel.locationEnabled.postValue(true)
                    requireView().findViewById<LinearLayout>(R.id.ll_location).visible()
                    requireView().findViewById<NestedScrollView>(R.id.nsc_state).gone()
                } else {
                    requestData(QueryType.REFRESH, tabCode)
                    requireView().findViewById<LinearLayout>(R.id.ll_location).visible()
                    mainConnectViewModel.locationEnabled.postValue(true)
                    requireView().findViewById<NestedScrollView>(R.id.nsc_state).gone()
                }
                // The action is chosen by the type of this call, so the last showLocationState
                // call decides what the button does.
                requireView().findViewById<TextView>(R.id.tv_open_location).clicks {
                    // 根据不同状态执行不同的操作
                    when (type) {
                        0 -> {
                            checkPermissionTag = true
                            ActivityLauncher.openAppSettings(requireActivity())
                        }
                        1 -> {
                            val locationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            // Nothing happens when IntentUtils.isSafe rejects the intent.
                            if (IntentUtils.isSafe(locationIntent)) {
                                // Request code 888 is the one onActivityResult matches to restart
                                // the permission flow.
                                startActivityForResult(locationIntent, 888)
                            }
                        }
                        2 -> requestLocationPermission(false) // 再次触发直接申请，不走自动弹窗
                    }
                }
            }
            3 -> {
                // 显示当前错误状态并绑定刷新事件
                requireView().findViewById<NestedScrollView>(R.id.nsc_state).visible()
                requireView().findViewById<LinearLayout>(R.id.ll_location).gone()
                mainConnectViewModel.locationEnabled.postValue(false)
                requireView().findViewById<StatePageView>(R.id.state_pager_view)
                    .showError(
                        iconRes = R.mipmap.icon_net_error,
                        message = "请检查网络设置或尝试重新加载",
                        btnText = "重新加载",
                        onRetry = { view: View ->
                            // 重新加载逻辑
                            onNetworkRetryClick(view)
                        }
                    )
            }
        }
    }

    /**
     * SUCCESS only shows the list, and LOADING hides it behind the loading page. ERROR and
     * NETWORK_ERROR show an error page whose retry sends an INIT request. Other states change
     * nothing.
     */
    override fun showLoadState(it: NetState) {
        when (it.state) {
            NetStateType.SUCCESS -> {
                // 显示列表
                requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).visible()
            }
            NetStateType.LOADING -> {
                // 隐藏刷新列表，显示加载状态页
                requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).gone()
                requireView().findViewById<NestedScrollView>(R.id.nsc_state).visible()
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                requireView().findViewById<NestedScrollView>(R.id.nsc_state).visible()
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showError(
                    showRetry = true,
                    onRetry = { view: View ->
                        // 错误重试逻辑
                        onRetryInitClick(view)
                    }
                )
            }
            else -> {}
        }
    }

    /**
     * Given through newInstance, and told after each successful greeting, with the greeted item,
     * which may be null.
     */
    interface CallBack{
        fun onChatUp(item: EldUserInfo?)
    }
    /**
     * Only logs; visibility changes of the parent do not pause or restart anything here.
     */
    override fun onParentHiddenChanged(hidden: Boolean) {
        logger.info("当前的界面开始显隐=${currentTab?.typeName} hide=${hidden}")
    }

    /**
     * Reads the tab, registers every observer, turns off item animations, wires pull-to-refresh
     * and sizes the state pages. Each state page is 52% of the screen height; for example, a 2000
     * px screen gives 1040 px.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        currentTab = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name) // 获取当前页的数据类型
        observeViewModels() // 注册所有 ViewModel 的观察者

        // 关闭列表的条目动画
        requireView().findViewById<RecyclerView>(R.id.authorList).itemAnimator = null
        // 关闭变化动画
        (requireView().findViewById<RecyclerView>(R.id.authorList).itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // 设置下拉刷新监听事件
        requireView().findViewById<VpSwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            // 定义下拉刷新逻辑
            onSwipeRefresh()
        }
        // 配置下拉刷新控件
        ViewHelper.setupSwipeRefresh(requireView().findViewById(R.id.mRefreshLayout))
        // The same 52% height is applied to the empty, loading and error views, so switching
        // between them does not change the layout.
        requireView().findViewById<StatePageView>(R.id.state_pager_view).emptyView.layoutParams.height = (ScreenUtils2.getScreenHeight() * 0.52).toInt()
        requireView().findViewById<StatePageView>(R.id.state_pager_view).loadingView.layoutParams.height = (ScreenUtils2.getScreenHeight() * 0.52).toInt()
        requireView().findViewById<StatePageView>(R.id.state_pager_view).errorView.layoutParams.height = (ScreenUtils2.getScreenHeight() * 0.52).toInt()
    }

    // 处理从系统设置返回后的权限检查
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Coming back from the location source settings (888) restarts the permission flow without
        // the automatic prompt. The result code is ignored, so backing out rechecks too. Other
        // request codes are only logged.
        super.onActivityResult(requestCode, resultCode, data)
        logger.info("requestCode=${requestCode}")
        when (requestCode) {
            888 -> {
                requestLocationPermission(false)
            }
        }
    }

    /**
     * Stops the rotation timer so it no longer ticks after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun onPause() {
        logger.info("onPause =${currentTab?.typeName}")
        super.onPause()
    }

    /**
     * checkPermissionTag is set only by the state-0 button before it opens the app settings. It is
     * cleared before the check, so each trip to the settings is checked once. A grant starts
     * locating; otherwise prompt state 0 is shown again.
     */
    override fun onResume() {
        logger.info("onResume =${currentTab?.typeName}")
        super.onResume()
        if (checkPermissionTag) {
            checkPermissionTag = false
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 有权限了，重新请求定位
                requireView().findViewById<NestedScrollView>(R.id.nsc_state).visible()
                requireView().findViewById<StatePageView>(R.id.state_pager_view).showLoading()
                mainConnectViewModel.requestLocation()
            } else {
                showLocationState(0)
            }
        }
    }

    /**
     * Only "NearBy" goes through the location check first; every other tab loads at once with
     * whatever location is already shared.
     */
    override fun lazyLoadData() {
        if (currentTab?.typeCode == "NearBy") {
            checkLocationAndLoad()
        } else {
            requestData(QueryType.INIT, currentTab?.typeCode)
        }

    }
    companion object {
        /**
         * The tab travels in the arguments, but callBack is only a field of this instance, so a
         * fragment created again from its arguments has the tab and a null callBack.
         */
        fun newInstance(tab: PagerTab, callBack: CallBack): EldHomeTabFragmentNew {
            val fragment = EldHomeTabFragmentNew()
            val args = Bundle()
            args.putParcelable(IntentParamKey.TAB_TYPE.name, tab)
            fragment.arguments = args
            fragment.callBack=callBack
            return fragment
        }
    }

    /**
     * 滚动到顶部并刷新数据
     */
    fun scrollToTopAndRefresh() {
        // Does nothing unless the fragment is resumed. It jumps to the first row, then posts a
        // REFRESH 100 ms later on the list view.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // 确保Fragment处于前台
            val authorRecycleView = requireView().findViewById<RecyclerView>(R.id.authorList)
            authorRecycleView.scrollToPosition(0) // 滚动到顶部
            // 延迟100毫秒后刷新
            authorRecycleView.postDelayed({
                onDelayedRefresh()
            }, 100)
        }
    }

    private fun onDelayedRefresh() {
        requestData(QueryType.REFRESH, currentTab?.typeCode)
    }

    // 自定义网格项跨度策略
    private fun getGridSpanSize(gridLayoutManager: GridLayoutManager, itemType: Int, position: Int): Int {
        return when (itemType) {
            2 -> 3 // 类型为2的项跨满三列
            else -> 1
        }
    }
}
