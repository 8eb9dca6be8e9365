/*
 * Shows a paged, pull-to-refresh feed of posts in a RecyclerView and auto-plays the video of the
 * row nearest the middle of the visible range. Arguments decide which feed is queried, and the
 * result observers pick the render path. On the general feed, those renders also add an optional
 * ad-banner and topic header, plus a pinned group row. Scroll, resume, pause and hide events start
 * or stop playback through a single debounced Handler runnable. Changes broadcast by a shared view
 * model or EventBus (follows, likes, comments, deletes, shares, login) patch the loaded rows in
 * place. initViews must run before the list adapter is first touched.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.abc.hnmenglong.qianpan.core.adapter.QPDynamicListAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.adapter.AdBannerAdapter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.CircleGroup
import com.jalvitra.shimi.comn.bean.beans.DynamicGroup
import com.jalvitra.shimi.comn.bean.beans.DynamicItemBean
import com.jalvitra.shimi.comn.bean.beans.HomeDynamicListInfo
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.bean.events.LoginEvent
import com.jalvitra.shimi.comn.bean.events.ShareSuccessEvent
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.DensityUtils
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.limit
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.audio.VideoPlayerManager
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.viewmodel.SendGiftViewModel
import com.jalvitra.shimi.comn.widgets.bar.SmartScrollBar
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration3
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration4
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.DynamicGroupListAdapter
import com.jalvitra.shimi.core.ui.main.dynamic_square.DynamicTabViewModel
import com.jalvitra.shimi.core.ui.publish.PublishStateActivity
import com.jalvitra.shimi.core.viewmodel.ScrollStateViewModel
import kotlinx.android.synthetic.main.fragment_dynamic_tab.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.ViewBackgroundUtils

/**
 * Open so a subclass can supply another row adapter through newListAdapter; newInstance always
 * builds this class itself.
 */
open class QPDynamicTabFragment : BaseVMFragment<DynamicTabViewModel>() {


    /**
     * Left null here; the click and dialog handlers built with this fragment can read and set it,
     * because it is internal.
     */
    internal var bottomDialog: BottomActionDialog? = null
    internal var sendGiftFragment: BaseDialogFragment? = null

    /**
     * The row a handler is acting on; nothing in this class assigns it.
     */
    internal var currentItem: DynamicItemBean? = null

    /**
     * Container of the video started last; it is set only when VideoPlayerManager.startPlay
     * reports success, and cleared only in stopPlayView.
     */
    private var currentPlayView: View? = null

    /**
     * Created on the thread that builds the fragment; it runs the delayed play runnable and is
     * emptied in onDestroyView.
     */
    val handler = Handler()

    /**
     * The one queued play request, kept so delayToPlay can cancel it before queuing a new one.
     */
    private var pendingRunnable: Runnable? = null

    private var currentTab: PagerTab? = null
    /**
     * 0 means no group or user filter; initViews fills both from arguments, where a missing key
     * reads back as 0.
     */
    private var currentGroupId = 0L
    internal var currentUserId = 0L

    private var isHome=false

    /**
     * Scoped to the activity, so the scroll states written in initViews can be read by other
     * screens of the same activity.
     */
    private val scrollStateViewModel: ScrollStateViewModel by activityViewModels()

    /**
     * Lazy, and it reads isHome, currentUserId and currentTab, so its first use must come after
     * initViews has read the arguments; that first use also attaches it to postList.
     */
    internal val dynamicAdapter by lazy {
        newListAdapter().apply {
            //加载更多
            loadMoreModule.setOnLoadMoreListener {
                // Halts any fling before the next page is requested, so the list does not keep
                // scrolling while rows are appended.
                logger.info(" postList.stopScroll()")
                postList.stopScroll()
                logger.info("authorAdapter loadMoreModule 加载更多")
                queryData(QueryType.LOAD_MORE,currentTab?.typeCode)
            }
            // The publish-entry header appears only on the home layout, and only when the listed
            // user is the signed-in user.
            if (isHome&&currentUserId==UserSession.getUserId()) {
                // Keeps headers visible even when the list is empty, so the publish entry stays
                // reachable with no posts.
                headerWithEmptyEnable = true
                // 创建并添加头部列表
                val headerView = View.inflate(this@QPDynamicTabFragment.context,R.layout.header_add_dynamic,null)
                addHeaderView(headerView)
                val conAddDynamic = headerView.findViewById<ConstraintLayout>(R.id.con_header_add_dynamic)
                conAddDynamic.clicks { it.context.startActivity<PublishStateActivity>() }
            }
            postList.adapter = this
            //设置空页面
            val hint = if (currentTab?.typeCode == "Intimate") "还没有密友发布动态哦" else "暂无动态"

            // The empty-view text depends on the tab: the "Intimate" type code gets its own hint,
            // and every other tab gets the general one.
            setEmptyView(ViewHelper.createEmptyView(requireContext(),hint))

        }
    }

