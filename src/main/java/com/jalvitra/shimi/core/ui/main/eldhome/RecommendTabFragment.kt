/*
 * Shows a two-column grid of list items loaded page by page through RecommendTabViewModel, and
 * auto-plays a video inside one user item near the middle of the visible range. The view model's
 * hot-list LiveData feeds renderHotData, which replaces or appends adapter data, sets the
 * load-more state and picks a starting currentMiddle. The scroll listener recomputes currentMiddle
 * whenever scrolling settles, and stops playback once the playing container is half out of view.
 * Every play attempt goes through delayToPlay, so only the latest one stays pending on the shared
 * handler, and startPlayMidVideo acts only while the fragment is resumed and not hidden.
 */
package com.jalvitra.shimi.core.ui.main.eldhome

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.helper.PhoneCallHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.manager.audio.VideoPlayerManager
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.ViewBackgroundUtils
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.EldRecommendAdapter
import com.jalvitra.shimi.core.viewmodel.MainConnectViewModel
import kotlinx.android.synthetic.main.fragment_recommend_tab.*
import kotlin.random.Random

/**
 * @title：列表数据界面
 */
class RecommendTabFragment : BaseVMFragment<RecommendTabViewModel>(){

    /**
     * Holds MultiBean rows; only rows whose content is EldUserInfo open a home page, start a call
     * or get a video.
     */
    private val authorAdapter =EldRecommendAdapter()
    /**
     * The program_container that is playing. It is set only when VideoPlayerManager.startPlay
     * returns true and cleared by removeItemPlay; pause and hide stop playback only while it is
     * non-null.
     */
    private var currentPlayView: View? = null
    /**
     * The runnable last posted by delayToPlay, kept so the next call can cancel it before posting
     * its own.
     */
    var runnablePlay:Runnable?=null
    var guideView: View? = null
    private var mIsFromActivity: Boolean = false
    private var currentTab: PagerTab?=null
    /**
     * Handler() binds to the looper of the thread that constructs it; all delayed play attempts
     * run through it, and onDestroyView clears all its callbacks.
     */
    val handler = Handler()

    /**
     * Adapter position around which playback is sought; -1 means nothing to play and makes
     * startPlayMidVideo return at once.
     */
    private var currentMiddle=-1

    private val mMainConnectViewModel: MainConnectViewModel by activityViewModels()

    companion object {
        // Tab and flag go into arguments under the same keys that initViews reads back, so they
        // survive fragment recreation.
        fun newInstance(tab: PagerTab?, isFromActivity: Boolean = false) = RecommendTabFragment().apply {
            arguments = Bundle().apply {
                putParcelable(IntentParamKey.TAB_TYPE.name, tab)
                putBoolean("FROM_ACTIVITY", isFromActivity)
            }
        }
    }
    override fun getLayoutId()=R.layout.fragment_recommend_tab

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        currentTab = arguments?.getParcelable(IntentParamKey.TAB_TYPE.name)
        mIsFromActivity = arguments?.getBoolean("FROM_ACTIVITY", false) ?: false

        if(mIsFromActivity){
            tv_title.setGone()
        }

        // Loading, empty and error views each get the full screen height.
        state_pager_view.emptyView.layoutParams.height = (1*ScreenUtils2.getScreenHeight())
        state_pager_view.loadingView.layoutParams.height = (1*ScreenUtils2.getScreenHeight())
        state_pager_view.errorView.layoutParams.height = (1*ScreenUtils2.getScreenHeight())

        authorList.layoutManager =
            GridLayoutManager(requireContext(), 2)

        initViewModel()

        // 设置列表加载
        authorAdapter.loadMoreModule.setOnLoadMoreListener {
            logger.info(" authorList.stopScroll()")

            // Any fling is stopped before the next page is requested.
            authorList.stopScroll()
            logger.info("authorAdapter loadMoreModule 加载更多")
            mViewModel.loadData(QueryType.LOAD_MORE)
        }

        // Item type 2 spans both columns of the two-span grid; every other type takes one column.
        authorAdapter.setGridSpanSizeLookup { _, itemType, _ ->
            when (itemType) {
                2 -> 2
                else -> 1
            }
        }

        authorList.adapter = authorAdapter

        authorList.addItemDecoration(GridLayoutSpaceItemDecoration2(dp2px(8)))

