/*
 * Builds a header with a banner of recommended videos and a list of watch history. The two private
 * lists, mBannerList and mHistoryList, back the banner adapter and the history RecyclerView. The
 * update methods change these lists and then refresh the views. Selections and removals from both
 * parts go to mListener. updateBanner must run with a lifecycle owner before the banner shows the
 * adapter's items.
 */
package com.jalvitra.shimi.ui.theater.ui.theater

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.VideoDetailBean
import com.jalvitra.shimi.comn.bean.beans.VideoListDetailBean
import com.jalvitra.shimi.ui.theater.adapter.RecommendBannerAdapter
import com.jalvitra.shimi.ui.theater.ui.theater.callback.VideoDetailListener
import com.jalvitra.shimi.ui.theater.ui.theater.callback.VideoDetailCallback
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.item_recommend_header.view.*
import com.jalvitra.shimi.comn.utils.ImageLoader2

class RecommendHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val mBannerList: MutableList<VideoListDetailBean> = ArrayList()
    private val mHistoryList: MutableList<VideoListDetailBean> = ArrayList()
    /**
     * Built over mBannerList, which updateRecommendModels refills before notifying it. NONE skips
     * synchronization, so the adapter should be created and used on one thread only.
     */
    private val mBannerAdapter by lazy(LazyThreadSafetyMode.NONE) { RecommendBannerAdapter(mBannerList) }

    /**
     * All clicks from both the banner and the history rows are sent here. While it is null, those
     * events are dropped.
     */
    var mListener: VideoDetailListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_recommend_header, this)
        // The setup runs only if the layout contains rvHistory. Each history row shows the cover,
        // the name and the last watched episode number.
        findViewById<RecyclerView>(R.id.rvHistory)?.linear()
            ?.setup {
                addType<VideoListDetailBean>(R.layout.item_recommend_history)
                onBind {
                    val model = getModel<VideoListDetailBean>()
                    val ivCover = findView<SimpleDraweeView>(R.id.ivCover)
                    val tvName = findView<TextView>(R.id.tvName)
                    val tvSubTitle = findView<TextView>(R.id.tvSubTitle)
                    ivCover?.let {
                        ImageLoader2.loadScaled(it, model.cover, 145f, 200f)
                    }
                    tvName?.let {
                        it.text = model.videoName
                    }
                    tvSubTitle?.let {
                        it.text = "观看至第${model.lastWatchEpisode}集"
                    }
                }
                onClick(R.id.clHistoryRoot) {
                    val model = getModel<VideoListDetailBean>()
                    mListener?.onSelect(model)
                }
            }
        // Passes the banner's select and remove events on to mListener.
        mBannerAdapter.setItemListener(object : VideoDetailCallback {
            override fun onSelect(bean: VideoListDetailBean) {
                mListener?.onSelect(bean)
            }
            override fun onRemove(bean: VideoListDetailBean) {
                mListener?.onRemove(bean)
            }
        })
    }

    fun updateBanner(life: LifecycleOwner) {
        // Ties the banner to the owner's lifecycle and attaches the shared adapter.
        banner.addBannerLifecycleObserver(life)
            .setAdapter(mBannerAdapter)
            .setBannerGalleryEffect(10, 5, 0, 1f)
            .setIndicator(CircleIndicator(context))
    }

    /**
     * Copies the given items into mHistoryList. An empty input hides both the tip and the list.
     */
    fun updateHistoryModels(historyList: List<VideoListDetailBean>) {
        mHistoryList.clear()
        mHistoryList.addAll(historyList)
        rvHistory.models = mHistoryList
        tvLookTip.visibility = if (historyList.isNotEmpty()) View.VISIBLE else View.GONE
        rvHistory.visibility = if (historyList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Moves a watched video to the front of the history, or adds it there. For example, with
     * [A,B,C] and B watched, B's episode is updated and the list becomes [B,A,C]. If several
     * entries match, every match gets the new episode, but only the last match is moved.
     */
    fun updateHistoryList(bean: VideoDetailBean) {
        // 将这个视频放在首位
        var index = 0
        var videoDetail: VideoListDetailBean? = null
        mHistoryList.forEachIndexed { i, t ->
            if (bean.videoId == t.videoId) {
                t.lastWatchEpisode = bean.lastWatchEpisode.toInt()
                index = i
                videoDetail = t
            }
        }
        if (videoDetail != null) { // 删除在加到首位
            mHistoryList.removeAt(index)
            mHistoryList.add(0, videoDetail!!)
        } else {
            // 更新本地历史
            if (mHistoryList.size >= 5) {
                mHistoryList.removeLast()
            }
            videoDetail = VideoListDetailBean().apply {
                cover = bean.cover
                videoId = bean.videoId
                videoName = bean.videoName
                lastWatchEpisode = bean.lastWatchEpisode.toInt()
            }
            mHistoryList.add(0, videoDetail!!)
        }
        rvHistory.models = mHistoryList
        // The list cannot be empty after an insert, so both views are always shown.
        tvLookTip.visibility = View.VISIBLE
        rvHistory.visibility = View.VISIBLE
    }

    fun updateRecommendModels(list: List<VideoListDetailBean>) {
        mBannerList.clear()
        mBannerList.addAll(list)
        mBannerAdapter.notifyDataSetChanged()
    }

    /**
     * Sets favorite on every banner entry with this videoId. Then it passes the list to the
     * adapter again and redraws it.
     */
    fun updateLikeStatus(like: Boolean, videoId: Long) {
        mBannerList.forEach {
            if (it.videoId == videoId) {
                it.favorite = like
            }
        }
        mBannerAdapter.setDatas(mBannerList)
        mBannerAdapter.notifyDataSetChanged()
    }
}
