/*
 * Hosts a vertically paged list of short-video episodes and drives one shared Aliyun list player
 * across its pages. A single inflated player layout (texture view, play icon, seek bar and time
 * labels) is moved into whichever item holder is current, and the player's surface follows that
 * texture view. Page events from the pager layout manager decide when to stop, start or load more.
 * Player callbacks update the seek bar and hide the current item's cover once frames render, and
 * most outcomes are passed on to a PlayListener. currentPosition, isPaused, isOnBackground and the
 * data list are shared by all these callbacks, so setData must supply the list before any page can
 * play, and release ends the player for good.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.SparseArray
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorCode
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.StsInfo
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.aliyunlistplayer.adapter.AliyunRecyclerViewAdapter
import com.jalvitra.shimi.comn.aliyunlistplayer.adapter.PagerLayoutManager
import com.jalvitra.shimi.comn.aliyunlistplayer.listener.ViewActionListener
import com.jalvitra.shimi.comn.bean.beans.HomePlayLikeBean
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.VideoDetailBean
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.manager.PlayerViewManager
import com.jalvitra.shimi.comn.utils.TimeFormatter
import java.util.ArrayList
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * All three constructors run the same initAll, so the view behaves the same whether it is built in
 * code or inflated from XML.
 */
class AliyunListPlayerView : FrameLayout {
    /**
     * Set only through setOnBackground; while true, the prepared callback does not start playback
     * and playAt does not move the player to a new source.
     */
    private var isOnBackground: Boolean = false

    /**
     * A null context fails here with a NullPointerException from the non-null assertion, before
     * any player is created.
     */
    constructor(context: Context?) : super(context!!) {
        this.initAll()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        this.initAll()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        this.initAll()
    }

    /**
     * Created once in initListPlayer and set to null by release; every later use goes through a
     * safe call, so calls after release do nothing.
     */
    private var aliListPlayer: AliListPlayer? = null
    private var recyclerViewAdapter: AliyunRecyclerViewAdapter? = null
    private var listPlayerRecyclerView: RecyclerViewEmptySupport? = null
    private var listPlayerTextureView: TextureView? = null
    /**
     * The one player layout that playAt moves into the current item's video container and stopPlay
     * detaches again.
     */
    private var listPlayerContainer: View? = null
    private var refreshTextView: TextView? = null
    private var playIconImageView: ImageView? = null
    private var timeLineView: LinearLayout? = null
    private var pagerLayoutManager: PagerLayoutManager? = null
    private var gestureDetector: GestureDetector? = null

    private var seekBarView: AppCompatSeekBar? = null
    private var curTimeView: TextView? = null
    private var allTimeView: TextView? = null

    /**
     * mediaId 与播放 uid 的对应关系
     * */
    var correlationMap: Map<String, String>? = null

    var correlationTable: SparseArray<String>? = null


    private var videoListBean: List<VideoDetailBean>? = null
    private var stsInfo: StsInfo? = null
    private var playListener: PlayListener? = null
    private var refreshListener: RefreshListener? = null
    private var centerAnimation: Animation? = null

    /**
     * Adapter layout position of the page that owns the player; it is also the index into
     * videoListBean and the position reported to every PlayListener callback.
     */
    private var currentPosition = 0
    /**
     * Gate for togglePlay: it stays false until the state listener sees one of the started, paused
     * or stopped states.
     */
    private var isPlayerPrepared = false
    private var isLoadingMore = false
    /**
     * True after pausePlay and false after resumePlay, playAt or startPlay; the prepared callback
     * only starts playback while it is false.
     */
    private var isPaused = false
    private val TAG: String = "AliyunListPlayerView"

    //避免重复进入该位置
    private var lastStopPosition: Int = -1


    /**
     * Order matters: the pager layout manager must exist before initRecyclerView assigns it to the
     * RecyclerView, or the list would get a null layout manager.
     */
    private fun initAll() {
        initListPlayer()
        initPlayerViews()
        initPagerLayoutManager()
        initRecyclerView()
    }

