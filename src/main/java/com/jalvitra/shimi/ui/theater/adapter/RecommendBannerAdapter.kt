/*
 * Binds recommended dramas into a Youth banner: each page shows the cover, loaded scaled to 200 by
 * 200, and the name, and forwards a tap to the VideoDetailCallback set through setItemListener.
 */
package com.jalvitra.shimi.ui.theater.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.VideoListDetailBean
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.ui.theater.ui.theater.callback.VideoDetailCallback
import com.youth.banner.adapter.BannerAdapter

/**
 * The theater header's banner of recommended dramas; a tap selects the drama.
 */
class RecommendBannerAdapter(list: List<VideoListDetailBean>) :
    BannerAdapter<VideoListDetailBean, RecommendBannerAdapter.Holder>(list) {

    /**
     * Null until set; taps before then are ignored.
     */
    private var itemListener: VideoDetailCallback? = null

    fun setItemListener(listener: VideoDetailCallback?) {
        itemListener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_banner, parent, false))

    override fun onBindView(holder: Holder, data: VideoListDetailBean, position: Int, size: Int) {
        ImageLoader2.loadScaled(holder.itemView.findViewById<SimpleDraweeView>(R.id.ivCover), data.cover, 200f, 200f)
        holder.itemView.findViewById<TextView>(R.id.tvName).text = data.videoName
        /**
         * Set again on every bind, so a reused holder reports the drama it shows now, not the one
         * it showed before.
         */
        holder.itemView.setOnClickListener { itemListener?.onSelect(data) }
    }
}
