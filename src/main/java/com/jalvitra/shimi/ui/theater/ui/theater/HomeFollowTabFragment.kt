/*
 * Shows the user's followed series in a vertical list with pull-to-refresh and load-more, fed by
 * the view model's followList results. Each result is rendered into one HomeFollowAdapter: a pull
 * replaces the rows, and any other page is appended. A pull also picks a row index, currentMiddle,
 * and schedules startPlayMidVideo through the shared handler. Settling a scroll, resuming and
 * being shown again also recompute or reschedule that call. Pausing, hiding, or scrolling
 * currentPlayView half out of view calls VideoPlayerManager.stopPlay. A tap opens
 * AliyunListPlayerActivity with a Playlet, and a long-press stores currentItem and opens a
 * reusable bottom action dialog.
 */
package com.jalvitra.shimi.ui.theater.ui.theater

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.WatchFilmBean
import com.jalvitra.shimi.comn.bean.events.TheaterTabSwitch
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.audio.VideoPlayerManager
import com.jalvitra.shimi.comn.utils.DrawableFactory
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.widgets.recycler.decoration.VerticalItemDecoration
import com.jalvitra.shimi.ui.theater.adapter.HomeFollowAdapter
import com.jalvitra.shimi.ui.theater.player.AliyunListPlayerActivity
import kotlin.random.Random
import kotlinx.android.synthetic.main.fragment_home_follow_tab.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundDrawable

