/*
 * Shows a dialog for picking an episode of a playlet, with a MagicIndicator tab strip above a
 * ViewPager2 and one tab and one page for each entry in the shared PlayletPlayViewModel's
 * episodeNames. initViews reads the Playlet from the arguments and works out the starting page
 * from playlet.current. It then wires, in order, the choice observer, the tab strip, the pager and
 * the title click. A choice arrives through PlayletViewModel.cDrama, and the dialog forwards it to
 * mChooseListener and dismisses itself.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.view

import android.content.Context
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.aliyunlistplayer.PlayletEpisodeFragment
import com.jalvitra.shimi.comn.aliyunlistplayer.listener.PlayletEpisodeListener
import com.jalvitra.shimi.comn.aliyunlistplayer.vm.PlayletPlayViewModel
import com.jalvitra.shimi.comn.aliyunlistplayer.vm.PlayletViewModel
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.PlayletEpispdeBean
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.manager.ADConfigManager
import com.jalvitra.shimi.comn.utils.ViewPager2Helper
import com.jalvitra.shimi.comn.widgets.indicator.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class PlayletEpisodeDialog :BaseDialogFragment(){
    private var selectedIndex: Int =0
    private var lastIndex: Int = 0

    /**
     * Page the pager opens on. initViews sets it from the current episode, counting 30 episodes
     * per page.
     */
    private var pageIndex: Int = 0
    /**
     * The caller sets this before showing the dialog. When it is null, a choice still dismisses
     * the dialog.
     */
    var mChooseListener: PlayletEpisodeListener? = null
    private lateinit var mCommonNavigator: CommonNavigator
    private val fragmentList:MutableList<()-> PlayletEpisodeFragment>  = mutableListOf()
    /**
     * Both view models are activity-scoped, so they hold the same instances the host activity
     * sees.
     */
    private val viewModel: PlayletViewModel by activityViewModels()
    private lateinit var playlet: Playlet

    private val playletPlayViewModel: PlayletPlayViewModel by activityViewModels()



    companion object {

        // Stores the Playlet under the "Playlet" key, which initViews reads back.
        fun newInstance(drama: Playlet): PlayletEpisodeDialog {
            val args = Bundle()
            args.putParcelable("Playlet", drama)
            val fragment = PlayletEpisodeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Built lazily on first use in initViewPager, after playlet is assigned, because
     * createFragment reads the lateinit playlet.
     */
    private val mPagerAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): PlayletEpisodeFragment {
                return PlayletEpisodeFragment.newInstance(position,playlet)
            }

            /**
             * Item ids are hash codes of episode names, so containsItem and getItemId must use the
             * same rule for FragmentStateAdapter to keep or drop saved pages correctly. Two names
             * with equal hashes share one id.
             */
            override fun containsItem(itemId: Long): Boolean = playletPlayViewModel.episodeNames.value?.any { it.hashCode().toLong() == itemId } == true

            override fun getItemCount(): Int = playletPlayViewModel.episodeNames.value?.size?:0

            /**
             * A position outside the list, or a missing list, yields id 0.
             */
            override fun getItemId(position: Int): Long  = playletPlayViewModel.episodeNames.value?.getOrNull(position)?.hashCode()?.toLong() ?:0
        }
    }


    private fun bindNameClick() {
        //点击名字退出
        requireView().findViewById<TextView>(R.id.tv_episode_name).clicks {
            dismiss()
        }
    }



    override fun getLayoutId(): Int = R.layout.dialog_playlet_episode

    override fun initViews() {
        ADConfigManager.preloadAllAds()

        // Without a Playlet argument the dialog dismisses and returns before any setup, so playlet
        // is never read uninitialised.
        arguments?.getParcelable<Playlet>("Playlet")?.let {
            playlet = it
        }?: run {
            dismiss()
            return
        }

        if(playlet.finishStatus == "Finish"){
            requireView().findViewById<TextView>(R.id.tv_episode_name).setText( playlet.videoName + "·"+"共${playlet.totalEpisode}集")
        }else{
            requireView().findViewById<TextView>(R.id.tv_episode_name).setText( playlet.videoName + "·"+"共${playlet.totalEpisode}集")
        }

        // Worked values: current 1 or 30 gives page 0, 31 gives 1, and 61 gives 2. Current 0 gives
        // -1/30, which is 0 under Kotlin's truncating division.
        pageIndex=  ((playlet.current- 1)/ 30)


        playletPlayViewModel.episodeNames.value?.forEach { name->
            fragmentList.add{
                PlayletEpisodeFragment.newInstance(pageIndex,playlet)
            }
        }

        // The observer is registered first, and the tab strip is built before the pager receives
        // its adapter and initial page.
        initViewModel()
        initMagicIndicator()
        initViewPager()
        bindNameClick()
    }

    private fun initViewModel() {
        // The fragment itself is the lifecycle owner here. A value cDrama already holds is
        // delivered once the dialog becomes active, and null values are ignored.
        viewModel.cDrama.observe(this,{dru->
            dru?.let{
                notifyChoose(dru)
            }
        })

    }

    private fun notifyChoose(dru: PlayletEpispdeBean) {
        mChooseListener?.onEpisodeSelected(dru)
        dismiss()
    }


    private fun initViewPager() {
        requireView().findViewById<ViewPager2>(R.id.vp_episode).adapter = mPagerAdapter
        // Keeps one page on each side of the visible page created.
        requireView().findViewById<ViewPager2>(R.id.vp_episode).offscreenPageLimit = 1
        // Jumps to the starting page without a scroll animation.
        requireView().findViewById<ViewPager2>(R.id.vp_episode).setCurrentItem(pageIndex, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(context)
        // Places the selected tab at 65% of the strip's width while it scrolls.
        mCommonNavigator.setScrollPivotX(0.65f)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Uses the same list as the pager adapter, so tab index and page index match.
            override fun getCount(): Int = playletPlayViewModel.episodeNames.value?.size ?: 0

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView："+index)


                return ScaleTransitionPagerTitleView(context).apply {
                    minScale = 1.0F
                    // A missing list gives an empty title instead of failing.
                    text = playletPlayViewModel.episodeNames.value?.get(index)?:""
                    textSize = 14f
                    //选中的颜色
                    selectedColor = ContextCompat.getColor(context, R.color.primary_color)
                    //未选中的颜色
                    normalColor = ContextCompat.getColor(context, R.color.black_333)
                    setOnClickListener {
                        // Setting currentItem scrolls the pager smoothly to the tapped page. The
                        // listener installed by ViewPager2Helper.bind then moves the strip.
                        selectPage(index)
                    }
                }
            }

            //选中页
            private fun selectPage(index: Int) {
                requireView().findViewById<ViewPager2>(R.id.vp_episode).currentItem = index
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                //线条的高度
                indicator.lineHeight = dpToPxFloat(0).toFloat()
                //线条的宽度
                indicator.lineWidth = dpToPxFloat(26).toFloat()
                indicator.roundRadius = dpToPxFloat(2).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                //线条上下的坐标偏移量
                indicator.yOffset = dpToPxFloat(0).toFloat()
                indicator.setColors(context.resources.getColor(R.color.primary_color))

                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.mi_episode).navigator = mCommonNavigator

        //indicator和viewPager 关联
        ViewPager2Helper.bind(requireView().findViewById<MagicIndicator>(R.id.mi_episode), requireView().findViewById<ViewPager2>(R.id.vp_episode))

    }


    override fun configDialog() {
        // Dialog sizing is applied through setDialogSize whenever the base class configures the
        // dialog.
        setDialogSize()
    }


}
