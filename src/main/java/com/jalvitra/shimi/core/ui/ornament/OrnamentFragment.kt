/*
 * Shows one tab of the ornament center: a three-column grid of items for the tab code passed in
 * the arguments, a preview area shaped by that code, and a submit button whose label follows the
 * selected item's action. Loading starts in lazyLoadData or refreshView, both calling
 * mViewModel.queryInfo. The view model's LiveData results flow back through observers into
 * refreshData, loadDataFail, onEquipResult and updateSubmitButton. Clicking a grid item publishes
 * it to showStyleResult, which redraws the preview and button. The submit button then starts an
 * equip request, a jump or a purchase dialog, whose result returns through the activity-scoped
 * view model.
 */
package com.jalvitra.shimi.core.ui.ornament

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDress
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDressItem
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterTabItem
import com.jalvitra.shimi.comn.bean.forms.OrnamentCenterForm
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.ViewOperators
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.corner
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.OrnamentBadgeAdapter
import com.jalvitra.shimi.core.adapter.OrnamentListAdapter

/**
 * 饰品中心列表
 */
class OrnamentFragment : BaseVMFragment<OrnamentCenterTabViewModel>() {

    companion object {
        /**
         * The tab item is stored as a Parcelable under the TAB_TYPE key, and initViews reads it
         * back from there; a null item leaves the tab code empty, so no tab-specific branch in
         * this class matches.
         */
        fun newInstance(item: OrnamentCenterTabItem?): OrnamentFragment {
            val fragment = OrnamentFragment()
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.TAB_TYPE.name, item)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the host activity, so every tab fragment shares it; it carries purchase results,
     * the full-screen animation URL and a refresh flag for the activity.
     */
    private val mActivityViewModel by activityViewModels<OrnamentCenterViewModel>()

    private val mAdapter by lazy {
        OrnamentListAdapter()
    }

    private val mBadgeAdapter by lazy {
        OrnamentBadgeAdapter()
    }

    /**
     * Set when a refresh is requested while the fragment is not resumed; onResume uses it to run
     * the deferred refresh.
     */
    private var mIsRefresh: Boolean = false

    /**
     * True between onResume and onPause; refreshView reads it to decide whether to query now or
     * defer.
     */
    private var mIsResume: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_ornament_sm
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val item = arguments?.getParcelable<OrnamentCenterTabItem>(IntentParamKey.TAB_TYPE.name)
        // The tab code chosen here drives the preview layout, the equip rules in onEquipResult,
        // the medal limit on Wear, and which purchase results trigger a refresh.
        mViewModel.mTabType = item?.code ?: ""

        // Each known code reveals its own preview widgets; any other code leaves the preview views
        // as the layout defines them.
        when(mViewModel.mTabType) {
            "HeadFrame" -> {
                // The as? cast yields null when the parent is not a ConstraintLayout, and then the
                // 120dp resize is skipped but the view is still shown; 120 matches the size
                // updateSubmitButton loads the frame image at.
                val params = requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small).layoutParams as? ConstraintLayout.LayoutParams
                if (params != null) {
                    params.width = dp2px(120)
                    params.height = dp2px(120)
                    requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small).layoutParams = params
                }
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_user_header).setVisible()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small).setVisible()
            }
            "ChatBubble" -> {
                requireView().findViewById<FrameLayout>(R.id.fl_bubble_content).setVisible()
            }
            "Car" -> {
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small).setVisible()
            }
            "Medal" -> {
                requireView().findViewById<FrameLayout>(R.id.fl_badge_root).setVisible()
                requireView().findViewById<RecyclerView>(R.id.rv_badge_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                requireView().findViewById<RecyclerView>(R.id.rv_badge_list).addItemDecoration(HorizontalItemDecoration(dp2px(15)))
                requireView().findViewById<RecyclerView>(R.id.rv_badge_list).adapter = mBadgeAdapter
                // Marks the list adapter as showing medals; this is set before initRecyclerView
                // attaches the adapter.
                mAdapter.medal = true
            }
        }
        initRecyclerView()
        initViewModel()
    }

    /**
     * 懒加载数据
     */
    override fun lazyLoadData() {
        // This is the first query; refreshView only queries again once hasLoadedOnce is set.
        mViewModel.queryInfo()
    }

    /**
     * 刷新列表数据
     */
    override fun refreshView() {
        // Example: a purchase result arrives while the tab is paused, so mIsRefresh becomes true
        // and no request is sent; on the next onResume, mIsResume is already true, so this branch
        // clears the flag and queries exactly once.
        if (hasLoadedOnce) { // 判断是否已经进行第一次 "数据请求"
            if (!mIsResume) {
                mIsRefresh = true // 这里做刷新标记，以防在onResume之前就刷新
            } else {
                mIsRefresh = false
                mViewModel.queryInfo()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mIsResume = false
    }

    override fun onResume() {
        super.onResume()
        mIsResume = true
        // mIsResume is set before this call, so refreshView takes its querying branch instead of
        // setting the flag again.
        if (hasLoadedOnce && mIsRefresh) {
            refreshView() // 只有在当前Fragment onResume后才会调用到这个方法
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is lazy and lives as long as the fragment, not its view, so it is cleared
        // here rather than in onDestroyView.
        mAdapter.clear()
    }

    private fun initRecyclerView() {
        requireView().findViewById<ImageView>(R.id.btn_preview_full).corner("#1AFFFFFF", 8, ViewOperators.NONE)
        requireView().findViewById<TextView>(R.id.tv_preview).corner("#1AFFFFFF", 8, ViewOperators.RIGHT)
        requireView().findViewById<View>(R.id.list_bg).corner("#FFFFFF", 15, ViewOperators.TOP)
        // Three columns; getSpanSize decides how many of them each row item takes.
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(GridLayoutSpaceItemDecoration(dp2px(5f)))
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        mAdapter.setGridSpanSizeLookup { _, viewType, _ -> getSpanSize(viewType) }
    }

    /**
     * Item type 0, the same type the click handler treats as an ornament, takes one of three
     * columns. Every other type spans all 3 and fills a row. An empty list returns 1 without
     * looking at the type.
     */
    private fun getSpanSize(viewType: Int): Int {
        val listData = mAdapter.data
        // 判空
        if (listData == null || listData.isEmpty()) {
            return 1
        }
        if (viewType == 0) {
            return 1
        } else {
            return 3 // 其他的默认为一个占一行
        }
    }

    private fun initViewModel() {
        // Observers are bound to the view lifecycle rather than the fragment lifecycle.
        mViewModel.firstResult.observe(viewLifecycleOwner){
            onDressLoaded(it)
        }

        mViewModel.loadMoreResult.observe(viewLifecycleOwner){
            onDressPageLoaded(it)
        }

        mViewModel.equipStatus.observe(viewLifecycleOwner){
            onEquipResult(it)
        }

        mViewModel.showStyleResult.observe(viewLifecycleOwner){
            updateSubmitButton(it)
        }

        mViewModel.showBadgePreview.observe(viewLifecycleOwner){
            onBadgeListChanged(it)
        }

        // Every tab observes the same purchase LiveData, so onFormResult filters by tab before
        // acting.
        mActivityViewModel.buyOrnamentStatus.observe(viewLifecycleOwner){
            onFormResult(it)
        }
    }

    private fun onBadgeListChanged(it: MutableList<OrnamentCenterDressItem>?) {
        if (it == null) {
            return
        }
        mBadgeAdapter.setList(it)
    }

    private fun onFormResult(it: ReactiveData<OrnamentCenterForm>?) {
        if (it == null) {
            return
        }
        if (it.isSuccess) {
            // Only the tab whose code equals the bought item's dressUpType refreshes, and it still
            // goes through refreshView's resume check.
            if (it.requireT().dressUpType == mViewModel.mTabType) {
                refreshView()
            }
        } else if (it.state == NetStateType.ERROR) {
            // An error result whose error is null is dropped without any message.
            NavigationHelper.handleBusiError(it.error ?: return)
        }
    }

    private fun onDressLoaded(it: ReactiveData<OrnamentCenterDress>?) {
        if (it == null) {
            return
        }
        if (it.isSuccess) {
            requireView().findViewById<StatePageView>(R.id.state_pager_view).showContent()
            // refreshData uses the payload's isPull to choose between replacing the list and
            // appending to it.
            refreshData(it.requireT())
        } else if (it.state == NetStateType.ERROR) {
            // The result's isRefresh decides whether the failure is shown as a page error or as a
            // load-more footer failure.
            loadDataFail(it.isRefresh)
        }
    }

    private fun onDressPageLoaded(it: ReactiveData<OrnamentCenterDress>?) {
        if (it == null) {
            return
        }
        if (it.isSuccess) {
            requireView().findViewById<StatePageView>(R.id.state_pager_view).showContent()
            // Same handling as onDressLoaded; the payload's isPull flag, not this observer,
            // decides replace versus append.
            refreshData(it.requireT())
        } else if (it.state == NetStateType.ERROR) {
            loadDataFail(it.isRefresh)
        }
    }

    private fun onEquipResult(it: ReactiveData<OrnamentCenterForm>?) {
        if (it == null) {
            return
        }
        // Content is shown first, whatever the outcome, to dismiss the loading overlay that the
        // Wear and CancelWear buttons put up.
        requireView().findViewById<StatePageView>(R.id.state_pager_view).showContent()

        if (it.isSuccess) {
            // Without a selected item there is nothing to update, so the result is ignored.
            val selInfo = mAdapter.selInfo ?: return
            // On tabs other than Medal, a successful wear of a new item turns every entry in
            // equipMap (whose values are adapter positions) back to unequipped with a Wear action.
            // Inside the if block, it is the iterator, which shadows the result parameter; after
            // the block, it refers to the result again.
            if (mViewModel.mTabType != "Medal" && mAdapter.equipMap.isNotEmpty() && it.requireT().equip == "True") {
                val it = mAdapter.equipMap.iterator()
                while (it.hasNext()) {
                    // Each entry is guarded on its own, so a stale position that makes getItem
                    // throw is logged and the other entries are still reset.
                    try {
                        val equipIndex = it.next()
                        val index = equipIndex.value
                        val ornItem = mAdapter.getItem(index).content
                        if (ornItem is OrnamentCenterDressItem) {
                            ornItem.equip = false
                            ornItem.actionInfo.action = "Wear"
                            mAdapter.notifyItemChanged(index, 2)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Any equip value other than "False" counts as equipped. Example: "True" on Car or
            // Medal gives CancelWear, on other tabs CurrentWear (greyed button); "False" gives
            // Wear.
            selInfo.equip = it.requireT().equip != "False"
            if (selInfo.equip) {
                if (mViewModel.mTabType == "Car" || mViewModel.mTabType == "Medal") {
                    selInfo.actionInfo.action = "CancelWear"
                } else {
                    selInfo.actionInfo.action = "CurrentWear"
                }

            } else {
                selInfo.actionInfo.action = "Wear"
            }
            // Payload 2 asks the adapter for a partial rebind of the selected cell only.
            mAdapter.notifyItemChanged(selInfo.selIndex, 2)
            // Re-posting the same item makes the observer run updateSubmitButton, so the button
            // label follows the new action.
            mViewModel.showStyleResult.value = selInfo
            if (mViewModel.mTabType == "Medal") {
                // Equipping fills the first badge slot whose picture is empty; unequipping clears
                // the picture of the slot with the same prodId, and that slot keeps its prodId and
                // equip values. If no slot matches, the strip is unchanged, but it is still
                // redrawn.
                for (item in mBadgeAdapter.data) {
                    if (selInfo.equip && item.prodPic.isEmpty()) {
                        item.prodId = selInfo.prodId
                        item.prodPic = selInfo.prodPic
                        item.equip = selInfo.equip
                        break
                    }
                    if (!selInfo.equip && selInfo.prodId == item.prodId) {
                        item.prodPic = ""
                        break
                    }
                }
                mBadgeAdapter.notifyDataSetChanged()
            }
        } else if (it.state == NetStateType.NETWORK_ERROR) {
            // Only network errors give feedback, using the busiMessage or empty text; other
            // failures just leave the content shown above.
            ToastUtils.show(it.error?.busiMessage ?: "")
        }
    }

    private fun updateSubmitButton(item: OrnamentCenterDressItem?) {
        if (item == null) {
            return
        }
        // The purple style is applied first so that each label starts from it; the CurrentWear,
        // Over and Get branches then repaint it grey, and unknown actions hide the whole bar.
        requireView().findViewById<TextView>(R.id.btn_submit).corner("#AD61FE", 8, ViewOperators.NONE)
        requireView().findViewById<RelativeLayout>(R.id.rl_submit).setVisible()
        when (item.actionInfo.action) {
            //当前佩戴
            "CurrentWear" -> {
                requireView().findViewById<TextView>(R.id.btn_submit).corner("#C5C5C5", 8, ViewOperators.NONE)
                requireView().findViewById<TextView>(R.id.btn_submit).text = "当前佩戴"
            }
            //取消佩戴
            "CancelWear" -> {
                requireView().findViewById<TextView>(R.id.btn_submit).text = "取消佩戴"
            }
            //参加活动
            "Join" -> {
                requireView().findViewById<TextView>(R.id.btn_submit).text = "参加活动"
            }
            //活动结束
            "Over" -> {
                requireView().findViewById<TextView>(R.id.btn_submit).corner("#C5C5C5", 8, ViewOperators.NONE)
                requireView().findViewById<TextView>(R.id.btn_submit).text = "活动已结束"
            }
            //去购买
            "Buy" -> {
                requireView().findViewById<TextView>(R.id.btn_submit).text = "立即购买"
            }
            //佩戴
            "Wear" -> {
                requireView().findViewById<TextView>(R.id.btn_submit).text = "佩戴"
            }
            //已获得
            "Get" -> {
                requireView().findViewById<TextView>(R.id.btn_submit).corner("#C5C5C5", 8, ViewOperators.NONE)
                requireView().findViewById<TextView>(R.id.btn_submit).text = "已获得"
            }
            //无操作
            else -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_submit).setGone()
            }
        }

        // The preview follows the tab code; Medal has no branch here because its badge strip is
        // updated in onEquipResult.
        when(mViewModel.mTabType) {
            "HeadFrame" -> {
                ImageLoader2.loadScaled(requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small), item.prodPic, 120f, 120f)
                // The user's own head picture is drawn at 90 inside the 120 frame; a missing user
                // info loads an empty URL.
                ImageLoader2.loadScaled(requireView().findViewById<SimpleDraweeView>(R.id.sdv_user_header), mViewModel.mUserInfo?.headPic ?: "", 90f, 90f)
            }
            "ChatBubble" -> {
                requireView().findViewById<TextView>(R.id.tv_message).setTextColor(ChatUtils.parseColorOrRes(item.msgStyle?.textColor ?: "", R.color.black_333))
                // The right-side bubble image name is built from the style's bg, with
                // R.mipmap.bg_chat_right passed as the fallback resource.
                val bgName = "${item.msgStyle?.bg}_right_9.png"
                val bubbleLayout = requireView().findViewById<FrameLayout>(R.id.fl_bubble_content)
                // If the fragment is detached, the bubble animation below is left as it was.
                val context = context ?: return
                ImageLoader2.setBubbleBackground(bubbleLayout, bgName, context, R.mipmap.bg_chat_right)
                val dynamicUrl = item.msgStyle?.dynamicUrl
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_bubble_ani).apply {
                    if (dynamicUrl.isNullOrEmpty()) {
                        this.setGone()
                    } else {
                        this.setVisible()
                        // The animated bubble uses the dynamic URL with a right-facing webp
                        // suffix, scaled to 35 by 29.
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_bubble_ani).loadScaledImage(item.msgStyle!!.dynamicUrl + "_right.webp", 35f, 29f)
                    }
                }
            }
            "Car" -> {
                // The car animation is scaled to the full screen width by 160.
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_ani_small).loadScaledImage(item.dynamicUrl, ScreenUtils2.getScreenWidth().toFloat(), 160f)
            }
        }

    }
    

    private fun onLoadMore() {
        // Triggered by the adapter's load-more listener registered in initEvents.
        mViewModel.queryNextData()
    }

    /**
     * A failed pull with an empty list shows a full-page error with a retry that re-queries from
     * the start; a failed pull with a list already showing only toasts and keeps the list. A
     * failed next page marks the load-more footer as failed.
     */
    private fun loadDataFail(isPull: Boolean) {
        if (isPull) {
            if (mAdapter.data.isEmpty()) {
                requireView().findViewById<StatePageView>(R.id.state_pager_view).apply {
                    setBackgroundResource(R.color.default_bg)
                }.showError(onRetry = {
                    retryRefresh(it)
                })
                return
            } else {
                ToastUtils.show("刷新失败")
            }
        } else {
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun retryRefresh(view: View) {
        mViewModel.queryInfo()
    }

    private fun refreshData(info: OrnamentCenterDress) {
        val data = info.data
        // Only a non-null empty list counts as empty here. An empty pull shows the empty page with
        // a refresh button, and an empty next page fails the footer. A null list falls through:
        // setList(null) on a pull, or an empty append.
        if (data?.isEmpty() == true) {
            if (info.isPull) {
                requireView().findViewById<StatePageView>(R.id.state_pager_view).apply {
                    setBackgroundResource(R.color.default_bg)
                }.showEmpty(listener = {
                    retryLoad(it)
                }, btnText = "刷新")
            } else {
                mAdapter.loadMoreModule.loadMoreFail() // 加载更多（失败）
            }
            return
        }

        if (info.isPull) {
            // The adapter is cleared before setList, so a pull replaces the whole grid.
            mAdapter.clear()
            mAdapter.setList(info.data)
        } else {
            mAdapter.addData(info.data ?: arrayListOf())
        }

        // With more pages, the footer is reset for the next load and empty_view is hidden; on the
        // last page the footer ends and empty_view is shown below the list.
        if (info.hasMore) {
            mAdapter.loadMoreModule.loadMoreComplete()
            requireView().findViewById<View>(R.id.empty_view).setGone()
        } else {
            mAdapter.loadMoreModule.loadMoreEnd()
            requireView().findViewById<View>(R.id.empty_view).setVisible()
        }
    }

    private fun retryLoad(view: View) {
        mViewModel.queryInfo()
    }

    private fun retryNetwork(view: View) {
        mViewModel.queryInfo()
    }

    /**
     * Loading uses a transparent background over existing content, while a network error covers it
     * with default_bg and offers a retry; other states are handled by the result observers, which
     * call showContent.
     */
    override fun showLoadState(state: NetState) {
        when(state.state) {
            NetStateType.LOADING -> {
                requireView().findViewById<StatePageView>(R.id.state_pager_view).apply {
                    setBackgroundResource(R.color.transparent)
                }.showLoading()
            }
            NetStateType.NETWORK_ERROR -> {
                requireView().findViewById<StatePageView>(R.id.state_pager_view).apply {
                    setBackgroundResource(R.color.default_bg)
                }.showError(isNetworkError = true, onRetry = {
                    retryNetwork(it)
                })
            }
            else -> {}
        }
    }

    override fun initEvents(rootView: View) {
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }

        // Only type-0 cells react. The item is published to showStyleResult even when it is
        // clicked again, so the preview always matches the click. The old selection is then
        // unmarked with payload 1 before the new cell is marked.
        mAdapter.setOnItemClickListener { _, _, position ->
            val ornItem = mAdapter.getItem(position)
            when(ornItem.itemType) {
                //饰品展示
                0 -> {
                    val item = ornItem.content as? OrnamentCenterDressItem ?: return@setOnItemClickListener
                    mViewModel.showStyleResult.value = item
                    if (mAdapter.selInfo != null) {
                        val info = mAdapter.selInfo
                        if (info?.selIndex == position) {
                            return@setOnItemClickListener
                        }
                        mAdapter.selInfo?.sel = false
                        val oldPos = mAdapter.selInfo?.selIndex ?: return@setOnItemClickListener
                        mAdapter.notifyItemChanged(oldPos, 1)
                    }
                    item.sel = true
                    mAdapter.notifyItemChanged(position, 1)
                }
            }
        }

        // Only CancelWear, Join, Buy and Wear do anything; CurrentWear, Over, Get and unknown
        // actions ignore the tap. Wear and CancelWear show a loading overlay that onEquipResult
        // dismisses.
        requireView().findViewById<TextView>(R.id.btn_submit).clickHandler {
            val selInfo = mAdapter.selInfo ?: return@clickHandler
            when (selInfo.actionInfo.action) {
                "CancelWear" -> {
                    requireView().findViewById<StatePageView>(R.id.state_pager_view).apply {
                        setBackgroundResource(R.color.transparent)
                    }.showLoading()
                    mViewModel.equipOrnamentCenterDress(selInfo.prodId, false)
                }
                "Join" -> {
                    NavigationHelper.handleTouchJump(selInfo.actionInfo.touchType, selInfo.actionInfo.touchValue, activity ?: return@clickHandler)
                    // Flags the activity to refresh, since joining happens on another screen.
                    mActivityViewModel.mIsRefresh = true
                }
                "Buy" -> {
                    // The old purchase result is cleared first, so a stale success cannot reach
                    // onFormResult again; null values are ignored there.
                    mActivityViewModel.buyOrnamentStatus.value = null
                    OrnamentPurchaseDialogFragment.newInstance(mViewModel.mTabType, selInfo.prodId, selInfo.actionInfo).show(childFragmentManager, "OrnamentPurchaseDialogFragment")
                }
                "Wear" -> {
                    if (mViewModel.mTabType == "Medal") {
                        // Medals allow at most two worn at once. Example: with two entries in
                        // equipMap, a third Wear shows this toast and sends no request.
                        if (mAdapter.equipMap.size >= 2) {
                            ToastUtils.show("当前佩戴勋章已满，请先取消佩戴")
                            return@clickHandler
                        }
                    }
                    requireView().findViewById<StatePageView>(R.id.state_pager_view).apply {
                        setBackgroundResource(R.color.transparent)
                    }.showLoading()
                    mViewModel.equipOrnamentCenterDress(selInfo.prodId, true)
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.btn_preview_full).clickHandler {
            // Posts the selected item's animation URL to the activity, or null when nothing is
            // selected.
            mActivityViewModel.playFullAni.value = mAdapter.selInfo?.dynamicUrl
        }
    }
}