    /** The rows and their taps; the main skin's DynamicTabFragment gives its own. */
    protected open fun newListAdapter(): BaseQuickAdapter<DynamicItemBean, BaseViewHolder> =
        QPDynamicListAdapter().apply {
            // A nonzero user id means a single user's posts, which the adapter draws in showType
            // 1.
            if (currentUserId != 0L) {
                showType = 1
            }
            // Each handler gets this fragment so it can reach its internal state, such as
            // currentItem and the dialogs.
            onItemClickListener(ItemClickHandler(this@QPDynamicTabFragment))
            mOnItemAdapterListener = ImagePreviewListener(this@QPDynamicTabFragment)
            onItemChildClickListener(ChildClickHandler(this@QPDynamicTabFragment))
        }



    /**
     * Built on first use and given this fragment.
     */
    internal val bottomDialogListener by lazy { BottomActionHandler(this) }
    private val bannerAdapter by lazy { AdBannerAdapter() }
    /**
     * lazy takes dynamicAdTouchHandlerFactory itself as its initializer, so that function runs
     * once, on the first ad-banner bind.
     */
    private val bannerItemClick by lazy(dynamicAdTouchHandlerFactory)


    /**
     * Binds one banner page, a RecyclerView, to a list of groups; it skips the rebind when the
     * page's adapter already holds equal data, which keeps scroll state and avoids a redraw.
     */
    private val bannerTopicAdapter by lazy {
        BGABanner.Adapter<RecyclerView, List<DynamicGroup>> { banner, itemView, model, position ->
            val recycler = itemView

            val adapter = recycler.adapter as? DynamicGroupListAdapter
            if (adapter?.data == model){
                logger.info("数据一样 不做渲染")
                return@Adapter
            }

            // A new two-column vertical grid is set on every rebind, but the spacing decoration is
            // added only when none exists, so gaps do not add up on reused pages.
            recycler.layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
            if (recycler.itemDecorationCount <=0){
            recycler.addItemDecoration(GridLayoutSpaceItemDecoration3(dp2px(10),dp2px(10)))
            }
            val groupAdapter = DynamicGroupListAdapter().apply {
                //点击话题
                setOnItemClickListener { _, _, position ->
                    logger.info("点击位置=$position")
                    val item = getItemOrNull(position)?:return@setOnItemClickListener
                    trackEvent("EnterGroup#Post")
                    ARouter.getInstance().build("/core/activity/CircleDynamicActivity")
                        .withLong(IntentParamKey.ID.name,  item.groupId).navigation()
                }
            }
            recycler.adapter = groupAdapter
            // A mutable copy is passed, so the adapter's edits cannot touch the banner's model
            // list.
            groupAdapter.setNewInstance(model.toMutableList())
        }
    }

    /**
     * Inflated once with no parent and reused on every refresh; the adapter attaches it as a
     * header in renderHeaderData.
     */
    private val headerLayout by lazy {
        LayoutInflater.from(
            requireContext()
        ).inflate(R.layout.layout_header_dynamic, null)
    }

