/*
 * Shows one theater tab's video list in a vertical RecyclerView, loads its pages through the tab
 * view model keyed by the tab's tagId, and auto-plays one row as a preview. The row to play is
 * held in currentMiddle: after a refresh it is picked at random from the first three rows, and
 * each time scrolling stops it is recomputed from the visible range. Play attempts go through
 * startPlayMidVideo, usually scheduled by delayToPlay so that only the latest pending start runs.
 * Lifecycle, hidden-state and scroll callbacks stop the shared VideoPlayerManager when the list is
 * paused or hidden, or the playing row is half scrolled out.
 */
package com.jalvitra.shimi.ui.theater.ui.theater

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.TheaterTab
import com.jalvitra.shimi.comn.bean.beans.VideoListBean
import com.jalvitra.shimi.comn.bean.events.TheaterTabSwitch
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.audio.VideoPlayerManager
import com.jalvitra.shimi.comn.utils.DrawableFactory
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.widgets.recycler.decoration.VerticalItemDecoration
import com.jalvitra.shimi.ui.theater.adapter.TheaterListAdapter
import com.jalvitra.shimi.ui.theater.player.AliyunListPlayerActivity
import kotlinx.android.synthetic.main.fragment_theater_common_tab.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundDrawable
import kotlin.random.Random
import com.jalvitra.shimi.comn.utils.ViewBackgroundUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2

class TheaterTabFragment : BaseVMFragment<TheaterTabViewModel>() {

    /**
     * Shared view model from ViewModelManager, used here only to send favorite toggles and to
     * observe their results.
     */
    private val appViewModel: BanNiViewModel = ViewModelManager.banNiViewModel
    /**
     * Cover view that is currently playing; set only when startPlay reports success, and a
     * non-null value is what lets pause and hide call stopPlay.
     */
    private var currentPlayView: View? = null
    private val handler = Handler()
    /**
     * The single pending play runnable posted on handler; delayToPlay cancels it before posting a
     * new one.
     */
    private var runnablePlay : Runnable? = null
    private val authorAdapter = TheaterListAdapter()
    /**
     * Adapter position of the row to auto-play; -1 means there is none and startPlayMidVideo
     * returns at once.
     */
    private var currentMiddle = -1

    companion object {
        fun newInstance(tab: TheaterTab): TheaterTabFragment {
            val bundle = Bundle()
            // The "TYPE" key must match the one read back in initViews.
            bundle.putParcelable("TYPE", tab)
            return TheaterTabFragment().apply { arguments = bundle }
        }
    }

