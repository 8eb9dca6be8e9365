/*
 * Shows one home-page tab as a list of user and family cards, loaded page by page through
 * EldHomeTabViewModelNew. The list is either a vertical list or a three-column grid, depending on
 * showType. Requests go from lazyLoadData, pull-to-refresh, load-more or the activity-wide refresh
 * flag through requestData into mViewModel.queryData. Results come back through the dataList
 * observer into renderData. For the "NearBy" tab, loading also depends on a permission and
 * location flow: checkPermissionOnce or checkPermission calls
 * MainConnectViewModel.requestLocation, and the locationData observer then either loads data or
 * shows an error banner. needCheckLocation carries state between the settings shortcut and
 * onResume. In vertical mode, a 2-second timer rotates the members shown on visible family cards.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.eldhome

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.abc.hnmenglong.qianpan.core.adapter.EldUserMaleAdapter
import com.abc.hnmenglong.qianpan.core.ui.homepage.QPHomePageActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.adapter.FamilyListUserAdapter
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.beans.HotFamilyInfo
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.device.ActivityLauncher
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration3
import com.jalvitra.shimi.comn.widgets.recycler.decoration.VerticalItemDecoration
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.EldUserAdapter
import com.jalvitra.shimi.core.ui.main.eldhome.EldHomeTabViewModelNew
import com.jalvitra.shimi.core.viewmodel.MainConnectViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.android.synthetic.main.fragment_eld_home_tab.*
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.utils.ScreenUtils2

/**
 * 首页内容页
 *
 * 功能：
 * 1. 展示各 Tab 的用户列表
 * 2. 支持下拉刷新和上拉加载更多
 * 3. 滑动到顶部并刷新当前 Tab
 * 4. 处理点击事件（跳转聊天详情、打招呼等）
 *
 */
class QPEldHomeTabFragment : BaseVMFragment<EldHomeTabViewModelNew>() {