    private fun initListPlayer() {
        aliListPlayer = AliPlayerFactory.createAliListPlayer(context)
        // Looping starts disabled; enableLoop turns it on later and also sets isLooping, which
        // autoResume reads.
        aliListPlayer?.let { player ->
            player.isLoop = false
            val config = player.config
            config?.let {
                it.mClearFrameWhenStop = true
                it.mStartBufferDuration = 50
                it.mHighBufferDuration = 10000
                it.mMaxBufferDuration = 120000
            }
            player.preloadCount = 5 // 提前加载预渲染数量
            // The buffer fields are changed on the config object read above, and this assignment
            // hands that object back to the player so the changes take effect.
            player.config = config

            player.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FILL


            // Every state change first clears isPlayerPrepared, so any state other than the three
            // matched below leaves togglePlay disabled.
            player.setOnStateChangedListener { newState ->
                isPlayerPrepared = false
                when (newState) {
                    // 3: started
                    3 -> {
                        isPlayerPrepared = true
                        autoResume()
                    }
                    // 4: paused, 5: stopped
                    4, 5 -> isPlayerPrepared = true
                }
            }

            player.setOnPreparedListener {
                //播放器预缓冲完成，未暂停且不在后台时直接播放
                LogUtils.info(TAG, "setOnPreparedListener")

                // If the user paused or the app is in the background, the source stays prepared
                // without starting; a later resumePlay calls start on it.
                if (!isPaused && !isOnBackground) {
                    aliListPlayer?.start()
                    if (playListener != null) {
                        aliListPlayer?.let { listPlayer ->
                            playListener?.onPrepared(currentPosition, listPlayer.duration.toInt())
                        }
                    }
                }
            }

            // Hides the cover and mask of the current page only once real frames are drawn, so the
            // cover stays visible during preparation. The seek bar maximum is set to the duration
            // in the same units the info listener reports positions in.
            player.setOnRenderingStartListener {
                LogUtils.info(TAG, "setOnRenderingStartListener 进来")
                listPlayerRecyclerView?.let {
                    (it.findViewHolderForLayoutPosition(currentPosition) as AliyunRecyclerViewAdapter.MyViewHolder?)?.let {
                        it.coverView().visibility = View.GONE
                        it.maskView().visibility = View.GONE
                        aliListPlayer?.let { listPlayer ->
                            seekBarView?.max = listPlayer.duration.toInt()
                        }
                    }
                }
                playListener?.onRenderingStart(currentPosition)
            }

            // Progress updates only reach the seek bar while the holder for currentPosition is
            // bound; if that page is off screen, the updates are dropped.
            player.setOnInfoListener { infoBean ->
                listPlayerRecyclerView?.let { recyclerView ->
                    (recyclerView.findViewHolderForLayoutPosition(currentPosition) as AliyunRecyclerViewAdapter.MyViewHolder?)?.let {
                        when (infoBean.code) {
                            InfoCode.CurrentPosition -> {
                                // extraValue is the playback position; it is also copied to
                                // PlayerViewManager.playTime as shared state.
                                seekBarView?.progress = infoBean.extraValue.toInt()
                                PlayerViewManager.playTime = infoBean.extraValue
                                playListener?.onProgressUpdate(infoBean.extraValue.toInt())
                                LogUtils.debug(TAG,"setOnInfoListener CurrentPosition = ${infoBean.extraValue.toInt()}")
                            }
                            InfoCode.BufferedPosition -> {
                                seekBarView?.secondaryProgress = infoBean.extraValue.toInt()
                                LogUtils.debug(TAG,"setOnInfoListener BufferedPosition = ${infoBean.extraValue.toInt()}")
                            }
                            else -> {}
                        }
                    }
                }
            }

            // Expired-token errors are only logged; every error with a non-null code, expired or
            // not, is reported with onError for the current position.
            player.setOnErrorListener {
                LogUtils.info(TAG, "play error $it")
                it?.code?.let {code ->
                    LogUtils.debug(TAG, "${code} --- ${it.msg}")
                    if (code.value == ErrorCode.ERROR_SERVER_POP_TOKEN_EXPIRED.value ||
                        code.value == ErrorCode.ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME.value
                    ) {
                        LogUtils.debug(TAG, "鉴权过期")
                    }
                    playListener?.onError(currentPosition)
                }
            }

            // Nothing happens on completion unless NavigationHelper.switchOn is set.
            player.setOnCompletionListener {
                if (NavigationHelper.switchOn){
                    playListener?.onPlayCompleted(currentPosition)

                    // Example: with 10 loaded items and currentPosition 9, 9 + 1 >= 10 means the
                    // last loaded item has finished; with currentPosition 4, onSmoothToNext is
                    // sent instead.
                    val mCurrentPosition = currentPosition
                    videoListBean?.let { list ->
                        if (mCurrentPosition + 1 >= list.size) {
                            LogUtils.debug(TAG,
                                "播放完 mCurrentPosition:" + currentPosition + "  mVideoListBean.size = " + list.size)
                            // Example: at the last loaded item 9 with totalEpisode 10,
                            // onAllFinished fires; with totalEpisode 30 the episode rewinds,
                            // pauses and asks for a restart. With no currentPlaylet the total
                            // counts as 0, so onAllFinished fires.
                            if (mCurrentPosition + 1 >= (currentPlaylet?.totalEpisode ?: 0)) {
                                playListener?.onAllFinished()
                            }else{
                                // Inside this run block, pausePlay resolves to the view's own
                                // method, because PlayListener has none, while onPlayRestart goes
                                // to the listener.
                                playListener?.run {
                                    aliListPlayer?.let { player ->
                                        player.seekTo(0, IPlayer.SeekMode.Accurate)
                                        pausePlay()
                                    }

                                    onPlayRestart()
                                }
                            }
                        } else {
                            playListener?.onSmoothToNext()
                            LogUtils.debug(TAG,
                                "smoothScrollToPosition:" + (mCurrentPosition + 1).toString() + "")
                        }
                    }
                }
            }
        }
    }

