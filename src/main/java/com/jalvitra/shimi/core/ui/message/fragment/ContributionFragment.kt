/*
 * Shows a family's daily and weekly contribution leaderboards as a dialog with two swipeable pages
 * under a tab strip. initViews reads the family id, wires the close and help buttons, builds the
 * tab strip, binds it to the ViewPager2 and then asks ContributionViewModel to load both boards.
 * Both view models are activity-scoped, so state is shared with the host: the help button
 * publishes the rule URL through GroupConversationViewModel, and the dialog closes itself when
 * ContributionViewModel sets dismissFlag to true.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ViewPager2Helper
import com.jalvitra.shimi.comn.widgets.indicator.ScaleTransitionPagerTitleView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.ContributionFragmentAdapter
import com.jalvitra.shimi.core.ui.message.viewmodel.ContributionViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.GroupConversationViewModel
import kotlinx.android.synthetic.main.fragment_contribution.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 贡献
 */
class ContributionFragment : BaseDialogFragment() {
    private val contributionViewModel: ContributionViewModel by activityViewModels()
    private val groupConversationViewModel: GroupConversationViewModel by activityViewModels()

    private var commonNavigator: CommonNavigator? = null
    /**
     * The position of each title is its tab index, and clicking a title selects the pager page
     * with that same index.
     */
    private val tabTitles = arrayListOf(
        "日贡献榜",
        "周贡献榜"
    )

    override fun getLayoutId() = R.layout.fragment_contribution

    companion object {
        /**
         * Stores the id under the same key that initViews reads back.
         */
        fun newInstance(familyId: Long): ContributionFragment {
            val fragment = ContributionFragment()
            val bundle = Bundle()
            bundle.putLong("FAMILY_ID", familyId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews() {
        // Only a missing arguments bundle reaches the dismiss branch; Bundle.getLong returns 0 for
        // an absent key, so that case still proceeds with familyId 0.
        val familyId = arguments?.getLong("FAMILY_ID") ?: run {
            dismiss()
            return
        }

        initListener()
        initMagicIndicator()
        initViewPager2()

        initViewModel()
        // Both boards are requested up front, whichever tab is showing.
        contributionViewModel.getDay(familyId)
        contributionViewModel.getWeek(familyId)
    }

    override fun configDialog() {
        setDialogSize(80, 0, 537)
    }

    private fun initViewModel() {
        contributionViewModel.dismissFlag.observe(this) {
            if (it == true) {
                // The view model outlives this dialog, so the flag is cleared first; otherwise
                // LiveData would replay true to the next instance's observer and close it at once.
                contributionViewModel.dismissFlag.value = null
                dismiss()
            }
        }
    }

    // 初始化监听
    private fun initListener() {
        // 关闭贡献dialog
        this.iv_close.clicks {
           dismiss()
        }

        // 帮助
        this.iv_helper.clicks {
            // The URL is only handed to the shared view model; whatever observes openRuleUrl does
            // the opening.
            groupConversationViewModel.openRuleUrl.value = contributionViewModel.ruleUrl
        }
    }

    // 初始化magic_indicator
    private fun initMagicIndicator() {
        commonNavigator = CommonNavigator(requireContext())
        // Sets where the selected tab sits, as a fraction of the navigator width, when the strip
        // scrolls.
        commonNavigator?.scrollPivotX = 0.65f
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = tabTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.paint.isFakeBoldText = true// 文字加粗
                titleView.minScale = 0.85f
                titleView.text = tabTitles[index] // 文字内容
                titleView.textSize = 20f // 字体大小
                titleView.setPadding(DimenHelper.dp2px(8), 0, DimenHelper.dp2px(8), 0)
                titleView.normalColor = ChatUtils.parseColorSafe("#99FFFFFF") // 普通颜色
                titleView.selectedColor = Color.WHITE // 选择颜色
                titleView.setOnClickListener {
                    // The indicator follows this change through the ViewPager2Helper binding.
                    view_pager2.currentItem = index
                }

                // Sets the starting look before any page-change callback: the current tab at full
                // size, the others at 0.85, matching minScale.
                if (this@ContributionFragment.view_pager2.currentItem == index) {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.black_333))
                    titleView.scaleX = 1f
                    titleView.scaleY = 1f
                } else {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.black_666))
                    titleView.scaleX = 0.85f
                    titleView.scaleY = 0.85f
                }
                return titleView
            }

            /**
             * 菜单栏状态显示
             */
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // 设置宽，单位px
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dpToPxFloat(3)
                indicator.lineWidth = dpToPxFloat(6)
                indicator.roundRadius = dpToPxFloat(2)
                // Accelerating the start and decelerating the end makes the line stretch and then
                // catch up during a swipe.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator =
                    DecelerateInterpolator(2.0f)
                // Raw pixels, unlike the dp-converted sizes above.
                indicator.yOffset = 12f
                indicator.setColors(Color.WHITE)

                return indicator
            }
        }
        magic_indicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the tab strip, so swipes and title
        // clicks stay in sync.
        ViewPager2Helper.bind(magic_indicator, view_pager2)
    }

    /**
     * viewPager2
     */
    private fun initViewPager2() {
        view_pager2.adapter = ContributionFragmentAdapter(this)
        // With two pages, a limit of 2 keeps both pages alive, so switching tabs does not rebuild
        // either page.
        view_pager2.offscreenPageLimit = 2
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
