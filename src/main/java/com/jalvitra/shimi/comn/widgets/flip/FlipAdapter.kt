/*
 * Feeds a two-frame flipping container. Items are queued in a list, and each flipNext call binds
 * the current item and the one after it (wrapping to the start) into the container's two frames.
 * The flip direction decides which frame gets which item, and then the index advances. Each frame
 * keeps its bound item as a view tag, and the click handlers installed by setContainer read it
 * back to report clicks. Binding has no visible effect until setContainer has run, because the
 * bind helpers return silently while no container is set.
 */
package com.jalvitra.shimi.comn.widgets.flip

import android.util.LruCache
import android.util.SparseArray
import android.view.View
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.LogUtils
import java.util.LinkedList

// 适配器：管理 CommonFlipContainerView 的数据列表与视图绑定
abstract class FlipAdapter<T> {
    private var container: CommonFlipContainerView? = null

    val items = LinkedList<T>()
    /**
     * Index of the item bound as the top item on the next flipNext call; it wraps back to 0 past
     * the end of items.
     */
    private var currentIndex = 0
    /**
     * Set by flipNext and cleared only when the list is found empty, so submitItems starts
     * flipping only when nothing is running.
     */
    private var playing = false
    var isReversed = false // true:从下往上翻滚; false:从上往下翻滚

    /**
     * Keyed by root view, and each entry remembers findViewById results by id; at most 100 roots
     * are kept, with the least recently used evicted.
     */
    private val viewCache = LruCache<View, SparseArray<View>>(100)
    abstract val itemCount: Int
    abstract fun bindView(item: T, view: View)
    abstract fun onItemClick(view: View, item: T)

    private fun bindFrontView(item: T) {
        val one = container?.flContainer1 ?: return
        bindView(item, one)
        one.setTag(R.id.view_data_bind, item)
    }

    private fun bindBackView(item: T) {
        val two = container?.flContainer2 ?: return
        bindView(item, two)
        two.setTag(R.id.view_data_bind, item)
    }

    fun clear() {
        items.clear()
    }

    fun <V : View> findCachedView(
        view: View?,
        id: Int,
    ): V? {
        if (view == null) return null
        val save = viewCache[view] ?: SparseArray<View>().also { viewCache.put(view, it) }

        // An id that is not found is not stored, so it is searched again on the next call.
        val v = save[id] ?: view.findViewById<View>(id)?.also { save.put(id, it) }

        return v as? V
    }

    fun setContainer(container: CommonFlipContainerView) {
        this.container = container
        container.flContainer1?.apply {
            clickHandler {
                logger.info("点击了 fl_container_01")
                try {
                    // A frame has no tag until a bind has run, so clicks before then are ignored;
                    // the cast relies on tags being set only by the bind helpers.
                    val item = it.getTag(R.id.view_data_bind) ?: return@clickHandler
                    onItemClick(it, item as T)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        container.flContainer2?.apply {
            clickHandler {
                logger.info("点击了 fl_container_02")
                try {
                    val item = it.getTag(R.id.view_data_bind) ?: return@clickHandler
                    onItemClick(it, item as T)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Afterwards, findCachedView searches the view trees again.
     */
    fun clearCache() {
        viewCache.evictAll()
    }

    fun submitItems(items: List<T>) {
        // New items are appended after any existing ones and do not reset currentIndex.
        this.items.addAll(items)
        if (playing.not()) {
            logger.info("停止中 开始播放")
            flipNext()
        } else {
            logger.info("正在播放中 不再重复执行")
        }
    }

    // 翻到下一页，如果到尾部则并从头开始
    fun flipNext() {
        playing = true
        val fromTop = !isReversed
        val topItem = items.getOrNull(currentIndex)
        val next2 = currentIndex + 1
        // For example, with 3 items and currentIndex 2 the bottom index wraps to 0, pairing the
        // last item with the first.
        val bottomIndex = if (next2 >= items.size) 0 else next2
        val bottomItem = items.getOrNull(bottomIndex)
        // An empty list hides the container and clears playing so that a later submitItems
        // restarts. A single item fills both frames, so the flip shows the same content.
        when (items.size) {
            0 -> {
                container?.setInvisible()
                playing = false
                return
            }
            1 -> {
                topItem?.let {
                    bindFrontView(it)
                    bindBackView(it)
                }
            }
            else -> {
                // Flipping top-down puts the current item in the back frame and the next item in
                // the front frame; bottom-up swaps the two.
                if (fromTop) {
                    // 从上往下滚动
                    topItem?.let { bindBackView(it) }
                    bottomItem?.let { bindFrontView(it) }
                } else {
                    // 从下往上滚动
                    topItem?.let { bindFrontView(it) }
                    bottomItem?.let { bindBackView(it) }
                }
            }
        }
        container?.setVisible()
        currentIndex++
        if (currentIndex >= items.size) currentIndex = 0
    }

    private val logger = LogUtils.getLogger("FlipAdapter")
}
