/*
 * Hosts a row of tab titles above a ViewPager2 whose pages are child fragments picked by each
 * tab's type code. initViews sets the indicator's top margin, attaches the pager adapter, builds
 * the indicator, then fills tabTitles and notifies both adapters, so both exist before the list
 * changes. tabTitles is the single state that the pager adapter, the title adapter and the page
 * callback all index into. Visible time runs from initViews or un-hiding until hiding and is
 * reported only past ten seconds.
 */
package com.jalvitra.shimi.ui.find

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.scaleTouchSlop
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.statistics.StatisticManager
import com.jalvitra.shimi.comn.utils.ViewPager2Helper
import com.jalvitra.shimi.comn.widgets.indicator.ScaleTransitionPagerTitleView
import com.jalvitra.shimi.core.ui.sing.ui.SingHomeFragment
import com.jalvitra.shimi.ui.listen.ui.ListenParentFragment
import com.jalvitra.shimi.ui.theater.ui.theater.TheaterParentFragment
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FindParentFragment : BaseFragment() {
    /**
     * Millisecond timestamp of when the fragment last became visible; onHiddenChanged compares
     * against it when the fragment is hidden.
     */
    private var startShowTime = 0L
    private lateinit var commonNavigator: CommonNavigator
    /**
     * Ordered tabs shared by both adapters and the page callback; after changing it,
     * refreshTabList must run so pages and titles stay in step.
     */
    private val tabTitles = ArrayList<PagerTab>()

    companion object {
        fun newInstance() = FindParentFragment()
    }

    private val pagerAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this@FindParentFragment) {
            /**
             * Must agree with getItemId so that, after notifyDataSetChanged, fragments whose tab
             * is still in the list are kept and the rest are removed.
             */
            override fun containsItem(itemId: Long): Boolean {
                return tabTitles.any { it.hashCode().toLong() == itemId }
            }

            override fun createFragment(position: Int): Fragment {
                // Example: "Listen" gives ListenParentFragment, "Watch" gives
                // TheaterParentFragment, and any other code falls back to SingHomeFragment.
                return when (tabTitles[position].typeCode) {
                    "Listen" -> ListenParentFragment()
                    "Watch" -> TheaterParentFragment()
                    else -> SingHomeFragment.newInstance()
                }
            }

            override fun getItemCount(): Int {
                return tabTitles.size
            }

            /**
             * The id comes from the tab rather than the position, so removing an earlier tab
             * doesn't hand a later page another tab's fragment; getFragment rebuilds its tag from
             * this id.
             */
            override fun getItemId(position: Int): Long {
                return tabTitles[position].hashCode().toLong()
            }
        }
    }

    private fun switchToTab(currentTabCode: String) {
        // indexOfFirst returns -1 when no tab has that code; coercing to 0 sends unknown codes to
        // the first tab, e.g. "Watch" while absent gives -1 and then 0.
        val index = tabTitles.indexOfFirst { currentTabCode == it.typeCode }.coerceAtLeast(0)
        if (pagerAdapter.itemCount >= index) {
            // Passing false jumps straight to the page without scrolling through the pages in
            // between.
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index, false)
        }
    }

    /**
     * 配置指示器和viewPager2
     */
    private fun initMagicIndicator() {
        commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            @SuppressLint("ResourceAsColor")
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 12dp instead of stretching
                // it to the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dpToPxFloat(4)
                indicator.lineWidth = dpToPxFloat(12)
                indicator.roundRadius = dpToPxFloat(2)
                // Accelerating the start and decelerating the end move the line's two ends at
                // different rates during a swipe.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                // A raw pixel value, unlike the dp-converted sizes above.
                indicator.yOffset = 12F
                indicator.setColors(ContextCompat.getColor(context, R.color.text_color_1A))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView：" + index)
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.paint.isFakeBoldText = true
                // Unselected titles shrink to 85% of full size and grow back as their page becomes
                // selected.
                simplePagerTitleView.minScale = 0.85f
                simplePagerTitleView.text = tabTitles[index].typeName
                simplePagerTitleView.textSize = 20F
                simplePagerTitleView.setPadding(DimenHelper.dp2px(8), 0, DimenHelper.dp2px(8), 0)
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.black_666)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.black_333)
                // Tapping a title moves the pager with its default smooth scroll, and the
                // indicator follows the pager rather than the click.
                simplePagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem = index
                }
                return simplePagerTitleView
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        ViewPager2Helper.bind(requireView().findViewById(R.id.magic_indicator), requireView().findViewById(R.id.view_pager))
    }

    private fun initViewModel() {
        // Clearing first lets repeated calls rebuild the list instead of appending duplicate tabs.
        tabTitles.clear()
        tabTitles.add(PagerTab("听书", "Listen"))
        // Watch is added only when theater is enabled and the flag was already true; the flag is
        // written after the check, so the first call with theater enabled shows only Listen, and
        // later calls also show Watch.
        if (ViewModelManager.banNiViewModel.isTheaterEnabled()) {
            if (MmkvStore.commonMMKV
                    .getBoolean("SHOW_THEATER_FRAGMENT", false)
            ) {
                tabTitles.add(PagerTab("短剧", "Watch"))
            }
            MmkvStore.commonMMKV.putBoolean("SHOW_THEATER_FRAGMENT", true)
        }
        // Notifies both adapters and selects the Listen tab, which is index 0 here.
        refreshTabList("Listen")
    }

    override fun getLayoutId(): Int = R.layout.fragment_find_container

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        logger.info("initViews")
        //状态栏占位控件高度
        val params =
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator).layoutParams as ConstraintLayout.LayoutParams
        // A missing argument bundle counts as false; when true, view_top is hidden and the margin
        // is 0, otherwise the margin is the status bar height so the titles sit below it.
        val fromHome = arguments?.getBoolean("fromHome", false) ?: false
        requireView().findViewById<SimpleDraweeView>(R.id.view_top).visibility =
            if (fromHome) View.GONE else View.VISIBLE
        params.topMargin =
            if (fromHome) dp2px(0) else StatusBarUtils.getStatusBarHeight(requireContext())
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).layoutParams = params
        // The adapter and navigator must be set before initViewModel, whose refresh notifies them
        // and calls setCurrentItem.
        initViewPager()
        initMagicIndicator()
        initViewModel()
        //制作听书
        requireView().findViewById<TextView>(R.id.make_sing)
            .clickHandler {
                ARouter.getInstance().build("/record_music/activity/MakeListenActivity")
                    .navigation(requireContext())
            }
        // Starts the first visible period once setup is done.
        startShowTime = System.currentTimeMillis()
    }

    private fun initViewPager() {
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = pagerAdapter
        //轉fragment
        requireView().findViewById<ViewPager2>(R.id.view_pager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Selecting the Watch page sends a tracking event that names the tab as the
                    // source; other pages send nothing.
                    if (tabTitles[position].typeCode == "Watch") {
                        trackEvent("THEATER_FROM", "TabWatchWatch")
                    }
                }
            })
        //viewpager降低滑动冲突
        requireView().findViewById<ViewPager2>(R.id.view_pager).scaleTouchSlop(3)
    }

    /**
     * 刷新标题列表实时改变
     */
    private fun refreshTabList(currentTab: String? = null) {
        // An empty list skips all notifying and tab switching.
        if (tabTitles.isNotEmpty()) {
            // Both adapters are notified before switchToTab so the target index exists in the
            // pager and in the title row.
            pagerAdapter.notifyDataSetChanged()
            commonNavigator.notifyDataSetChanged()
            if (!currentTab.isNullOrEmpty()) {
                switchToTab(currentTab)
            }
        }
    }

    /**
     * TODD
     * 切换到新的Tab后，某些子Fragment需要被外部调用方法：保留着示例
     */
    fun scrollToTop() {
        getFragment(requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logger.info("onHiddenChanged=$hidden")
        super.onHiddenChanged(hidden)
        //TODD进入某个Tab切换，完善该处方法
        getFragment(requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem)
        // Becoming visible restarts the timer; being hidden ends the period.
        if (!hidden) {
            startShowTime = System.currentTimeMillis()
        } else {
            val endShowTime = System.currentTimeMillis()
            // Example: shown at 0 ms and hidden at 12000 ms gives 12000 > 10000, so the period is
            // reported; hidden at 8000 ms reports nothing.
            if (endShowTime - startShowTime >  1000 * 10) {
                StatisticManager.reportScan("Post", startShowTime, endShowTime)
            }
        }
    }

    /**
     * FragmentStateAdapter tags each child fragment "f" plus its item id, so this lookup returns
     * null for a page that hasn't been created yet or whose fragment was removed.
     */
    fun getFragment(position: Int): Fragment? {
        return childFragmentManager.findFragmentByTag(
            "f" + pagerAdapter.getItemId(
                position
            )
        )
    }
}
