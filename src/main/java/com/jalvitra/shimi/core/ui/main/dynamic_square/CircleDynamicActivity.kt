/*
 * Shows one group's header (avatar, blurred background, name, post count, description) above a
 * swipeable set of tabs, each holding a post-list fragment. initViews reads the group id from the
 * intent and asks the view model for the tab list and the group detail. The observers fill
 * tabTitles and render the header. Both the pager adapter and the tab navigator read tabTitles, so
 * refreshTabList notifies both after it changes. Collapsing the app bar fades the header content
 * and brings in the toolbar title.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.DynamicGroup
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.widgets.indicator.ScaleTransitionPagerTitleView
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.activity_circle_dynamic.*
import kotlin.math.abs
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.startActivity

@Route(path = "/core/activity/CircleDynamicActivity")
class CircleDynamicActivity : BaseVMActivity<CircleDynamicViewModel>() {
    override fun getLayoutId() = R.layout.activity_circle_dynamic
    private val viewModel: CircleDynamicViewModel by viewModels()

    override fun showLoadState(state: NetState) {

    }

    /**
     * Read from the intent in initViews, where it becomes 0 if the extra is absent. It is passed
     * to the detail query and to every tab fragment.
     */
    private var currentGroupId: Long? = null
    /**
     * Holds the last group rendered by renderHeaderData; this class only writes it.
     */
    private var currentGroup: DynamicGroup? = null

    /**
     * Cache of tab fragments keyed by page position, so getItem and scrollToTop reach the instance
     * already attached instead of building a new one.
     */
    private val fragments = SparseArray<Fragment>()
    /**
     * Lazy, so it is built on first use in initViewPager. Only the fragment on the visible page is
     * moved to the resumed state.
     */
    private val pagerAdapter: FragmentPagerAdapter by lazy {
        object : FragmentPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount() = tabTitles.size
            override fun getPageTitle(position: Int): CharSequence = tabTitles[position].typeName

            /**
             * Returns the cached fragment for this position, or creates and caches one when the
             * position has not been seen yet.
             */
            override fun getItem(position: Int): Fragment {
                val fragment = fragments[position]
                return fragment ?: createFragment(position)
            }

            /**
             * The FragmentManager may hand back a fragment it already holds, for example after the
             * activity is recreated, without calling getItem. Caching that result keeps the cache
             * pointing at the live instance.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position) as Fragment
                fragments.put(position, fragment)
                return fragment
            }

            private fun createFragment(position: Int): Fragment {
                // Each page gets its own tab descriptor plus the shared group id.
                val fragment = DynamicTabFragment.newInstance(tabTitles[position], currentGroupId)
                fragments.put(position, fragment)
                return fragment
            }
        }
    }
    private lateinit var commonNavigator: CommonNavigator
    /**
     * Shared backing list for the pager adapter and the navigator adapter. Any change must be
     * followed by notifying both, as refreshTabList does.
     */
    private val tabTitles = ArrayList<PagerTab>()

    /***
     * 初始化滚动条
     *
     */
    private fun initMagicIndicator() {
        commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineHeight = dpToPxFloat(4)
                indicator.lineWidth = dpToPxFloat(13)
                indicator.roundRadius = dpToPxFloat(2)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = dpToPxFloat(4)
                indicator.setColors(context.resources.getColor(R.color.primary_color))
                return indicator
            }

            // Clicking a title selects its page. The scroll callbacks bound later then animate the
            // scale and colour.
            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                logger.info("getTitleView：$position")
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.paint.isFakeBoldText = true
                //设置缩小大小
                titleView.minScale = 0.85f
                titleView.text = tabTitles[position].typeName
                titleView.textSize = 20f
                titleView.normalColor = ContextCompat.getColor(context, R.color.black_666)
                titleView.selectedColor = ContextCompat.getColor(context, R.color.black_333)
                titleView.setOnClickListener {
                    view_pager.currentItem = position
                }

                // Sets the starting look of a title built after a data change, so it matches the
                // current page before any scroll callback runs. The selected title shows at full
                // size in the darker colour; the others start at 0.85, the same as minScale.
                if (view_pager.currentItem == position) {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.black_333))
                    titleView.scaleX = 1.0f
                    titleView.scaleY = 1.0f
                } else {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.black_666))
                    titleView.scaleX = 0.85f
                    titleView.scaleY = 0.85f
                }
                return titleView
            }
        }
        magic_indicator.navigator = commonNavigator
        // Links the indicator to the pager, so swipes move the line and the title scaling and
        // clicks change pages.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    private fun initViewModel() {
        // Only a successful result replaces the tab list. A failed or loading state leaves the
        // current tabs in place.
        viewModel.tabList.observe(this, { resultState ->
            if (resultState.state == NetStateType.SUCCESS) {
                tabTitles.clear()
                tabTitles.addAll(resultState.requireT())
                refreshTabList()
            }
        })
        viewModel.dynamicDetailInfo.observe(this, { resultState ->
            if (resultState.isSuccess) {
                renderHeaderData(resultState.requireT())
            }
        })
        // Runs two separate requests. Their results update different views, so they may arrive in
        // either order.
        viewModel.queryInfo()
        viewModel.queryGroupPostDetail(currentGroupId)
    }

    private fun initViewPager() {
        view_pager.adapter = pagerAdapter
        view_pager.currentItem = 0
    }

    /**
     * commonNavigator is initialised in initMagicIndicator, so this must not run before that. An
     * empty list triggers no notifications.
     */
    private fun refreshTabList(currentTab: String? = null) {
        if (tabTitles.isNotEmpty()) {
            pagerAdapter.notifyDataSetChanged()
            // Keeps every tab's fragment alive once it is created. For example, 4 tabs give a
            // limit of 4.
            view_pager.offscreenPageLimit = tabTitles.size
            commonNavigator.notifyDataSetChanged()
            // Only jumps to a tab when a code is given; the observer calls this with none.
            if (!currentTab.isNullOrEmpty()) {
                switchToTab(currentTab)
            }
        }
    }

    private fun renderHeaderData(group: DynamicGroup) {
        currentGroup = group
        headImage.loadScaledImage(group.groupPic, 80f, 80f)
        // Blurs the group picture into a background that is screen-width wide and 190dp tall, with
        // two translucent black colours passed in alongside it.
        ImageLoader2.loadBlur(
            sdvBg,
            group.groupPic,
            2,
            30,
            ScreenUtils2.getScreenWidth(),
            dp2px(190),
            intArrayOf(
                ChatUtils.getColorRes(R.color.percent40translucentBlack),
                ChatUtils.getColorRes(R.color.percent40translucentBlack)
            )
        )
        tvCircleName.text = group.groupName
        tv_title.text = group.groupName

        // The post count is formatted by UrlHelper, and a suffix meaning "posts" is appended.
        tvDynamicNum.text = UrlHelper.formatCount(group.postNum) + "条动态"

        tvDes.text = group.groupDesc

    }

    /**
     * Finds the first tab whose typeCode equals the given code. The labelled run lets return@loop
     * leave forEachIndexed at the first match. With no match the position stays 0, so the first
     * tab is shown. For example, codes [a, b, c] and "c" give 2.
     */
    private fun switchToTab(currentTabCode: String) {
        var position = 0
        run loop@{
            tabTitles.forEachIndexed { index, pagerTab ->
                if (currentTabCode == pagerTab.typeCode) {
                    position = index
                    return@loop
                }
            }
        }
        if (pagerAdapter.count < position) return
        view_pager.currentItem = position
    }

    companion object {

        /**
         * Starts the screen with the group id stored under IntentParamKey.ID's name, which
         * initViews reads back.
         */
        fun startActivity(act: Activity, id: Long) {
            act.startActivity<CircleDynamicActivity>(IntentParamKey.ID.name to id)
        }
    }

    private var hidePublishAnimation: ObjectAnimator? = null
    private var showPublishAnimation: ObjectAnimator? = null
    /**
     * Cancels any publish-button animation still running, so it stops acting on views after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        hidePublishAnimation?.cancel()
        showPublishAnimation?.cancel()
    }

    /**
     * Looks up the fragment for the visible page through getItem, which returns the cached
     * instance. That fragment is asked to scroll up and reload only if it is a DynamicTabFragment.
     */
    fun scrollToTop() {
        val item = view_pager.currentItem
        val fragment = pagerAdapter.getItem(item)
        if (fragment != null && fragment is DynamicTabFragment) {
            fragment.scrollToTopAndRefresh()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        currentGroupId = intent.getLongExtra(IntentParamKey.ID.name, 0)
        StatusBarUtils.setTransparent(this)
        // The status bar is made transparent, so the toolbar is pushed down by its height to stay
        // below it. The cast expects the toolbar's parent to be a FrameLayout.
        val toolbarLP = toolbar.layoutParams as FrameLayout.LayoutParams
        toolbarLP.topMargin = StatusBarUtils.getStatusBarHeight(this)
        logger.info("initViews =$currentGroupId")
        // The observers registered here feed tabTitles, which the adapters created next read.
        initViewModel()
        initViewPager()
        initMagicIndicator()
        iv_back.clickHandler {
            finish()
        }


        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { app_bar, i ->
            logger.info("verticalOffset=$i appBarLayout.totalScrollRange=${app_bar.totalScrollRange}")
            // Header content fades as the bar collapses. For example, with a range of 300 and an
            // offset of -150, alpha is (300 - 150) / 300 = 0.5; it is 1 when expanded and 0 when
            // fully collapsed.
            ct_head_content.alpha = (app_bar.totalScrollRange.toFloat() - abs(i)) / app_bar.totalScrollRange
            var percent = (abs(i)).toFloat() / app_bar.totalScrollRange
            // The title appears only past 95% collapse. For example, an offset of -290 of 300
            // gives a percent of about 0.967, which is also used as its alpha.
            if (percent > 0.95f) {
                tv_title.setVisible()
                tv_title.alpha = percent
            } else {
                tv_title.setGone()
            }
        })

    }

}