    /**
     * The touch listener below sends events to a GestureDetector without calling performClick,
     * which is why the accessibility lint is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initPlayerViews() {
        listPlayerContainer =
            FrameLayout.inflate(this.context, R.layout.layout_list_player_view, null)
        playIconImageView =listPlayerContainer?.findViewById(R.id.iv_play_icon)

        seekBarView = listPlayerContainer?.findViewById(R.id.seekbar)
        curTimeView = listPlayerContainer?.findViewById(R.id.tv_cur_time)
        allTimeView = listPlayerContainer?.findViewById(R.id.tv_all_time)
        timeLineView = listPlayerContainer?.findViewById(R.id.ll_seektime)

        listPlayerTextureView = listPlayerContainer?.findViewById(R.id.list_player_textureview)
        listPlayerTextureView?.let {
            // The listener keeps its own Surface wrapper so that the same object can be detached
            // from the player and released when the texture goes away.
            it.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                private var surface: Surface? = null

                override fun onSurfaceTextureAvailable(
                    surfaceTexture: SurfaceTexture,
                    i: Int,
                    i1: Int
                ) {
                    LogUtils.info(TAG, "updateDataAndJumpToPlay == onSurfaceTextureAvailable surfaceTexture = $surfaceTexture")

                    // A new Surface is made over each texture that becomes available and handed to
                    // the player; this happens again whenever the texture view is attached and a
                    // new texture is created.
                    surface = Surface(surfaceTexture)
                    aliListPlayer?.setSurface(surface)

                }

                override fun onSurfaceTextureSizeChanged(
                    surfaceTexture: SurfaceTexture,
                    i: Int,
                    i1: Int
                ) {
                    LogUtils.info(TAG, "updateDataAndJumpToPlay == onSurfaceTextureSizeChanged")
                    aliListPlayer?.surfaceChanged()
                }

                override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                    LogUtils.info(TAG, "updateDataAndJumpToPlay == onSurfaceTextureDestroyed")
                    aliListPlayer?.setSurface(null)
                    surface?.release()
                    surface = null
                    // The player's surface is detached first. Returning true lets TextureView
                    // release the SurfaceTexture itself.
                    return true
                }

                override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
                }
            }
        }

        gestureDetector =
            GestureDetector(this.context, object : GestureDetector.SimpleOnGestureListener() {
                // Returning true on down is required: a touch listener that does not consume
                // ACTION_DOWN receives no further events, so the tap would never be confirmed.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                // Single taps are confirmed only after the double-tap timeout, so one tap toggles
                // pause once.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    togglePlay()
                    return true
                }
            })

        listPlayerContainer?.setOnTouchListener { _, event ->
            return@setOnTouchListener gestureDetector!!.onTouchEvent(event)
        }

        // Seek bar progress is in milliseconds. It is divided by 1000 before formatting, and the
        // player duration is divided the same way.
        seekBarView?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser){
                    // Only drags by the user update the labels; progress set by the info listener
                    // does not rewrite them.
                    curTimeView?.text = TimeFormatter.formatDuration(seekBar.progress.toLong() / 1000)
                    allTimeView?.text = "  |  ${aliListPlayer?.duration?.let {
                        TimeFormatter.formatDuration(it / 1000)
                    }}"
                }
            }

            // The time labels are filled and shown only while a player exists; the label row is
            // hidden again when the drag ends.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                aliListPlayer?.run {
                    curTimeView?.text = TimeFormatter.formatDuration(seekBar.progress.toLong() / 1000)
                    allTimeView?.text = "  |  ${aliListPlayer?.duration?.let {
                        TimeFormatter.formatDuration(it / 1000)
                    }}"
                    timeLineView?.visibility = View.VISIBLE
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                aliListPlayer?.run {
                    timeLineView?.visibility = View.GONE
                    // Playback seeks once, on release, to the final dragged position, with
                    // accurate mode rather than seeking on every progress change.
                    seekTo(seekBar.progress.toLong(), IPlayer.SeekMode.Accurate)
                }
            }

        })
    }

    /**
     * The manager is created only once, and item prefetch is turned on.
     */
    private fun initPagerLayoutManager() {
        if (pagerLayoutManager == null) {
            pagerLayoutManager = PagerLayoutManager(context)
            pagerLayoutManager?.setItemPrefetchEnabled(true)
        }

        pagerLayoutManager?.let { manager ->
            if (manager.needsPageListener()) {
                // The listener is only set when the manager reports that it needs one, so running
                // this again does not register a second listener.
                pagerLayoutManager?.setPageListener(object : ViewActionListener {
                    override fun onDismiss() {
                        /**页面初始化成功*/
                        LogUtils.debug(TAG, "onInitComplete")
                        // Uses the first visible item if there is one; with an empty list the
                        // position is -1, and currentPosition keeps its old value.
                        pagerLayoutManager?.findFirstVisibleItemPosition()?.let {
                            if (it != -1){
                                currentPosition = it
                            }
                        }

                        // playAt ignores out-of-range positions, so this does nothing until
                        // setData has supplied a list covering currentPosition.
                        playAt(currentPosition)
                        lastStopPosition = -1
                    }

                    // Acts only when the page leaving is the one that owns the player; release
                    // events for other pages are ignored.
                    override fun onItemToggle(isNext: Boolean, position: Int, v: View?) {
                        /**停止视频*/
                        LogUtils.debug(TAG, "onPageRelease mCurrentPosition == $currentPosition, position = $position")
                        if (currentPosition == position) {
                            // Recording this position lets onItemSelect replay the same page when
                            // it is selected again after being left.
                            lastStopPosition = position
                            // updateDataAndJumpToPlay sets this flag so that the release which
                            // follows leaves the player running; onItemSelect clears it again.
                            if (!needJumpToPlay){
                                stopPlay()
                            }

                            // The cover and mask come back so that the last frame of the stopped
                            // video is hidden when the page is shown again.
                            listPlayerRecyclerView?.let {
                                (it.findViewHolderForLayoutPosition(position) as AliyunRecyclerViewAdapter.MyViewHolder?)?.let {
                                    it.coverView().visibility = View.VISIBLE
                                    it.maskView().visibility = View.VISIBLE
                                }
                            }


                            // The seek bar progress in milliseconds is reported as whole seconds,
                            // for example 83500 becomes 83, or 0 if there is no seek bar.
                            if (aliListPlayer!=null){
                                playListener?.onPageRelease(position,(seekBarView?.progress?.toLong()?:0L)/1000)
                            }

                        }
                    }

                    // Moves currentPosition to the new page, may ask for more data, then either
                    // shows a category page or plays the video.
                    override fun onItemSelect(position: Int, isBottom: Boolean, v: View?) {
                        /**开始播放*/
                        LogUtils.debug(TAG,
                            "onPageSelected mCurrentPosition:" + currentPosition + " |position:" + position + " | mLastStopPosition:" + lastStopPosition + " | mVideoListBean?.size? = " + (videoListBean?.size ?: 0))
                        // Skips a repeated selection of the page already playing; it is allowed
                        // only when that page was released in between, as recorded in
                        // lastStopPosition.
                        if (currentPosition == position && lastStopPosition != position) {
                            return
                        }
                        val size = recyclerViewAdapter?.itemCount

                        needJumpToPlay = false

                        currentPosition = position
                        // Example with itemCount 10 and a threshold of 3: position 8 leaves 2
                        // items, so onLoadMore fires once; position 7 leaves 3 and does not.
                        // isLoadingMore blocks repeats until setData or updateList clears it.
                        size?.let {
                            // 如果当前位置离底部不足3条数据，且不是正在加载中，则开始加载更多
                            if (it - position < LOAD_MORE_THRESHOLD && !isLoadingMore) {
                                isLoadingMore = true
                                playListener?.onLoadMore()
                            }
                        }

                        // get throws if position is past the end of videoListBean, for example
                        // when the adapter holds more items than this list.
                        val videoDetailBean = videoListBean?.get(position)

                        videoDetailBean?.let {
                            // Category pages do not play video: they show the category view filled
                            // from videoTypeList, and the player is not moved to them.
                            if (videoDetailBean.materialType == "Category"){
                                listPlayerRecyclerView?.let {
                                    (it.findViewHolderForLayoutPosition(position) as AliyunRecyclerViewAdapter.MyViewHolder?)?.let {
                                        it.categoryView().visibility = View.VISIBLE
                                        it.setRecommendList(videoDetailBean.videoTypeList)
                                    }
                                }
                            }else{
                                playAt(position)
                            }
                        }

                        playListener?.onPageSelected(position)
                    }
                })
            }
        }
    }

