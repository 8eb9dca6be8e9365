/*
 * Header view that shows a More link and a horizontal strip of listening history. Taps on More go
 * to mListener.onRetry, and taps on a history card go to onItemAction with that card's bean.
 * historyList is the single backing list for the strip: updateHistoryList moves or inserts one
 * entry at the front, and updateHistoryModels replaces the whole list. Both methods reach their
 * views through findCachedView, which keeps looked-up views by id until clearViewCache is called.
 */
package com.jalvitra.shimi.ui.listen.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.ListenListDetailBean
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.TimeFormatter

class ListenRecommendHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * When no listener is set, taps are ignored because every call on it is null-safe.
     */
    var mListener: ListenItemListener? = null
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    private val historyList = mutableListOf<ListenListDetailBean>()

    init {
        LayoutInflater.from(context).inflate(R.layout.item_listen_header, this)
        findViewById<TextView>(R.id.tvLookMore).clicks {
            mListener?.onRetry()
        }
        findViewById<RecyclerView>(R.id.rvHistory)?.linear(RecyclerView.HORIZONTAL)?.setup {
            addType<ListenListDetailBean>(R.layout.item_listen_history)
            // These are reassigned on every bind, so they point at the row currently being bound.
            var ivCover: SimpleDraweeView? = null
            var tvName: TextView? = null
            var tvSubTitle: TextView? = null
            onBind {
                val bean = getModel<ListenListDetailBean>()
                ivCover = findView(R.id.ivCover)
                tvName = findView(R.id.tvName)
                tvSubTitle = findView(R.id.tvSubTitle)
                ivCover?.let { imageView ->
                    ImageLoader2.loadScaled(
                        imageView, bean.audioCoverUrl, 145f, 200f
                    )
                }
                tvName?.text = bean.audioTitle
                // Finished items show 已听完; other items show 剩余 followed by remainingDuration as
                // formatted by TimeFormatter.
                if (bean.playEnd) {
                    tvSubTitle?.text = "已听完"
                } else {
                    tvSubTitle?.text = "剩余" + TimeFormatter.formatDuration(bean.remainingDuration)
                }
            }
            onClick(R.id.clHistoryRoot) {
                val bean = getModel<ListenListDetailBean>()
                mListener?.onItemAction(bean)
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(i1: Int): View? {
        // On a miss this falls back to findViewById and caches only non-null results, so an id
        // that is not found is looked up again on each call.
        return viewCache[i1] ?: findViewById<View?>(i1)?.also {
            viewCache[i1] = it
        }
    }

    fun updateHistoryList(bean: ListenListDetailBean) {
        var index = 0
        var model: ListenListDetailBean? = null
        // If several entries share the same audioId, the index of the last match is the one kept.
        for ((i, m) in historyList.withIndex()) {
            if (bean.audioId == m.audioId) {
                index = i
                model = m
            }
        }
        // Most recent first, at most 5 entries
        if (model != null) {
            // For an existing entry, the old one is removed and the new bean goes to index 0; for
            // example, [A,B,C] updated with C' gives [C',A,B].
            historyList.removeAt(index)
            historyList.add(0, bean)
        } else {
            // For a new entry, at five or more items only the last one is dropped, so [A,B,C,D,E]
            // plus F gives [F,A,B,C,D]. A list set above five by updateHistoryModels stays above
            // five.
            if (historyList.size >= 5) {
                historyList.removeAt(historyList.lastIndex)
            }
            historyList.add(0, bean)
        }
        val rvHistory = findCachedView(R.id.rvHistory) as RecyclerView
        rvHistory.models = historyList
        rvHistory.visibility = View.VISIBLE
        (findCachedView(R.id.rlHistory) as ConstraintLayout).visibility = View.VISIBLE
    }

    /**
     * The parameter shadows the field, so the backing list is reached through this. An empty list
     * hides both the history container and the strip.
     */
    fun updateHistoryModels(historyList: List<ListenListDetailBean>) {
        this.historyList.clear()
        this.historyList.addAll(historyList)

        val rvHistory = findCachedView(R.id.rvHistory) as RecyclerView
        rvHistory.models = this.historyList
        val rlHistory = findCachedView(R.id.rlHistory) as ConstraintLayout
        rlHistory.visibility = if (historyList.isEmpty()) View.GONE else View.VISIBLE
        val rvHistoryList = findCachedView(R.id.rvHistory) as RecyclerView
        rvHistoryList.visibility = if (historyList.isEmpty()) View.GONE else View.VISIBLE
    }
}