        authorAdapter.setOnItemClickListener { adapter, view, position ->
            val multiBean = authorAdapter.getItemOrNull(position)
            val eldUserInfo=multiBean?.content
            // Only items whose content is EldUserInfo navigate, passing its userId under "UserId".
            if(multiBean!=null&&eldUserInfo is EldUserInfo){
                val bundle = Bundle()
                bundle.putLong("UserId",eldUserInfo.userId)
                ARouter.getInstance().build("/core/activity/HomePageActivity").with(bundle)
                    .navigation()
            }

        }

        authorAdapter.onItemChildClickListener { adapter, view, position ->
            if(view.id==R.id.iv_play_call){
                val multiBean = authorAdapter.getItemOrNull(position)
                val eldUserInfo=multiBean?.content
                if(multiBean!=null&&eldUserInfo is EldUserInfo){
                    // No call is offered on the signed-in user's own item; for others the call
                    // screen opens only from PhoneCallHelper's callback after its permission
                    // check.
                    if(eldUserInfo.userId!=UserSession.getUserId()){
                        PhoneCallHelper.checkPermissions(requireActivity(),true) {
                            ARouter.getInstance().build("/call/activity/CallActivity")
                                .withLong("UserId", eldUserInfo.userId)
                                .navigation(requireContext())
                        }
                    }
                }
            }
        }

