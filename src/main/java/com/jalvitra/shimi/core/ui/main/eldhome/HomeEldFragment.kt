/*
 * Hosts the elder-home screen: a tab strip bound to a ViewPager2 of child fragments, a horizontal
 * feature-category row, a headline flipper and several floating guides. initViews wires the views
 * and registers LiveData observers, and lazyLoadData starts the tab query. Tabs are drawn by
 * whichever arrives first, the tabList result or homeInfo, and hasRenderTab stops a second full
 * render. Later homeInfo values only switch to their default tab. mTabTitles is the one list read
 * by the pager callback, the navigator adapter and switchToTab, so all three stay in step.
 */
package com.jalvitra.shimi.core.ui.main.eldhome

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.base.BaseLazyFragment
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.HomeFeatureBean
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.bean.beans.UserAuthEventBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.isVisible
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.scaleTouchSlop
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.interfaces.routerservice.IRealNameService
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ViewPager2Helper
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.widgets.indicator.ScaleTransitionPagerTitleView
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration5
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.MainConnectViewModel
import com.luck.picture.lib.tools.StatusBarUtil
import kotlinx.android.synthetic.main.fragment_eld_home_container.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.topPadding
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.ChatUtils

/**
 * The fragment's lifecycle owns every observer registered here, so LiveData delivers values only
 * while the fragment is at least started.
 */
class HomeEldFragment : BaseLazyFragment() {

    private val viewModel: HomeEldViewModel by viewModels()
    private val mMainConnectViewModel: MainConnectViewModel by activityViewModels()
    /**
     * Taken from ViewModelManager rather than a by-delegate, so this instance is not scoped to
     * this fragment or its activity.
     */
    private val mBanNiViewModel: BanNiViewModel = ViewModelManager.banNiViewModel
    /**
     * Filled only through renderTabUi, which clears it and copies the new tabs in, so the pager
     * callback, the navigator adapter and switchToTab all see the same order.
     */
    private val mTabTitles = ArrayList<PagerTab>()
    /**
     * Set true after the first renderTabUi. From then on, homeInfo only switches tabs and tabList
     * updates are ignored.
     */
    private var hasRenderTab = false
    private var mRealNameService: IRealNameService? = null // 实名服务
    /**
     * Computed once when the fragment is built. Example: a 1080 px screen at density 3 gives 36 dp
     * = 108 px, so (1080 − 108) / 4 = 243 px.
     */
    internal var itemWidth = (ScreenUtils2.getScreenWidth() - dp2px(12 + 8 + 8 + 8)) / 4

    private val categoryAdapter: BaseQuickAdapter<HomeFeatureBean, BaseViewHolder> by lazy {
        HomeFeatureAdapter(this, R.layout.item_home_feature)
    }

