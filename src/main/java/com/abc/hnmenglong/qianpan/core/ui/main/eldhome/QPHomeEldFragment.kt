/*
 * Hosts a home screen with a collapsing header, a two-row horizontal grid of feature entries, a
 * tab strip bound to a ViewPager2 of tab pages, and several guide overlays. Data arrives through
 * observers on two activity-scoped view models: local tab data from QPHomeEldViewModel and home
 * info from MainConnectViewModel. Whichever path renders first calls renderTabUi, which fills
 * tabTitles, notifies the pager and navigator adapters and sets hasRenderTab, so later home-info
 * updates only switch tabs. tabTitles is the one list that the navigator adapter, the pager
 * adapter and the page callback all read. lazyLoadData shows the loading view and starts the
 * query, and showContentViews hides it once data arrives.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.eldhome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.base.BaseLazyFragment
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.CertGuide
import com.jalvitra.shimi.comn.bean.beans.EldHomeInfo
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.HomeFeatureBean
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.bean.beans.UserAuthEventBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.scaleTouchSlop
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ViewPager2Helper
import com.jalvitra.shimi.comn.widgets.indicator.ScaleTransitionPagerTitleView
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration5
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.main.eldhome.NearbyFilterDialog
import com.jalvitra.shimi.core.ui.main.eldhome.RecommendTabFragment
import com.jalvitra.shimi.core.ui.marriage.MatchMakerActivity
import com.jalvitra.shimi.core.viewmodel.MainConnectViewModel
import com.luck.picture.lib.tools.StatusBarUtil

import kotlinx.android.synthetic.main.fragment_eld_home_container_qp.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.jetbrains.anko.topPadding

import kotlin.math.abs
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.helper.DimenHelper

/**
 * A lazy fragment: initView wires the views and observers once, and lazyLoadData starts the data
 * query.
 */
class QPHomeEldFragment : BaseLazyFragment() {

    /**
     * Both view models are scoped to the host activity, so their data outlives this fragment's
     * view and is shared with other fragments of that activity.
     */
    private val viewModel: QPHomeEldViewModel by activityViewModels()
    private val mainConnectViewModel :MainConnectViewModel by activityViewModels()
    /**
     * Filled in place by renderTabUi. Both adapters keep reading this same instance, so it must be
     * updated before either adapter is notified.
     */
    private val tabTitles = arrayListOf<PagerTab>()
    /**
     * Assigned in initMagicIndicator. refreshTabList uses it, so the first tab render must happen
     * after initView has run.
     */
    private lateinit var commonNavigator :CommonNavigator

      /**
       * Each feature cell shows only the item's dynamicUrl as a 65dp circular image. Clicks are
       * handled in initView.
       */
      private val categoryAdapter : BaseQuickAdapter<HomeFeatureBean, BaseViewHolder> by lazy {
         object :BaseQuickAdapter<HomeFeatureBean,BaseViewHolder>(R.layout.item_home_feature_np){
             override fun convert(holder: BaseViewHolder, item: HomeFeatureBean) {
                 ImageLoader2.loadImageCircle(holder.getView<SimpleDraweeView>(R.id.sdv_pic), item.dynamicUrl,dp2px(65))
             }
         }
     }