        mRefreshLayout.setOnRefreshListener {
            mViewModel.loadData(QueryType.REFRESH)
        }
        ViewHelper.setupSwipeRefresh(mRefreshLayout)
    }

    /**
     * SUCCESS only shows the refresh layout; hiding nsc_state is left to renderHotData. Retry
     * after an error reloads with INIT, not REFRESH. Any other state is ignored.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                mRefreshLayout.setVisible()
            }

            NetStateType.LOADING -> {
                mRefreshLayout.setGone()
                nsc_state.setVisible()
                state_pager_view.showLoading()
            }

            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                nsc_state.setVisible()
                state_pager_view.showError(showRetry = true, onRetry = {
                    mViewModel.loadData(QueryType.INIT)
                })
            }
            else -> {}
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        authorList.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })

        authorList.addOnScrollListener(object : RecyclerView.OnScrollListener(){


            // Set from the sign of dy in onScrolled: true when the latest scroll step had dy < 0.
            var scrolledDown=false

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // RecyclerView 停止滑动的状态回调
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager

                    val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
                    //获取可视的最后一个view
                    val lastItemPosition = layoutManager.findLastVisibleItemPosition()

                    val noFade=if(Random.nextBoolean()) 1 else 0
                    // Midpoint of the visible range plus an offset. Example: first 4, last 9 gives
                    // 13/2 = 6; with scrolledDown the result is 6 or 5 (random noFade), otherwise
                    // 7.
                    currentMiddle=if(scrolledDown){ //向下
                        (firstVisibleItemPosition+lastItemPosition)/2-noFade//向下
                    }else{
                        (firstVisibleItemPosition+lastItemPosition)/2+1//向上
                    }

                    startPlayMidVideo()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                scrolledDown= dy<0

                // Stops playback when the playing container is more than half clipped. With height
                // 400 and dy > 0, a visible rect top of 250 (> 200) stops it; with dy < 0, a
                // visible bottom below 200 stops it.
                currentPlayView?.let {
                    val rect= Rect()
                    it.getLocalVisibleRect(rect)
                    if(dy>0) {
                        val top=rect.top
                        if(top>it.height/2){//向上
                            logger.info("向上已出一半")
                            removeItemPlay(it)
                        }
                    }
                    else if(dy<0){//向下
                        val bottom=rect.bottom
                        if(bottom<it.height/2){//向下
                            logger.info("向下已出一半")
                            removeItemPlay(it)
                        }
                    }

                }
            }
        })

        // checkReal must pass before the video screen opens; otherwise it offers the verification
        // dialog instead.
        tv_go_to_video.clickHandler{
            checkReal {
                ARouter.getInstance().build("/core/activity/RecommendVideoActivity")
                    .navigation(requireContext())
            }
        }
    }

    override fun lazyLoadData() {
        this.mViewModel.loadData(QueryType.INIT)
    }

    private fun initViewModel(){

        // The refreshing indicator is cleared on every emission, including those that are neither
        // SUCCESS nor ERROR.
        mViewModel.hotListLiveData.observe(viewLifecycleOwner) { data ->
            if (data.state == NetStateType.SUCCESS) {
                renderHotData(data.requireT())
            } else if (data.state == NetStateType.ERROR) {
                loadDataFail(data.isRefresh)
            }
            mRefreshLayout.isRefreshing = false
        }

        mViewModel.recommendLiveData.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                if (data.onRecommend) {
                    tv_go_to_video.setVisible()
                    bottom_shadow.setVisible()
                    tv_go_to_video.text = data.onRecommendText
                    // The guide is set up only once the fragment is at least STARTED; onResume
                    // repeats the check for data that arrived earlier.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        initGuideView1()
                    }
                } else {
                    tv_go_to_video.setGone()
                    bottom_shadow.setGone()
                }
            }
        }

        // Activity-scoped signal: any true value triggers a REFRESH load of this list.
        mMainConnectViewModel.refreshRecommend.observe(viewLifecycleOwner) {
            if (it == true) {
                mViewModel.loadData(QueryType.REFRESH)
            }
        }
    }

    private fun renderHotData(listData: RootListData<MultiBean>) {

        // A pull replaces the list, stops any playback and picks a starting middle: size above 3
        // gives 2 or 3 at random, size 3 gives 2, sizes 1–2 give the last index, and empty gives
        // -1. Example: size 2 gives 1.
        if (listData.isPull) {
            this.authorAdapter.setList(listData.list)
            VideoPlayerManager.stopPlay()
            currentMiddle=if(listData.list.size>3){
                val rand=if(Random.nextBoolean()) 2 else 3
                rand
            }else if(listData.list.size>2){
                2
            }else if(listData.list.size>0){
                listData.list.size-1
            }else{
                -1
            }

            // The play attempt runs 100 ms after the adapter update; startPlayMidVideo does
            // nothing if no ViewHolder exists at the position yet.
            delayToPlay(
                {
                    startPlayMidVideo()
                }
            ,100)

        } else {
            this.authorAdapter.addData(listData.list)
        }
        // With more pages, an empty page calls loadMoreEnd(false) and a non-empty one completes
        // loading; without more pages, loadMoreEnd() is called with its default.
        if (listData.hasMore) {
            if (listData.list.isEmpty()) {
                authorAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                authorAdapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            authorAdapter.loadMoreModule.loadMoreEnd()
        }
        // Emptiness is judged on all adapter data, so an empty later page leaves the list shown.
        if (this.authorAdapter.data.isEmpty()) {
            mRefreshLayout.setGone()
            nsc_state.setVisible()
            state_pager_view.showEmpty(message = "暂无数据")
        } else {
            mRefreshLayout.setVisible()
            nsc_state.setGone()
        }
    }

    /**
     * isPull comes from data.isRefresh: a failed refresh shows a toast, and a failed page marks
     * the load-more footer as failed.
     */
    private fun loadDataFail(isPull: Boolean) {
        if (isPull) {
            ToastUtils.show("刷新失败")
        } else {
            authorAdapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun initGuideView1() {
    }

    /**
     * Same handling as onHiddenChanged, for when a parent's visibility changes: stop if something
     * is playing, otherwise schedule a play attempt after 50 ms.
     */
    override fun onParentHiddenChanged(hidden: Boolean) {
        logger.info("当前的界面开始显隐=${currentTab?.typeName} hide=$hidden")
        if(hidden){
            if(currentPlayView!=null){
                VideoPlayerManager.stopPlay()
            }
        }else{
            delayToPlay({
                startPlayMidVideo()
            },50)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logger.info("onHiddenChanged=$hidden")
        super.onHiddenChanged(hidden)
        if(hidden){
            if(currentPlayView!=null){
                VideoPlayerManager.stopPlay()
            }
        }else{
            delayToPlay({
                startPlayMidVideo()
            },50)
        }
    }


    override fun onResume() {
        logger.info("onResume =${currentTab?.typeName}")
        super.onResume()
        // Replays the guide when cached recommend data says onRecommend, then schedules a play
        // attempt 100 ms later.
        mViewModel.recommendLiveData.value?.let {
            if(it.onRecommend){
                initGuideView1()
            }
        }
        delayToPlay({
            startPlayMidVideo()
        }
            ,100)
    }

    override fun onPause() {
        logger.info("onPause =${currentTab?.typeName}")
        super.onPause()
        // Playback is stopped only when a container was recorded as playing.
        if(currentPlayView!=null){
            VideoPlayerManager.stopPlay()
        }
    }

    override fun onDestroyView() {
        // Pending play runnables are removed before the views they would touch are destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    fun scrollToTopAndRefresh() {
        // Acts only while resumed. The refresh is queued on the list view 100 ms after the jump to
        // the top, not on handler.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            authorList.scrollToPosition(0)
            authorList.postDelayed({
                mViewModel.loadData(QueryType.REFRESH)
            }, 100)
        }
    }


    /**
     * @title：移除当前播放的item解绑视频
     */
    private fun removeItemPlay(view: View){
        // Only a tagged view stops playback and clears currentPlayView; an untagged one leaves
        // both as they are.
        if(view.tag!=null){
            VideoPlayerManager.stopPlay()
            currentPlayView=null
        }
    }

    private fun delayToPlay(runnable: Runnable,delay:Long){
        // Keeps a single pending play attempt. Example: onResume posts at 100 ms and
        // onHiddenChanged posts at 50 ms soon after; only the later runnable runs.
        runnablePlay?.let {handler.removeCallbacks(it) }
        runnablePlay=runnable
        handler.postDelayed(runnablePlay!!,delay)
    }

    /**
     * Walks forward from currentMiddle past items whose content is not EldUserInfo. It stops at
     * the first user item or at the first position with no item. Example: middle 3, item 3 a
     * non-user row, item 4 a user, so it returns 4.
     */
    private fun getFitPosition():Int{
        var postionFit=currentMiddle

        var isGood=true

        while(isGood){
            val multiBean= authorAdapter.getItemOrNull(postionFit)
            val eldUserInfo=multiBean?.content
            // 跳过非用户类型的item
            isGood=(multiBean!=null&&eldUserInfo !is EldUserInfo)
            if(isGood){
                postionFit+=1
            }else{
                break
            }
        }
        return postionFit
    }

    private fun startPlayMidVideo(){

        // -1 is set when a pulled list is empty.
        if(currentMiddle==-1){
            return
        }
        // Plays only while resumed and shown. onResume and showing schedule another attempt, so a
        // skipped call is retried there.
        if(!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) || isHidden){
            return
        }

        // Past the end of the list getFitPosition returns a position with no item, and nothing
        // below plays.
        val postionFit=getFitPosition()

        logger.info("startPlayMidVideo:$postionFit  currentMiddle=$currentMiddle")

        val multiBean= authorAdapter.getItemOrNull(postionFit)

        val eldUserInfo=multiBean?.content

        // 检查目标位置的 ViewHolder 是否存在
        val authorViewHolder =
            authorList.findViewHolderForAdapterPosition(postionFit)

        // Playback needs an attached BaseViewHolder at that position. An item that is scrolled
        // away or not yet laid out gives null, and nothing plays.
        val vbHolder: BaseViewHolder?=if(authorViewHolder is BaseViewHolder){
            authorViewHolder
        }else{
            null
        }
        if(eldUserInfo!=null&&eldUserInfo is EldUserInfo&&vbHolder!=null){

            val videoUrl=UrlHelper.resolveUrl(eldUserInfo.videoUrl)
            val viewPlay = vbHolder.getViewOrNull<FrameLayout>(R.id.program_container)?:return
            // The video starts only if ViewBackgroundUtils reports the container visible.
            if(ViewBackgroundUtils.isViewVisible(viewPlay)){
                val needPlay=VideoPlayerManager.startPlay(videoUrl,viewPlay)
                if(needPlay){//可见播放
                    currentPlayView=viewPlay
                }
            }
        }
    }


    /**
     * Returns silently while recommend data is not loaded. Both headRealPeople and realName must
     * be true to run success; otherwise a dialog offers navigation to the real-name center and
     * success is not called.
     */
    private fun checkReal(success:()->Unit){
        val shimiData= mViewModel.recommendLiveData.value ?:return
        if(!(shimiData.headRealPeople&&shimiData.realName)){
            CommonDialogFragment.newInstance(
                title = "提示",
                content = "完成真人认证和实名认证才可申请该权限，是否前往认证？",
                confirmText="前往认证",
                cancelText="取消",
                actions = CommonDialogFragment.DialogActionPair(onConfirm = {
                    ARouter.getInstance().build("/realname/activity/RealCenterActivity").navigation(requireContext())
                 })).showDialog(requireActivity(), "CommonDialogFragment")
        }else{
            success()
        }
    }


}