    private var currentTab: TheaterTab? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_theater_common_tab
    }

    /**
     * Removing the previous runnable first means calls in quick succession, such as onResume
     * followed by a refresh, collapse into one start: the last one, after its own delay.
     */
    private fun delayToPlay(runnable: Runnable, long: Long) {
        runnablePlay?.let { handler.removeCallbacks(it) }
        runnablePlay = runnable
        handler.postDelayed(runnable, long)
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        authorList.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {

            }

            override fun onChildViewAttachedToWindow(view: View) {

            }

        })
        authorList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Direction of the latest onScrolled delta, read when scrolling settles to idle.
            private var scrollUp = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        // Example: first=3 and last=6 give (3+6)/2=4, so scrolling up yields 4 or
                        // 3 at random and scrolling down yields 5; first=last=0 with scrollUp and
                        // resetP=1 yields -1, which disables playing.
                        val resetP = if (Random.nextBoolean()) 1 else 0
                        currentMiddle = if (scrollUp) {
                            (firstVisibleItemPosition + lastVisibleItemPosition) / 2 - resetP
                        } else {
                            (firstVisibleItemPosition + lastVisibleItemPosition) / 2 + 1
                        }
                        startPlayMidVideo()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollUp = dy < 0
                // The rect is the visible part of the playing view in its own coordinates; once
                // top passes half the height on an upward move, or bottom drops below half on a
                // downward move, more than half of it is off screen.
                currentPlayView?.let { v ->
                    val rect = Rect()
                    v.getLocalVisibleRect(rect)
                    if (dy > 0) {
                        if (rect.top > v.height / 2) {
                            logger.info("向上已出一半")
                            removeItemPlay(v)
                        }
                    } else if (dy < 0) {
                        if (rect.bottom < v.height / 2) {
                            logger.info("向下已出一半")
                            removeItemPlay(v)
                        }
                    }
                }
            }

        })
    }

    /**
     * 移除当前的播放子项
     */
    private fun removeItemPlay(v: View) {
        // Playback stops only when the view carries a tag; otherwise the player keeps running and
        // currentPlayView stays set.
        v.tag?.let {
            VideoPlayerManager.stopPlay()
            currentPlayView = null
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        currentTab = arguments?.getParcelable("TYPE")

        // Loading, empty and error views are each sized to the full screen height.
        state_pager_view.emptyView.layoutParams.height = ScreenUtils2.getScreenHeight() * 1
        state_pager_view.loadingView.layoutParams.height = ScreenUtils2.getScreenHeight() * 1
        state_pager_view.errorView.layoutParams.height = ScreenUtils2.getScreenHeight() * 1

        val emptyBtn = state_pager_view.emptyView.findViewById<TextView>(R.id.tv_button)
        emptyBtn.backgroundDrawable = DrawableFactory.roundRectFromColorNames("#6B6BB3", 20)

        val refreshLayoutParams = mRefreshLayout.layoutParams as ConstraintLayout.LayoutParams
        refreshLayoutParams.topMargin = dp2px(54)

        authorList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)


        observeViewModels()
        authorAdapter.loadMoreModule.let {
            // Stops any fling before requesting the next page; the page arrives through the
            // listResult observer, not here.
            it.setOnLoadMoreListener {
                logger.info(" authorList.stopScroll()")
                authorList.stopScroll()
                logger.info("authorAdapter loadMoreModule 加载更多")
                mViewModel.query(QueryType.LOAD_MORE, currentTab?.tagId)
            }
        }
        authorList.adapter = authorAdapter
        authorList.addItemDecoration(VerticalItemDecoration(dp2px(12)))

        // Copies the row's fields into a Playlet, with videoId converted to a string, opens the
        // player screen and tracks the play event.
        authorAdapter.setOnItemClickListener { _, _, position ->
            authorAdapter.getItemOrNull(position)?.let {
                val playlet = Playlet(
                    cover = it.cover,
                    favorite = it.favorite,
                    freeEpisode = it.freeEpisode,
                    totalEpisode = it.totalEpisode,
                    videoId = it.videoId.toString(),
                    videoName = it.videoName
                )
                AliyunListPlayerActivity.start(requireActivity(), playlet)// 跳转详情
                trackEvent("VideoPagePlay", it.videoId.toString())
            }
        }

        authorAdapter.onItemChildClickListener { _, view, position ->
            authorAdapter.getItemOrNull(position)?.takeIf {
                val result = !it.favorite
                if (view.id == R.id.tv_theater_like && result) {
                    appViewModel.toggleFavorite(
                        it.videoId,
                        "WatchList"
                    )
                }
                result
            }
        }


        mRefreshLayout.setOnRefreshListener {
            mViewModel.query(QueryType.REFRESH, currentTab?.tagId)
        }
        ViewHelper.setupSwipeRefresh(mRefreshLayout)

    }


    override fun onParentHiddenChanged(parentHidden: Boolean) {
        if (parentHidden) {
            // Hiding stops playback only if a view was recorded as playing; showing schedules a
            // start 50 ms later, which still checks resumed and hidden state.
            if (currentPlayView != null) VideoPlayerManager.stopPlay()
        } else {
            delayToPlay({
                startPlayMidVideo()
            }, 50L)
        }
    }

    fun scrollToTopAndRefresh() {
        // Ignored unless resumed; the refresh is posted on the list 100 ms after the jump rather
        // than through handler, so delayToPlay never cancels it.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        authorList.scrollToPosition(0)
        authorList.postDelayed({
            mViewModel.query(QueryType.REFRESH, currentTab?.tagId)
        }, 100L)
    }


    private fun observeViewModels() {

        // SUCCESS renders and ERROR runs failure handling; every emission, whatever its state,
        // ends the refresh spinner.
        mViewModel.listResult.observe(this) { resultState ->
            if (resultState.state == NetStateType.SUCCESS) {
                renderHotData(resultState.requireT())
            } else if (resultState.state == NetStateType.ERROR) {
                loadDataFail(resultState.isRefresh)
            }

            mRefreshLayout.isRefreshing = false
        }

        appViewModel.favoriteResultLiveData.observe(this) { result ->
            if (result.isSuccess) {
                val favoriteResult = result.requireT()
                // Only the first row with the matching videoId is updated and redrawn; if none
                // matches, nothing changes.
                authorAdapter.data.firstOrNull { it.videoId == favoriteResult.videoId }?.let {
                    it.favorite = favoriteResult.favorite
                    authorAdapter.notifyItemChanged(authorAdapter.data.indexOf(it))
                }
            }
        }
    }

    private fun loadDataFail(isRefresh: Boolean) {
        // A failed refresh only shows a toast; a failed page marks the load-more module failed.
        if (isRefresh) {
            ToastUtils.show("刷新失败")
        } else {
            authorAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * 展示数据刷新
     */
    private fun renderHotData(data: VideoListBean) {
        // A pull replaces the list, stops playback and picks the start row: 5 rows give 0, 1 or 2;
        // 2 rows give 0 or 1; 1 row gives 0; none gives -1.
        if (data.isPull) {
            authorAdapter.setList(data.list)
            // 延迟播放logic
            VideoPlayerManager.stopPlay()
            currentMiddle = if (data.list.size >= 3) {
                kotlin.random.Random.nextInt(3)
            } else if (data.list.size >= 2) {
                kotlin.random.Random.nextInt(2)
            } else if (data.list.isNotEmpty()) {
                0
            } else {
                -1
            }
            // startPlayMidVideo plays nothing without a bound holder at the position, so the start
            // waits 100 ms after setList instead of running at once.
            delayToPlay({
                startPlayMidVideo()
            }, 100L)
        } else {
            authorAdapter.addData(data.list)
        }
        // More pages but an empty one ends load-more with loadMoreEnd(false); a non-empty page
        // completes it; no more pages calls loadMoreEnd().
        if (data.hasMore) {
            if (data.list.isEmpty()) {
                authorAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                authorAdapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            authorAdapter.loadMoreModule.loadMoreEnd()
        }
        // Emptiness is checked on the whole adapter, so an empty appended page never shows the
        // empty view; its button posts TheaterTabSwitch on EventBus.
        if (authorAdapter.data.isEmpty()) {
            mRefreshLayout.gone()
            state_pager_view.visible()
            state_pager_view.showEmpty(message = "还没有看过的剧，先去看看吧～", btnText = "去看剧", listener = {
                logger.info("看剧")
                EventBus.getDefault().post(TheaterTabSwitch())
            })
        } else {
            mRefreshLayout.visible()
            state_pager_view.gone()
        }
    }

    private fun startPlayMidVideo() {
        // Guards in order: no chosen row, then fragment not resumed or hidden.
        if (currentMiddle == -1) {
            return
        }
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) || isHidden) {
            return // 当前 Fragment 不在前台时不播放
        }
        val fitPosition = getFitPosition()
        logger.info(
            "startPlayMidVideo:${fitPosition}  currentMiddle=${currentMiddle}"
        )
        // With no item or no bound holder at the position, nothing plays and currentPlayView stays
        // as it was.
        authorAdapter.getItemOrNull(fitPosition)?.let { video ->
            (authorList.findViewHolderForAdapterPosition(fitPosition) as? BaseViewHolder)?.let {
                val playUrl = UrlHelper.resolveUrl(video.playUrl)
                val contentView = it.getViewOrNull<FrameLayout>(R.id.fl_theater_cover) ?: return
                // The cover must also pass the visibility check before startPlay is asked to play
                // in it.
                if (ViewBackgroundUtils.isViewVisible(contentView)) {
                    val result = VideoPlayerManager.startPlay(
                        url = playUrl,
                        view = contentView
                    )
                    // currentPlayView changes only on a successful start, so a failed start leaves
                    // the earlier view recorded.
                    if (result) {
                        currentPlayView = contentView
                    }
                }
            }
        }
    }

    private fun getFitPosition(): Int {
        // Returns currentMiddle unchanged; the item lookup's result is not used.
        val playSubPosition = currentMiddle
        authorAdapter.getItemOrNull(playSubPosition)
        return playSubPosition
    }

    /**
     * Exposes the pending runnable and handler so other code can cancel a scheduled start;
     * setRunnablePlay only swaps the reference, neither posting nor removing anything.
     */
    fun getRunnablePlay(): Runnable? {
        return runnablePlay
    }

    fun setRunnablePlay(play: Runnable?) {
        runnablePlay = play
    }


    fun getHandler(): Handler{
        return handler
    }

    override fun onDestroyView() {
        // Clears every pending start before the view goes, so no runnable reaches authorList
        // afterwards.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logger.info("onHiddenChanged=${hidden}")
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (currentPlayView != null) {
                VideoPlayerManager.stopPlay()
            }
        } else {
            // Showing again refreshes and schedules a start; when the refresh is a pull,
            // renderHotData schedules its own start, replacing this one if it is still pending.
            mViewModel.query(QueryType.REFRESH, currentTab?.tagId)
            delayToPlay({
                startPlayMidVideo()
            }, 50L)
        }
    }

    override fun onPause() {
        super.onPause()
        // currentPlayView is not cleared here, so a later hide can call stopPlay again.
        if (currentPlayView != null) {
            VideoPlayerManager.stopPlay()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming schedules a start after 100 ms; a start scheduled earlier is replaced.
        delayToPlay({
            startPlayMidVideo()
        }, 100L)
    }

    override fun showLoadState(state: NetState) {
        when (state.state) {
            // Loading hides the list and shows the loading view.
            NetStateType.LOADING -> {
                mRefreshLayout.gone()
                state_pager_view.visible()
                state_pager_view.showLoading()
            }

            // Shows the error view with a retry that runs an INIT query; the refresh layout's
            // visibility is left as it was.
            NetStateType.NETWORK_ERROR, NetStateType.ERROR -> {
                state_pager_view.visible()
                state_pager_view.showError(
                    showRetry = true,
                    onRetry = {
                        mViewModel.query(QueryType.INIT, currentTab?.tagId)
                    }
                )
            }

            NetStateType.SUCCESS -> {
                // Success only makes the refresh layout visible; the state view is hidden in
                // renderHotData when the adapter has rows.
                mRefreshLayout.visible()
            }

            else -> {
            }
        }
    }

    override fun lazyLoadData() {
        // First load for this tab, using the tagId read from the arguments.
        mViewModel.query(QueryType.INIT, currentTab?.tagId)
    }
}