class HomeFollowTabFragment : BaseVMFragment<HomeFollowTabViewModel>() {
    /**
     * Null means no view is tracked as playing; the scroll, pause and hide paths only stop
     * playback while this is non-null.
     */
    private var currentPlayView: View? = null
    /**
     * Created on the first long-press and reused afterwards, with its actions and listener set
     * again before each show.
     */
    private var bottomDialog: BottomActionDialog? = null
    companion object {
        /**
         * Attaches an empty argument Bundle so arguments is non-null from the start.
         */
        fun newInstance(): HomeFollowTabFragment {
            val fragment = HomeFollowTabFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val appViewModel: BanNiViewModel = ViewModelManager.banNiViewModel
    /**
     * Set to the long-pressed row just before showBottomAction; internal visibility lets other
     * classes in the module read it.
     */
    internal var currentItem: WatchFilmBean?=null
    /**
     * Adapter position picked for mid-list play; -1 means none and makes startPlayMidVideo return
     * at once.
     */
    private var currentMiddle=-1
    /**
     * Bound to the Looper of the thread that constructs the fragment; onDestroyView clears
     * everything posted to it.
     */
    val handler = Handler()


    /**
     * 延迟
     */
    var runnablePlay: Runnable? = null
    /**
     * Removes any pending runnable before posting the new one, so only the latest schedule runs:
     * onResume posting at 100 ms followed at once by onHiddenChanged at 50 ms leaves only the 50
     * ms post.
     */
    private fun delayToPlay(runnable: Runnable, delay: Long) {
        runnablePlay?.let { handler.removeCallbacks(it) }
        runnablePlay = runnable
        handler.postDelayed(runnablePlay!!, delay)
    }


    private fun getFitPosition(): Int {
        return currentMiddle
    }

    private fun initViewModel() {
        // SUCCESS renders the page, ERROR reports it by refresh or load-more, and other states
        // only reach the spinner reset below.
        mViewModel.followList.observe(this) {
            when (it.state) {
                NetStateType.SUCCESS -> {
                    renderHotData(it.requireT())
                }

                NetStateType.ERROR -> {
                    loadDataFail(it.isRefresh)
                }
                else -> {}
            }
            // Cleared on every emission, whatever its state.
            mRefreshLayout.isRefreshing = false
        }

        // A successful favorite change triggers a refresh, suspended until the fragment is
        // resumed.
        appViewModel.favoriteResultLiveData.observe(this) {
            if (it.isSuccess) {
                lifecycleScope.launchWhenResumed {
                    mViewModel.loadData(QueryType.REFRESH)
                }
            }
        }
    }

    /**
     * A failed refresh only shows a toast and keeps the current rows; a failed load-more marks the
     * adapter's load-more footer as failed.
     */
    private fun loadDataFail(isRefresh: Boolean) {
        if (isRefresh) {
            ToastUtils.show("刷新失败")
        } else {
            authorAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * 停止播放并清空当前播放的 view
     */
    private fun removeItemPlay(view: View) {
        // Only a view carrying a tag counts as playing; an untagged view leaves playback and
        // currentPlayView unchanged.
        if (view.tag != null) {
            VideoPlayerManager.stopPlay()
            currentPlayView = null
        }
    }

    private fun renderHotData(it: RootListData<WatchFilmBean>) {
        if (it.isPull) {
            //刷新时停止播放
            authorAdapter.setList(it.list)
            // A pull replaces every row, so playback is stopped before a new index is chosen.
            VideoPlayerManager.stopPlay()
            // With 10 rows the index is 2 or 3 at random, with 3 rows 2, with 2 rows 1, with 1 row
            // 0, and with none -1.
            currentMiddle = when {
                it.list.size>=4 -> {
                    if (Random.nextBoolean()) 2 else 3
                }
                it.list.size == 3 -> 2
                it.list.size>0->it.list.size-1
                else -> -1
            }
            // Goes through delayToPlay, so a later schedule within 100 ms replaces it.
            delayToPlay({ startPlayMidVideo() }, 100)
        } else {
            authorAdapter.addData(it.list)
        }
        // More data with an empty page ends loading with loadMoreEnd(false); a non-empty page
        // completes and allows another load; no more data calls loadMoreEnd with its defaults.
        if (it.hasMore) {
            if (it.list.isEmpty()) {
                authorAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                authorAdapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            authorAdapter.loadMoreModule.loadMoreEnd()
        }
        // Tests all adapter data, not just this page, so an empty load-more page after existing
        // rows keeps the list visible; the empty page's button posts TheaterTabSwitch on the
        // default EventBus.
        if (authorAdapter.data.isEmpty()) {//无数据
            mRefreshLayout.setGone()
            state_pager_view.setVisible()
            state_pager_view.showEmpty(message = "还没有在追的剧，先去看看吧～", listener = View.OnClickListener {
                logger.info("看剧")
                EventBus.getDefault().post(TheaterTabSwitch())
            }, btnText = "去看剧")
        } else {
            mRefreshLayout.setVisible()
            state_pager_view.setGone()
        }
    }

    private fun showBottomAction() {
        val shareItems =
            arrayListOf(
                BottomAction("delete", "不再追该剧"),
                BottomAction("cancel", "取消")
            )
        // One dialog instance serves every long-press; only its action list is replaced.
        if (bottomDialog == null) {
            bottomDialog = BottomActionDialog.newInstance(shareItems)
        } else {
            bottomDialog?.setActions(shareItems)
        }
        bottomDialog?.setActionListener(bottomDialogListener)
        bottomDialog?.showDialog(requireActivity(), "bottomDialog")
    }
    /**
     * Built on first use with this fragment, so one listener instance serves every showing.
     */
    private val bottomDialogListener: BottomActionDialog.ActionListener by lazy {
        BottomDialogListener(this)
    }

    /**
     * Returns early when no index is set or the fragment is not resumed, so a delayed post that
     * fires after onPause does nothing.
     */
    private fun startPlayMidVideo() {
        if(currentMiddle==-1)return
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        val middlePosition = getFitPosition()
        logger.info("startPlayMidVideo:" + middlePosition + "  currentMiddle=" + currentMiddle)
        authorAdapter.getItemOrNull(middlePosition)?.let {
            return@let
        }
    }

    /**
     * LOADING swaps the list for the loading page, and both error kinds show the error page with a
     * retry that reruns the INIT load. SUCCESS only shows the list and leaves the state page to
     * renderHotData.
     */
    override fun showLoadState(it: NetState) {
        when(it.state){
            NetStateType.SUCCESS -> {
                mRefreshLayout.setVisible()
            }

            NetStateType.LOADING -> {
                mRefreshLayout.setGone()
                state_pager_view.setVisible()
                state_pager_view.showLoading()
            }


            NetStateType.NETWORK_ERROR,
            NetStateType.ERROR -> {
                state_pager_view.setVisible()
                state_pager_view.showError(showRetry = true, onRetry = View.OnClickListener {
                    mViewModel.loadData(QueryType.INIT)
                })
            }
            else -> {}
        }

    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        authorList.addOnChildAttachStateChangeListener(AuthorListAttachListener())
        authorList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // True when the last onScrolled call had a negative dy.
            private var scrollingUp = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    val reverse = if (Random.nextBoolean()) 1 else 0
                    // With rows 4 to 8 visible the midpoint is (4 + 8) / 2 = 6; after a negative
                    // dy the index is 6 or 5 at random, otherwise it is 7.
                    currentMiddle = if (scrollingUp) {
                        //向上滑动
                        (firstVisibleItemPosition + lastVisibleItemPosition) / 2 - reverse
                    } else {
                        (firstVisibleItemPosition + lastVisibleItemPosition) / 2 + 1
                    }
                    startPlayMidVideo()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollingUp = dy < 0
                if (currentPlayView != null) {
                    val rect = Rect()
                    currentPlayView!!.getLocalVisibleRect(rect)
                    // getLocalVisibleRect reports the visible part in the view's own coordinates,
                    // so top grows as the view is clipped from above. For a 400 px view, playback
                    // stops once more than 200 px has gone off the top while dy is positive, or
                    // off the bottom while dy is negative.
                    if (dy > 0 && rect.top > currentPlayView!!.height / 2) {
                        logger.info("向上已出一半")
                        removeItemPlay(currentPlayView!!)
                    } else if (dy < 0 && rect.bottom < currentPlayView!!.height / 2) {
                        logger.info("向下已出一半")
                        removeItemPlay(currentPlayView!!)
                    }
                }
            }
        })

    }

    /**
     * Same handling as onHiddenChanged when the parent is hidden or shown: hiding stops playback
     * only while a view is tracked, and showing reschedules startPlayMidVideo after 50 ms.
     */
    override fun onParentHiddenChanged(hidden: Boolean) {
        if (hidden) {
            if (currentPlayView != null) {
                VideoPlayerManager.stopPlay()
            }
        } else {
            delayToPlay({ startPlayMidVideo() }, 50)
        }
    }


    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Each state page is made one screen tall.
        state_pager_view.emptyView.layoutParams.height = ScreenUtils2.getScreenHeight() * 1
        state_pager_view.loadingView.layoutParams.height = ScreenUtils2.getScreenHeight() * 1
        state_pager_view.errorView.layoutParams.height = ScreenUtils2.getScreenHeight() * 1

        state_pager_view.emptyView.findViewById<TextView>(R.id.tv_button).backgroundDrawable =
            DrawableFactory.roundRectFromColorNames("#B36291", 20)

        val layoutParams = (mRefreshLayout.layoutParams as ConstraintLayout.LayoutParams)
        layoutParams.topMargin = dp2px(54)

        authorList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        initViewModel()
        // Halts any running fling before requesting the LOAD_MORE page.
        authorAdapter.loadMoreModule.setOnLoadMoreListener {
            logger.info(" authorList.stopScroll()")
            authorList.stopScroll()
            logger.info("authorAdapter loadMoreModule 加载更多")
            mViewModel.loadData(QueryType.LOAD_MORE)
        }
        authorList.adapter = authorAdapter
        authorList.addItemDecoration(VerticalItemDecoration(dp2px(12)))
        authorAdapter.setOnItemClickListener { adapter, view, position ->
            authorAdapter.getItemOrNull(position)?.let {

                // Copies the followed row into a Playlet; videoId is turned into a String both
                // here and for the tracked event.
                val playlet = Playlet(
                    cover = it.cover,
                    totalEpisode = it.totalEpisode,
                    videoId = it.videoId.toString(),
                    videoName = it.videoName,
                    favorite = it.favorite,
                    freeEpisode = it.freeEpisode
                )
                AliyunListPlayerActivity.start(requireActivity(), playlet)
                trackEvent("FavoritePlay", it.videoId.toString())
            }
        }
        authorAdapter.setOnItemLongClickListener { adapter, view, position ->
            authorAdapter.getItemOrNull(position)?.let {
                currentItem = it
                showBottomAction()
            }
            // Returning true consumes the long-press.
            true
        }
        mRefreshLayout.setOnRefreshListener {
            mViewModel.loadData(QueryType.REFRESH)
        }
        ViewHelper.setupSwipeRefresh(mRefreshLayout)
    }

    /**
     * One adapter for the fragment's whole lifetime, set on each new RecyclerView by initViews, so
     * its rows persist when the view is rebuilt.
     */
    private val authorAdapter = HomeFollowAdapter()

    override fun onDestroyView() {
        // Passing null removes every pending runnable and message, so no delayed startPlayMidVideo
        // runs after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logger.info("onHiddenChanged=" + hidden)

        super.onHiddenChanged(hidden)
        if (hidden) {
            if (currentPlayView != null) {
                VideoPlayerManager.stopPlay()
            }
        } else {
            delayToPlay({ startPlayMidVideo() }, 50)
        }
    }

    override fun onPause() {
        super.onPause()
        if (currentPlayView != null) {
            VideoPlayerManager.stopPlay()
        }
    }

    /**
     * Each resume schedules a play check in 100 ms and reloads with REFRESH; that load's success
     * picks a new index and replaces this post if it is still pending.
     */
    override fun onResume() {
        super.onResume()
        delayToPlay({ startPlayMidVideo() }, 100)
        mViewModel.loadData(QueryType.REFRESH)
    }


    /**
     * Does nothing unless resumed. The refresh is posted on the RecyclerView's own queue 100 ms
     * after the jump to row 0, outside the shared handler, so delayToPlay cannot cancel it.
     */
    fun scrollToTopAndRefresh() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            authorList.scrollToPosition(0)
            authorList.postDelayed({
                mViewModel.loadData(QueryType.REFRESH)
            }, 100)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_follow_tab
    }

    /**
     * 懒加载初始化数据
     */
    override fun lazyLoadData() {
        // The first load uses INIT, the same type the error page's retry sends.
        mViewModel.loadData(QueryType.INIT)
    }

}
