/*
 * Shows a user's hometown in a bottom-sheet dialog: a city label, an introduction, and a pager of
 * culture categories with a tab indicator above it. initView asks HomeTownViewModel to load data
 * for the userId held by the activity-shared HomePageViewModel. The observers that onStart
 * registers fill the text views and rebuild the pager and tabs. mTypeList and mTabTitles are
 * filled by the hometown observer and read by the pager adapter and the navigator adapter.
 * mBoundPager keeps the indicator bound to each pager instance only once and is cleared in
 * onDestroyView.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.viewpagerofbottomsheet.ViewPagerBottomSheetDialogFragment
import com.jalvitra.shimi.comn.widgets.indicator.ScaleTransitionPagerTitleView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.HomeTownCircumAdapter
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import com.jalvitra.shimi.core.viewmodel.HomeTownViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HomeTownFragment : ViewPagerBottomSheetDialogFragment() {


    /**
     * Holds the navigator built by the latest initMagicIndicator call and stays uninitialized
     * until hometown info first arrives.
     */
    private lateinit var mCommonNavigator:CommonNavigator
    /**
     * Both view models are scoped to the activity, so data that the activity or sibling fragments
     * load there is seen here.
     */
    private val mHomeViewModel: HomePageViewModel by activityViewModels()
    private val mHomeTownViewModel: HomeTownViewModel by activityViewModels()
    /**
     * Category keys in the same order as mTabTitles, so index i names page i and tab i.
     */
    private val mTypeList: MutableList<String> = ArrayList()
    /**
     * onStart runs each time the dialog starts, and observe(this) is tied to the fragment's
     * lifecycle, not the view's, so registering again would add duplicate observers.
     */
    private var mObserversAdded = false
    private var mBoundPager: ViewPager? = null


    /**
     * Cleared and refilled before any navigator reads it, since initMagicIndicator is only called
     * from the hometown observer.
     */
    private val mTabTitles = mutableListOf("美食", "景点", "名人")


    private fun initViewModel() {
        // The label joins province and city: province "A" and city "B" give "A·B", while an empty
        // province gives just "B" with no separator, because cityText is only non-empty when the
        // province was appended.
        mHomeViewModel.homePageInfo.observe(this) {
            if (it != null) {
                val cityText = StringBuilder()
                if (it.homeTown.homeTownProvince.isNotEmpty()) {
                    cityText.append(it.homeTown.homeTownProvince)
                }
                if (cityText.isNotEmpty()) {
                    cityText.append("·")
                }
                cityText.append(it.homeTown.homeTownCity)
                requireView().findViewById<TextView>(R.id.tv_city).text = cityText.toString()
            }
        }
        mHomeTownViewModel.homeTownInfo.observe(this) {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_introduction).text = it.introduce
                // Both lists are cleared and refilled in one loop to stay index-aligned; a culture
                // with type text "X" and num 3 gives the title "X 3", and an empty cultureList
                // gives zero tabs and zero pages.
                mTabTitles.clear()
                mTypeList.clear()
                for (culture in it.cultureList) {
                    mTypeList.add(culture.cultureType)
                    mTabTitles.add(culture.cultureTypeText + " " + culture.num)
                }
                // The adapter is replaced before the tabs are rebuilt, since replacing it resets the
                // pager to the first page. getTitleView reads the pager's currentItem to style the
                // selected tab.
                initViewPager2(mTypeList)
                initMagicIndicator()
            }
        }
    }

    private fun initViewPager2(typeList: List<String>) {
        // Every page is kept alive offscreen; an empty list gives 0, which ViewPager raises to its
        // minimum.
        requireView().findViewById<ViewPager>(R.id.view_pager2).offscreenPageLimit = typeList.size
        // A new adapter is built on childFragmentManager on every update, so the pages follow the
        // latest type list.
        requireView().findViewById<ViewPager>(R.id.view_pager2).adapter = HomeTownCircumAdapter( childFragmentManager,typeList)
    }

    override fun initView() {
        // If the home page info has not loaded yet, no query is sent.
        val userId = mHomeViewModel.homePageInfo.value?.userId ?: return
        mHomeTownViewModel.queryHomeTownInfo(userId)
    }

    override fun onStart() {
        super.onStart()
        // With no dialog window this returns before the observers are registered.
        val window = dialog?.window ?: return
        window.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        // The observers call requireView(), so they are registered here once, after the view exists.
        if (!mObserversAdded) {
            initViewModel()
            mObserversAdded = true
        }
        // Clearing the parent's background lets the layout's own shape show inside the
        // bottom-sheet container.
        val parent = this.view?.parent
        if (parent is View) {
            parent.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun setLayoutId() = R.layout.frag_home_town

    override fun setListener() {
        super.setListener()
        requireView().findViewById<ViewPager>(R.id.view_pager2)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                    // This runs on every onPageScrolled callback, many times per swipe, and looks
                    // up the pager again each time.
                    bindViewPager(requireView().findViewById(R.id.view_pager2))
                }
            })
    }





    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this lets the pager of a recreated view be bound again by initMagicIndicator.
        mBoundPager = null

    }

    private fun initMagicIndicator() {
        // A new navigator is built on each update and replaces the previous one on the indicator.
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineHeight = dpToPxFloat(3)
                indicator.lineWidth = dpToPxFloat(6)
                indicator.roundRadius = dpToPxFloat(2)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = 12f
                indicator.setColors(
                    context.resources.getColor(R.color.primary_color)
                )
                return indicator
            }

            // Reads mTabTitles at the time each view is created, so it shows the titles from the
            // latest update.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.paint.isFakeBoldText = true
                colorTransitionPagerTitleView.minScale = 0.7f
                colorTransitionPagerTitleView.text = mTabTitles[index]
                colorTransitionPagerTitleView.textSize = 18f
                colorTransitionPagerTitleView.normalColor =
                    ContextCompat.getColor(context, R.color.black_666)
                colorTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(context, R.color.black_333)
                colorTransitionPagerTitleView.setPadding(
                    dp2px(15),
                    0,
                    dp2px(15),
                    0
                )
                // The click captures index and switches the pager to that page.
                colorTransitionPagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.view_pager2)
                        .setCurrentItem(index)
                }
                // A fresh navigator has no scroll state yet, so the tab for the current page is
                // set to full scale and the selected color, and the others to 0.7, which matches
                // minScale.
                if (requireView().findViewById<ViewPager>(R.id.view_pager2).currentItem == index) {
                    colorTransitionPagerTitleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black_333
                        )
                    )
                    colorTransitionPagerTitleView.scaleX = 1f
                    colorTransitionPagerTitleView.scaleY = 1f
                } else {
                    colorTransitionPagerTitleView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black_666
                        )
                    )
                    colorTransitionPagerTitleView.scaleX = 0.7f
                    colorTransitionPagerTitleView.scaleY = 0.7f
                }
                return colorTransitionPagerTitleView
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // Bind the indicator to the pager
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager2)
        // The identity check avoids binding the same pager again, which would add another
        // page-change listener on each hometown update.
        if (viewPager !== mBoundPager) {
            ViewPagerHelper.bind(requireView().findViewById(R.id.magic_indicator), viewPager)
            mBoundPager = viewPager
        }
        // Keeps the newest navigator; the older one is no longer referenced here.
        this.mCommonNavigator = commonNavigator
    }



}
