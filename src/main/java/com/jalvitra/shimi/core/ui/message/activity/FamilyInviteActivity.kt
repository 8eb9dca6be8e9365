/*
 * Shows a tabbed screen for inviting family members: a ViewPager of fragments under a
 * MagicIndicator title bar, both driven by the shared tabList. initViews asks the view model for
 * tabs and observes them, and each successful result replaces tabList. The navigator and pager
 * adapter are then notified, and the pager moves to the tab whose typeCode equals the DEFAULT_TYPE
 * extra. Pages are built on demand: a "Recent" typeCode gives a UserRecentFragment and any other a
 * ContactsFragment, cached by position. The pager gets its adapter before the indicator is set up
 * and bound to it.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.comn.widgets.indicator.ScaleTransitionPagerTitleView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.fragment.ContactsFragment
import com.jalvitra.shimi.core.ui.message.fragment.UserRecentFragment
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyInviteViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import java.util.ArrayList

class FamilyInviteActivity : BaseVMActivity<FamilyInviteViewModel>() {

    private lateinit var commonNavigator: CommonNavigator

    /**
     * Filled from the DEFAULT_TYPE extra in initViews; an empty value means no tab is preselected.
     */
    private var defaultType = ""

    /**
     * Fragment cache keyed by pager position; entries are never removed, so after the tab list
     * changes a position keeps the fragment built for whatever tab held that index before.
     */
    private val fragments = SparseArray<Fragment>()

    private val tabList: ArrayList<PagerTab> = ArrayList()

    /**
     * Created on first access, when the pager is given its adapter; count and titles read tabList
     * live, so they follow refreshTabList once notifyDataSetChanged is called. With this behavior
     * only the visible page is moved to RESUMED.
     */
    private val pagerAdapter by lazy {
        object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            override fun getCount(): Int {
                return tabList.size
            }

            override fun getItem(position: Int): Fragment {
                // FragmentPagerAdapter calls getItem only when the FragmentManager holds no
                // fragment for that page yet, and the cache then returns the same instance for
                // repeated positions.
                return fragments[position] ?: createFragment(position)
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabList[position].typeName
            }

            private fun createFragment(position: Int): Fragment {
                val fragment: Fragment =
                    if (tabList[position].typeCode == "Recent")
                        UserRecentFragment.newInstance()
                    else
                        ContactsFragment.newInstance("Intimate", "invite")
                fragments.put(position, fragment)
                return fragment
            }
        }
    }

    companion object {

        /**
         * The given defaultType travels as the DEFAULT_TYPE extra and is read back in initViews.
         */
        fun start(activity: Activity, defaultType: String) {
            Intent(activity, FamilyInviteActivity::class.java).apply {
                putExtra("DEFAULT_TYPE", defaultType)
            }.also {
                activity.startActivity(it)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_family_invite
    }

    override fun initEvents(rootView: View) {
        findViewById<View>(R.id.ivback).clicks {
            finish()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra or intent becomes an empty string, which turns off preselection in
        // refreshTabList.
        defaultType = intent?.getStringExtra("DEFAULT_TYPE")?:""

        findViewById<HeaderPageView>(R.id.view_top).initHeader(title = "邀请家族成员")

        initViewModel()

        findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter

        // 初始化MagicIndicator
        this.initMagicIndicator()
    }

    override fun showLoadState(state: NetState) {

    }

    // 初始化MagicIndicator
    private fun initMagicIndicator() {
        commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        // Only matters when adjust mode is off: the selected title is scrolled toward 65% of the
        // bar's width.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                logger.info("getTitleView：$i")

                return ScaleTransitionPagerTitleView(context).apply {
                    paint.isFakeBoldText = true

                    minScale = 0.8f
                    text = tabList[i].typeName
                    textSize = 18f

                    setPadding(DimenHelper.dp2px(8), 0, DimenHelper.dp2px(8), 0)

                    normalColor = ContextCompat.getColor(context, R.color.black_666)
                    selectedColor = ContextCompat.getColor(context, R.color.black_333)

                    setOnClickListener {
                        this@FamilyInviteActivity.findViewById<ViewPager>(R.id.pager).currentItem = i
                    }

                    // 按当前页设置初始颜色和缩放
                    if (this@FamilyInviteActivity.findViewById<ViewPager>(R.id.pager).currentItem == i) {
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

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws a line of the fixed 12dp lineWidth instead of matching
                    // the title's width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = DimenHelper.dpToPxFloat(3)
                    lineWidth = DimenHelper.dpToPxFloat(12)
                    roundRadius = DimenHelper.dpToPxFloat(2)
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    yOffset = DimenHelper.dpToPxFloat(4)
                    setColors(ContextCompat.getColor(context, R.color.app_main))
                }
            }
        }

        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // line and rescales titles.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magic_indicator),
            findViewById<ViewPager>(R.id.pager)
        )
    }

    private fun initViewModel() {
        mViewModel.queryInfo()

        mViewModel.tabList.observe(this) {
            handleData(it)
        }
    }

    /**
     * Null or failed results are ignored and the current tabs stay as they are.
     */
    private fun handleData(data: ReactiveData<ArrayList<PagerTab>>?) {
        data?.also {
            if (it.isSuccess) {
                refreshTabList(it.requireT())
            }
        }
    }

    private fun refreshTabList(list: List<PagerTab>) {
        // With more than five tabs, adjust mode is switched off so titles keep their natural width
        // and scroll; it is never switched back on.
        if (list.size > 5) commonNavigator.setAdjustMode(false)

        // A limit equal to the tab count keeps every page alive; for example, 3 tabs give a limit
        // of 3.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = list.size

        // tabList must be replaced before both notifications, since both adapters read their
        // counts and titles from it.
        tabList.clear()
        tabList.addAll(list)

        commonNavigator.notifyDataSetChanged()
        // Notifying before the default-type match gives the pager the new count before currentItem
        // is set; if several tabs share the default typeCode, each one switches and the last wins.
        pagerAdapter.notifyDataSetChanged()

        //如果有传入默认展开项，切换tab
        if (defaultType.isNotEmpty()) list.forEachIndexed { index, it ->
            if (defaultType == it.typeCode) {
                //切换tabpager页
                switchToTab(index)
            }
        }
    }

    //切换页
    private fun switchToTab(index: Int) {
        //切换tabpager
        if (pagerAdapter.count >= index) {
            // Here index comes from iterating the list just copied into tabList, so it lies
            // between 0 and count minus one.
            findViewById<ViewPager>(R.id.pager).currentItem = index
        }
    }
}
