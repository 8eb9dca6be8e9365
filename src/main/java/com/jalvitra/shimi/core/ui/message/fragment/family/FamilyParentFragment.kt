/*
 * Hosts the family section as a ViewPager2 of tab pages with a MagicIndicator title strip, and
 * both are driven by the single tabTitles list. Tab data arrives through the activity-scoped
 * FamilyParentViewModel. The first non-null result fills the list, notifies both adapters and
 * jumps to the requested tab. initView registers the observers before it sets up the pager and
 * indicator, and only then requests tabs, so the reply always finds an observer. The same view
 * model carries apply/create results and forwards location requests to MainConnectViewModel.
 */
package com.jalvitra.shimi.core.ui.message.fragment.family

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyApplyCreateInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyTabsInfo
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.scaleTouchSlop
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.utils.ViewPager2Helper
import com.jalvitra.shimi.comn.widgets.indicator.ScaleTransitionPagerTitleView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyParentViewModel
import com.jalvitra.shimi.core.viewmodel.MainConnectViewModel
import com.jalvitra.shimi.comn.bean.forms.LocationCommonForm
import kotlinx.android.synthetic.main.fragment_family_parent.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class FamilyParentFragment : BaseFragment() {

    /**
     * Backing list shared by the pager adapter and the navigator adapter; it is filled once and
     * never cleared or replaced.
     */
    private val tabTitles = ArrayList<PagerTab>()
    private lateinit var commonNavigator: CommonNavigator
    private val familyParentViewModel: FamilyParentViewModel by activityViewModels()
    private val mainConnectViewModel: MainConnectViewModel by activityViewModels()
    /**
     * Lazy, so it is built on first use in setupViewPager after the fragment exists. Item ids and
     * containsItem both use the tab's hashCode, which keeps page identity consistent across
     * notifyDataSetChanged.
     */
    private val pagerAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this@FamilyParentFragment) {
            override fun createFragment(position: Int): Fragment = getFragment(position)
            override fun getItemCount(): Int = tabTitles.size

            override fun containsItem(itemId: Long): Boolean =
                tabTitles.any { it.hashCode().toLong() == itemId }

            override fun getItemId(position: Int): Long =
                tabTitles[position].hashCode().toLong()

            private fun getFragment(position: Int) =
                tabTitles[position].run {
                    // The "Day" and "Week" codes both open the contribution list, with the flag
                    // false for Day and true for Week. Any other code gets a FamilyListFragment
                    // built from the whole tab.
                    when (typeCode) {
                        "Day" -> FamilyContributionListFragment.newInstance(false)

                        "Week" -> FamilyContributionListFragment.newInstance(true)

                        else -> FamilyListFragment.newInstance(this)
                    }
                }
        }
    }

    companion object {
        fun newInstance(): FamilyParentFragment {
            return FamilyParentFragment()
        }
    }

    private fun setupViewPager() {
        view_pager.adapter = pagerAdapter
        view_pager.scaleTouchSlop(3)
    }

    private fun refreshTabList(currentTab: String? = null) {
        if (tabTitles.isNotEmpty()) {
            // Keeps every page alive rather than recreating it. With 4 tabs, all 4 fragments stay
            // resident.
            view_pager.offscreenPageLimit = tabTitles.size
            pagerAdapter.notifyDataSetChanged()
            // Rebuilding the navigator calls getTitleView again for each tab, which reapplies the
            // selected or unselected styling.
            commonNavigator.notifyDataSetChanged()
            // A null or empty tab code leaves the pager on its current page.
            if (!currentTab.isNullOrEmpty()) {
                switchToTab(currentTab)
            }
        }
    }

    private fun handleTabsInfo(tabsInfo: FamilyTabsInfo?) {
        // The isEmpty guard makes later emissions no-ops. Re-requests from onHiddenChanged only
        // matter while no tabs have loaded yet.
        if (tabsInfo != null &&
            tabTitles.isEmpty()
        ) {
            tabTitles.addAll(tabsInfo.tabList)
            refreshTabList(tabsInfo.tabType)
        }
    }

    /**
     * 申请/创建家族
     */
    private fun handleFamilyApply(reactiveData: ReactiveData<*>) {
        // Failed results are dropped silently. A successful one must carry a
        // FamilyApplyCreateInfo, or the cast throws.
        if (!reactiveData.isSuccess) return
        val familyApplyCreateInfo = reactiveData.requireT() as FamilyApplyCreateInfo
        // Only the "Condition" type shows the conditions dialog; every other showType routes
        // straight to the create activity.
        if (familyApplyCreateInfo.showType == "Condition") {
            FamilyCreateConditionFragment()
                .showDialog(requireActivity(), "FamilyCreateConditionFragment")
        } else {
            ARouter.getInstance().build("/core/activity/FamilyCreateActivity").navigation()
        }
    }

    fun switchToTab(currentTabCode: String) {
        // Falls back to the first tab when no tab has the given code
        val index = tabTitles.indexOfFirst {
            currentTabCode == it.typeCode
        }.coerceAtLeast(0)
        if (pagerAdapter.itemCount >= index) {
            // smoothScroll is false, so the pager jumps directly to the page without animating
            // through the pages in between.
            view_pager.setCurrentItem(index, false)
        }
    }

    private fun initViewModel() {
        // The fragment is the lifecycle owner, so callbacks stop once it is destroyed.
        familyParentViewModel.mFamilyTabsInfo.observe(this) { handleTabsInfo(it) }
        familyParentViewModel.applyFamilyResult.observe(this) { handleFamilyApply(it) }
    }

    private fun initMagicIndicator() {
        commonNavigator = CommonNavigator(context)
        // Sets where the selected title settles when the strip scrolls, as a fraction of the strip
        // width.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size
            override fun getIndicator(context: Context): IPagerIndicator? {
                return LinePagerIndicator(context).apply {
                    // In exact mode the underline is a fixed 12dp wide whatever the title width,
                    // with its height, corner radius and offset also fixed in dp.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = dpToPxFloat(3)
                    lineWidth = dpToPxFloat(12)
                    roundRadius = dpToPxFloat(2)
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    yOffset = dpToPxFloat(4)
                    setColors(ContextCompat.getColor(context, R.color.app_main))
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView：$index")
                return ScaleTransitionPagerTitleView(context).apply {
                    paint.isFakeBoldText = true
                    // Unselected titles shrink to 0.8, which matches the initial scale set below
                    // so the first transition does not jump.
                    minScale = 0.8f
                    text = tabTitles[index].typeName
                    textSize = 18f
                    setPadding(DimenHelper.dp2px(8), 0, DimenHelper.dp2px(8), 0)
                    normalColor = ContextCompat.getColor(context, R.color.black_666)
                    selectedColor = ContextCompat.getColor(context, R.color.black_333)
                    setOnClickListener {
                        // Tapping a title moves the pager, and the bind call keeps the indicator
                        // following.
                        view_pager.currentItem = index
                    }
                    // Initial styling for a freshly built title view: the current page is full
                    // size in the darker colour, and every other title is 0.8 in the lighter one.
                    if (view_pager.currentItem == index) {
                        setTextColor(ContextCompat.getColor(context, R.color.black_333))
                        scaleX = 1.0f
                        scaleY = 1.0f
                    } else {
                        setTextColor(ContextCompat.getColor(context, R.color.black_666))
                        scaleX = 0.8f
                        scaleY = 0.8f
                    }
                }
            }
        }
        magic_indicator.navigator = commonNavigator
        // Relays the pager's scroll and selection events to the indicator so the underline tracks
        // swipes.
        ViewPager2Helper.bind(magic_indicator, view_pager)
    }

    private fun initListener3() {
        // A City tab's request to locate runs on the main screen's locator; its fix (null when it failed) is the tabs' location.
        familyParentViewModel.startLocation.observe(this) { if (it == true) mainConnectViewModel.requestLocation() }
        // A non-null fix is copied field by field into a LocationCommonForm, and a null fix is
        // passed on as null.
        mainConnectViewModel.locationData.observe(this) { bean ->
            familyParentViewModel.location.value = bean?.let { LocationCommonForm(it.lat, it.lng, it.province, it.city, it.district) }
        }
    }

    /**
     * Observers come first so that the tab request sent at the end is delivered to them. The pager
     * must be set up before the indicator is bound to it.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        initListener3()
        setupViewPager()
        initMagicIndicator()
        familyParentViewModel.familyTabInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_family_parent
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Mirrors the fragment's visibility into the shared view model.
        familyParentViewModel.parentHidden = hidden
        if (!hidden) {
            // Re-requests tabs each time the fragment is shown. handleTabsInfo ignores the result
            // once tabs exist.
            familyParentViewModel.familyTabInfo()
        }
    }
}