    /**
     * Assigned in initMagicIndicator. It must be set before refreshTabList runs, or its
     * notifyDataSetChanged call fails.
     */
    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * 初始化ViewModel
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViewModel() {
        // Moves the chat-guide bubble down to 225 dp from the top when the tall layout is flagged,
        // and to 180 dp otherwise.
        mMainConnectViewModel.guideChatTall.observe(this) {
            val layoutParams =
                ani_con_guide_chat.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.topMargin = dp2px(if (it) 225 else 180)
            ani_con_guide_chat.layoutParams = layoutParams
        }
        // 获取选项卡数据
        viewModel.tabList.observe(this) {
            // Loading and error states are ignored here, so the loading view stays up until a
            // successful result or homeInfo calls showSuccess.
            if (it.state == NetStateType.SUCCESS) {
                logger.info("收到本地数据 hasRenderTab 1 $hasRenderTab")
                showSuccess()
                if (!hasRenderTab) {
                    // Renders with no default tab, so the pager stays on its current item, which
                    // is the first page on a fresh load.
                    renderTabUi(viewModel.tabTitles, null)
                }
            }
        }
        mMainConnectViewModel.homeInfo.observe(this) {
            it ?: return@observe
            logger.info("收到homeInfo数据 hasRenderTab 2 $hasRenderTab")
            if (it.featuresList.isNotEmpty()) {
                rv_categories.visible()
                // An empty features list hides the row completely instead of leaving an empty
                // RecyclerView on screen.
                categoryAdapter.setNewInstance(it.featuresList)
            } else {
                rv_categories.gone()
            }
            // Deferring the tab work until the fragment is resumed keeps the pager from being
            // rebuilt or switched while the fragment is off screen. The outer `it` is captured, so
            // the value in use is the one from this emission.
            lifecycleScope.launchWhenResumed {
                val defaultTab = it.defaultTab
                showSuccess()
                // 是否渲染过了, UI更新只有一次
                if (!hasRenderTab) {
                    renderTabUi(viewModel.tabTitles, defaultTab)
                } else {
                    // 切换选中tab
                    if (!defaultTab.isNullOrEmpty()) {
                        switchToTab(defaultTab)
                    }
                }
            }

            //根据服务端配置显示视频匹配悬浮
            if (it.showVideoMatch) {
                lav_video_match.visible()
            } else {
                lav_video_match.gone()
            }

            //灰度模式
            if (it.grayMode) {
                try {
                    // 创建绘图画笔，饱和度为0f
                    val mGrayPaint = Paint().apply {
                        // Setting saturation to 0 drops every colour to its grey level. The
                        // hardware layer applies the paint's filter to the whole container when
                        // the layer is composited.
                        val colorMatrix = ColorMatrix()
                        colorMatrix.setSaturation(0f)
                        colorFilter = ColorMatrixColorFilter(colorMatrix)
                    }
                    // 对整个内容应用饱和度为0的画笔
                    home_container.setLayerType(View.LAYER_TYPE_HARDWARE, mGrayPaint)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        mMainConnectViewModel.certGuide.observe(this) { guide ->
            if (guide != null) {
                // 女生认证引导
                ll_female_guide.visible()
                if (guide.iconUrl.isNullOrEmpty()) {
                    iv_female_guide.gone()
                } else {
                    iv_female_guide.loadImage(guide.iconUrl.toString())
                }
                tv_female_guide.text = guide.content
                // Builds a span over the first place where the highlight text appears in the
                // content. Example: content "Get 10 coins now" with highlight "10 coins" gives
                // start 4 and end 12, and those characters are drawn in the coin colour.
                val builder = SpannableString(guide.content)
                val colorSpan = ForegroundColorSpan(ChatUtils.getColorRes(R.color.color_coin))
                val start = guide.content?.indexOf("${guide.highlightContent}")
                // indexOf returns -1 when the highlight is not found, and the content then stays
                // uncoloured.
                if (start != null && start != -1) {
                    builder.setSpan(
                        colorSpan,
                        start,
                        (start + guide.highlightContent!!.length),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                tv_female_guide.text = builder

                // The click handlers are set again on each emission, so they always use the latest
                // guide's touchType and touchValue.
                iv_close_female_guide.clickHandler {
                    ll_female_guide.gone()
                }
                tv_female_guide_receive.clickHandler {
                    NavigationHelper.handleTouchJump(guide.touchType, guide.touchValue)
                    ll_female_guide.gone()
                }
            } else {
                ll_female_guide.gone()
            }
        }
        mBanNiViewModel.headLineData.observe(this) { data ->
            data ?: return@observe
            logger.info("收到头条消息：" + data.size)
            val hasData = data.isNotEmpty()
            // Every message in the list is pushed into the flipper in order. The flipper is only
            // made visible when at least one message arrived; an empty list leaves it as it was.
            homeFlip.showArrow = true
            data.forEach { message ->
                homeFlip.pushMessage(message)
            }
            if (hasData) {
                homeFlip.visible()
            }
        }
        mMainConnectViewModel.guideFilter.observe(this) {
            if (it == true) {
                iv_guide_filter.visible()
            } else {
                iv_guide_filter.gone()
            }
        }
        mMainConnectViewModel.firstLaunch.observe(this) {
            // "IsFirst" defaults to true when it was never saved. It is written false right after
            // the bubble is shown, so this branch and the nested observer it registers run at most
            // once across launches.
            val isFirstLaunch = SharedPrefs.loadBoolean("IsFirst", true)
            if (isFirstLaunch && UserSession.getSex() == "Female") {
                // 女生引导聊天消失
                mMainConnectViewModel.guideChatVisible.observe(this) {
                    // 隐藏泡泡
                    if (ani_con_guide_chat.isShown) {
                        ani_con_guide_chat.gone()
                    }
                }
                ani_con_guide_chat.visible()
                SharedPrefs.saveBoolean("IsFirst", false)
            } else {
                ani_con_guide_chat.gone()
            }

        }
    }

    /**
     * tabLayout
     */
    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(context).apply {
            // A pivot of 0.65 keeps the selected title a little right of centre when the strip
            // scrolls.
            scrollPivotX = 0.65f
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    // Reads the live list, so after mTabTitles changes, notifyDataSetChanged on
                    // the navigator rebuilds the titles with the new count.
                    return mTabTitles.size
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    // 绘制指示器
                    return LinePagerIndicator(context).apply {
                        // MODE_EXACTLY draws the line at a fixed 15 dp width under every title,
                        // whatever the title's length.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        lineHeight = dpToPxFloat(5)
                        lineWidth = dpToPxFloat(15)
                        roundRadius = dpToPxFloat(2)
                        startInterpolator = AccelerateInterpolator()
                        endInterpolator = DecelerateInterpolator(2.0f)
                        yOffset = dpToPxFloat(1)
                        setColors(ContextCompat.getColor(context, R.color.app_main))
                    }
                }

                override fun getTitleView(
                    context: Context,
                    index: Int
                ): IPagerTitleView {
                    logger.info("getTitleView：$index")
                    // 绘制title
                    return ScaleTransitionPagerTitleView(context)
                        .apply {
                            paint.isFakeBoldText = true
                            minScale = 0.85f
                            textSize = 20f
                            // Indexes mTabTitles directly, which is valid because getCount reports
                            // that same list's size.
                            text = mTabTitles[index].typeName
                            setPadding(DimenHelper.dp2px(8), 0, DimenHelper.dp2px(8), 0)
                            normalColor = ContextCompat.getColor(context, R.color.black_666)
                            selectedColor = ContextCompat.getColor(context, R.color.black_333)
                            setOnClickListener {
                                view_pager.setCurrentItem(index)
                            }
                            // 默认进来选中的是这个
                            if (view_pager.currentItem == index) {
                                setTextColor(ContextCompat.getColor(context, R.color.black_333))
                                scaleX = 1f
                                scaleY = 1f
                            } else {
                                setTextColor(ContextCompat.getColor(context, R.color.black_666))
                                scaleX = 0.85f
                                scaleY = 0.85f
                            }
                        }
                }
            }

            magic_indicator.navigator = this
            // Runs after initViewPager in initViews, so the pager already has its adapter when the
            // indicator is bound to it.
            ViewPager2Helper.bind(magic_indicator, view_pager)
        }
    }

    private val mPagerAdapter: FragmentStateAdapter by lazy {
        HomeEldPagerAdapter(this)
    }

    // 把Fragment插进去
    private fun initViewPager() {
        view_pager.adapter = mPagerAdapter
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // getOrNull covers selections that fire before the tab list is filled, such as
                // while the adapter is first being attached.
                val tabTitle = mTabTitles.getOrNull(position) ?: return
                // 推荐页隐藏筛选入口
                if (tabTitle.typeCode == "Recommend") {
                    iv_top_one.gone()
                    iv_guide_filter.gone()
                } else {
                    iv_top_one.visible()
                }

                // 附近和最新tab上报点击统计
                if (tabTitle.typeCode == "NearBy") {
                    (ARouter.getInstance().build("/app/service/AppCommonService")
                        .navigation() as? AppCommonService)?.reportEvent("home_tab_nearby_click")
                } else if (tabTitle.typeCode == "RecentUser") {
                    (ARouter.getInstance().build("/app/service/AppCommonService")
                        .navigation() as? AppCommonService)?.reportEvent("home_tab_new_click")
                }

            }

        })

