/*
 * Shows a gift wall screen for one user: a header with avatar, nickname and lit count, above a row
 * of swipeable tabs whose list comes from GiftWallViewModel. initViews reads the user id from the
 * intent, registers the observers, attaches the pager adapter and the tab indicator, and only then
 * asks the view model to load. When tab data arrives, mTabTitles is replaced and both the pager
 * adapter and the navigator are notified, so both read the same shared list. Each tab's fragment
 * is built on first request by its type code and kept by position.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.GiftWallInfo
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.comn.widgets.indicator.ScaleTransitionPagerTitleView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.GiftWallViewModel
import kotlinx.android.synthetic.main.activity_gift_wall.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 礼物墙页面
 */
class GiftWallActivity : BaseActivity() {

    /**
     * Cache of fragments keyed by pager position, filled by getFragment so a position asked for
     * again returns the same instance.
     */
    private var mFragmentList: SparseArray<Fragment> = SparseArray()
    /**
     * Single source of tab data for both the pager adapter and the navigator adapter; it is empty
     * until the first successful tab load.
     */
    private val mTabTitles: ArrayList<PagerTab> = arrayListOf()
    private val mViewModel by viewModels<GiftWallViewModel>()
    /**
     * Defaults to 0 when the intent carries no user id, and that 0 is passed on to every tab
     * fragment.
     */
    private var userId: Long = 0L
    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * 适配器
     */
    private val mPagerAdapter by lazy {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment is resumed;
        // the others stay started.
        object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = mTabTitles.size

            /**
             * Returns the cached fragment when one exists; otherwise it creates one and stores it
             * at this position.
             */
            override fun getItem(position: Int): Fragment = mFragmentList[position] ?: getFragment(position)

            override fun getPageTitle(position: Int): CharSequence = mTabTitles[position].typeName

            private fun getFragment(position: Int): Fragment {
                // Both "GiftWall" and any unknown code yield a GiftWallTabFragment, so a new type
                // code from the server still shows a page.
                val result = when(mTabTitles[position].typeCode) {
                    "GiftWall" -> GiftWallTabFragment.newInstance(userId)
                    "GiftGroup" -> GiftGroupTabFragment.newInstance(userId)
                    else -> GiftWallTabFragment.newInstance(userId)
                }
                mFragmentList.put(position, result)
                return result
            }
        }
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this)
        // A pivot of 0.65 is used by the navigator when it scrolls the tab strip to follow the
        // selected tab.
        mCommonNavigator.setScrollPivotX(0.65f)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int = mTabTitles.size

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth (10 dp) instead of stretching it to the
                // title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DimenHelper.dpToPxFloat(3)
                indicator.lineWidth = DimenHelper.dpToPxFloat(10)
                indicator.roundRadius = DimenHelper.dpToPxFloat(2)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DimenHelper.dpToPxFloat(4)
                indicator.setColors(ChatUtils.parseColorSafe("#E2BA7F"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView：${index}")
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.paint.isFakeBoldText = true
                simplePagerTitleView.minScale = 0.8f
                simplePagerTitleView.text = mTabTitles[index].typeName
                simplePagerTitleView.textSize = 18.0f
                simplePagerTitleView.setPadding(
                    DimenHelper.dp2px(8), 0,
                    DimenHelper.dp2px(8), 0
                )
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black_999)
                simplePagerTitleView.selectedColor = ChatUtils.parseColorSafe("#E2BA7F")
                // Tapping a title selects its page; ViewPagerHelper then moves the indicator to
                // match.
                simplePagerTitleView.setOnClickListener {
                    view_pager.currentItem = index
                }
                // Sets the starting look directly, so a title created while its page is already
                // current shows full size in the gold colour, and any other title shows at 0.8
                // scale in grey, before any scroll callback runs.
                if (view_pager.currentItem == index) {
                    simplePagerTitleView.setTextColor(ChatUtils.parseColorSafe("#E2BA7F"))
                    simplePagerTitleView.scaleX = 1.0f
                    simplePagerTitleView.scaleY = 1.0f
                } else {
                    simplePagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.black_999))
                    simplePagerTitleView.scaleX = 0.8f
                    simplePagerTitleView.scaleY = 0.8f
                }
                return simplePagerTitleView
            }
        }
        magic_indicator.navigator = mCommonNavigator
        // The binding forwards ViewPager scroll and selection events to the indicator, so the
        // indicator must be set before this call.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        // 加载导航条数据
        mViewModel.tabListData().observe(this) { data ->
            handleTabList(data)
        }
        // 礼物信息
        mViewModel.giftWallInfoData().observe(this) { giftWallInfo ->
            bindGiftInfo(giftWallInfo)
        }
    }

    private fun handleTabList(data: ReactiveData<*>) {
        if (data.state == NetStateType.SUCCESS) {
            mTabTitles.clear()
            // The unchecked cast assumes a successful tab result holds a List of PagerTab; states
            // other than SUCCESS leave the current tabs unchanged.
            mTabTitles.addAll(data.requireT() as List<PagerTab>)
            refreshTabList()
        }
    }

    /**
     * A null info does nothing; otherwise the header shows, for example with count 3 and
     * totalCount 10, the text "已点亮3/10".
     */
    private fun bindGiftInfo(info: GiftWallInfo?) = info?.let {
        val view: SimpleDraweeView = findViewById(R.id.sdv_header)
        view.loadScaledImage(it.headPic, 80F, 80F)
        findViewById<TextView>(R.id.tv_name).text = it.nickname
        findViewById<TextView>(R.id.tv_count).text = "已点亮${it.count}/${it.totalCount}"
    }

    private fun initViewPager() {
        view_pager.adapter = mPagerAdapter
        // At this point mTabTitles is empty, so the adapter reports 0 pages until refreshTabList
        // runs.
        view_pager.currentItem = 0
    }

    private fun refreshTabList(currentTab: String? = null) {
        // An empty list skips notifying both adapters, so the screen keeps its previous tabs.
        if (mTabTitles.isEmpty()) return
        mPagerAdapter.notifyDataSetChanged()
        // Keeping every tab alive offscreen means switching tabs does not destroy and rebuild
        // fragment views.
        view_pager.offscreenPageLimit = mTabTitles.size
        // Must follow the pager refresh so the navigator rebuilds its titles against the new tab
        // count and current item.
        mCommonNavigator.notifyDataSetChanged()
        if(!currentTab.isNullOrEmpty()) switchToTab(currentTab)
    }

    override fun setHeader() {
        val headerView: HeaderPageView = findViewById<HeaderPageView>(R.id.header_view)
        headerView.imageViewBack.clickHandler { onBackPressed() }
        headerView.initHeader(com.jalvitra.shimi.comn.R.mipmap.icon_back_white_01, "礼物墙", com.jalvitra.shimi.core.R.mipmap.icon_help_white_01)
        headerView.textTitle.setTextColor(Color.WHITE)
        headerView.imageOperation.clickHandler {
            // 打开礼物墙规则页面
            val link = mViewModel.giftWallInfoData().value?.ruleUrl ?: return@clickHandler
            WebActivity.start(this, link)
        }
        headerView.background = null
        StatusBarUtils.setStatusBarMode(this, false)
        val lp = headerView.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the header below the status bar, because the layout draws under it and removes
        // the header background.
        lp.topMargin = StatusBarUtils.getStatusBarHeight(this)
    }

    /**
     * 切换到指定编码的页签，未找到时切换到第一个
     */
    fun switchToTab(currentTabCode: String) {
        // An unknown code maps to index 0; for example, with tabs [GiftWall, GiftGroup],
        // "GiftGroup" gives 1 and "Other" gives 0.
        val tabIndex  = mTabTitles.indexOfFirst { currentTabCode == it.typeCode }.let { if (it < 0) 0 else it }
        if (mPagerAdapter.count >= tabIndex) view_pager.setCurrentItem(tabIndex)
    }

    override fun getLayoutId(): Int = R.layout.activity_gift_wall

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The extra is read with the enum constant's name as the key.
        this.userId = intent.getLongExtra(IntentParamKey.USER_ID.name, 0L)
        // Observers are registered before loadData so the first results are delivered, and the
        // pager is set up before the indicator because ViewPagerHelper.bind needs view_pager to
        // have its adapter.
        initViewModel()
        initViewPager()
        initMagicIndicator()
        mViewModel.loadData()
    }
}