    /**
     * Build tabs through newInstance so that initViews finds the PagerTab in the arguments.
     * Without it, currentTab stays null and every request is sent with a null tag.
     */
    companion object {
        /**
         * 创建 Tab 页实例
         *
         * @param tabBean Tab 配置信息(包含名称 code 等)
         * @return Fragment 实例
         */
        fun newInstance(
            tabBean: PagerTab
        ): QPEldHomeTabFragment {
            val fragment =
                QPEldHomeTabFragment()
            val bundle = Bundle()
            // This key must match the one read back in initViews with getParcelable.
            bundle.putParcelable(IntentParamKey.TAB_TYPE.name,tabBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    // 当前 Tab
    private var currentTab: PagerTab? = null

    // Adapter 实例(支持多 Item 类型)
    private var userAdapter: BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>? = null

    // Activity 级别的共享 ViewModel(同步列表滚动状态等)
    private val mBAHomeEldViewModel: QPHomeEldViewModel by activityViewModels()

    // Activity 级别的主连接 ViewModel(获取定位信息)
    private val mMainConnectViewModel: MainConnectViewModel by activityViewModels()

    // 用户信息变化 ViewModel。
    private val mBanNiViewModel: BanNiViewModel = ViewModelManager.banNiViewModel

    /**
     * 显示定位错误布局
     *
     */
    private fun showLayoutError(errorType: Int) {
        // Meanings of errorType: 0 = permission denied, 1 = location came back null, 2 =
        // permission not yet granted (or auto-prompt skipped), 3 = network error. Codes 0 to 2
        // keep the list usable and only add the location banner. Code 3 replaces the list with an
        // error page.
        when (errorType) {
            0,1,2 -> {
                // The first time the banner appears, the tab does an INIT query. If the banner is
                // already showing, it does a REFRESH instead. Either way the list is loaded
                // without waiting for a location, because requestData just passes whatever
                // locationData currently holds.
                if (ll_location.isShown.not()) {

                    requestData(QueryType.INIT, currentTab?.typeCode)
                    ll_location.setVisible()
                    mMainConnectViewModel.locationEnabled.postValue(true)
                    nsc_state.setGone()

                } else {
                    requestData(QueryType.REFRESH, currentTab?.typeCode)
                    ll_location.setVisible()
                    mMainConnectViewModel.locationEnabled.postValue(true)
                    nsc_state.setGone()
                }
                // The click handler is registered again on each call, so the button always acts on
                // the most recent errorType.
                tv_open_location.clickHandler {
                    when (errorType) {
                    //去打开定位权限
                        0 -> {
                            // This flag makes onResume re-check the permission when the user comes
                            // back from the app settings screen.
                            needCheckLocation = true
                            ActivityLauncher.openAppSettings(requireActivity())
                        }
                    //去打开定位开关
                        1 -> {
                            val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                            if (IntentUtils.isSafe(intent))
                                // Request code 888 is matched in onActivityResult, which asks for
                                // the location again after the user returns from the location
                                // settings screen. The screen is only launched when
                                // IntentUtils.isSafe accepts the intent.
                                startActivityForResult(
                                    intent,
                                    888
                                )
                        }
                        2 -> {
                            // Type 2 means the permission was never granted here, so the button
                            // starts a user-initiated request (isAuto = false).
                            checkPermission(false)
                        }
                    }
                }
            }
            3 -> {
            //网络异常
                nsc_state.setVisible()
                // The network-error page hides the location banner. Retry first checks
                // connectivity and then reruns the whole permission and location flow, not just
                // the data query.
                ll_location.setGone()
                mMainConnectViewModel.locationEnabled.postValue(false)
                state_pager_view.showError(
                    R.mipmap.icon_net_error,
                    "请检查网络设置或尝试重新加载",
                    btnText = "重新加载",
                    onRetry = {
                        if (NetworkUtils.isNetworkConnected().not()) {
                            ToastUtils.show("网络异常")
                        } else {
                            //网络正常就直接去检查权限，定位成功就去刷新数据，否则也是显示定位错误视图
                            checkPermission(false)
                        }
                    }
                )
            }
        }
    }

    //是否需要权限检查
    private var needCheckLocation = false

    /**
     * 请求定位权限
     *
     */
    private fun checkPermission(isAuto:Boolean) {
        // The loading page is shown before the request. On success, requestLocation's result
        // arrives through the locationData observer, which decides between loading data and
        // showing error type 1.
        nsc_state.setVisible()
        state_pager_view.showLoading()
        PermissionRequester.request(
            requireActivity(),
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            isAuto
        ) {
            if (it.granted) {
                logger.info("获取权限成功")
                mMainConnectViewModel.requestLocation()
            } else {
                // Both branches show error type 0. A permission that can still be asked for and
                // one that was permanently denied differ only in the log message.
                if (it.shouldShowRationale) {
                    logger.info("获取定位被拒绝")
                    showLayoutError(0)
                } else {
                    logger.info("获取定位被永久拒绝")
                    showLayoutError(0)
                }
            }
        }
    }

    /**
     * 检查定位权限一次
     *
     */
    private fun checkPermissionOnce() {
        // The "check_location" flag defaults to true, so only the first visit can trigger an
        // automatic prompt. The flag is cleared right after, whatever the outcome. Later visits
        // only look at the current permission state.
        val needPermission = MmkvStore.mmKV.getBoolean(
            "check_location",
            true
        )  //对check_location的判断。
        if (needPermission) {
            // When isNotSpecialBrand returns false, no automatic prompt is made. The banner with
            // type 2 is shown instead, so the request only starts when the user taps it.
            if (NavigationHelper.isNotSpecialBrand()) {
                checkPermission(true)
            } else {
                showLayoutError(2)
            }
            MmkvStore.mmKV.encode(
                "check_location",
                false
            )
        } else {
            // Only ACCESS_COARSE_LOCATION is checked here and in onResume. If it is granted, the
            // tab goes straight to requesting a location.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //显示缺省视图
                showLayoutError(2)
            } else {
                nsc_state.setVisible()
                state_pager_view.showLoading()
                mMainConnectViewModel.requestLocation()
            }
        }
    }

    /**
     * 定时刷新可见Item（每2秒刷新一次当前可见的item）
     */
    private var mDisposable: Disposable? = null

    /**
     * Timer ticks do nothing unless the fragment is resumed. A paused or hidden-by-lifecycle tab
     * keeps its timer running, but no cards change.
     */
    private fun refreshVisibleItems() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        // GridLayoutManager extends LinearLayoutManager, so this cast also passes in grid mode.
        // The timer that calls this method only starts in vertical mode.
        val layoutManager = authorList.layoutManager as? LinearLayoutManager ?: return
        //获取当前可见的首尾位置
        val startPosition: Int = layoutManager.findFirstVisibleItemPosition()
        val endPosition: Int = layoutManager.findLastVisibleItemPosition()
        // With no visible items, both positions are RecyclerView.NO_POSITION (-1). The loop then
        // runs once for -1, and the position > 0 check filters it out.
        for (position in startPosition..endPosition) {
            if (position > 0) { // 位置 0 不刷新
                refreshFamilyMembers(position)
            }
        }
    }

    /**
     * 仅竖向列表模式下，使用 Observable.interval 每 2 秒刷新一次当前可见的 Item
     */
    private fun startTimer1() {
        // 取消之前的定时器（防止重复启动）
        mDisposable?.dispose()
        // A null showType counts as grid mode. Because dispose runs before this check, a refresh
        // in grid mode leaves no timer running.
        if (!(mViewModel.showType.value ?: false)) {
            return
        }
        // 启动新的定时器：每 2 秒触发一次（第一次延迟 2 秒执行）
        mDisposable = Observable.interval(2, 2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // observeOn moves each tick to the main thread so that views and adapters are
                    // touched there. The timer lives until the next startTimer1 call or onDestroy.
                    refreshVisibleItems()
                },
                { throwable ->
                    // 打印错误日志
                    throwable.printStackTrace()
                }
            )
    }