    /**
     * Set by updateList when it receives null and cleared by setData and by non-null updates.
     */
    private var noMoreData: Boolean = false

    /**
     * The layout is inflated directly into this view (attachToRoot true), so v is this view and
     * its new child is found through it.
     */
    private fun initRecyclerView() {
        val v = LayoutInflater.from(context).inflate(
            R.layout.layout_list_player_recyclerview,
            this,
            true)
        listPlayerRecyclerView = v.findViewById(R.id.list_player_recyclerview)
        refreshTextView = v.findViewById(R.id.tv_refresh)
        listPlayerRecyclerView?.let { recyclerView ->
            /**view不会改变recyclerView的可视大小*/
            recyclerView.setHasFixedSize(true)
            // The pager manager must already exist here, which the call order in initAll ensures.
            recyclerView.layoutManager = pagerLayoutManager
            recyclerView.setEmptyView(v.findViewById(R.id.rl_empty_view))
        }
        recyclerViewAdapter = AliyunRecyclerViewAdapter(context)
        listPlayerRecyclerView?.adapter = recyclerViewAdapter
        centerAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_center_view)
    }

    private fun loadMoreData() {
        refreshListener?.onLoadMore()
    }

    /**
     * Stops and frees the native player, then drops both listeners; the view cannot play again
     * after this, because nothing creates a new player.
     */
    fun release() {
        aliListPlayer?.run {
            stop()
            release()
            aliListPlayer = null
        }

        if (refreshListener != null) {
            refreshListener = null
        }

        if (playListener != null) {
            playListener = null
        }

    }

    private var isLooping:Boolean = false
    /**
     * Also sets isLooping, which makes autoResume pause on each start while
     * NavigationHelper.switchOn is on.
     */
    fun enableLoop(){
        isLooping = true
        aliListPlayer?.isLoop = true
    }

    /**播放指定uuid本视频*/
    fun moveToUuid(uuid: String?) {
        // Plays the item that was registered under this uid with addVideo, using the player's
        // current auth settings.
        aliListPlayer?.moveTo(uuid)
    }

    /**
     * Like moveToUuid, but with the given StsInfo and not the one stored by setStsInfo.
     */
    fun moveToUuidWithSts(uid: String?, stsInfo: StsInfo?) {
        aliListPlayer?.moveTo(uid, stsInfo)
    }

    /**切换播放状态*/
    fun togglePlay() {
        // Does nothing until the state listener has marked the player prepared; the listener is
        // told before the player state changes.
        if (isPlayerPrepared) {
            if (isPaused) {
                playListener?.onResume2()
                resumePlay()
            } else {
                playListener?.onPause2()
                pausePlay()
            }
        }
    }

    /**暂停播放*/
    fun pausePlay() {
        // The flag is set before the player call, so a prepared callback that arrives later will
        // not auto-start.
        isPaused = true
        playIconImageView?.visibility = View.VISIBLE
        aliListPlayer?.let {
            it.pause()
        }
    }

    /**恢复播放*/
    fun resumePlay() {
        // start is called even on an unprepared source; isPaused false lets the prepared callback
        // start it later.
        isPaused = false
        playIconImageView?.visibility = View.GONE
        aliListPlayer?.let {
            it.start()
        }
    }

    /**seek到指定位置*/
    fun seekTo(position: Long) {
        // Uses the player's default seek mode, unlike the accurate seeks used elsewhere in this
        // class.
        aliListPlayer?.seekTo(position)
    }

    /**把获取到的播放列表给播放器的适配器，在别处已获取好list。*/
    fun setData(listbeanItems: List<VideoDetailBean>, currentPlaylet: Playlet, isBlock: Boolean, blockIndex: Int) {
        // Replaces the whole list and resets the load-more flags, so a new onLoadMore can fire on
        // the next page selection.
        iterateList(listbeanItems)

        noMoreData = false
        isLoadingMore = false

        recyclerViewAdapter?.run {
            setData(listbeanItems, currentPlaylet)
            notifyDataSetChanged()
            this@AliyunListPlayerView.videoListBean = listbeanItems
        }

        this@AliyunListPlayerView.currentPlaylet = currentPlaylet


        // currentPlaylet.current is a 1-based episode number: current 5 scrolls to index 4. With
        // isBlock, blockIndex is used as the index directly.
        aliListPlayer?.let {
            val current = currentPlaylet.current
            if (current == null){
                listPlayerRecyclerView?.scrollToPosition(0)
                currentPosition = 0
            }else{
                // A current of 0 or less neither scrolls nor changes currentPosition; the view
                // keeps whatever position it had.
                if (current > 0){
                    if (isBlock) {
                        listPlayerRecyclerView?.scrollToPosition(blockIndex)
                        currentPosition = blockIndex
                    }else{
                        listPlayerRecyclerView?.scrollToPosition(current - 1)
                        currentPosition = current - 1
                    }
                }
            }

        }
    }

    private fun iterateList(list: List<VideoDetailBean>) {
        list.iterator()
    }

    var currentPlaylet: Playlet? = null

    /**
     * Called on every start; it pauses when looping is on and NavigationHelper.switchOn is on.
     */
    private fun autoResume(){
        if (isLooping && NavigationHelper.switchOn){
            pausePlay()
        }
    }

    /**
     * The flag is always recorded, but with isSkip the player is left untouched. needResumePlay
     * false keeps a paused player paused when coming back to the foreground.
     */
    fun setOnBackground(isOnBackground:Boolean, isSkip: Boolean = false, needResumePlay: Boolean = true){
        this.isOnBackground = isOnBackground

        if (isSkip) return

        if (isOnBackground){
            pausePlay()
        }else{
            if (needResumePlay){
                resumePlay()
            }
        }
    }

    /**
     * Fills the recommendation list of the current page only if its holder is bound; otherwise the
     * list is dropped.
     */
    fun showLikeList(likeBeanList: List<HomePlayLikeBean>) {
        listPlayerRecyclerView?.let {
            (it.findViewHolderForLayoutPosition(currentPosition) as AliyunRecyclerViewAdapter.MyViewHolder?)?.let { viewHolder ->
                viewHolder.setRecommendList(likeBeanList)
            }
        }
    }

    fun onDataUpdated(){

    }

    fun onReleased(){

    }
    /**平滑到下一集*/
    fun smoothToNext() {
        // Only scrolls to the next index when a player exists; this method does not call playAt or
        // start.
        aliListPlayer?.let {
            listPlayerRecyclerView?.smoothScrollToPosition(currentPosition + 1)

        }
    }

    /**从当前current集开始播放*/
    fun startPlay(currentPlaylet: Playlet) {
        this.currentPlaylet = currentPlaylet
        aliListPlayer?.let {
            val current = currentPlaylet.current
            // A null current does nothing. Otherwise, as in setData, current 3 maps to index 2,
            // and a value of 0 or less maps to index 0.
            current?.let {
                if (it > 0){
                    listPlayerRecyclerView?.scrollToPosition(it - 1)
                    currentPosition = it - 1

                    // Rewinds and starts the player's current source without calling playAt or
                    // moveTo, so the source is not switched here.
                    aliListPlayer?.seekTo(0, IPlayer.SeekMode.Accurate)
                    aliListPlayer?.start()
                    isPaused = false
                    playIconImageView?.visibility = View.GONE
                }else{
                    listPlayerRecyclerView?.scrollToPosition(0)
                    currentPosition = 0
                    aliListPlayer?.seekTo(0, IPlayer.SeekMode.Accurate)
                    aliListPlayer?.start()
                    isPaused = false
                    playIconImageView?.visibility = View.GONE
                }
            }
        }
    }


    /**播放指定的列表位置*/
    private fun playAt(position: Int) {
        // Positions outside the loaded list, including any position while no list is set, are
        // ignored.
        if (position < 0 || position >= (videoListBean?.size?:0)) {
            return
        }

        isPaused = false
        playIconImageView?.visibility = View.GONE

        // 把播放视图移到当前item的容器里
        val itemHolder =
            listPlayerRecyclerView?.findViewHolderForLayoutPosition(position) as AliyunRecyclerViewAdapter.MyViewHolder?
        val listPlayerParent = listPlayerContainer?.parent

        // The container is detached from its old item first, because addView fails on a view that
        // still has a parent.
        if (listPlayerParent is ConstraintLayout) {
            listPlayerParent.removeView(listPlayerContainer)
        }

        // Index 0 puts the player below the item's other children, such as the cover and mask that
        // the render callback hides.
        itemHolder?.videoContainer()?.addView(listPlayerContainer, 0)

        // An empty mediaId means there is nothing to play, so the listener is asked to restart
        // instead; the container has still been moved.
        if ("" == videoListBean!![position].mediaId) {
            playListener?.onPlayRestart()
        } else {
            // In the background the container is moved but the source is not switched.
            if (!isOnBackground){
                playListener?.onPlayStart(position)
                val list = videoListBean
                if (list != null) {
                    // The mediaId is turned into the player uid through correlationMap and played
                    // with the StsInfo last given to setStsInfo.
                    aliListPlayer?.moveTo(correlationMap?.get(list[position].mediaId), stsInfo)
                } else {
                    LogUtils.log("播放源数据空了")
                }
            }
        }
    }

    /**
     * Set by updateDataAndJumpToPlay and cleared by onItemSelect; while true, a page release does
     * not stop the player.
     */
    private var needJumpToPlay: Boolean = false

    /**更新数据并跳转播放*/
    fun updateDataAndJumpToPlay(ppp:Int, currentPlaylet: Playlet) {
        // Only refreshes one adapter item and sets the flag; playback follows from the page events
        // that come next.
        needJumpToPlay = true
        recyclerViewAdapter?.refreshItem(ppp)
        LogUtils.info(TAG, "updateDataAndJumpToPlay size  = ${videoListBean?.size ?: 0}")

        LogUtils.info(TAG, "updateDataAndJumpToPlay11 = ${videoListBean?.size ?: 0}")
        LogUtils.info(TAG, "updateDataAndJumpToPlay22 = ${videoListBean?.size ?: 0}")
        LogUtils.info(TAG, "updateDataAndJumpToPlay ppp = $ppp")
    }

    /**停止播放*/
    fun stopPlay() {
        // Detaches the player layout and surface, but the Surface object itself is released only
        // when the texture is destroyed.
        val listPlayerParent = listPlayerContainer?.parent
        if (listPlayerParent is ConstraintLayout) {
            listPlayerParent.removeView(listPlayerContainer)
        }
        aliListPlayer?.stop()
        aliListPlayer?.setSurface(null)

    }

    /**播放监听的回掉*/
    interface PlayListener {
        /**
         * Sent from onItemSelect when fewer than LOAD_MORE_THRESHOLD items remain after the
         * selected position.
         */
        fun onLoadMore()
        /**
         * Sent on completion of the last loaded item when it is also the last episode, or when no
         * playlet is set.
         */
        fun onAllFinished()

        /**
         * Sent on completion of any item that is not the last loaded one; this view does not
         * scroll by itself.
         */
        fun onSmoothToNext()
        /**每页滑走*/
        fun onPageRelease(position: Int,position1: Long)

        /**每页选中*/
        fun onPageSelected(position: Int)

        /**prepared的时候*/
        fun onPrepared(position: Int,duration:Int)

        /**
         * Sent from playAt just before the player moves to the new source.
         */
        fun onPlayStart(position: Int)

        /**暂停播放*/
        fun onPause2()

        /**重启播放*/
        fun onResume2()

        fun onStop2()

        /**每页开始渲染*/
        fun onRenderingStart(position: Int)

        /**
         * Sent with the position playing when the error arrived.
         */
        fun onError(position: Int)

        /**一集播放完成*/
        fun onPlayCompleted(position: Int)

        /**
         * Sent when the selected item has an empty mediaId, and after a rewind and pause when the
         * loaded list runs out before the playlet's last episode.
         */
        fun onPlayRestart()

        /**
         * Receives the same millisecond position that the seek bar shows.
         */
        fun onProgressUpdate(position: Int)

        fun onBatchSelected(batchList: ArrayList<Int>)
    }


    /**刷新数据监听*/
    interface RefreshListener {
        fun onRefresh()

        fun onLoadMore()
    }

    /**
     * Replaces any earlier listener; release clears it again.
     */
    fun setOnPlayLetListener(listener: PlayListener?){
        playListener = listener
    }

    fun setOnRefreshDataListener(listener: RefreshListener?){
        refreshListener = listener
    }

    /**更新鉴权信息*/
    fun setStsInfo(stsInfo: StsInfo?){
        // Stored only; it takes effect at the next playAt and does not change the source already
        // playing.
        this.stsInfo = stsInfo
    }

    /**更新上拉加载的后面的数据*/
    fun updateList(list: List<VideoDetailBean>?) {
        // A non-null list, even an empty one, is appended and allows further loads; null marks the
        // end of the data.
        list?.let {
            noMoreData = false
            isLoadingMore = false
            recyclerViewAdapter?.addData(it)
            onDataUpdated()
        } ?: run {
            noMoreData = true
        }
    }

    fun addVideo(id: String?, from: String?) {
        // Registers a source with the list player under the key from; playAt and moveToUuid later
        // select sources by such keys.
        aliListPlayer?.addVid(id, from)
    }

    companion object {
        /**
         * The number of items left after the selected page below which onItemSelect asks for more
         * data.
         */
        private const val LOAD_MORE_THRESHOLD = 3
    }
}