    /**
     * Adapter for the topic strip in the header; a tap opens that group's post screen, with its
     * groupId as the ID extra.
     */
    private val dynamicGroupListAdapter by lazy {
        DynamicGroupListAdapter().apply {
            setOnItemClickListener { _, _, position ->
                logger.info("点击位置=$position")
                val item = getItemOrNull(position)?:return@setOnItemClickListener
                trackEvent("EnterGroup#Post")
                ARouter.getInstance().build("/core/activity/CircleDynamicActivity")
                    .withLong(IntentParamKey.ID.name,  item.groupId).navigation()
            }
        }
    }

    /**
     * The tag check keeps this from stopping a video that was not started through a tagged
     * container; only in that case is currentPlayView cleared.
     */
    private fun stopPlayView(view: View){
        if (view.tag!=null){
            VideoPlayerManager.stopPlay()
            currentPlayView = null
        }
    }

    /**
     * Refresh and first-page results replace the list; load-more results are appended. Either way,
     * the load-more footer is then set from hasMore.
     */
    private fun renderDynamicData(result: HomeDynamicListInfo) {
        if (result.isPull) {
            var data: MutableList<DynamicItemBean> = mutableListOf()
            if (result.postList.isEmpty()) {
            } else {
                data = result.postList.toMutableList()
                if (result.fixGroup != null) {
                    val fixGroupInfo = DynamicItemBean()
                    fixGroupInfo.fixGroup = result.fixGroup // 固定圈子
                    // The pinned group becomes the sixth row when there are at least five posts.
                    // For example, with 8 posts it lands at index 5; with 3 posts it is appended
                    // as the fourth row.
                    if (data.size>=5){
                        data.add(5, fixGroupInfo)
                    } else{
                        data.add(fixGroupInfo)
                    }

                }
            }
            dynamicAdapter.setList(data)
            // The header is redrawn only on pull results, so load-more pages never reset the
            // banners.
            renderHeaderData(result)
            val overflowGroup = result.overflowGroup
            //话题发布入口
            if (overflowGroup!=null) {
                publish_dynamic_topic.setVisible()
                ImageLoader2.loadImage(publish_dynamic_topic,result.overflowGroup!!.groupPic, dp2px(75))
                // The click copies the overflow group's id, name, description and default
                // description type into a CircleGroup for the publish screen.
                publish_dynamic_topic.clicks {
                    //跳转话题发布页面
                    requireActivity().startActivity<PublishStateActivity>(
                        "Circle_Data" to CircleGroup().apply {
                            groupId = overflowGroup.groupId
                            groupName = overflowGroup.groupName
                            groupDesc = overflowGroup.groupDesc
                            defaultDescType = overflowGroup.defaultDescType
                        }
                    )
                }
            }else{
                publish_dynamic_topic.setGone()
            }
            // Any playing video is stopped, because the rows were just replaced; play resumes 100
            // ms later, once the new rows have been laid out.
            VideoPlayerManager.stopPlay()
            delayToPlay({startPlayMidVideo()},100L)
        } else {
            // The list returned by DensityUtils.merge is appended, not the raw page.
            val data = DensityUtils.merge(result.postList, dynamicAdapter.data)
            dynamicAdapter.addData(data)
        }

        if (result.hasMore) {
            // If more pages are claimed but this page is empty, the load ends here so the footer
            // does not keep asking for nothing.
            if (result.postList.isEmpty()){
                dynamicAdapter.loadMoreModule.loadMoreEnd(false)
            }else{
                dynamicAdapter.loadMoreModule.loadMoreComplete()
            }
        }else {
            dynamicAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Same paging flow as renderDynamicData, for the other result type, but with no header, no
     * pinned group and no video restart.
     */
    private fun renderDynamicGroupData(result: RootListData<DynamicItemBean>) {
        if (result.isPull) {
            dynamicAdapter.setList(result.list.toList())
        } else {
            val data = DensityUtils.merge(result.list, dynamicAdapter.data)
            dynamicAdapter.addData(data)
        }
        if (result.hasMore) {
            if (result.list.isEmpty()) {
                dynamicAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                dynamicAdapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            // On the last page, isHome is passed as the loadMoreEnd flag, so the home layout and
            // others end the footer differently.
            dynamicAdapter.loadMoreModule.loadMoreEnd(isHome)
        }
    }

    /**
     * 更新头部轮翻和话题信息
     */
    private fun renderHeaderData(result: HomeDynamicListInfo) {
        // If there are neither ads nor groups, this returns early and leaves any existing header
        // as it was.
        if (result.adList.isNullOrEmpty() && result.groupList.isNullOrEmpty()) {
            return
        }

        // The hasHeaderLayout guard means the topic decoration and scroll-bar binding are set up
        // only when no header is attached yet.
        if (!dynamicAdapter.hasHeaderLayout()) {
            dynamicAdapter.addHeaderView(headerLayout)
            headerLayout.findViewById<RecyclerView>(R.id.rv_topic).addItemDecoration(
                GridLayoutSpaceItemDecoration4(
                    16,
                    -8,
                    -8
                )
            )

            headerLayout.findViewById<RecyclerView>(R.id.rv_topic).adapter = dynamicGroupListAdapter
            //绑定滚动条
            headerLayout.findViewById<SmartScrollBar>(R.id.smart_scrollbar)
                .bindRecyclerView(headerLayout.findViewById(R.id.rv_topic))
        }
        // Lets the banner header show above the empty view when the post page itself is empty.
        dynamicAdapter.headerWithEmptyEnable = true

        //轮翻更新
        if (result.adList.isNullOrEmpty()) {
            headerLayout.findViewById<BGABanner>(R.id.banner_ad).setGone()
        } else {
            headerLayout.findViewById<BGABanner>(R.id.banner_ad).setVisible()
            headerLayout.findViewById<BGABanner>(R.id.banner_ad).bindAdBanner(result.adList!!)
        }

        //话题更新
        if (result.groupList.isNullOrEmpty()){
            headerLayout.findViewById<SmartScrollBar>(R.id.smart_scrollbar).setGone()
            headerLayout.findViewById<RecyclerView>(R.id.rv_topic).setGone()
        }else {
            headerLayout.findViewById<SmartScrollBar>(R.id.smart_scrollbar).setVisible()
            headerLayout.findViewById<RecyclerView>(R.id.rv_topic).setVisible()
            // Over two groups gives a two-row horizontal grid, otherwise one row. For example, 5
            // groups fill 2 rows of 3 columns.
            headerLayout.findViewById<RecyclerView>(R.id.rv_topic).layoutManager =
                GridLayoutManager(requireContext(), if (result.groupList.size > 2) 2 else 1, RecyclerView.HORIZONTAL, false)
            dynamicGroupListAdapter.setNewInstance(result.groupList)
        }
    }

    /**
     * Only acts while resumed; the 100 ms delay lets the jump to the top settle before the refresh
     * spinner and the REFRESH query start.
     */
    fun scrollToTopAndRefresh() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            postList.scrollToPosition(0)
            postList.postDelayed({
                mRefreshLayout.isRefreshing = true
                queryData(QueryType.REFRESH,this.currentTab?.typeCode)
            }, 100)
        }
    }


    /**
     * Picks the middle video row among those on screen and asks the player to play it there; it
     * returns at once unless the fragment is resumed.
     */
    private fun startPlayMidVideo(){
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))return

