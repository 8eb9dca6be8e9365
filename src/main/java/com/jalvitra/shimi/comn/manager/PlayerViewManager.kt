/*
 * Keeps one shared AliyunListPlayerView and the playback state needed to rebuild it, so playback
 * can move from one FrameLayout to another. Callers fill playlet, stsInfo, idRandomPairs,
 * correlationMap, videoDetails and playTime, then call attachToLayout. That call releases any old
 * player, builds a new one in the given layout and replays the saved state into it. reset clears
 * all of it and releases the player.
 */
package com.jalvitra.shimi.comn.manager

import android.util.LruCache
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import com.aliyun.player.source.StsInfo
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.aliyunlistplayer.view.AliyunListPlayerView
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.VideoDetailBean
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.init.CommonInit

object PlayerViewManager {
    private var playerView: AliyunListPlayerView? = null

    var playlet: Playlet? = null // 播放的剧
    var stsInfo: StsInfo? = null // 验证信息
    var playTime: Long = 0L // 播放时间
    var correlationMap: MutableMap<String, String> = mutableMapOf()
    var idRandomPairs: MutableList<MutableMap<String, String>> = arrayListOf()
    var videoDetails: MutableList<VideoDetailBean> = arrayListOf()

    /**
     * Holds the layout the player was last attached to, keyed by the playlet's video id; after
     * attachToLayout it holds at most one entry.
     */
    private val viewsByVideoId: HashMap<String, ViewGroup> = HashMap()
    /**
     * Holds up to 100 parent views, each mapping view ids to their looked-up children.
     */
    private val viewCache = LruCache<View, SparseArray<View>>(100)

    /**
     * Creates the player lazily with looping on, then adds it to fill the layout.
     */
    private fun addPlayerView(layout: FrameLayout) {
        if (playerView == null) {
            playerView = AliyunListPlayerView(CommonInit.instance.context)
            playerView?.enableLoop()
        }
        val layoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        layout.addView(playerView, layoutParams)
    }

    fun reset() {
        viewsByVideoId.clear()
        viewCache.evictAll()
        playerView?.release()
        playerView = null
        playlet = null
        stsInfo = null
        correlationMap.clear()
        videoDetails.clear()
        idRandomPairs.clear()
        playTime = 0
    }

    /**
     * Calls findViewById only on the first lookup for a given parent and id, and serves later
     * lookups from the cache. A child of another type yields null.
     */
    fun <T : View> findCachedView(view: View?, @IdRes id: Int): T? {
        if (view == null) {
            return null
        }
        var views = viewCache[view]
        if (views == null) {
            views = SparseArray()
            viewCache.put(view, views)
        }

        // access view by its original parent
        var childView = views[id]
        if (childView == null) {
            childView = view.findViewById<T>(id)
            views.put(id, childView)
        }

        return childView as? T
    }

    fun attachToLayout(inView: FrameLayout) {
        // Each earlier parent gets setVisible on its anchorPicture and is dropped before the new
        // layout is recorded.
        if (viewsByVideoId.isNotEmpty()) {
            val iterator = viewsByVideoId.iterator()
            while (iterator.hasNext()) {
                val parent = iterator.next().value
                findCachedView<View>(parent, R.id.anchorPicture)?.setVisible()
                iterator.remove()
            }
        }
        // With no playlet the key is the string "null".
        viewsByVideoId[playlet?.videoId.toString()] = inView

        inView.removeAllViews()
        // Released and cleared so addPlayerView builds a fresh player for this layout.
        playerView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.release()
        }
        playerView = null
        addPlayerView(inView)
        // The saved state is replayed into the new player, ending with seekTo at the saved
        // playTime.
        playerView?.setStsInfo(stsInfo)
        idRandomPairs.forEach {
            playerView?.addVideo(it["id"], it["random"])
        }
        playerView?.correlationMap = correlationMap

        playlet?.let {
            playerView?.setData(videoDetails, it, false, 0)
        }
        playerView?.seekTo(playTime)
    }
}