     private fun initMagicIndicator() {
         commonNavigator = CommonNavigator(context)
         commonNavigator.run {
             scrollPivotX = 0.65f //导航切换中央点的左右偏移量
             adapter = object : CommonNavigatorAdapter() {
                 override fun getCount(): Int {
                     // The count is read live from tabTitles, so
                     // commonNavigator.notifyDataSetChanged must follow any change to that list.
                     return tabTitles.size
                 }

                 override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                     logger.info("getTitleView："+index)
                     return ScaleTransitionPagerTitleView(context).apply {
                         paint.isFakeBoldText = true
                         minScale = 0.8f
                         text = tabTitles[index].typeName
                         textSize = 18f
                         setPadding(DimenHelper.dp2px(8), 0, DimenHelper.dp2px(8), 0)
                         normalColor = ContextCompat.getColor(context, R.color.text_color_8A)
                         selectedColor = ContextCompat.getColor(context, R.color.text_color_1A)
                         // A title click moves the pager. ViewPager2Helper.bind then carries the
                         // page change back to the indicator.
                         setOnClickListener { view_pager.currentItem = index }
                     }
                 }
                 override fun getIndicator(context: Context): IPagerIndicator {
                      val indicator = LinePagerIndicator(context)
                      // MODE_EXACTLY draws the line at the fixed 12dp lineWidth instead of the
                      // title's width.
                      indicator.mode = LinePagerIndicator.MODE_EXACTLY
                      indicator.lineHeight = dpToPxFloat(4)
                      indicator.lineWidth = dpToPxFloat(12)
                      indicator.roundRadius = dpToPxFloat(4)
                      indicator.startInterpolator = AccelerateInterpolator()
                      indicator.endInterpolator = DecelerateInterpolator(2.0f)
                      indicator.yOffset = 12F
                      indicator.setColors(ContextCompat.getColor(context, R.color.text_color_1A))
                      return indicator
                 }
             }
         }
         magic_indicator.navigator = commonNavigator
         //绑定指示器与ViewPager
         ViewPager2Helper.bind(magic_indicator, view_pager)
     }

     /**
      * Item ids are tabTitles hash codes, and containsItem checks them against the current list.
      * After the list is replaced and notifyDataSetChanged runs, pages whose tab is gone are no
      * longer matched and can be dropped.
      */
     private val pagerAdapter: FragmentStateAdapter by lazy { object : FragmentStateAdapter(this@QPHomeEldFragment) {
             override fun containsItem(itemId: Long): Boolean {
                 return tabTitles.any { it.hashCode().toLong() == itemId }
             }
             override fun createFragment(position: Int): Fragment {
                 return createTabFragment(position)
             }

             private fun createTabFragment(position: Int): Fragment {
                 // Only the "Recommend" type code gets a RecommendTabFragment. Every other code,
                 // unknown ones included, gets a QPEldHomeTabFragment.
                 return if(tabTitles[position].typeCode != "Recommend"){
                     QPEldHomeTabFragment.newInstance(tabTitles[position])
                 }else{
                     RecommendTabFragment.newInstance(tabTitles[position])
                 }

             }
             override fun getItemCount(): Int = tabTitles.size
             override fun getItemId(position: Int): Long = tabTitles[position].hashCode().toLong()
         }
     }
    /**
     * False until renderTabUi first runs. The home-info path reads it to choose between a full
     * render and a plain tab switch.
     */
    private var hasRenderTab = false

    companion object {
        fun newInstance(): QPHomeEldFragment = QPHomeEldFragment()
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Only the videoMatch field of the current homeInfo value is overwritten. Nothing here
        // re-dispatches it, and when no value exists the event is dropped.
        MessageProcessor.register(this, object : MessageProcessor.UserAuthEventListener {
            override fun onUserAuthEvent(eventBean: UserAuthEventBean) {
                mainConnectViewModel.homeInfo.value?.videoMatch = eventBean.videoMatch
            }
        })
        logger.info("initViews")
        // The toolbar is exactly the status bar's height, and the header content is padded by the
        // same amount so it starts below the status bar.
        toolbar.layoutParams?.apply {
            height = StatusBarUtil.getStatusBarHeight(requireContext())
        }
        ct_head_content.topPadding = StatusBarUtil.getStatusBarHeight(requireContext())
        // Observers are registered before the pager and navigator exist. renderTabUi needs both,
        // so a tab render must not arrive before initMagicIndicator has finished.
        initViewModel()
        initViewPager()
        initMagicIndicator()
        // With two rows and horizontal scrolling, items fill each column top to bottom before
        // moving right.
        rv_categories.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        rv_categories.addItemDecoration(GridLayoutSpaceItemDecoration5(dp2px(5),dp2px(10),dp2px(15)))
        rv_categories.adapter = categoryAdapter
        // getItemOrNull skips stale positions. The item's touchType and touchValue decide the
        // jump, and "FamilyTab" also reports an event through the routed AppCommonService, which
        // is skipped if the cast fails.
        categoryAdapter.onItemClickListener {  _,  _,  position ->
            val item = categoryAdapter.getItemOrNull(position)?:return@onItemClickListener
          //设置点击内跳转
            NavigationHelper.handleTouchJump(item.touchType,item.touchValue)
            //动态埋点
            if(item.touchType == "FamilyTab"){
                (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.reportEvent("family_home_enter")
            }
        }
        iv_top_one.clickHandler {
            // A new dialog instance is created on every click of the top icon.
            val dialog = NearbyFilterDialog()
            dialog.showDialog(requireActivity(),"NearbyFilterDialog")
        }
        
        //加入视频匹配
        lav_video_match.clickHandler {
            ARouter.getInstance().build("/core/activity/VideoMatchActivity").navigation(activity)
        }
        //红娘
        lav_matchmaker.clickHandler {
            startActivity(Intent(activity, MatchMakerActivity::class.java))
        }

        //一见如故关闭
        iv_close_strike_up.clickHandler {
            ll_strike_up.setGone()
        }
        //一见如故去聊天
        tv_chat.clickHandler {
            // The card is hidden even when no chat ends up being opened.
            ll_strike_up.setGone()
            val bundle = Bundle()
            viewModel.strikeUpUser.value.let {
                // A null strike-up user or userId opens no chat. The chat is opened only with a real
                // target id.
                val targetId = it?.userId ?: return@clickHandler
                // The return inside let exits the whole click lambda, so without a target id the
                // routing call below never runs.
                bundle.putLong("TargetUserId", targetId)
                bundle.putString("NICKNAME", it?.nickname)
                bundle.putString("HeaderPic", it?.headPic)
            }
            ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation(requireContext())
        }
        //消耗点击事件
        ll_strike_up.clickHandler {  }
        //设置滑动监听
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                updateToolbarAlpha(appBarLayout,verticalOffset)
            }
        })
    }

    /**
     * Each observer uses the fragment as its lifecycle owner and forwards values to one handler
     * method.
     */
    private fun initViewModel() {
        //设置guide的顶部外边距
        mainConnectViewModel.guideChatTall.observe(this) { updateGuideMargin(it)  }
        //本地数据监听
        viewModel.localData.observe(this) { onLocalDataLoaded(it) }
        //设置数据监听
        mainConnectViewModel.homeInfo.observe(this) { onHomeInfoLoaded(it) }
        //设置女性引导
        mainConnectViewModel.certGuide.observe(this) { showFemaleGuide(it) }
        //设置一见如故用户信息
        viewModel.strikeUpUser.observe(this){ showStrikeUp(it) }
        //首次聊天引导
        mainConnectViewModel.firstLaunch.observe(this) { checkFirstGuide(it) }
    }
    /**
     * 更新guide顶部外边距
     */
    private fun updateGuideMargin(useGuideChat: Boolean) {
        // The cast requires the guide view's parent to be a CoordinatorLayout. The margin is 225dp
        // when guideChatTall is true, otherwise 180dp.
        ani_con_guide_chat.layoutParams =  (ani_con_guide_chat.layoutParams as CoordinatorLayout.LayoutParams).apply {
            this@apply.topMargin = if(useGuideChat) this@QPHomeEldFragment.dp2px(225) else this@QPHomeEldFragment.dp2px(180)
        }
    }

    /**
     * 设置homeInfo数据，同时在数据更新后，进行特殊处理
     */
    private fun onHomeInfoLoaded(result: EldHomeInfo?) {
        // A null home info is ignored, so the previous UI stays as it was.
        if (result != null) {
            logger.info("收到homeInfo数据 hasRenderTab 2 "+hasRenderTab)
            // 设置homeInfo数据
            if (result.featuresList.isNotEmpty()) {
                rv_categories.setVisible()

                categoryAdapter.setNewInstance(result.featuresList)
            }else{
                rv_categories.setGone()
            }
            //页面恢复后再处理tab
            lifecycleScope.launchWhenResumed {
                val tempDefaultTab = result.defaultTab
                showContentViews()
                // 本地数据未加载完成先渲染一遍
                if(!hasRenderTab){
                    // Renders from viewModel.tabs, the same source as the local path. The default
                    // tab is applied inside refreshTabList.
                    renderTabUi(viewModel.tabs, tempDefaultTab)
                }else if(!tempDefaultTab.isNullOrEmpty())  {
                    switchToTab(tempDefaultTab) // 接口设置tab
                }
            }
            //设置红娘和视频匹配控件
            if(result.showMatchmaker){
                lav_matchmaker.setVisible()
            }else{
                lav_matchmaker.setGone()
                if(result.showVideoMatch){
                    lav_video_match.setVisible()
                }else{
                    lav_video_match.setGone()
                }
            }
        }
    }

    /**
     * 本地数据加载完成，未渲染过则渲染tab
     */
    private fun onLocalDataLoaded(data: ReactiveData<*>) {
        // Only SUCCESS reacts. Any other state leaves the loading view and tabs as they are.
        if (data.state == NetStateType.SUCCESS) { // 根据 ViewModel 的数据状态来处理
            logger.info("收到本地数据 hasRenderTab 1 "+hasRenderTab)
            showContentViews()
            if(!hasRenderTab){ // 未加载完成则加载本地数据
                // A null default tab means no explicit switch is made after the first render.
                renderTabUi(viewModel.tabs, null)
            }
        }
    }


    /**
     * 女性引导提示
     */
    private fun showFemaleGuide(result: CertGuide?) {
        if (result != null) {
            //设置动图和主内容
            if(result.iconUrl.isNullOrEmpty()){
                ll_female_guide.setGone()
            }else{
                ll_female_guide.setVisible()
                iv_female_guide.loadImage(result.iconUrl.toString())
            }
            // This plain text is replaced by the spannable below. It only matters if building the
            // spannable fails.
            tv_female_guide.text = result.content
           //设置高亮字段
            val spannable = SpannableString(result.content)
            val colorSpan = ForegroundColorSpan(ChatUtils.getColorRes(R.color.color_coin))
            // Example: content "Receive 10 coins now" with highlight "10 coins" gives index 8, so
            // the span covers 8 until 16.
            val indexOfSubstring = result.content?.indexOf(result.highlightContent.toString())
            if(indexOfSubstring != null && indexOfSubstring != -1) { //找到下标才设置高亮
                spannable.setSpan(colorSpan, indexOfSubstring, indexOfSubstring + result.highlightContent!!.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            tv_female_guide.text = spannable
            //设置关闭按钮
            iv_close_female_guide.clickHandler { ll_female_guide.setGone() }
            //设置领取按钮
            tv_female_guide_receive.clickHandler {
                //处理跳转，隐藏控件
                NavigationHelper.handleTouchJump(result.touchType,result.touchValue)
                ll_female_guide.setGone()
            }
        }else{
            ll_female_guide.setGone()
        }
    }

    /**
     * Every emission shows the card. The header image is loaded only when headPic is present;
     * otherwise the view keeps its previous image.
     */
    private fun showStrikeUp(user: EldUserInfo?) {
        ll_strike_up.setVisible()
        tv_strike_up_name.text = user?.nickname
        user?.headPic?.let { iv_header.loadScaledImage(it) }
    }

    private fun checkFirstGuide(isFirst: Boolean?) {//如果是第一次，没有点击过,且是女性
        // Requires the "IsFirst" preference to be unset or true and the session sex to be
        // "Female". The flag is saved as false right after showing, so the guide appears once per
        // preference store.
        if(SharedPrefs.loadBoolean("IsFirst", true) && UserSession.getSex() == "Female"){
            // Hides the guide on any guideChatVisible emission while it is shown.
            mainConnectViewModel.guideChatVisible.observe(this) {
                if(ani_con_guide_chat.isShown){
                    ani_con_guide_chat.setGone()
                }
            }
            appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // A second offset listener hides the guide as soon as the header moves away
                    // from fully expanded (offset 0).
                    if(ani_con_guide_chat.isShown && verticalOffset != 0){
                        ani_con_guide_chat.setGone()
                    }
                }
            })
            ani_con_guide_chat.setVisible()
            SharedPrefs.saveBoolean("IsFirst", false)
        }else{
            ani_con_guide_chat.setGone()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initViewPager() {
        view_pager.adapter = pagerAdapter
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // getOrNull ignores callbacks for positions that are not in the current tabTitles
                // list. The filter icon is hidden only on "Recommend", and only "NearBy" and
                // "RecentUser" report analytics events.
                val typeCode = tabTitles.getOrNull(position)?: return
                //设置标题
                if(typeCode.typeCode == "Recommend"){
                    iv_top_one.setGone()
                }else{
                    iv_top_one.setVisible()
                }
                //动态埋点
                if(typeCode.typeCode == "NearBy"){
                    (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.reportEvent("home_tab_nearby_click")
                }else if(typeCode.typeCode == "RecentUser"){
                    (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.reportEvent("home_tab_new_click")
                }
            }
        })
        view_pager.scaleTouchSlop(2)
    }

    /**
     * Example: totalScrollRange 600 and offset -560 give a ratio of 0.93, so alpha is 0; offset
     * -300 gives 0.5, so alpha is 1. With range 0 and offset 0 the ratio is NaN, the comparison
     * fails and the header stays opaque.
     */
    private fun updateToolbarAlpha(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // 计算当前偏移量占总共偏移量的比例
        val scrollRangePercentage: Float = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
        // 根据比例设置 CollapsingToolbarLayout 的 alpha 值
        if (scrollRangePercentage > 0.9f) {
            // 当滑动接近折叠距离时，设置透明度为 0
            ct_layout.alpha = 0f
        } else {
            // 否则，正常显示
            ct_layout.alpha = 1f
        }
    }

    fun getFragment(position: Int): Fragment? {
        // FragmentStateAdapter tags its pages "f" plus the item id. The lookup returns null for a
        // page that has not been created yet, and the position must lie within tabTitles.
        return childFragmentManager.findFragmentByTag("f" + pagerAdapter.getItemId(position))
    }

    /**
     * Does nothing when there are no tabs or the current page is not attached. Only the two known
     * page types respond.
     */
    fun refreshCurrentTab() {
        val currentItem = view_pager.currentItem
        if (tabTitles.isEmpty()) return
        val fragment = getFragment(currentItem)
        if (fragment  == null) return
        when(fragment){
            is RecommendTabFragment -> fragment.scrollToTopAndRefresh()
            is QPEldHomeTabFragment -> fragment.scrollToTopAndRefresh()
        }
    }

    /**
     * 切换 Tab
     * @param currentTabCode 函数传进来的tab
     * 如果tab未找到移动到第一个
     */
    fun switchToTab(currentTabCode: String) {
        // Skipped when the fragment is detached or no tabs exist, so calls that come too early are
        // dropped instead of queued.
        if(!isAdded) return
        if (tabTitles.isEmpty()) return

        // 获取目标 Tab 的索引
        val position = tabTitles.indexOfFirst {  currentTabCode == it.typeCode}.coerceAtLeast(0)
        if(pagerAdapter.itemCount >= position){
            view_pager.setCurrentItem(position,false)
        }
    }

    private fun refreshTabList(currentTab: String? = null) {
        // An empty list notifies neither adapter, so both keep showing their previous pages.
        if (tabTitles.isNotEmpty()) {
            pagerAdapter.notifyDataSetChanged()
            commonNavigator.notifyDataSetChanged()
            //切换标签
            if(!currentTab.isNullOrEmpty()){
                switchToTab(currentTab)
            }
        }
    }

    /**
     * 渲染 UI
     */
    private fun renderTabUi(newTabs: ArrayList<PagerTab>, defaultTab: String?) {
            // clear plus addAll keeps the same list instance that both adapters hold.
            tabTitles.clear()
            tabTitles.addAll(newTabs)
            refreshTabList(defaultTab) // 接口设置tab
        // Set even when newTabs is empty, so later home info only tries to switch tabs.
        hasRenderTab = true
    }

    private fun showContentViews() {
        // Called from both data paths, so whichever arrives first reveals the tab strip and pager.
        loading_view.setGone()
        magic_indicator.setVisible()
        view_pager.setVisible()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_eld_home_container_qp
    }

    /**
     * 数据懒加载
     */
    override fun lazyLoadData() {
        logger.info("hasRenderTab 3 "+hasRenderTab)
        // Stays visible until showContentViews runs after local data or home info arrives.
        loading_view.setVisible()
        viewModel.queryInfo()
    }

    /**
     * 设置当前是否隐藏，分发给子Fragment
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // Forwards the hidden state only to the current page, and only when it is a BaseFragment.
        // With no pages it returns after the super call.
        logger.info("onHiddenChanged="+hidden)
        super.onHiddenChanged(hidden)
        val currentItem = view_pager.currentItem
        if(pagerAdapter.itemCount <= 0) return
        val fragment = getFragment(currentItem)
        if (fragment is BaseFragment) {
            fragment.onParentHiddenChanged(hidden)
        }
    }

}