        // This cast holds because initViews installs a LinearLayoutManager.
        val manager: LinearLayoutManager = postList.layoutManager as LinearLayoutManager
        val positionFirst: Int = manager.findFirstVisibleItemPosition()
        val positionLast: Int = manager.findLastVisibleItemPosition()
        val fitPosition=getFitPosition(positionFirst, positionLast)
        logger.info("startPlayMidVideo:positionFirst=$positionFirst positionLast=$positionLast  最合适的位置=$fitPosition ")

        if (fitPosition>=0) {
            // Layout positions include header rows, so the header count is subtracted to get the
            // data index. For example, with one header, position 3 is item 2.
            val itemData = dynamicAdapter.getItemOrNull(fitPosition - dynamicAdapter.headerLayoutCount)
            val viewContainer = dynamicAdapter.getViewByPosition(fitPosition, R.id.fl_video)
            // getFitPosition returns the midpoint of the qualifying rows, so the chosen row is
            // checked again for an item and a CardView video container.
            if (itemData != null && viewContainer is CardView) {
                val videoURL = UrlHelper.resolveUrl(itemData.videoUrl)
                logger.info("viewContainer =${viewContainer.hashCode()} ${viewContainer.visibility} parent=${viewContainer.parent==null}")
                //开始自动播放视频
                if (VideoPlayerManager.startPlay(videoURL, viewContainer)) {
                    currentPlayView = viewContainer
                }
            }
        }

    }

    /**
     * Autoplay is on only when there is more than one ad; the page margin applies only if the
     * banner has created its pager.
     */
    private fun BGABanner.bindAdBanner(list: List<AdInfoBean>) {
        setAdapter(bannerAdapter)
        setDelegate(bannerItemClick)
        setData(list, null)
        viewPager?.let {
            it.pageMargin = dp2px(10)
        }
        setAutoPlayAble(list.count() > 1)
    }

    // 转换话题 banner
    private fun BGABanner.convertTopicBanner( list: List<DynamicGroup>) {
    val dynamicGroupList=list.limit(4)
        setAdapter(bannerTopicAdapter)
        setData(R.layout.view_dynamic_single_banner, dynamicGroupList, null)
        viewPager?.let {
            it.pageMargin = dp2px(10)
        }
        setAutoPlayAble(false)
        setCurrentItem(0)
    }

    /**
     * Debounces play requests: the previous pending runnable is removed first, so several calls
     * within the delay lead to only the last block running.
     */
    private fun delayToPlay(block: () -> Unit, delayMillis: Long) {
        pendingRunnable?.let {
            handler.removeCallbacks(it)
        }
        val runnable = Runnable {
            block()
        }
        pendingRunnable = runnable
        handler.postDelayed(runnable, delayMillis)
    }

    /**
     * Gathers each visible row whose item has a non-empty video URL and a visible CardView
     * container, then returns the midpoint of the first and last such positions, or -1 if there
     * are none. For example, with qualifying rows 3 and 7 it returns 5.
     */
    private fun getFitPosition(positionFirst: Int, positionLast: Int): Int {
        val fitPositionList = mutableListOf<Int>()
        for (i in positionFirst..positionLast) {
            val data = dynamicAdapter.getItemOrNull(i - dynamicAdapter.headerLayoutCount)
            val viewContainer = dynamicAdapter.getViewByPosition(i, R.id.fl_video)
            if (data != null && data.videoUrl.isNotEmpty() && viewContainer is CardView) {
                val isViewVisible = ViewBackgroundUtils.isViewVisible(viewContainer)
                if (isViewVisible){
                    fitPositionList.add(i)
                }
            }
        }
        return if (fitPositionList.isNotEmpty()){
            val first = fitPositionList.first()
            val last = fitPositionList.last()
            (first+last)/2
        }else{
            -1
        }
    }
    /**
     * Read once, when the fragment is created.
     */
    internal var banNiViewModel=ViewModelManager.banNiViewModel
    internal val sendGiftViewModel by activityViewModels<SendGiftViewModel>()

    private fun initViewModel() {
        // Observed with the fragment as lifecycle owner; the refresh spinner is cleared whatever
        // the state.
        mViewModel.dataList.observe(this@QPDynamicTabFragment) {
            if (it.state == NetStateType.SUCCESS) {
                renderDynamicData(it.requireT())
            } else if (it.state == NetStateType.ERROR) {
                loadDataFail(it.isRefresh)
            }
            mRefreshLayout.isRefreshing = false
        }

        mViewModel.postList.observe(this@QPDynamicTabFragment) {
            if (it.state == NetStateType.SUCCESS) {
                renderDynamicGroupData(it.requireT())
            } else if (it.state == NetStateType.ERROR) {
                loadDataFail(it.isRefresh)
            }
            mRefreshLayout.isRefreshing = false
        }

        // Every loaded post by the changed user takes the new follow flag: "True" or "Mutual"
        // means followed, any other value means not.
        banNiViewModel.userInfoChange.observe(this){
            if (it.isSuccess){
                val info = it.requireT()
                //根据用户id更新数据
                dynamicAdapter.data.filter { item ->
                    item.userId==info.userId
                }.forEach { item ->
                    item.follow = (info.follow=="True" || info.follow=="Mutual")
                }
                dynamicAdapter.notifyDataSetChanged()
            }
        }
        banNiViewModel.dynamicChangeData.observe(this){ result ->
            result?.let {
                //根据动态id更新数据
                dynamicAdapter.data.find {item->
                    item.postId==result.postId
                }?.let {item ->
                     if (result.hasDelete){
                         // A deleted post is removed, and the rest of the update is skipped.
                         dynamicAdapter.remove(item)
                         return@observe
                     }
                    // The count changes only when the liked state actually flips, so a repeated
                    // event does not count twice.
                    if (result.praise!=null && result.praise != item.hasPraise) {
                        item.hasPraise = result.praise!!
                        if (result.praise == true){
                            item.praiseNum++
                            item.playHelloClick = true
                        }else {
                            // Unliking never takes the count below zero: 0 stays 0.
                            item.praiseNum = maxOf(0L, item.praiseNum-1)
                        }
                    }
                    if (result.comment!=null){
                        // The comment count is replaced with the sent value, not increased.
                        item.commentNum = result.comment!!
                    }
                    val index = dynamicAdapter.data.indexOf(item)
                    logger.info("index=$index")
                    // Redraws only this item, found by its index in the data list.
                    ViewHelper.refreshVisibleItem(index, postList, dynamicAdapter)
                }
            }
        }
    }

    /**
     * A failed refresh shows a toast and keeps the current rows; a failed page marks the load-more
     * footer as failed so the user can retry.
     */
    private fun loadDataFail(isRefresh : Boolean){
        if (isRefresh){
            ToastUtils.show("刷新失败")
        } else {
            dynamicAdapter.loadMoreModule.loadMoreFail()
        }
    }



    companion object{
        /**
         * Null group or user ids are left out of the bundle, so initViews reads them as 0, meaning
         * no filter.
         */
        fun newInstance(pagerTab : PagerTab?, fixGroupId: Long? = null, userId: Long? = null, isHome: Boolean = false): QPDynamicTabFragment {
            val fragment = QPDynamicTabFragment()
            // 创建一个bundle对象，用于在Fragment之间传递数据
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.TAB_TYPE.name, pagerTab)
            bundle.putBoolean("isHome", isHome)
            fixGroupId?.let {
                bundle.putLong(IntentParamKey.ID.name, it)
            }
            userId?.let {
                bundle.putLong(IntentParamKey.USER_ID.name, it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    //显示加载状态
    override fun showLoadState(state: NetState) {
        // While loading, the refresh layout is hidden and the state pager shows its loader; any
        // error offers a retry that runs a fresh INIT query.
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showContent()
                mRefreshLayout.setVisible()
            }
            NetStateType.LOADING -> {
                mRefreshLayout.setGone()
                state_pager_view.showLoading()
            }
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                state_pager_view.showError(showRetry = true, onRetry ={
                    queryData(QueryType.INIT,this.currentTab?.typeCode)
                    })
            }
            else -> {}
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        // Playback starts when scrolling comes to rest.
        postList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            private var scrollingUp = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    startPlayMidVideo()
                }

            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Records the scroll direction; nothing else in this class reads it.
                scrollingUp = dy < 0

                // Stops the current video once over half of it has left the screen. For example,
                // with a 400 px view scrolling with dy > 0, a visible-rect top above 200 means the
                // upper half is gone.
                if (currentPlayView!=null){
                    val playViewBounds = Rect()
                    currentPlayView!!.getLocalVisibleRect(playViewBounds)
                    if (dy > 0 && playViewBounds.top > currentPlayView!!.height / 2) {
                        // 向上滑动并且元素已经移出一半以上
                        logger.info("向上已出一半")
                        stopPlayView(currentPlayView!!)
                    } else if (dy < 0 && playViewBounds.bottom < currentPlayView!!.height / 2) {
                        // 向下滑动并且元素已经移出一半以上
                        logger.info("向下已出一半")
                        stopPlayView(currentPlayView!!)
                    }


                }


            }
        })
    }

    /**
     * Hiding stops a playing video; showing again tries to start the middle video, which only
     * works while resumed.
     */
    override fun onParentHiddenChanged(hidden: Boolean) {
        logger.info("当前的界面开始显隐=${currentTab?.typeName} hide=$hidden")
        if (hidden){
            if (currentPlayView!=null){
                VideoPlayerManager.stopPlay()
            }
        }else{
            startPlayMidVideo()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Arguments are read first, because initViewModel, the refresh listener and the lazily
        // built adapter all depend on these fields.
        currentTab = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name)
        currentGroupId = arguments?.getLong(IntentParamKey.ID.name)?:0
        currentUserId = arguments?.getLong(IntentParamKey.USER_ID.name)?:0
        isHome = arguments?.getBoolean("isHome")?:false
        if (isHome){
            (mRefreshLayout.layoutParams as FrameLayout.LayoutParams).let {
                it.topMargin = dp2px(10)
                it.marginStart = dp2px(12)
                it.marginEnd = dp2px(12)
            }
            // The home layout adds margins and a rounded white background around the list.
            postList.setBackgroundResource(R.drawable.bg_white_14)
        }
        initViewModel()
        mRefreshLayout.setOnRefreshListener { queryData(QueryType.REFRESH,this.currentTab?.typeCode) }
        ViewHelper.setupSwipeRefresh(mRefreshLayout)
        state_pager_view.background = null
        // startPlayMidVideo and getFitPosition depend on this being a LinearLayoutManager.
        postList.layoutManager = LinearLayoutManager(requireContext())
        (postList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false // 禁用动画
        postList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every scroll state change is published to the activity-scoped view model.
                scrollStateViewModel.scrollState.value = newState
            }
        })
    }

    /**************************
    生命周期
     **************************/

    override fun onDestroyView() {
        // Removes the queued play runnable, so it cannot reach postList after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        logger.info("onPause =${currentTab?.typeName}")
        super.onPause()
        //页面跳转暂停播放
        if (currentPlayView != null){
            VideoPlayerManager.stopPlay()
        }
    }

    override fun onResume() {
        logger.info("onResume =${currentTab?.typeName}")
        super.onResume()
        // Playback restarts after 100 ms, through the same debounce as a refresh.
        delayToPlay({startPlayMidVideo()},100L)

    }

    override fun isRegisterEventBus() = true


    /**
     * The first load uses the INIT query type, which showLoadState and the retry button also use.
     */
    override fun lazyLoadData() {
        queryData(QueryType.INIT,this.currentTab?.typeCode)
    }
    private fun queryData(type: QueryType, typeCode: String?) {
            // A group id takes precedence over a user id; with neither set, the general feed for
            // the tab's type code is queried. The user query does not pass the type code.
            if (currentGroupId>0){
                mViewModel.requestGroupPostList(type, currentGroupId,typeCode)
            }else if (currentUserId>0){
                mViewModel.requestUserPostList(type, currentUserId)
            }else {
                mViewModel.requestPostList(type, typeCode)
            }

    }

    override fun getLayoutId(): Int = R.layout.fragment_dynamic_tab

    // 登陆成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLoginCode(event: LoginEvent) {
        logger.info("登录事件:${event.result}")
        // Only a successful login triggers a refresh, so the list reloads with the signed-in
        // user's state.
        if (event.result) {
            queryData(QueryType.REFRESH, currentTab?.typeCode)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareSuccess(bean: ShareSuccessEvent) {
        // Only post shares count here; a share with a commentId is ignored, and so is a post not
        // in the list.
        if (bean.commentId==null){
            val item = dynamicAdapter.data.find { item ->
                item.postId == bean.postId
            } ?: return
            item.shareNum++
            val index = dynamicAdapter.data.indexOf(item)
            logger.info("share index=$index")
            // The increment happens at once, but the redraw waits until the fragment is resumed,
            // since a share usually returns from another screen.
            lifecycleScope.launchWhenResumed {
                logger.info("share safeNotifyItem=$index")
                ViewHelper.refreshVisibleItem(index, postList, dynamicAdapter)
            }
        }
    }
}