        // 调小ViewPager2左右滑动的灵敏度
        view_pager.scaleTouchSlop(2)
    }

    /**
     * 刷新选项卡列表
     */
    private fun refreshTabList(currentTab: String? = null) {
        // With no tabs loaded, neither adapter is notified and no switch happens.
        if (mTabTitles.isEmpty()) return
        mPagerAdapter.notifyDataSetChanged()
        mCommonNavigator.notifyDataSetChanged()
        // 更新选项卡的时候也需要定位到后台指定的默认tab
        if (!currentTab.isNullOrEmpty()) {
            switchToTab(currentTab)
        }
    }

    /**
     * 渲染选项卡
     */
    private fun renderTabUi(tabs: ArrayList<PagerTab>, currentTab: String?) {
        mTabTitles.clear()
        mTabTitles.addAll(tabs)
        // mTabTitles must be filled before this call, because both adapters read it to size and
        // label their pages.
        refreshTabList(currentTab)
        hasRenderTab = true
    }


    /**
     * 显示主要内容
     */
    private fun showSuccess() {
        // Hides the loading view and reveals the tab strip and pager together.
        loading_view.gone()
        magic_indicator.visible()
        view_pager.visible()
    }

    /**
     * 根据位置获取Fragment
     */
    fun getFragment(position: Int): Fragment? = childFragmentManager.findFragmentByTag(
        "f${mPagerAdapter.getItemId(position)}"
    )

    /**
     * 滚动列表到顶部并自动刷新
     */
    fun scrollToTop() {
        val position = view_pager.currentItem
        // Only the two known tab fragment types react; any other page type, or a missing fragment,
        // is ignored.
        if (mTabTitles.isEmpty()) return
        when (val fragment = getFragment(position)) {
            is RecommendTabFragment -> {
                fragment.scrollToTopAndRefresh()
            }
            is EldHomeTabFragmentNew -> {
                fragment.scrollToTopAndRefresh()
            }
        }
    }

    /**
     * 根据指定tabCode切换
     */
    fun switchToTab(currentTabCode: String) {
        // Returns early when detached or when there are no tabs yet, so view_pager is never
        // touched before the tabs exist.
        if (!isAdded) return
        if (mTabTitles.isEmpty()) return
        // A code not in the list gives -1, which is coerced to 0 and falls back to the first tab.
        // Example: with tabs [Recommend, NearBy, RecentUser], "NearBy" gives 1 and "Unknown" gives
        // 0.
        val index = mTabTitles.indexOfFirst { currentTabCode == it.typeCode }.coerceAtLeast(0)
        if (mPagerAdapter.itemCount >= index) {
            // Jumps straight to the page without a scroll animation.
            view_pager.setCurrentItem(index, false)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        MessageProcessor.register(this,
            object : MessageProcessor.UserAuthEventListener {
                override fun onUserAuthEvent(authEventBean: UserAuthEventBean) {
                    // Changes the current homeInfo object in place. No new value is posted, so
                    // homeInfo observers are not run again by this event.
                    mMainConnectViewModel.homeInfo.value?.let {
                        it.videoMatch = authEventBean.videoMatch
                    }
                }
            })

        logger.info("initViews")
        // Pads the container by the status bar height so its content starts below the status bar.
        home_container.topPadding = StatusBarUtil.getStatusBarHeight(requireContext())

        // initViewModel runs before initMagicIndicator assigns mCommonNavigator. This relies on
        // the observers not firing before the fragment is started, which comes after initViews.
        initViewModel()
        initViewPager()
        initMagicIndicator()

        rv_categories.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rv_categories.addItemDecoration(HorizontalItemDecoration5(dp2px(10)))
        rv_categories.adapter = categoryAdapter
        categoryAdapter.onItemClickListener { _, _, position ->
            categoryAdapter.getItemOrNull(position)?.let {
                NavigationHelper.handleTouchJump(it.touchType, it.touchValue)
                // The jump is done first for every item; only FamilyTab items also report an entry
                // event.
                if (it.touchType == "FamilyTab") {
                    (ARouter.getInstance().build("/app/service/AppCommonService")
                        .navigation() as? AppCommonService)?.reportEvent("family_home_enter")
                }
            }
        }

        iv_top_one.clickHandler {
            NearbyFilterDialog().showDialog(requireActivity(), "NearbyFilterDialog")
            if (iv_guide_filter.isVisible) {
                iv_guide_filter.gone()
                // Hides the filter guide once the user opens the filter dialog while the guide is
                // showing.
                AppConfigHelper.setGuideFilterDismissed(false)
            }
        }
        homeFlip.flipListener = HomeFlipListener()
        ll_strike_up.clickHandler(StrikeUpClickListener)

        lav_video_match.clickHandler(VideoMatchClickListener)
    }

    override fun getLayoutId(): Int = R.layout.fragment_eld_home_container

    override fun onHiddenChanged(hidden: Boolean) {
        logger.info("onHiddenChanged=$hidden")
        super.onHiddenChanged(hidden)
        val position = view_pager.currentItem
        // Nothing is forwarded before any page exists. Otherwise the current page, when it is a
        // BaseFragment, hears about the parent's hidden change.
        if (mPagerAdapter.itemCount <= 0) return
        when (val fragment = getFragment(position)) {
            is BaseFragment -> {
                fragment.onParentHiddenChanged(hidden)
            }
        }
    }

    override fun lazyLoadData() {
        logger.info("hasRenderTab 3 $hasRenderTab")
        // The loading view stays visible until the tabList or homeInfo observer calls showSuccess.
        loading_view.visible()
        viewModel.queryInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Plain factory; it sets no arguments on the new fragment.
         */
        fun create2(): HomeEldFragment {
            return HomeEldFragment()
        }
    }

}