    // 定时替换家族卡片中展示的一个在线成员
    private fun refreshFamilyMembers( position: Int) {
        // The result is the card's item view. findViewByPosition returns null for positions that
        // are not laid out, so off-screen cards are skipped.
        val recyclerView = (authorList.layoutManager as? LinearLayoutManager)?.findViewByPosition(position) ?: return
        // Adapter positions include header views, so the header count is subtracted to get the
        // data index. For example, with one header, position 3 reads data item 2.
        val item = userAdapter?.getItemOrNull(position - (userAdapter?.headerLayoutCount?:0))?:return//数据错误了，不需要处理
        val familyInfo = item.content as? HotFamilyInfo ?: return
        val list = familyInfo.onlineList
        // A card needs more than four online members for rotation. Otherwise everyone is already
        // shown and nothing changes.
        if (list.size <= 4) return
        val userList = recyclerView.findViewById<RecyclerView>(R.id.recycler_user)?: return
        val familyMemberAdapter = (userList.adapter as? FamilyListUserAdapter)?: return
        val originalList = familyMemberAdapter.data
        val newList = mutableListOf<FamilyMember>()
        list.forEach {
            // newList keeps the online members that the card does not show yet. Membership is
            // decided by FamilyMember equality, through contains.
            if (!originalList.contains(it)) newList.add(it)
        }
        if (newList.isEmpty()) return
        // One member is removed and one is inserted, so the shown count stays the same and the
        // rest shift right by one. For example, shown [A,B,C,D,E] with F and G hidden might become
        // [G,A,B,C,D].
        familyMemberAdapter.removeAt(4)
        // 移除第 5 个成员，并把随机选取的未展示成员插到最前面
        try {
            // nextInt(size) returns 0 to size - 1. The isEmpty check above ensures size is at
            // least 1.
            familyMemberAdapter.addData(0, newList[Random.nextInt(newList.size)])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化 ViewModel 并观察数据变化
     *
     *
     * 1. localSetting: 用户列表展示方式(竖向列表/网格)
     * 2. dataList: 用户列表数据
     * 3. mBanNiViewModel.userInfoChangeResult: 用户关注状态变化
     * 4. mMainConnectViewModel.locationData: 定位信息
     * 5. chatUpResult: 打招呼结果
     * 6. mMainConnectViewModel.refreshFlag: 当前 Tab 刷新通知
     */
    private fun initViewModel() {
        // 1. 观察列表展示模式变化(竖向/网格)
        mViewModel.showType.observe(this) {
            // Each showType emission builds a new adapter and layout manager. renderData, the
            // timer and the observers all reach the current adapter through userAdapter, so they
            // follow the switch.
            if (it) { // true:竖向列表模式
                authorList.layoutManager =
                    LinearLayoutManager(requireContext())
                userAdapter = EldUserMaleAdapter()
                authorList.adapter = userAdapter
                // 移除所有已有的 ItemDecoration
                if (authorList.itemDecorationCount > 0) {
                    val decoreationCount = authorList.itemDecorationCount
                    for (i in 0 until decoreationCount) {
                        authorList.removeItemDecorationAt(i)
                    }
                }
                authorList.addItemDecoration(
                    VerticalItemDecoration(DimenHelper.dp2px(8))
                )
                // Routing depends on content type. A user with familyId <= 0 opens their home
                // page. A user in a family, or a HotFamilyInfo card, opens the group conversation
                // with the family id passed as "TargetUserId" and source_type "Recom".
                userAdapter!!.setOnItemClickListener(OnItemClickListener { _, _, position ->
                    val itemContent = userAdapter?.getItemOrNull(position)?.content?:return@OnItemClickListener
                    if (itemContent is EldUserInfo) {
                        if (itemContent.action.familyId <= 0L) {
                            QPHomePageActivity.start2(requireActivity(), itemContent.userId)
                        } else {
                            val bundle = Bundle()
                            bundle.putLong(
                                "TargetUserId",
                                itemContent.action.familyId
                            )
                            bundle.putString(
                                "source_type", "Recom"
                            )
                            ARouter.getInstance()
                                .build("/message/activity/GroupConversationActivity")
                                .with(bundle).navigation()
                        }
                    } else if (itemContent is HotFamilyInfo) {
                        val bundle = Bundle()
                        bundle.putLong(
                            "TargetUserId",
                            itemContent.familyId
                        )
                        bundle.putString(
                            "source_type", "Recom"
                        )
                        ARouter.getInstance()
                            .build("/message/activity/GroupConversationActivity")
                            .with(bundle).navigation()
                    }
                })
                // Only iv_hello taps are handled. If chatUp is false, sayHello sends a greeting,
                // and its result comes back through chatUpResult with the same position. If chatUp
                // is true, the private conversation opens. Users in a family go to the group
                // instead.
                userAdapter!!.onItemChildClickListener { _, view, position ->
                    //处理item某个点击事件
                    val itemContent = userAdapter?.getItemOrNull(position)?.content?:return@onItemChildClickListener
                    if (view.id == R.id.iv_hello && itemContent is EldUserInfo) {
                        if (itemContent.action.familyId <= 0L) {
                            if (!itemContent.chatUp) {
                                mViewModel.sayHello(itemContent, position)
                            } else {
                                val bundle =
                                    Bundle()
                                bundle.putLong(
                                    "TargetUserId",
                                    itemContent.userId
                                )
                                bundle.putString(
                                    "NICKNAME",
                                    itemContent.nickname
                                )
                                bundle.putString(
                                    "HeaderPic",
                                    itemContent.headPic
                                )
                                ARouter.getInstance()
                                    .build("/message/activity/PrivateConversationActivity")
                                    .with(bundle).navigation(requireContext())
                                // The "AIChatAction" event is tracked only when
                                // ChatUtils.isUserIdValid accepts the user id.
                                if (ChatUtils.isUserIdValid(itemContent.userId)) {
                                    trackEvent(
                                        "AIChatAction",
                                        "Home"
                                    )
                                }
                            }
                        } else {
                            val bundle = Bundle()
                            bundle.putLong(
                                "TargetUserId",
                                itemContent.action.familyId
                            )
                            bundle.putString(
                                "source_type", "Recom"
                            )
                            ARouter.getInstance()
                                .build("/message/activity/GroupConversationActivity")
                                .with(bundle).navigation()
                        }
                    }
                }
                userAdapter!!.loadMoreModule.setOnLoadMoreListener {
                    logger.info(" authorList.stopScroll()")
                    // Scrolling is stopped before the LOAD_MORE query. The page then returns
                    // through dataList with isPull false and renderData appends it.
                    authorList.stopScroll()
                    logger.info("authorAdapter loadMoreModule 加载更多")
                    requestData(QueryType.LOAD_MORE, currentTab?.typeCode)
                }
            } else {
                authorList.layoutManager =
                    GridLayoutManager(requireContext(), 3)
                userAdapter = EldUserAdapter()
                authorList.adapter = userAdapter
                // 移除所有已有的 ItemDecoration
                if (authorList.itemDecorationCount > 0) {
                    val decoreationCount = authorList.itemDecorationCount
                    for (i in 0 until decoreationCount) {
                        authorList.removeItemDecorationAt(i)
                    }
                }
                authorList.addItemDecoration(
                    GridLayoutSpaceItemDecoration3(DimenHelper.dp2px(8),DimenHelper.dp2px(10))
                )
                // All other view types take one of the three columns, so three normal cards fit in
                // a row.
                userAdapter!!.setGridSpanSizeLookup { _, viewType, _ ->
                    // viewType == 2 的 item 占满整行
                    if (viewType == 2) 3 else 1
                }

                // Grid clicks only handle EldUserInfo. Taps on any other content type do nothing
                // in this mode.
                userAdapter!!.setOnItemClickListener(
                    OnItemClickListener { _, _, position ->
                        val itemContent = userAdapter?.getItemOrNull(position)?.content?:return@OnItemClickListener
                        if (itemContent is EldUserInfo) {
                            if (itemContent.action.familyId <= 0L) {
                                QPHomePageActivity.start2(requireActivity(), itemContent.userId)
                            } else {
                                val bundle = Bundle()
                                bundle.putLong(
                                    "TargetUserId",
                                    itemContent.action.familyId
                                )
                                bundle.putString(
                                    "source_type", "Recom"
                                )
                                ARouter.getInstance()
                                    .build("/message/activity/GroupConversationActivity")
                                    .with(bundle).navigation()
                            }
                        }
                    })
                // In grid mode the greeting button is lav_hello. The family id is not checked and
                // no tracking event is sent.
                userAdapter!!.onItemChildClickListener { _, view, position ->
                    val itemContent = userAdapter?.getItemOrNull(position)?.content
                    if (itemContent != null && itemContent is EldUserInfo && view.id == R.id.lav_hello) {
                        if (!itemContent.chatUp) {
                            mViewModel.sayHello(itemContent, position)
                        } else {
                            val bundle = Bundle()
                            bundle.putLong(
                                "TargetUserId",
                                itemContent.userId
                            )
                            bundle.putString(
                                "NICKNAME",
                                itemContent.nickname
                            )
                            bundle.putString(
                                "HeaderPic",
                                itemContent.headPic
                            )
                            ARouter.getInstance()
                                .build("/message/activity/PrivateConversationActivity")
                                .with(bundle).navigation(requireContext())
                        }
                    }
                }
                // This registers the same REFRESH request as the listener set in initViews.
                mRefreshLayout.setOnRefreshListener {
                requestData(QueryType.REFRESH, currentTab?.typeCode)
                }
                userAdapter!!.loadMoreModule.setOnLoadMoreListener {
                    logger.info(" authorList.stopScroll()")
                    authorList.stopScroll()
                    logger.info("authorAdapter loadMoreModule 加载更多")
                    requestData(QueryType.LOAD_MORE, currentTab?.typeCode)
                }
            }
        }
        // 2. 观察用户列表数据变化
        mViewModel.dataList.observe(this) { respBean ->
            if (respBean.isSuccess) {
                // A successful emission carries a RootListData page. Whether it replaces or
                // extends the list depends on its isPull flag.
                renderData(respBean.requireT())
            } else if (respBean.state == NetStateType.ERROR) {
                // Only the ERROR state is handled here. Other unsuccessful states just fall
                // through to the lines below.
                loadDataFail(respBean.isRefresh)
            }
            // These lines run for every emission, whatever its state: the pull-to-refresh spinner
            // stops and loadDone is set to true on the activity-scoped model.
            mRefreshLayout.isRefreshing = false
            mMainConnectViewModel.loadDone.value = true
        }
        // 3. 观察用户关注状态变化
        mBanNiViewModel.userInfoChange.observe(this) {
            // Follow changes come from a ViewModel shared through ViewModelManager. Every list
            // entry whose user id matches gets its follow value updated in place and is then
            // redrawn by index. map is used here only for these side effects.
            if (it.isSuccess) {
                // 1. 获取更新后的 UserId
                val result = it.requireT()
                val adapter = userAdapter ?: return@observe
                // 2. 遍历 RecyclerView 的当前数据列表
                adapter.data
                    .filter { itemBean ->
                        itemBean.content is EldUserInfo && (itemBean.content as EldUserInfo).userId == result.userId
                    }
                    .map { matchedBean ->
                        (matchedBean.content as? EldUserInfo)?.follow = result.follow
                        // --- 计算原始位置索引 ---
                        val index = adapter.data.indexOf(matchedBean)
                        logger.info("匹配到用户---${index}")
                        // 刷新列表中对应索引的项
                        ViewHelper.refreshVisibleItem(index, authorList, adapter)
                    }
            }
        }
        // 4. 观察定位信息变化:当定位信息获取成功时，刷新数据
        mMainConnectViewModel.locationData.observe(this) { locationBean ->
            if (currentTab?.typeCode == "NearBy") {
                if(locationBean!=null) {
                    // A non-null location starts a fresh INIT query that carries it, and the
                    // location banner is hidden.
                    requestData(QueryType.INIT, currentTab?.typeCode)
                    ll_location.setGone()
                    mMainConnectViewModel.locationEnabled.postValue(false)
                }else{//这儿一般都是关闭了定位开关了
                    showLayoutError(1)
                }
            }
        }
        // 5. 观察打招呼结果,处理后更新ui
        mViewModel.chatUpResult.observe(this) {
            if (it.isSuccess) {
                // A non-empty touchType makes NavigationHelper.handleTouchJump navigate first. The
                // greeted item is updated afterwards in either case.
                if(it.requireT().touchType.isNotEmpty())
                NavigationHelper.handleTouchJump(
                    it.requireT().touchType,
                    it.requireT().touchValue,
                    requireActivity()
                )
                val userInfo = it.requireT().item
                // chatUp = true makes the next tap on the greeting button open the chat.
                // playHelloClick marks the item for the success animation when it is redrawn.
                userInfo?.chatUp =  true
                userInfo?.playHelloClick = true
                val position = it.requireT().position
                //直接获取可见的ItemView，才能播放动画，一个去播放打招呼成功动画
                ViewHelper.refreshVisibleItem(position,authorList,userAdapter ?: return@observe)
                // The greeted user is published to the activity-scoped QPHomeEldViewModel.
                mBAHomeEldViewModel.socialActionBlock.value = userInfo
            } else {
                val netState = it.error?: return@observe
                // A failure without a NetState is ignored. Otherwise
                // NavigationHelper.handleBusiError handles it.
                NavigationHelper.handleBusiError(netState)
            }
        }
        // 6. 观察当前 Tab 刷新通知
        mMainConnectViewModel.refreshFlag.observe(this) {
            // Every tab fragment in the activity observes this same activity-scoped flag. Each one
            // that is alive issues a REFRESH for its own tab when the flag becomes true.
            if (it ==true) {
                requestData(QueryType.REFRESH, currentTab?.typeCode)
            }
        }
    }


    /**
     * 加载数据失败
     *
     * @param isRefresh true=刷新失败,false=加载更多失败
     */
    private fun loadDataFail(isRefresh: Boolean) {
        // A failed refresh only shows a toast and leaves the current list unchanged. A failed
        // load-more marks the load-more module as failed.
        if (isRefresh) {
            ToastUtils.show("刷新失败")
        } else {
            userAdapter?.loadMoreModule?.loadMoreFail()
        }
    }

    /**
     * 渲染列表数据
     *
     * 1. 刷新模式(isPull=true): 替换整个列表数据
     * 2. 加载更多模式: 在列表末尾追加数据
     * 3. 控制"没有更多数据"状态显示
     * 4. 空数据时显示占位提示
     *
     * @param data 响应数据(包含列表和是否有更多标记)
     */
    private fun renderData(data: RootListData<MultiBean>) {
        // If no showType has been emitted yet, there is no adapter and the page is dropped.
        val adapter = userAdapter ?: return
        // 1. 处理刷新或加载更多
        if (data.isPull) {
            //刷新模式:替换列表数据并启动定时刷新
            adapter.setList(data.list)
            // Each full page restarts the member-rotation timer.
            startTimer1()
        } else {
            //加载更多模式:添加到列表末尾
            adapter.addData(data.list)
            // After a load-more page, needShowBadge is set only when
            // AppConfigHelper.shouldShowGuide returns true.
            if (AppConfigHelper.shouldShowGuide()) {
                mMainConnectViewModel.needShowBadge.value = true
            }

        }

        // 2. 控制"没有更多数据"状态
        if (data.hasMore) {
            // Load-more state: hasMore with items → loadMoreComplete, which allows the next page;
            // hasMore with an empty page → loadMoreEnd(false); no more pages → loadMoreEnd().
            if (data.list.isEmpty()) {
                adapter.loadMoreModule.loadMoreEnd(false)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }

        // 3. 空数据处理
        if (adapter.data.isEmpty()) {
            mRefreshLayout.setGone()
            nsc_state.setVisible()
            state_pager_view.showEmpty(
                message = "暂无数据"
            )
        } else {
            mRefreshLayout.setVisible()
            nsc_state.setGone()
        }
    }

    /**
     * 请求数据
     *
     * @param type 查询类型(初始化/刷新/加载更多)
     * @param tag Tab 标识
     *
     * 注意:会携带定位信息(如果有)
     */
    private fun requestData(type: QueryType, tag: String?) {
        //附近，会带上定位
        val location = mMainConnectViewModel.locationData.value
        // Every tab sends the current locationData value, which may be null. Only "NearBy" waits
        // for a location before its first load.
        mViewModel.queryData(type, tag, location)
    }

    /**
     * 显示加载状态
     *
     * @param state 网络状态(加载中/成功/失败)
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            // SUCCESS only shows the list. renderData is the step that hides nsc_state.
            NetStateType.SUCCESS -> {
                mRefreshLayout.setVisible()
            }
            NetStateType.LOADING -> {
                mRefreshLayout.setGone()
                nsc_state.setVisible()
                state_pager_view.showLoading()
            }
            // Retrying from this error page always restarts with an INIT query.
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                nsc_state.setVisible()
                state_pager_view.showError(
                    showRetry = true,
                    onRetry = { requestData(QueryType.INIT, currentTab?.typeCode) }
                )
            }
            else -> {

            }
        }
    }

    /**
     * Tab 显示状态变化回调
     *
     */
    override fun onParentHiddenChanged(hide: Boolean) {
        // Only logs the change. Visibility does not affect loading here.
        logger.info("当前的界面开始显隐=${currentTab?.typeName} hide=${hide}")
    }

    /**
     * 初始化视图
     *
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // currentTab has to be set before initViewModel, because the observers and listeners read
        // its typeCode on every request.
        currentTab = arguments?.getParcelable<PagerTab>(IntentParamKey.TAB_TYPE.name)
        initViewModel()
        // 禁用 RecyclerView 的 item 变化动画
        authorList.itemAnimator = null
        (authorList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // 下拉刷新监听
        mRefreshLayout.setOnRefreshListener {
            requestData(QueryType.REFRESH, currentTab?.typeCode)
        }
        // 刷新布局配置
        ViewHelper.setupSwipeRefresh(mRefreshLayout)
        // The empty, loading and error views are each sized to 80% of the screen height. For
        // example, a 2400 px screen gives 1920 px.
        state_pager_view.emptyView.layoutParams.height = (ScreenUtils2.getScreenHeight() *0.8).toInt()
        state_pager_view.loadingView.layoutParams.height = (ScreenUtils2.getScreenHeight() *0.8).toInt()
        state_pager_view.errorView.layoutParams.height = (ScreenUtils2.getScreenHeight() *0.8).toInt()
        authorList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each scroll state change is published to the activity-scoped model, so other
                // components can react to this tab's scrolling.
                mBAHomeEldViewModel.scrollState.value = newState
            }
        })
    }

    /**
     * 获取布局资源 ID
     *
     */
    override fun getLayoutId() = R.layout.fragment_eld_home_tab

    /**
     * 从定位设置页返回后重新定位
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.info("requestCode=" + requestCode)
        // 888 is the request code from the location settings shortcut. The location is requested
        // again whatever resultCode comes back.
        if (requestCode == 888) {
            mMainConnectViewModel.requestLocation()
        }

    }

    /**
     * 页面销毁
     *
     */
    override fun onDestroy() {
        super.onDestroy()
        // Stops the member-rotation timer, which is otherwise only replaced in startTimer1.
        mDisposable?.dispose()
    }

    /**
     * 页面暂停
     *
     */
    override fun onPause() {
        logger.info("onPause =${currentTab?.typeName}")
        super.onPause()
    }


    /**
     * 页面恢复
     *
     */
    override fun onResume() {
        logger.info("onResume =${currentTab?.typeName}")
        super.onResume()
        //如果在选择定位中，回来的时候，就需要做一些检查
        if (needCheckLocation) {
            // needCheckLocation is only set by the app-settings shortcut (error type 0). It is
            // cleared first so the check runs once per return.
            needCheckLocation = false
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                nsc_state.setVisible()
                state_pager_view.showLoading()
                mMainConnectViewModel.requestLocation()
            } else {
                showLayoutError(0)
            }
        }
    }

    /**
     * 加载数据(Fragment 懒加载)
     *
     */
    override fun lazyLoadData() {
        //重新进来的时候，重新检查一下
        if (currentTab?.typeCode == "NearBy") {
            // "NearBy" goes through the permission and location flow. Other tabs query
            // immediately.
            checkPermissionOnce()
        } else {
            requestData(QueryType.INIT, currentTab?.typeCode)
        }
    }


    /**
     * 滑动到顶部并刷新
     *
     * 供外部调用
     */
    fun scrollToTopAndRefresh() {
        // Calls made while the fragment is not resumed are ignored.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        authorList.scrollToPosition(0)
        // The REFRESH request is posted 100 ms after the jump to position 0.
        authorList.postDelayed({
            requestData(QueryType.REFRESH, currentTab?.typeCode)
        }, 100)
    }

}
